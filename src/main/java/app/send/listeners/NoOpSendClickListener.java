/*
 * Dialog click listener that does nothing with the dialog or the button; one stateless shared
 * instance is reused.
 */
package app.send.listeners;

import android.content.DialogInterface;

public final class NoOpSendClickListener implements DialogInterface.OnClickListener {
    public static final NoOpSendClickListener instance = new NoOpSendClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
