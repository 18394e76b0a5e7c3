/*
 * Dialog click listener whose onClick is empty; the single shared instance serves every caller
 * since it holds no state.
 */
package app.tools.listeners;

import android.content.DialogInterface;

public final class NoOpToolsClickListener implements DialogInterface.OnClickListener {
    public static final NoOpToolsClickListener instance = new NoOpToolsClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
