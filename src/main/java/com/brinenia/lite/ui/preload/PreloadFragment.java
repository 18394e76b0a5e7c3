/*
 * Shows RAM usage and a sorted package list for the preload screen. onCreateView first reads
 * MemAvailable once on the UI thread. It then starts a pooled AsyncTask that fills totalRam and
 * the bar's maximum. Finally it schedules a Timer whose ticks post a PreloadTask to the UI thread,
 * handing it the timer task (which carries the fragment), the views, the preferences and the
 * cleanup regex. The public RAM fields are the shared state: they are written off the UI thread
 * and read by whatever is given the fragment. onAttach must run before onCreateView so that
 * activity is set, and onDestroyView cancels the timer that onCreateView created.
 */
package com.brinenia.lite.ui.preload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;

import app.preload.listeners.PreloadTask;
import app.preload.listeners.NoOpPreloadClickListener;
import app.preload.listeners.WarningShownClickListener;
import c.f.a.f_2;

import com.brinenia.lite.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textview.MaterialTextView;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PreloadFragment extends Fragment {

    /**
     * Default for getInt, so a preference key that was never written reads as NONE.
     */
    public static final int NONE = 0;

    /**
     * totalRam, usedRam and availableRam are in MB, memAvailKb is in kB; totalRam stays 0 until
     * the background task below finishes.
     */
    public int totalRam, usedRam, availableRam, memAvailKb;

    /**
     * Set in onAttach; stays null if the host context is not an Activity, and then no timer tick
     * ever posts.
     */
    public Activity activity;

    public Timer autoUpdate;

    @Override
    @SuppressLint({"PrivateResource", "DefaultLocale", "ResourceAsColor"})
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_preload, container, false);
        final ProgressBar progressBar = root.findViewById(R.id.ramusage);
        final MaterialTextView totalRamText = root.findViewById(R.id.text_ramtotal);
        final MaterialTextView usedRamText = root.findViewById(R.id.text_ramused);
        final MaterialTextView availableRamText = root.findViewById(R.id.text_ramavail);
        final MaterialTextView lastPreloadText = root.findViewById(R.id.text_preloadsize);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = prefs.edit();

        // The flag is written before the dialog appears, so the rating prompt shows at most once
        // while these preferences are kept, even if the app dies with it open.
        if (prefs.getInt("paidthree", NONE) == NONE) {
            editor.putInt("paidthree", 1).apply();
            AlertDialog.Builder al = new MaterialAlertDialogBuilder(root.getContext(), R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered);
            al.setTitle(getString(R.string.rateit));
            al.setMessage(getString(R.string.why));
            al.setNegativeButton(getString(R.string.nope), NoOpPreloadClickListener.instance);
            al.setPositiveButton(getString(R.string.yess), (dialog, which) -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.fdeai"));
                startActivity(intent);
            });
            // Cancelable is set on the shown dialog, so back and outside taps cannot dismiss it
            // and one of the two buttons must be pressed.
            al.show().setCancelable(false);
        }
        final boolean preloadWarningShown = prefs.getBoolean("preloadWarningShown", false);
        // Each element is used as one package name; sort and add below need this list to be
        // mutable, or they throw UnsupportedOperationException.
        List<String> content = f_2.f("pm list packages -e -3 --user 0 | /dev/fdeai/busybox sed -e 's=package:=='").a().a();
        StringBuilder stringBuilder = new StringBuilder();
        for (String packageName : content)
            stringBuilder.append(packageName).append(", ");
        Collections.sort(content);
        // Inserted after sorting so the no-preload entry always stays first, e.g. [b, a] becomes
        // [nopreload, a, b].
        content.add(0, getString(R.string.nopreload));
        // grep emAvail matches the MemAvailable line and sed keeps only its digits; $((AA+0))
        // prints 0 when nothing matched, so parseInt gets "0" instead of an empty string.
        String tempAvailMem = runShell("AA=$(/dev/fdeai/busybox cat /proc/meminfo | /dev/fdeai/busybox grep emAvail | /dev/fdeai/busybox sed 's/[^0-9]*//g'); /dev/fdeai/busybox echo $((AA+0));");
        // Removes whitespace, '+', '|', '[' and ']', so "[ 512000 ]" becomes "512000"; anything
        // else left over makes parseInt throw NumberFormatException.
        tempAvailMem = tempAvailMem.replaceAll("[\\s+|\\[\\]]","");
        memAvailKb = Integer.parseInt(tempAvailMem);

        @SuppressLint("StaticFieldLeak") AsyncTask totalRamTask = new AsyncTask<Void, Void, Void>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Void doInBackground(Void... params) {
                // free -m puts total MB in column 2 of its second line; a Mem row reading 3800
                // gives totalRam 3800.
                totalRam = Integer.parseInt(runShell("/dev/fdeai/busybox free -m | /dev/fdeai/busybox awk '{ print $2 }' | /dev/fdeai/busybox sed -n 2p").replaceAll("[\\s+|\\[\\]]", ""));
                return null;
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onPostExecute(Void result) {
                // Display total RAM
                progressBar.setMax(totalRam);
                totalRamText.setText(String.format("%d %s", totalRam, getString(R.string.mb)));
            }
        };
        // The pooled executor lets this run alongside other AsyncTasks instead of queuing behind
        // them on the default serial executor.
        totalRamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        autoUpdate = new Timer();
        // First tick after 360 ms, then every 3600 ms on the Timer's own thread, which is why view
        // work is posted with runOnUiThread.
        autoUpdate.schedule(new PreloadTimerTask() {
            @SuppressLint({"DefaultLocale", "SyntheticAccessor"})
            @Override
            public void run() {
                // Ticks while detached, before onAttach, or with the screen hidden are dropped,
                // not queued.
                if ((isAdded()) && (activity != null) && (root.isShown())) {
                    activity.runOnUiThread(new PreloadTask(this, "[\\s+|\\[\\]]", progressBar, usedRamText, availableRamText, prefs, lastPreloadText));
                }
            }
        }, 360, 3600);

        // Uses the Activity from onAttach as dialog context; the dialog appears on every view
        // creation while preloadWarningShown is still false.
        if (!preloadWarningShown) {
            AlertDialog.Builder al = new MaterialAlertDialogBuilder(activity, R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered);
            al.setTitle(getString(R.string.warning));
            al.setMessage(getString(R.string.preloadwarning));
            al.setPositiveButton("OK", new WarningShownClickListener(editor));
            al.show();
        }

        return root;
    }

    /**
     * A timer task that carries this fragment, for the runnables it hands to the UI thread.
     */
    public abstract class PreloadTimerTask extends TimerTask {
        /**
         * Captures the enclosing fragment at construction, so a runnable given only the timer task
         * can still reach it.
         */
        public final PreloadFragment fragment = PreloadFragment.this;
    }

    /**
     * Returns String.valueOf of the chained result; callers strip it with the
     * bracket-and-whitespace pattern before parsing.
     */
    public String runShell(String command) {
        return String.valueOf(f_2.f(command).a().a());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further ticks so the timer does not outlive the view; this needs onCreateView to
        // have created autoUpdate first.
        autoUpdate.cancel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only an Activity context is kept; any other context leaves activity unchanged.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }
}
