/*
 * Runnable that starts a fresh RamUpdateTask each time it runs, passing the timer task's fragment
 * together with the stored text, progress bar, text views and preferences. The task goes to
 * AsyncTask's thread pool, so runs can overlap rather than queue one after another on the serial
 * executor.
 */
package app.preload.listeners;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.brinenia.lite.ui.preload.PreloadFragment.PreloadTimerTask;
import com.brinenia.lite.ui.preload.RamUpdateTask;
import com.google.android.material.textview.MaterialTextView;

public final class PreloadTask implements Runnable {
    public final PreloadTimerTask task;
    public final String text;
    public final ProgressBar progressBar;
    public final MaterialTextView summaryView;
    public final MaterialTextView statusView;
    public final SharedPreferences prefs;
    public final MaterialTextView countView;

    public PreloadTask(PreloadTimerTask task, String text, ProgressBar progressBar, MaterialTextView summaryView, MaterialTextView statusView, SharedPreferences prefs, MaterialTextView countView) {
        this.task = task;
        this.text = text;
        this.progressBar = progressBar;
        this.summaryView = summaryView;
        this.statusView = statusView;
        this.prefs = prefs;
        this.countView = countView;
    }

    @Override
    public final void run() {
        // A new AsyncTask is built on every run because one instance can execute only once. run()
        // returns at once, and as AsyncTask requires, it must be called on the main thread.
        new RamUpdateTask(task.fragment, text, progressBar, summaryView, statusView, prefs, countView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
