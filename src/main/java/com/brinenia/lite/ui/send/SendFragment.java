/*
 * Builds the about screen: version text, a one-time rating prompt, link buttons and buttons that
 * show bundled text. Link buttons fire ACTION_VIEW intents for resource strings or the store URL.
 * Each text button opens a full-screen popup from createPopup and fills it through readStream from
 * a raw resource. Changelog, AI info and EULA pick a Russian resource when the default locale
 * language is "ru". Every popup layout used here must contain buttonch for createPopup and
 * text_changelog for the click handlers.
 */
package com.brinenia.lite.ui.send;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;

import app.send.listeners.DismissPopupClickListener;
import app.send.listeners.NoOpSendClickListener;

import com.brinenia.lite.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class SendFragment extends Fragment {

    /**
     * Default for getInt, so an unset "paid" key reads as NONE.
     */
    public static final int NONE = 0;

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility", "PrivateResource"})
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_send, container, false);
        MaterialTextView version = root.findViewById(R.id.text_send);
        version.setText("FDE.AI v9.0.4-lite by ExampleDev");
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();
        // The key is marked before the dialog shows, so it appears once; it is separate from the
        // preload screen's "paidthree" key, so each screen prompts on its own.
        if (prefs.getInt("paid", NONE) == NONE) {
            editor.putInt("paid", 1).apply();
            AlertDialog.Builder al = new MaterialAlertDialogBuilder(root.getContext(), R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered);
            al.setTitle(getString(R.string.rateit));
            al.setMessage(getString(R.string.why));
            al.setNegativeButton(getString(R.string.nope), NoOpSendClickListener.instance);
            al.setPositiveButton(getString(R.string.yess), (dialog, which) -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.fdeai"));
                startActivity(intent);
            });
            // Cancelable is set on the shown dialog, so back and outside taps cannot dismiss it.
            al.show().setCancelable(false);
        }
        final MaterialButton telegram = root.findViewById(R.id.button3);
        // The group link comes from a string resource, so it can vary by locale; startActivity
        // throws ActivityNotFoundException if no installed app handles the URI.
        telegram.setOnClickListener(view13 -> {
            String telegramgroup = getResources().getString(R.string.telegram);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(telegramgroup));
            startActivity(i);
        });
        final MaterialButton forum = root.findViewById(R.id.button4);
        // Same pattern as the Telegram button, using the forum string.
        forum.setOnClickListener(view12 -> {
            String forumurl = getResources().getString(R.string.forum);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(forumurl));
            startActivity(i);
        });
        final Button changelog = root.findViewById(R.id.button5);
        // Captured once per view creation, so a locale change while the view exists is not picked
        // up until it is recreated.
        final String lang = Locale.getDefault().getLanguage();
        changelog.setOnClickListener(view1 -> {
            PopupWindow popupWindow = createPopup(inflater, R.layout.chpopup);
            MaterialTextView changelogText = popupWindow.getContentView().findViewById(R.id.text_changelog);
            StringBuilder changelogFile = null;
            // Only the language code is compared, so any Russian region variant gets the Russian
            // changelog.
            if (lang.equals("ru")) {
                changelogFile = readStream(getResources().openRawResource(R.raw.changelogru));
            } else
                changelogFile = readStream(getResources().openRawResource(R.raw.changelog));
            // The text keeps the trailing newline that readStream adds after every line.
            changelogText.setText(new String(changelogFile));
            // Selectable so users can copy text out of the popup.
            changelogText.setTextIsSelectable(true);
            popupWindow.showAtLocation(view1, Gravity.CENTER, 0, 0);
        });

        final Button aiinfo = root.findViewById(R.id.buttonaiinfo);
        aiinfo.setOnClickListener(view14 -> {
            // The AI info layout must still use the text_changelog and buttonch ids that this code
            // and createPopup look up.
            PopupWindow popupWindow = createPopup(inflater, R.layout.aipopup);
            MaterialTextView aiInfoText = popupWindow.getContentView().findViewById(R.id.text_changelog);
            StringBuilder aiInfoFile = null;
            if (lang.equals("ru")) {
                aiInfoFile = readStream(getResources().openRawResource(R.raw.aiinforu));
            } else
                aiInfoFile = readStream(getResources().openRawResource(R.raw.aiinfo));
            aiInfoText.setText(new String(aiInfoFile));
            aiInfoText.setTextIsSelectable(true);
            popupWindow.showAtLocation(view14, Gravity.CENTER, 0, 0);
        });
        final Button eula = root.findViewById(R.id.button7);
        eula.setOnClickListener(view17 -> {
            // The EULA reuses the changelog popup layout.
            PopupWindow popupWindow = createPopup(inflater, R.layout.chpopup);
            MaterialTextView eulaText = popupWindow.getContentView().findViewById(R.id.text_changelog);
            StringBuilder eulaFile = null;
            if (lang.equals("ru")) {
                eulaFile = readStream(getResources().openRawResource(R.raw.eularu));
            } else
                eulaFile = readStream(getResources().openRawResource(R.raw.eula));
            eulaText.setText(new String(eulaFile));
            eulaText.setTextIsSelectable(true);
            popupWindow.showAtLocation(view17, Gravity.CENTER, 0, 0);
        });
        final Button playlist = root.findViewById(R.id.button16);
        playlist.setOnClickListener(view16 -> {
            // Playlist and third-party texts have no Russian variant, so they ignore lang.
            PopupWindow popupWindow = createPopup(inflater, R.layout.chpopup);
            MaterialTextView playlistText = popupWindow.getContentView().findViewById(R.id.text_changelog);
            StringBuilder playlistFile = readStream(getResources().openRawResource(R.raw.playlist));
            playlistText.setText(new String(playlistFile));
            playlistText.setTextIsSelectable(true);
            popupWindow.showAtLocation(view16, Gravity.CENTER, 0, 0);
        });
        final Button third = root.findViewById(R.id.button8);
        third.setOnClickListener(view15 -> {
            PopupWindow popupWindow = createPopup(inflater, R.layout.chpopup);
            MaterialTextView thirdText = popupWindow.getContentView().findViewById(R.id.text_changelog);
            StringBuilder thirdFile = readStream(getResources().openRawResource(R.raw.third));
            thirdText.setText(new String(thirdFile));
            thirdText.setTextIsSelectable(true);
            popupWindow.showAtLocation(view15, Gravity.CENTER, 0, 0);
        });
        final Button paid = root.findViewById(R.id.button6);
        // Opens the same store page as the rating prompt's positive button.
        paid.setOnClickListener(view15 -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.fdeai"));
            startActivity(intent);
        });
        return root;
    }

    /**
     * Returns each line followed by "\n", so non-empty output always ends with a newline and CRLF
     * input comes back as LF. Bytes are decoded with the platform default charset. An IOException
     * stops reading and returns what was read so far. The stream is closed at the end.
     */
    public final StringBuilder readStream(InputStream inputStream) {
        InputStreamReader isr = new InputStreamReader(inputStream);
        StringBuilder string = new StringBuilder();
        String line;
        // try-with-resources closes the BufferedReader, which closes the wrapped reader and the
        // stream as well.
        try (BufferedReader reader = new BufferedReader(isr)) {
            while ((line = reader.readLine()) != null) {
                string.append(line).append("\n");
            }
        } catch (IOException ignored) {
        }
        return string;
    }

    public final PopupWindow createPopup(LayoutInflater inflater, int layout) {
        // With a null parent the layout root's own layout params are ignored; the popup size below
        // fills the screen instead.
        View popupView = inflater.inflate(layout, null);
        // The final true makes the popup focusable, so it takes key input and the back key
        // dismisses it.
        PopupWindow popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                true);
        // setElevation exists only from API 21, so older versions show the popup without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) popupWindow.setElevation(20.0f);
        popupWindow.setAnimationStyle(R.style.Animation);
        MaterialButton btnclose = popupWindow.getContentView().findViewById(R.id.buttonch);
        // Each popup closes through its own buttonch button; a layout without that id makes this
        // line throw NullPointerException.
        btnclose.setOnClickListener(new DismissPopupClickListener(popupWindow));
        return popupWindow;
    }
}
