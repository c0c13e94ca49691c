package com.zalrovex.lib.sprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.zalrovex.lib.graphics.Frame;

/**
 * The animator of a widget: plays the animations of a sprite sheet. The state is the animation
 * shown; it loops unless a fixed frame is shown (event 4) or it is played once (event 2), after
 * which the owner widget's listener for event 2 is told.
 */
public class Animator
{
  public Sheet sheet;
  Widget owner;
  protected String text;
  private short state;
  private int frame;
  private float time;
  private byte mode;  // 0 loop, 2 playing once, 3 played once, 4 fixed frame

  public Animator(Sheet sheet, short state)
  {
    this.sheet = sheet;
    this.state = state;
  }

  public void setState(short id)
  {
    this.state = id;
    this.frame = 0;
    this.time = 0;
    this.mode = 0;
  }

  public short getState()
  {
    return this.state;
  }

  /**
   * One event entry: 1 text input result (args[0] a String, kept and told to the owner's
   * listener for event 1); 2 play the current animation once from its first frame (args[0] a
   * short[]), then tell the owner's listener for event 2; 4 show the fixed frame
   * ((short[]) args[0])[0].
   */
  public void setFrames(byte code, Object... args)
  {
    switch (code)
    {
    case 1:
      this.text = (String) args[0];
      if (this.owner != null)
        this.owner.fire(1);
      break;
    case 2:
      this.frame = 0;
      this.time = 0;
      this.mode = 2;
      break;
    case 4:
      this.frame = ((short[]) args[0])[0];
      this.mode = 4;
      break;
    }
  }

  public void update(float deltaSeconds)
  {
    if (this.sheet == null || this.mode >= 3)
      return;
    Frame[] frames = this.sheet.animations[this.state];
    this.time += deltaSeconds;
    float step = this.sheet.frameTimes[this.state];
    while (this.time >= step && this.mode < 3)
    {
      this.time -= step;
      if (this.frame + 1 < frames.length)
        this.frame++;
      else if (this.mode == 2)
      {
        this.mode = 3;
        if (this.owner != null)
          this.owner.fire(2);
      }
      else
        this.frame = 0;
    }
  }

  /** The frame shown now. */
  public Frame current()
  {
    Frame[] frames = this.sheet.animations[this.state];
    return frames[this.frame % frames.length];
  }

  /** Draws the current frame at (x, y) with the widget's size (or the frame's), origin, scale, rotation and alpha. */
  public void draw(SpriteBatch batch, Widget w, float x, float y)
  {
    if (this.sheet == null)
      return;
    Frame f = current();
    Color c = batch.getColor();
    float r = c.r, g = c.g, b = c.b, a = c.a;
    batch.setColor(r, g, b, a * MathUtils.clamp(w.getAlpha(), 0, 1));
    batch.draw(this.sheet.region(f), x, y, w.originX, w.originY, w.width > 0 ? w.width : f.getWidth(),
        w.height > 0 ? w.height : f.getHeight(), w.scaleX, w.scaleY, w.rotation);
    batch.setColor(r, g, b, a);
  }
}
