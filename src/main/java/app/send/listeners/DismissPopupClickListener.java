/*
 * View click listener that dismisses the popup window it was built with, whichever view it is
 * attached to.
 */
package app.send.listeners;

import android.view.View;
import android.widget.PopupWindow;

public final class DismissPopupClickListener implements View.OnClickListener {
    public final PopupWindow popup;

    public DismissPopupClickListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
    }
}
