package com.zalrovex.lib.widget;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.sprite.Animator;
import com.zalrovex.lib.sprite.Sheet;
import com.zalrovex.lib.sprite.Widget;

/**
 * The animator of a label widget: draws its sheet frame (if it has a sheet) and then its text.
 */
public class TextLabel extends Animator
{
  private static BitmapFont font;

  public TextLabel(Sheet sheet, short state)
  {
    super(sheet, state);
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public String getText()
  {
    return this.text;
  }

  @Override
  public void draw(SpriteBatch batch, Widget w, float x, float y)
  {
    super.draw(batch, w, x, y);
    if (this.text == null)
      return;
    if (font == null)
      font = new BitmapFont(true);
    font.setColor(1, 1, 1, Math.max(0, Math.min(1, w.getAlpha())));
    font.draw(batch, this.text, x, y);
  }
}
