/*
 * Static helpers of several unrelated kinds: theme attribute lookup, where resolveThemeAttribute
 * feeds the int, boolean and throwing variants; colour, drawable and tint resolution; UTC day
 * calendars; ancestor elevation for MaterialShapeDrawable; animator padding; Kotlin class and lazy
 * helpers; and shell command runs. The shell helpers share three cached Booleans tied to the
 * environment returned by f_2.b(). getCachedEnvironment must be called before those Booleans are
 * read, because it nulls them when that environment's hash changes. The calendar helpers strip the
 * time of day by copying the UTC year, month and day into a cleared UTC Calendar.
 */
package app.material.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import c.f.a.f_2;
import c.f.a.h.b0;
import c.f.a.h.d0;
import c.f.a.h.o;
import c.f.a.h.q;
import c.f.a.h.s;
import c.f.a.h.y;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.UnsafeLazyImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.ClassReference;
import kotlin.reflect.KClass;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public abstract class ThemeUtils {
    /**
     * Last environment hash seen by getCachedEnvironment. A different hash nulls the three caches
     * below, where null means not yet computed.
     */
    public static int shellHash;
    public static Boolean cachedNativeCheck;
    public static Boolean statAvailable;
    public static Boolean cachedFlag;

    /**
     * Only type 1 yields a cut corner; 0 and every other value yield a rounded one.
     */
    public static CornerTreatment createStrategy(int type) {
        if (type != 0) {
            if (type != 1) {
                return new RoundedCornerTreatment();
            }
            return new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    /**
     * Runs the commands as a y job on the f_2.b() environment, with a fresh list as the a field of
     * the s output, then picks a line from res.a() as traced at the return.
     */
    public static String runCommandOutput(String... commands) {
        b0 shell = (b0) f_2.b();
        List jobArgs = new ArrayList<>();
        // Null or empty commands leave jobArgs empty, yet the job is still submitted.
        if (commands != null && commands.length > 0) jobArgs.add(new c.f.a.h.a(commands));
        List<String> result = new ArrayList<>();
        if (result instanceof q) result = new ArrayList<>();
        s output = new s();
        output.a = result;
        output.b = null;

        y job = new y(shell, jobArgs, output);
        f_2.b_2 res;
        try {
            shell.a(job);
            res = output;
        } catch (IOException e) {
            // On IOException the shared s.e is used for a d0 and s.d for anything else, which is
            // first handed to o.c; no exception escapes.
            if (e instanceof d0) {
                res = s.e;
            } else {
                o.c(e);
                res = s.d;
            }
        }

        List<String> out = res.a();
        // The last line is returned only when at least one line is non-empty
        boolean hasOutput = false;
        if (out != null && out.size() != 0) {
            for (String line : out) {
                if (!TextUtils.isEmpty(line)) {
                    hasOutput = true;
                    break;
                }
            }
        }
        // Example: ["", "a", "b"] gives "b" and ["", ""] gives "". The last line is taken even
        // when it is empty, so ["a", ""] also gives "".
        return hasOutput ? out.get(out.size() - 1) : "";
    }

    /**
     * Same job flow as runCommandOutput, but it runs on the caller's environment, which must be a
     * b0 for the cast, and collects no output list.
     */
    public static boolean runCommandSucceeded(f_2 shell, String... commands) {
        b0 shellImpl = (b0) shell;
        List jobArgs = new ArrayList<>();
        if (commands != null && commands.length > 0) jobArgs.add(new c.f.a.h.a(commands));
        s output = new s();
        output.a = null;
        output.b = null;

        y job = new y(shellImpl, jobArgs, output);
        f_2.b_2 res;
        try {
            shellImpl.a(job);
            res = output;
        } catch (IOException e) {
            if (e instanceof d0) {
                res = s.e;
            } else {
                o.c(e);
                res = s.d;
            }
        }

        // True only when c is 0. After a failure, c is read from the shared s.e or s.d.
        return ((s) res).c == 0;
    }

    /**
     * A missing attribute throws instead of returning a default. errorMsg fills the first format
     * slot and the attribute's resource name the second; resolveThemeAttr passes the view's
     * canonical class name there.
     */
    public static int resolveAttrOrThrow(Context context, int attrResId, String errorMsg) {
        TypedValue tv = resolveThemeAttribute(context, attrResId);
        if (tv != null) {
            return tv.data;
        }
        throw new IllegalArgumentException(String.format(
                "%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                errorMsg, context.getResources().getResourceName(attrResId)));
    }

    public static boolean isStatAvailable() {
        f_2 shell = getCachedEnvironment();
        // getCachedEnvironment runs first, so a changed environment nulls statAvailable before
        // this check. The command then runs once per environment, and later calls reuse the
        // answer.
        if (statAvailable == null) statAvailable = runCommandSucceeded(shell, "command -v stat");
        return statAvailable;
    }

    public static boolean resolveBoolean(Context context, int attrResId, boolean defaultValue) {
        TypedValue tv = resolveThemeAttribute(context, attrResId);
        // Any type other than a boolean, or a missing attribute, yields defaultValue.
        return tv != null && tv.type == TypedValue.TYPE_INT_BOOLEAN ? tv.data != 0 : defaultValue;
    }

    /**
     * When the current environment's hashCode differs from shellHash, all three cached checks are
     * reset, so answers from a previous environment are not reused.
     */
    public static f_2 getCachedEnvironment() {
        f_2 env = f_2.b();

        int hash = env.hashCode();
        if (hash != shellHash) {
            cachedNativeCheck = null;
            statAvailable = null;
            cachedFlag = null;
            shellHash = hash;
        }
        return env;
    }

    /**
     * Skips whatever available() reports until it reports 0, so it never blocks waiting for more
     * data. Bytes that arrive later stay unread, and an IOException just stops the loop.
     */
    public static void drainStream(InputStream in) {
        try {
            while (in.available() != 0) in.skip(in.available());
        } catch (IOException ignored) {
        }
    }

    public static int resolveAttrOrDefault(Context context, int attrResId, int defaultValue) {
        TypedValue tv = resolveThemeAttribute(context, attrResId);
        // The raw data of the resolved value is returned whatever its type; defaultValue is used
        // only when the theme lacks the attribute.
        return tv != null ? tv.data : defaultValue;
    }

    /**
     * Multiplies by the display density and truncates toward zero: at density 2.0, 10.5 dp gives
     * 21 px and 10.3 dp gives 20.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }

    public static int blendColor(int base, int key, float ratio) {
        // Scales key's alpha by ratio, rounded, then composites key over base. Example: an opaque
        // key with ratio 0.5 gets alpha round(127.5) = 128, and ratio 0 leaves base's colour.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(key, Math.round(ratio * Color.alpha(key))), base);
    }

    public static int resolveThemeAttr(View view, int attrResId) {
        return resolveAttrOrThrow(view.getContext(), attrResId, view.getClass().getCanonicalName());
    }

    public static Calendar getTodayMidnightUtc() {
        // The date is read from the current instant in UTC, not in the device zone. At 23:00 in a
        // zone five hours behind UTC, the next day's midnight UTC is returned.
        return toUtcCalendar(Calendar.getInstance());
    }

    /**
     * Truncates an epoch instant to the start of its UTC day, e.g. 90,000,000 ms (one day and one
     * hour) becomes 86,400,000.
     */
    public static long toUtcMidnightMillis(long timeIn) {
        Calendar utcCal = createUtcCalendar();
        utcCal.setTimeInMillis(timeIn);
        return toUtcCalendar(utcCal).getTimeInMillis();
    }

    public static TypedValue resolveThemeAttribute(Context context, int attrResId) {
        TypedValue tv = new TypedValue();
        // Resolves through references into a new TypedValue, or returns null when the theme has no
        // value for the attribute.
        return context.getTheme().resolveAttribute(attrResId, tv, true) ? tv : null;
    }

    /**
     * Copies only year, month and day into a cleared UTC calendar, reading them in UTC rather than
     * in day's own zone, so every time-of-day field of the result is 0.
     */
    public static Calendar toUtcCalendar(Calendar day) {
        Calendar src = createUtcCalendarCopy(day);
        Calendar dst = createUtcCalendar();
        dst.set(src.get(Calendar.YEAR), src.get(Calendar.MONTH), src.get(Calendar.DAY_OF_MONTH));
        return dst;
    }

    public static Calendar createUtcCalendar() {
        return createUtcCalendarCopy(null);
    }

    /**
     * A null argument gives a cleared UTC calendar with no field set. Otherwise the same instant
     * is copied into a new UTC calendar, so only the zone differs and cal itself is left
     * untouched.
     */
    public static Calendar createUtcCalendarCopy(Calendar cal) {
        Calendar utc = Calendar.getInstance(getUtcTimeZone());
        if (cal == null) {
            utc.clear();
        } else {
            utc.setTimeInMillis(cal.getTimeInMillis());
        }
        return utc;
    }

    public static TimeZone getUtcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    public static void updateScrollOffset(View view, MaterialShapeDrawable drawable) {
        // Nothing happens unless the drawable has an elevation overlay and the theme enables it.
        if (!drawable.isElevationOverlayEnabled()) return;

        float accumulated = getAccumulatedOffset(view);
        // The drawable updates itself only when the offset actually changed.
        drawable.setParentAbsoluteElevation(accumulated);
    }

    /**
     * Example: a view whose parents have elevations 2 and 4 under a non-View root gets 6.0; a view
     * with no parent gets 0.
     */
    public static float getAccumulatedOffset(View view) {
        float offset = 0.0F;
        // Sums the elevation of each View ancestor and stops at the first parent that is not a View.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            offset += ViewCompat.getElevation((View) p);
        }
        return offset;
    }

    /**
     * A nonzero resource id goes through AppCompatResources first. typed's own colour is the
     * fallback when the attr is absent, the id is 0 or the lookup returns null.
     */
    public static ColorStateList resolveColorStateList(Context context, TintTypedArray typed, int attr) {
        if (typed.getWrappedTypeArray().hasValue(attr)) {
            int id = typed.getWrappedTypeArray().getResourceId(attr, 0);
            if (id != 0) {
                ColorStateList csl = AppCompatResources.getColorStateList(context, id);
                if (csl != null) return csl;
            }
        }
        return typed.getColorStateList(attr);
    }

    /**
     * Same order as resolveColorStateList, but for a plain TypedArray; the final fallback returns
     * null when the attribute has no value.
     */
    public static ColorStateList getColorStateListFromArray(Context context, TypedArray typed, int attr) {
        if (typed.hasValue(attr)) {
            int id = typed.getResourceId(attr, 0);
            if (id != 0) {
                ColorStateList csl = AppCompatResources.getColorStateList(context, id);
                if (csl != null) return csl;
            }
        }
        return typed.getColorStateList(attr);
    }

    /**
     * Same order for drawables: a nonzero resource id is loaded through AppCompatResources,
     * otherwise typed's own drawable is used, which is null when the attribute has no value.
     */
    public static Drawable getDrawableFromArray(Context context, TypedArray typed, int attr) {
        if (typed.hasValue(attr)) {
            int id = typed.getResourceId(attr, 0);
            if (id != 0) {
                Drawable d = AppCompatResources.getDrawable(context, id);
                if (d != null) return d;
            }
        }
        return typed.getDrawable(attr);
    }

    /**
     * Uses the tint's colour for the drawable's state at call time, or 0 when no state matches, so
     * a state change needs a new filter. A null tint or mode gives null.
     */
    public static PorterDuffColorFilter createTintFilter(
            Drawable d, ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint != null && tintMode != null) {
            int color = tint.getColorForState(d.getState(), 0);
            return new PorterDuffColorFilter(color, tintMode);
        }
        return null;
    }

    /**
     * Example: a 300 ms animator delayed 100 ms and a 200 ms one with no delay give endTime 400.
     * The pad is inserted at index 0 of the caller's list, which must therefore be mutable.
     */
    public static void playTogetherWithPadding(AnimatorSet aniSet, List<Animator> animators) {
        long endTime = 0L;
        for (int i = 0; i < animators.size(); i++) {
            Animator animator = animators.get(i);
            long startMs = animator.getStartDelay();
            endTime = Math.max(endTime, animator.getDuration() + startMs);
        }
        // A no-op animator that spans the longest animation keeps the set running for the full duration
        Animator pad = ValueAnimator.ofInt(0, 0);
        pad.setDuration(endTime);
        animators.add(0, pad);
        aniSet.playTogether(animators);
    }

    public static boolean isOnMainThread() {
        // On a thread without a Looper, myLooper() returns null, so the result is false.
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Primitive classes become their boxed wrappers, e.g. int gives Integer and void gives Void;
     * other classes pass through. kClass must be a ClassReference for the cast, and null throws
     * NullPointerException via throw null.
     */
    public static final <T> Class<T> toJavaClass(KClass<T> kClass) {
        if (kClass != null) {
            ClassReference classReference = (ClassReference) kClass;
            Class<?> javaClass = classReference.getJClass();
            if (javaClass.isPrimitive()) {
                switch (javaClass.getName()) {
                    case "void":
                        return (Class<T>) Void.class;
                    case "boolean":
                        return (Class<T>) Boolean.class;
                    case "byte":
                        return (Class<T>) Byte.class;
                    case "short":
                        return (Class<T>) Short.class;
                    case "int":
                        return (Class<T>) Integer.class;
                    case "float":
                        return (Class<T>) Float.class;
                    case "long":
                        return (Class<T>) Long.class;
                    case "double":
                        return (Class<T>) Double.class;
                    case "char":
                        return (Class<T>) Character.class;
                    default:
                        return (Class<T>) javaClass;
                }
            }
            return (Class<T>) javaClass;
        } else {
            throw null;
        }
    }

    /**
     * Chosen by ordinal, so the order of the LazyThreadSafetyMode constants must match these
     * cases. Any other ordinal throws NoWhenBranchMatchedException.
     */
    public static final <T> Lazy<T> createLazy(LazyThreadSafetyMode lazyMode, Function0<? extends T> initializer) {
        switch (lazyMode.ordinal()) {
            case 0:
                // Ordinal 0 takes Kotlin's default synchronized lazy, 1 publication-safe
                // initialization, and 2 the unsynchronized UnsafeLazyImpl.
                return LazyKt.lazy(initializer);
            case 1:
                return LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, initializer);
            case 2:
                return new UnsafeLazyImpl<>(initializer);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Only the six listed codes map to a mode. Any other code, including 0 or a negative one,
     * returns fallback, which may itself be null.
     */
    public static PorterDuff.Mode toPorterDuffMode(int mode, PorterDuff.Mode fallback) {
        switch (mode) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
        }
        return fallback;
    }

    /**
     * Below 3 it adds one (0 → 1, 2 → 3). From 3 up to just under 1073741824 it divides by 0.75,
     * adds 1 and truncates (3 → 5, 12 → 17). Larger values give Integer.MAX_VALUE, and negative
     * values are returned unchanged.
     */
    public static final int growCapacity(int currentCapacity) {
        if (currentCapacity >= 0) {
            return currentCapacity < 3 ? currentCapacity + 1 : currentCapacity < 1073741824 ? (int) ((float) currentCapacity / 0.75F + 1.0F) : Integer.MAX_VALUE;
        }
        return currentCapacity;
    }
}
