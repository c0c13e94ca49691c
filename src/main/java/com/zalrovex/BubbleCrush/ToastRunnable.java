/*
 * Runnable that AppActivity.onResult posts to the UI thread; it shows a short toast containing the
 * result code it was created with.
 */
package com.zalrovex.BubbleCrush;

import android.widget.Toast;

final class ToastRunnable implements Runnable
{
    final AppActivity activity;
    private final int amount;

    ToastRunnable(final AppActivity activity, final int amount)
    {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public final void run()
    {
        Toast.makeText(activity, "haha... " + amount, Toast.LENGTH_SHORT).show();
    }
}
