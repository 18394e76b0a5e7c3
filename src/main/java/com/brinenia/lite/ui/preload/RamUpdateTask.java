/*
 * Refreshes the RAM figures on the preload screen. doInBackground measures available memory with a
 * shell command, derives used memory as totalRam minus it, and stores both in the fragment's
 * public fields. onPostExecute then reads them on the UI thread to update the bar, both labels,
 * the preload size and the bar colour. It depends on the fragment having set totalRam and
 * memAvailKb first.
 */
package com.brinenia.lite.ui.preload;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ProgressBar;

import com.brinenia.lite.R;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;

@SuppressLint("StaticFieldLeak")
public class RamUpdateTask extends AsyncTask<Void, Void, Void> {

    /**
     * Views and preferences are held as given; pattern is the regex that strips shell output
     * before parsing.
     */
    public final PreloadFragment fragment;
    public final String pattern;
    public final ProgressBar progressBar;
    public final MaterialTextView usedText;
    public final MaterialTextView availText;
    public final SharedPreferences prefs;
    public final MaterialTextView sizeText;

    public RamUpdateTask(PreloadFragment fragment, String pattern, ProgressBar progressBar, MaterialTextView usedText, MaterialTextView availText, SharedPreferences prefs, MaterialTextView sizeText) {
        this.fragment = fragment;
        this.pattern = pattern;
        this.progressBar = progressBar;
        this.usedText = usedText;
        this.availText = availText;
        this.prefs = prefs;
        this.sizeText = sizeText;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Void doInBackground(Void... params) {
        // Lowest priority keeps this repeated measurement from competing with UI work.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // memAvailKb >= 2 picks column 7 of free -m. Otherwise MemFree plus the first line
        // containing Cached, both in kB, are divided by 1024, e.g. (200000 + 824000) / 1024 = 1000
        // MB.
        fragment.availableRam = Integer.parseInt(fragment.runShell(fragment.memAvailKb >= 2 ? "/dev/fdeai/busybox free -m | /dev/fdeai/busybox awk '{ print $7 }' | /dev/fdeai/busybox sed -n 2p" : "A=$(/dev/fdeai/busybox cat /proc/meminfo | /dev/fdeai/busybox grep emFree | /dev/fdeai/busybox sed 's/[^0-9]*//g');B=$(/dev/fdeai/busybox cat /proc/meminfo | /dev/fdeai/busybox grep Cached | /dev/fdeai/busybox head -n 1 | /dev/fdeai/busybox sed 's/[^0-9]*//g'); /dev/fdeai/busybox echo $(((A+B)/1024));").replaceAll(pattern,""));
        // Total 3800 MB with 1000 available gives 2800 used.
        fragment.usedRam = fragment.totalRam - fragment.availableRam;
        return null;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onPostExecute(Void result) {
        progressBar.setProgress(fragment.usedRam);
        usedText.setText(String.format("%s\n %d %s", fragment.getString(R.string.ramused), fragment.usedRam, fragment.getString(R.string.mb)));
        availText.setText(String.format("%s\n %d %s", fragment.getString(R.string.ramavail), fragment.availableRam, fragment.getString(R.string.mb)));
        // The marker file decides whether the stored preloadsize is shown; without it the label
        // reads 0.
        File file = new File("/data/data/com.brinenia.lite/ispreloaded");
        if (file.exists()) {
            long preloadsize = prefs.getLong("preloadsize", 0);
            sizeText.setText(String.format("%d %s", preloadsize, fragment.getString(R.string.mb)));
        } else sizeText.setText(String.format("%d %s", 0, fragment.getString(R.string.mb)));
        // setProgressTintList exists only from API 21, so older devices keep the default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Integer 10% threshold: with totalRam 3800, restrict is 380, so 379 MB available
            // turns the bar red and 380 keeps it blue.
            int restrict = fragment.totalRam * 10 / 100;
            if (fragment.availableRam < restrict) progressBar.setProgressTintList(ColorStateList.valueOf(Color.RED));
            else progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#448aff")));

        }
    }
}
