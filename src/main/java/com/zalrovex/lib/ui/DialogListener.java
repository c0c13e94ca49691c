package com.zalrovex.lib.ui;

import com.badlogic.gdx.f;

final class DialogListener
  implements f
{
  final DialogWidget widget;

  DialogListener(DialogWidget paramDialogWidget)
  {
    this.widget = paramDialogWidget;
  }

  @Override
  public final void a(String paramString)
  {
    // Forwards the dialog's string result to the handler as event 1.
    this.widget.handler.dispatch((byte)1,  new Object[]{paramString});
  }
}
