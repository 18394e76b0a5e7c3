/*
 * Animation listener that sets e's width to j times the animated float on each frame, and also
 * hides e with GONE once that float drops to zero or below.
 */
package app.bubble.nav;

import android.animation.ValueAnimator;
import android.view.View;

import com.gauravk.bubblenavigation.BubbleToggleView;

public class BubbleCollapseUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BubbleToggleView view;

    public BubbleCollapseUpdater(BubbleToggleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // The cast needs an animator that produces floats. Example: j = 200 and value 0.25 give a
        // width of 50, truncated toward zero.
        view.e.setWidth((int) (view.j * value));
        if (value <= 0.0F) {
            view.e.setVisibility(View.GONE);
        }
    }
}
