/*
 * Places the name and log files, opens the log screen and checks that both are shown. A pull
 * gesture is then shown to reread the log. The log also reloads itself only while the worked and
 * 905l markers both exist, and loggy gives "" when there is no log. clear runs after every test so
 * files do not carry over.
 */
package com.brinenia.lite.ui.home;

import static android.os.Looper.getMainLooper;
import static com.brinenia.lite.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.brinenia.lite.MainActivity;
import com.brinenia.lite.R;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @After
    public void removeData() {
        clear();
    }

    @Test
    public void logShowsNameAndLogAndAPullReloadsIt() throws Exception {
        // The written name ends in a newline but is shown without it, while the log text keeps its
        // newlines.
        write(APP + "ainame", "Aria\n");
        write(MODULE + "fde.txt", "started\ntuned cpu\n");
        try (ActivityController<MainActivity> controller = start()) {
            View root = open(controller.get(), R.id.nav_log);
            assertEquals("Aria", text(root, R.id.textView9));
            assertEquals("started\ntuned cpu\n", text(root, R.id.textView5));

            append(MODULE + "fde.txt", "tuned gpu\n");
            View pull = root.findViewById(R.id.pullToRefresh);
            long time = SystemClock.uptimeMillis();
            // Each step is an action and a y position at a fixed x of 100. The drag runs from y 50
            // to 500, 450 px downward.
            for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 150},
                    {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
                // Java evaluates arguments left to right, so each event's downTime is the previous
                // event time and its eventTime comes 20 ms later.
                pull.dispatchTouchEvent(MotionEvent.obtain(time, time += 20, step[0], 100, step[1], 0));
            }
            // Robolectric draws no frames, so the spinner's move into place ends by hand
            Field moved = SwipyRefreshLayout.class.getDeclaredField("mRefreshListener");
            // The listener is private in SwipyRefreshLayout, so reflection is the only way to end
            // its animation.
            moved.setAccessible(true);
            ((Animation.AnimationListener) moved.get(pull)).onAnimationEnd(null);
            // One second of looper time lets the refresh callback reread the file and stop the
            // spinner.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(((SwipyRefreshLayout) pull).isRefreshing());
            // The line appended after opening shows up, so the pull reread fde.txt.
            assertEquals("started\ntuned cpu\ntuned gpu\n", text(root, R.id.textView5));
        }
    }

    @Test
    public void logReloadsItselfOnlyWhileBothMarkersExist() throws Exception {
        write(MODULE + "fde.txt", "one\n");
        write(MODULE + "worked", "");
        write(MODULE + "905l", "");
        try (ActivityController<MainActivity> controller = start()) {
            View log = open(controller.get(), R.id.nav_log).findViewById(R.id.textView5);
            // These 300 ms let the first timed reads run before the file grows, so "two" can only
            // arrive through a later reload.
            idleFor(300);
            append(MODULE + "fde.txt", "two\n");
            await(6000, () -> text(log).equals("one\ntwo\n"));

            // Once 905l is deleted, five seconds of ticking leave the text without "three", so
            // reloading needs both markers.
            new File(MODULE + "905l").delete();
            append(MODULE + "fde.txt", "three\n");
            idleFor(5000);
            assertEquals("one\ntwo\n", text(log));
        }
    }

    @Test
    public void missingLogGivesAnEmptyText() {
        // The fragment is never attached and fde.txt is missing, yet loggy returns the empty
        // string rather than failing.
        assertEquals("", new HomeFragment().loggy());
    }
}
