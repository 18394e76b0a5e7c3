/*
 * Drives ThemeUtils' static helpers with real framework objects under Robolectric and pins each
 * result with concrete numbers. The shared context wraps the application in AppTheme, so theme
 * attributes resolve as they do in the app.
 */
package app.material.util;

import static app.material.util.ThemeUtils.*;
import static org.junit.Assert.*;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.TintTypedArray;

import c.f.a.f_2;

import com.brinenia.lite.R;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {
    /**
     * The resolve tests depend on values that AppTheme sets, such as colorSecondary (#448AFF) and
     * windowActionBar.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void shellHelpersRunCommandsInTheShell() {
        // Only the last line of output is returned: "a\nb\n" gives b, and output made only of
        // newlines gives the empty string.
        assertEquals("b", runCommandOutput("printf 'a\\nb\\n'"));
        assertEquals("", runCommandOutput("printf '\\n\\n'"));
        // The result follows the command's exit status: true exits 0, while exit 3 gives false.
        assertTrue(runCommandSucceeded(f_2.b(), "true"));
        assertFalse(runCommandSucceeded(f_2.b(), "exit 3"));
    }

    @Test
    public void statCheckIsCachedPerShell() {
        // When shellHash equals the current shell's hash, the cached false is returned without a
        // check. Changing the hash forces a fresh check, which finds stat.
        shellHash = f_2.b().hashCode();
        statAvailable = false;
        assertFalse(isStatAvailable());
        shellHash++;
        assertTrue(isStatAvailable());
    }

    @Test
    public void themeAttributesResolveOrFallBack() {
        assertEquals(Color.parseColor("#448AFF"), resolveThemeAttr(new View(context), R.attr.colorSecondary));
        assertTrue(resolveBoolean(context, R.attr.windowActionBar, false));
        // colorSecondary holds a color, not a boolean, so the given default false comes back.
        assertFalse(resolveBoolean(context, R.attr.colorSecondary, false));
        // srl_direction is not set in this theme. The lookup gives null, the default variant gives
        // 5, and the throwing variant names the caller and the full attribute resource name in its
        // message.
        assertNull(resolveThemeAttribute(context, R.attr.srl_direction));
        assertEquals(5, resolveAttrOrDefault(context, R.attr.srl_direction, 5));
        IllegalArgumentException missing = assertThrows(IllegalArgumentException.class,
                () -> resolveAttrOrThrow(context, R.attr.srl_direction, "Spinner"));
        assertTrue(missing.getMessage().startsWith("Spinner requires a value for the com.brinenia.lite:attr/srl_direction"));
    }

    @Test
    public void typedArraysTakeTheResourceThenTheirOwnValue() {
        // The set mixes a color resource reference, a literal color and a drawable reference, so
        // both ways a value can be read get covered.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, "@color/colorAccent")
                .addAttribute(android.R.attr.textColorHint, "#ff0000").addAttribute(android.R.attr.background, "@drawable/gear").build();
        int[] ids = {android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.background};
        TintTypedArray tint = TintTypedArray.obtainStyledAttributes(context, attrs, ids);
        // @color/colorAccent resolves through the resource to #448AFF. At index 1 the literal
        // #ff0000 is the array's own value.
        assertEquals(Color.parseColor("#448AFF"), resolveColorStateList(context, tint, 0).getDefaultColor());
        TypedArray typed = context.obtainStyledAttributes(attrs, ids);
        assertEquals(Color.RED, getColorStateListFromArray(context, typed, 1).getDefaultColor());
        assertNotNull(getDrawableFromArray(context, typed, 2));
    }

    @Test
    public void colourAndSizeHelpers() {
        // Each channel is 255 × 0.5 = 127.5, which ends up 0x7F, and the alpha stays 0xFF.
        assertEquals(0xFF7F7F7F, blendColor(Color.WHITE, Color.BLACK, 0.5F));
        // At this density 10 dp is 10 px and 0.7 dp is 0 px, so the conversion truncates.
        assertEquals(10, dpToPx(context, 10));
        assertEquals(0, dpToPx(context, 0.7F));
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        // A null mode gives no filter. Otherwise the filter pairs the list's default color with
        // the mode; PorterDuffColorFilter.equals compares both.
        assertNull(createTintFilter(new MaterialShapeDrawable(), red, null));
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), createTintFilter(new MaterialShapeDrawable(), red, PorterDuff.Mode.SRC_IN));
        // Code 5 gives SRC_IN even with a null default. Code 7 returns the default that was passed
        // in, ADD.
        assertEquals(PorterDuff.Mode.SRC_IN, toPorterDuffMode(5, null));
        assertEquals(PorterDuff.Mode.ADD, toPorterDuffMode(7, PorterDuff.Mode.ADD));
        // 1 gives a cut corner, while 0 and 4 both give a rounded one.
        assertTrue(createStrategy(1) instanceof CutCornerTreatment);
        assertTrue(createStrategy(0) instanceof RoundedCornerTreatment);
        assertTrue(createStrategy(4) instanceof RoundedCornerTreatment);
    }

    @Test
    public void scrollOffsetSumsAncestorElevationOnlyWithTheOverlay() {
        FrameLayout outer = new FrameLayout(context);
        FrameLayout inner = new FrameLayout(context);
        View view = new View(context);
        outer.addView(inner);
        inner.addView(view);
        outer.setElevation(2);
        inner.setElevation(4);
        // The two ancestors add up to 2 + 4 = 6. The view's own elevation, left at 0, is not
        // counted.
        assertEquals(6, getAccumulatedOffset(view), 0);
        MaterialShapeDrawable plain = new MaterialShapeDrawable();
        // A drawable without an elevation overlay keeps 0. The overlay drawable, built with a
        // MaterialComponents theme, takes the 6.
        updateScrollOffset(view, plain);
        assertEquals(0, plain.getParentAbsoluteElevation(), 0);
        MaterialShapeDrawable overlay = MaterialShapeDrawable.createWithElevationOverlay(
                new ContextThemeWrapper(context, R.style.Theme_MaterialComponents));
        updateScrollOffset(view, overlay);
        assertEquals(6, overlay.getParentAbsoluteElevation(), 0);
    }

    @Test
    public void utcDays() {
        // 90,000,000 ms is 25 hours after the epoch, and cutting it to its UTC day gives
        // 86,400,000.
        assertEquals(86_400_000L, toUtcMidnightMillis(90_000_000L));
        // 72,000,000 ms is 20:00 UTC on the first day, which is already the next day in Tokyo. A
        // result of 0 shows that the UTC day of the instant is kept, not the calendar's local
        // date.
        Calendar tokyo = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        tokyo.setTimeInMillis(72_000_000L);
        assertEquals(0L, toUtcCalendar(tokyo).getTimeInMillis());
    }

    @Test
    public void otherHelpers() throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[10]);
        drainStream(in);
        assertEquals(0, in.available());

        ValueAnimator delayed = ValueAnimator.ofInt(0, 1).setDuration(300);
        delayed.setStartDelay(100);
        List<Animator> animators = new ArrayList<>(Arrays.asList(delayed, ValueAnimator.ofInt(0, 1).setDuration(500)));
        // The list grows from two to three animators. The one now at index 0 lasts 500 ms, which
        // equals the longest input total (300 + 100 delay = 400 against 500).
        playTogetherWithPadding(new AnimatorSet(), animators);
        assertEquals(3, animators.size());
        assertEquals(500, animators.get(0).getDuration());

        // Robolectric runs the test body on its main thread, so a freshly started thread must
        // report false.
        assertTrue(isOnMainThread());
        boolean[] onOther = {true};
        Thread other = new Thread(() -> onOther[0] = isOnMainThread());
        other.start();
        other.join();
        assertFalse(onOther[0]);

        // The primitive int class maps to the boxed Integer, while String maps to itself.
        assertEquals(Integer.class, toJavaClass(Reflection.getOrCreateKotlinClass(int.class)));
        assertEquals(String.class, toJavaClass(Reflection.getOrCreateKotlinClass(String.class)));

        // In every thread-safety mode the initializer runs once, so the second getValue returns
        // the cached 1.
        for (LazyThreadSafetyMode mode : LazyThreadSafetyMode.values()) {
            AtomicInteger runs = new AtomicInteger();
            Lazy<Integer> lazy = createLazy(mode, runs::incrementAndGet);
            assertEquals(1, (int) lazy.getValue());
            assertEquals(1, (int) lazy.getValue());
        }

        // 2 gives 3, and 12 gives 17, which is 12 / 0.75 + 1. 2^30 is capped at Integer.MAX_VALUE,
        // and a negative size comes back unchanged.
        assertEquals(3, growCapacity(2));
        assertEquals(17, growCapacity(12));
        assertEquals(Integer.MAX_VALUE, growCapacity(1073741824));
        assertEquals(-4, growCapacity(-4));
    }
}
