/*
 * Dialog click listener that stores true under "preloadWarningShown" through the given editor,
 * whichever button was pressed.
 */
package app.preload.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class WarningShownClickListener implements DialogInterface.OnClickListener {
    public final SharedPreferences.Editor editor;

    public WarningShownClickListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // apply() commits in the background, so repeated clicks just rewrite the same true.
        editor.putBoolean("preloadWarningShown", true).apply();
    }
}
