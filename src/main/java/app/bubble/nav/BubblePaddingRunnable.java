package app.bubble.nav;

import com.gauravk.bubblenavigation.BubbleToggleView;

/**
 * Applies one padding value to all four sides of the bubble.
 */
public class BubblePaddingRunnable implements Runnable {
    public final BubbleToggleView view;

    public BubblePaddingRunnable(BubbleToggleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        BubbleToggleView bubble = view;
        int padding = bubble.b_4.padding;
        bubble.setPadding(padding, padding, padding, padding);
    }
}
