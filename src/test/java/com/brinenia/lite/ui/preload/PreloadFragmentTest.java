/*
 * Robolectric tests for the RAM screen, driven through MainActivity with the statically imported
 * Phone helpers. The first test checks the two prompts shown on the first visit and the store
 * link. It then checks that the shown RAM figures match this host's `free -m` and that the prompts
 * do not come back. The second test calls RamUpdateTask directly to check the fallback sum from
 * /proc/meminfo and the bar colour and preload-size rules. Both read host files and run `free`, so
 * they need a Linux host.
 */
package com.brinenia.lite.ui.preload;

import static android.os.Looper.getMainLooper;
import static com.brinenia.lite.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.brinenia.lite.MainActivity;
import com.brinenia.lite.R;
import com.google.android.material.textview.MaterialTextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreloadFragmentTest {

    @After
    public void removeData() {
        // JUnit runs @After methods even when the test fails, so this runs after every test.
        clear();
    }

    private static int mb(View view) {
        // Takes the second-to-last word as the number, so a label such as "Total: 7821 MB" gives
        // 7821; any other layout throws NumberFormatException.
        String[] words = text(view).trim().split("\\s+");
        return Integer.parseInt(words[words.length - 2]);
    }

    /** A column of the Mem: line of `free -m`. */
    private static int free(int column) throws Exception {
        String out = new String(new ProcessBuilder("free", "-m").start().getInputStream().readAllBytes());
        return Integer.parseInt(out.split("\n")[1].trim().split("\\s+")[column]);
    }

    @Test
    public void ramScreenShowsThisMachinesRamAndItsPromptsOnce() throws Exception {
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            View root = open(activity, R.id.nav_ram);
            // Both prompts are open at once; the first one shown is the rate prompt and the latest
            // is the warning.
            assertEquals(2, ShadowDialog.getShownDialogs().size());
            AlertDialog rate = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
            AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Rate the app", title(rate));
            assertEquals("Warning", title(warning));
            rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
            // Confirming the warning stores preloadWarningShown, which is what keeps it from
            // reappearing at the second visit below.
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preloadWarningShown", false));

            View used = root.findViewById(R.id.text_ramused);
            // The figures load asynchronously, so this waits up to 5000 ms for the used field to
            // be filled before parsing any of them.
            await(5000, () -> text(used).contains("MB"));
            int total = mb(root.findViewById(R.id.text_ramtotal));
            int available = mb(root.findViewById(R.id.text_ramavail));
            assertEquals(free(1), total);
            // Available memory moves between the screen's read and `free`, so it only has to be
            // within 5% of total, for example under 400 MB when total is 8000.
            assertTrue(Math.abs(free(6) - available) < total / 20);
            // Used must be exactly total minus available, so all three fields come from one
            // reading.
            assertEquals(total - available, mb(used));

            // Clearing the shown-dialog list and then leaving and reopening the screen shows that
            // neither prompt is shown a second time.
            ShadowDialog.reset();
            open(activity, R.id.nav_dashboard);
            open(activity, R.id.nav_ram);
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        }
    }

    @Test
    public void ramUpdateRules() throws Exception {
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            View root = open(activity, R.id.nav_ram);
            // The first load has to finish before the screen is hidden, so the fragment's fields
            // hold real values to compare against.
            await(5000, () -> text(root, R.id.text_ramtotal).contains("MB"));
            // a hidden screen skips its timer's ticks, so only this test's task writes the fields
            root.setVisibility(View.GONE);
            idleFor(500);
            PreloadFragment fragment = (PreloadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            ProgressBar bar = new ProgressBar(activity);
            MaterialTextView size = new MaterialTextView(activity);
            // The task writes into the test's own bar and size views rather than the screen's, so
            // the assertions below see only this task's output.
            RamUpdateTask task = new RamUpdateTask(fragment, "[\\s+|\\[\\]]", bar, new MaterialTextView(activity),
                    new MaterialTextView(activity), prefs, size);

            // without MemAvailable: (MemFree + Cached) / 1024
            fragment.memAvailKb = 0;
            // Called directly, so the read runs synchronously on the test thread.
            task.doInBackground();
            long kb = 0;
            for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
                // startsWith keeps SwapCached: out of the sum, and stripping non-digits turns
                // "MemFree: 123456 kB" into 123456.
                if (line.startsWith("MemFree:") || line.startsWith("Cached:")) kb += Long.parseLong(line.replaceAll("[^0-9]", ""));
            }
            // kb / 1024 converts to MB, and the tolerance is again 5% of total because memory
            // changes between the two reads.
            assertTrue(Math.abs(kb / 1024 - fragment.availableRam) < fragment.totalRam / 20);

            fragment.totalRam = 1000;
            fragment.availableRam = 99;
            // With 99 of 1000 MB available, the bar turns red and the size field reads "0 MB".
            task.onPostExecute(null);
            assertEquals(Color.RED, bar.getProgressTintList().getDefaultColor());
            assertEquals("0 MB", text(size));
            // Three things change together before the blue result: availability goes to 100 of
            // 1000, preloadsize becomes 512 and the ispreloaded marker file is written.
            fragment.availableRam = 100;
            prefs.edit().putLong("preloadsize", 512).commit();
            write(APP + "ispreloaded", "");
            task.onPostExecute(null);
            assertEquals(Color.parseColor("#448aff"), bar.getProgressTintList().getDefaultColor());
            assertEquals("512 MB", text(size));
        }
    }
}
