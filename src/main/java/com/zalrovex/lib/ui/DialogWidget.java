/*
 * A widget that claims every point it is tested with and, when tapped, opens the libGDX text-input
 * dialog with its message, its title and an empty string. The result goes to callback, or to a new
 * DialogListener when callback is null.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.zalrovex.lib.sprite.Widget;

public final class DialogWidget extends Widget
{
  Input.TextInputListener callback;
  private String message;
  private String title;

  public DialogWidget(Widget paramWidget)
  {
    super(paramWidget);
  }

  @Override
  public final void onLoad()
  {
    super.onLoad();
    setEnabled(true);
  }

  @Override
  public final boolean onTap(float paramFloat1, float paramFloat2)
  {
    Gdx.input.getTextInput(this.callback == null ? new DialogListener(this) : this.callback, this.message, this.title, "");
    return true;
  }

  @Override
  public final Widget hit(float paramFloat1, float paramFloat2)
  {
    return this;
  }
}
