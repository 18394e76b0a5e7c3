/*
 * Runs the bubble toggle view's animator callbacks against a real BubbleToggleView. Each test sets
 * a field on the view, calls an updater or runnable once, and reads the result back from view.e or
 * the view's padding.
 */
package app.bubble.nav;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.view.View;

import com.gauravk.bubblenavigation.BubbleToggleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BubbleUpdatersTest {
    private final BubbleToggleView view = new BubbleToggleView(RuntimeEnvironment.getApplication());

    /**
     * A null interpolator makes ValueAnimator linear, so each updater sees exactly the fraction
     * that was asked for.
     */
    private static ValueAnimator at(float fraction) {
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setInterpolator(null);
        animator.setCurrentFraction(fraction);
        return animator;
    }

    @Test
    public void titleWidthFollowsTheFractionAndACollapsedTitleIsGone() {
        // 201 × 0.5 = 100.5 becomes 100, and 201 × 0.25 = 50.25 becomes 50. The asserts therefore
        // also pin truncation, not rounding.
        view.j = 201;
        new BubbleWidthUpdater(view).onAnimationUpdate(at(0.5F));
        assertEquals(100, view.e.getMinWidth());
        new BubbleCollapseUpdater(view).onAnimationUpdate(at(0.25F));
        assertEquals(50, view.e.getMinWidth());
        assertEquals(View.VISIBLE, view.e.getVisibility());
        // Visibility turns to GONE only at fraction 0. At 0.25 it stays VISIBLE.
        new BubbleCollapseUpdater(view).onAnimationUpdate(at(0F));
        assertEquals(View.GONE, view.e.getVisibility());
    }

    @Test
    public void paddingGoesOnAllFourSides() {
        view.b_4.padding = 7;
        new BubblePaddingRunnable(view).run();
        assertEquals(7, view.getPaddingLeft());
        assertEquals(7, view.getPaddingTop());
        assertEquals(7, view.getPaddingRight());
        assertEquals(7, view.getPaddingBottom());
    }
}
