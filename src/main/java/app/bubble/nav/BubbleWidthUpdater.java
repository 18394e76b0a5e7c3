/*
 * Animation listener that sets e's width to j times the animated float on each frame. Unlike the
 * collapse listener, it never changes visibility.
 */
package app.bubble.nav;

import android.animation.ValueAnimator;

import com.gauravk.bubblenavigation.BubbleToggleView;

public class BubbleWidthUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BubbleToggleView view;

    public BubbleWidthUpdater(BubbleToggleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.e.setWidth((int) (value * view.j));
    }
}
