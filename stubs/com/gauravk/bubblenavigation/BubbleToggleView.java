// Stand-in for the bubble navigation library's toggle view (not served by any registry here):
// only what app.bubble.nav touches, a view with its title e, the title's full width j and its
// item state b_4.
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bubble.nav.BubbleItemState;

public class BubbleToggleView extends LinearLayout {
    public final BubbleItemState b_4 = new BubbleItemState();
    public final TextView e;
    public float j;

    public BubbleToggleView(Context context) {
        super(context);
        e = new TextView(context);
        addView(e);
    }
}
