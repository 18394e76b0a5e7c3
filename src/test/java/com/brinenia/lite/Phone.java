/*
 * Helpers shared by the UI tests. They write and append the files the screens read under MODULE
 * and APP, delete them again, start the activity, open a navigation item and read texts. await and
 * idleFor both poll every 50 ms of real time, idling the main looper each time, so posted UI work
 * runs while background timers keep ticking.
 */
package com.brinenia.lite;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The tests' hand on the phone stand-in that stubs/device/setup lays out, and on the UI thread. */
public final class Phone {
    /**
     * Both paths end in a slash, so callers join names directly, as in MODULE + "ai".
     */
    public static final String MODULE = "/dev/fdeai/";
    public static final String APP = "/data/data/com.brinenia.lite/";

    public static void write(String path, String text) throws IOException {
        // With no options, writeString creates the file or truncates it. append, which passes only
        // APPEND, needs the file to exist already.
        Files.writeString(Paths.get(path), text);
    }

    public static void append(String path, String text) throws IOException {
        Files.writeString(Paths.get(path), text, StandardOpenOption.APPEND);
    }

    /** Removes the module's files but busybox, the app's files and build.prop. */
    public static void clear() {
        for (String dir : new String[]{MODULE, APP}) {
            for (File file : new File(dir).listFiles()) if (!file.getName().equals("busybox")) file.delete();
        }
        new File("/system/build.prop").delete();
    }

    /** Idles the main looper until the condition holds, failing after timeoutMs. */
    public static void await(long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before any idling, so one that already holds returns at once.
        // The deadline is only checked while the condition is false.
        for (long end = System.currentTimeMillis() + timeoutMs; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Idles the main looper for ms while the timers tick. */
    public static void idleFor(long ms) throws InterruptedException {
        // The limit is wall-clock time, not looper time, so background threads really run during
        // the wait.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(getMainLooper()).idle();
        }
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start and resume, so MainActivity has already
        // shown its first fragment.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Opens the screen of a bottom navigation item and returns its container. */
    public static View open(Activity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).setSelectedItemId(item);
        // The navigation listener's commit only takes effect once the main looper is idled.
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.fragment_container);
    }

    public static String title(Dialog dialog) {
        // The title is read from AppCompat's alertTitle view, so this works only for dialogs that
        // contain that view.
        return text(dialog.findViewById(androidx.appcompat.R.id.alertTitle));
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }
}
