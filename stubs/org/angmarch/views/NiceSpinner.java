// Stand-in for the nice-spinner library's spinner view (not served by any registry here): the
// type that app.spinner.ItemSelectedListener names, nothing more.
package org.angmarch.views;

import android.content.Context;
import android.view.View;

public class NiceSpinner extends View {
    public NiceSpinner(Context context) {
        super(context);
    }
}
