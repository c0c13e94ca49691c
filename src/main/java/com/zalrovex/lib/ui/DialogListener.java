/*
 * Hands text typed into the text-input dialog to the widget's animator as the single frame value;
 * cancelling is ignored.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.Input;

final class DialogListener
  implements Input.TextInputListener
{
  final DialogWidget widget;

  DialogListener(DialogWidget paramDialogWidget)
  {
    this.widget = paramDialogWidget;
  }

  @Override
  public final void input(String paramString)
  {
    this.widget.animator.setFrames((byte)1,  new Object[]{paramString});
  }

  @Override
  public final void canceled()
  {
  }
}
