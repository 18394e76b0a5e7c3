/*
 * Dialog click listener whose onClick ignores both the dialog and the button. It holds no state,
 * so the single shared instance can be reused anywhere.
 */
package app.preload.listeners;

import android.content.DialogInterface;

public final class NoOpPreloadClickListener implements DialogInterface.OnClickListener {
    public static final NoOpPreloadClickListener instance = new NoOpPreloadClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
