/*
 * Robolectric tests for the About screen. The first test checks the version text and that
 * dismissing the rate prompt starts nothing. It opens five info popups, identifying each by its
 * first line, and follows the Telegram link. It then checks that the RAM screen shows its own rate
 * prompt while a second About visit shows none. The second test switches the JVM default locale to
 * Russian and expects translated popup headings.
 */
package com.brinenia.lite.ui.send;

import static android.os.Looper.getMainLooper;
import static com.brinenia.lite.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.brinenia.lite.MainActivity;
import com.brinenia.lite.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SendFragmentTest {

    /** Clicks button and returns the first line of the popup it opens. */
    private static String popup(MainActivity activity, View root, int button) {
        root.findViewById(button).performClick();
        // The popup shows only after the main looper runs the click's work, so it is idled before
        // the latest popup is fetched.
        shadowOf(getMainLooper()).idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String text = text(popup.getContentView().findViewById(R.id.text_changelog));
        // Each popup is closed with its own button before returning, so the next call's
        // getLatestPopupWindow gets a fresh window.
        popup.getContentView().findViewById(R.id.buttonch).performClick();
        assertFalse(popup.isShowing());
        // Text without a newline makes indexOf return -1, and substring then throws, failing the
        // test.
        return text.substring(0, text.indexOf('\n'));
    }

    @Test
    public void aboutShowsVersionPromptPopupsAndLinks() {
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            View root = open(activity, R.id.nav_about);
            assertTrue(text(root, R.id.text_send).contains("v9.0.4-lite"));
            AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Rate the app", title(rate));
            // The negative button must only dismiss the prompt: no activity is started, as the
            // null check below shows.
            rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(rate.isShowing());
            assertEquals(null, shadowOf(activity).getNextStartedActivity());

            assertEquals("Changelog", popup(activity, root, R.id.button5));
            assertEquals("About the AI", popup(activity, root, R.id.buttonaiinfo));
            assertEquals("End user licence agreement", popup(activity, root, R.id.button7));
            // The Playlist heading is the same English text in both locales, as the Russian test
            // also expects.
            assertEquals("Playlist", popup(activity, root, R.id.button16));
            assertEquals("Third party", popup(activity, root, R.id.button8));

            root.findViewById(R.id.button3).performClick();
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // The link has to match the telegram string resource exactly.
            assertEquals(activity.getString(R.string.telegram), link.getDataString());

            // the RAM screen keeps a prompt of its own; a second About shows none
            ShadowDialog.reset();
            open(activity, R.id.nav_ram);
            assertEquals("Rate the app", title(ShadowDialog.getShownDialogs().get(0)));
            ShadowDialog.reset();
            open(activity, R.id.nav_about);
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        }
    }

    @Test
    public void russianPicksTheRussianTexts() {
        // Locale.setDefault is JVM-wide, so the old default is saved here and restored in finally
        // to keep other tests in English.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ru"));
        try (ActivityController<MainActivity> controller = start()) {
            MainActivity activity = controller.get();
            View root = open(activity, R.id.nav_about);
            assertEquals("Список изменений", popup(activity, root, R.id.button5));
            assertEquals("Об ИИ", popup(activity, root, R.id.buttonaiinfo));
            assertEquals("Лицензионное соглашение", popup(activity, root, R.id.button7));
            assertEquals("Playlist", popup(activity, root, R.id.button16));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
