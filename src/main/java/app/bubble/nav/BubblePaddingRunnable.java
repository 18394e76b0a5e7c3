/*
 * Runnable that applies b_4's padding value to all four sides of the toggle view, reading it when
 * run rather than when built.
 */
package app.bubble.nav;

import com.gauravk.bubblenavigation.BubbleToggleView;

public class BubblePaddingRunnable implements Runnable {
    public final BubbleToggleView view;

    public BubblePaddingRunnable(BubbleToggleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int padding = view.b_4.padding;
        view.setPadding(padding, padding, padding, padding);
    }
}
