/*
 * Sets up build.prop, module files and the app's marker files, starts the app on its dashboard and
 * waits for the timed runnables to fill the rows. It then removes a file or adds a marker and
 * waits for the rows to read Inactive and for the gear to stop. A separate test pins
 * truncateText's 27-character limit.
 */
package com.brinenia.lite.ui.main;

import static com.brinenia.lite.Phone.*;
import static org.junit.Assert.*;

import android.view.View;

import com.brinenia.lite.MainActivity;
import com.brinenia.lite.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * The process is kept in a field so removeData can destroy it even when an assertion fails
     * first.
     */
    private Process sysmodule;

    @After
    public void removeData() {
        clear();
        if (sysmodule != null) sysmodule.destroy();
    }

    @Test
    public void dashboardShowsPropsAndModuleStateUntilTheAiStops() throws Exception {
        // Brand and model are joined by one space into "Acme Phone 9". which.fde.root supplies the
        // rooted text.
        write("/system/build.prop", "ro.product.brand=Acme\nro.product.model=Phone 9\nwhich.fde.root=su\n");
        write(MODULE + "ai", "");
        write(MODULE + "aimode", "[ 3 ]\n");
        write(MODULE + "cputurbo", "120000\n");
        write(APP + "ai_please_forcedoze", "");
        write(MODULE + "fdoze", "7\n");
        // Copying sleep under the name sysmodule gives a live process with that name. It sleeps 60
        // s, longer than the test, and removeData ends it.
        Path sleep = Files.createTempDirectory("phone").resolve("sysmodule");
        Files.copy(Paths.get("/bin/sleep"), sleep);
        sysmodule = new ProcessBuilder(sleep.toString(), "60").start();
        try (ActivityController<MainActivity> controller = start()) {
            View root = controller.get().findViewById(R.id.fragment_container);
            assertEquals("Acme Phone 9", text(root, R.id.text_device));
            assertEquals("su", text(root, R.id.text_rooted));
            // The version text is fixed by the app, since no file written here supplies it.
            assertEquals("9.0.4-lite", text(root, R.id.text_fversion));
            // The gear already turns right after start, because ai exists and no don't-optimize
            // marker does.
            assertNotNull(root.findViewById(R.id.logogear).getAnimation());
            // fdoze holds 7, and it is shown as "7 times" while the ai_please_forcedoze marker is
            // present.
            await(5000, () -> text(root, R.id.text_fdoze).equals("7 times"));
            assertEquals("3", text(root, R.id.text_aistates));
            // aimode's bracketed "[ 3 ]" is shown as a bare 3, and cputurbo's 120000 appears as
            // "12 min".
            assertEquals("12 min", text(root, R.id.cpturbo));
            // no gputurbo file: the GPU rows are unsupported and disabled
            assertEquals("Unsupported", text(root, R.id.gpturbo));
            assertFalse(root.findViewById(R.id.gpturbo).isEnabled() || root.findViewById(R.id.text_gpts).isEnabled());
            // One or more digits, a colon and exactly two digits. The row only fills once the
            // runnable has found the sysmodule process.
            await(3000, () -> text(root, R.id.text_aitime).matches("\\d+:\\d\\d"));

            // Without ai, the next runs of both runnables take their inactive branch, which resets
            // the rows and clears the gear.
            new File(MODULE + "ai").delete();
            await(7000, () -> text(root, R.id.text_aistates).equals("Inactive")
                    && text(root, R.id.text_aitime).equals("Inactive"));
            assertEquals("Inactive", text(root, R.id.text_cpts));
            assertNull(root.findViewById(R.id.logogear).getAnimation());
        }
    }

    @Test
    public void dontOptimizeMarkerStopsTheGearAndMarksTheRowsInactive() throws Exception {
        write(MODULE + "ai", "");
        // The marker lives in the app's folder, not the module's. Its presence alone is enough to
        // make the runnables report inactive.
        write(APP + "ai_please_dont_optimize", "");
        try (ActivityController<MainActivity> controller = start()) {
            View root = controller.get().findViewById(R.id.fragment_container);
            // The gear is turning before the first status run clears it, even though the marker is
            // already there.
            assertNotNull(root.findViewById(R.id.logogear).getAnimation());
            await(3000, () -> text(root, R.id.text_aistates).equals("Inactive")
                    && text(root, R.id.text_aitime).equals("Inactive"));
            assertEquals("Inactive", text(root, R.id.text_gpts));
            assertNull(root.findViewById(R.id.logogear).getAnimation());
            // without build.prop getprop prints an empty line
            assertEquals(" ", text(root, R.id.text_device));
        }
    }

    /**
     * Twenty-six letters come back unchanged. Twenty-seven characters get "…" appended with
     * nothing cut, and twenty-nine are cut to the first 27 before "…" is added.
     */
    @Test
    public void truncateTextCutsFrom27Characters() {
        MainFragment fragment = new MainFragment();
        String chars = "abcdefghijklmnopqrstuvwxyz";
        assertEquals(chars, fragment.truncateText(chars));
        assertEquals(chars + "0\u2026", fragment.truncateText(chars + "0"));
        assertEquals(chars + "0\u2026", fragment.truncateText(chars + "012"));
    }
}
