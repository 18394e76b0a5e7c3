/*
 * Starts MainActivity and checks that the dashboard comes first. It then selects each bottom
 * navigation item, idles the looper and checks the type of fragment in the container. At the end
 * it waits until no Timer- thread is left.
 */
package com.brinenia.lite;

import static android.os.Looper.getMainLooper;
import static com.brinenia.lite.Phone.await;
import static com.brinenia.lite.Phone.start;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.brinenia.lite.ui.home.HomeFragment;
import com.brinenia.lite.ui.main.MainFragment;
import com.brinenia.lite.ui.preload.PreloadFragment;
import com.brinenia.lite.ui.send.SendFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheDashboardAndEachItemShowsItsScreen() throws Exception {
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            // Before any tap, the path with no saved state has already put MainFragment in place.
            assertTrue(screen(activity) instanceof MainFragment);
            BottomNavigationView nav = activity.findViewById(R.id.bottom_nav);
            int[] items = {R.id.nav_log, R.id.nav_ram, R.id.nav_dashboard, R.id.nav_about};
            Class<?>[] screens = {HomeFragment.class, PreloadFragment.class, MainFragment.class, SendFragment.class};
            for (int i = 0; i < items.length; i++) {
                nav.setSelectedItemId(items[i]);
                // show's commit runs on the main looper, so the container holds the new fragment
                // only after idling.
                shadowOf(getMainLooper()).idle();
                assertTrue(screens[i].isInstance(screen(activity)));
                // The test runs on Robolectric's main thread. This therefore catches a screen that
                // leaves that thread's priority at the minimum.
                assertTrue(Thread.currentThread().getPriority() > Thread.MIN_PRIORITY);
            }
            // the screens left behind have stopped their timers
            await(3000, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")));
        }
    }

    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
