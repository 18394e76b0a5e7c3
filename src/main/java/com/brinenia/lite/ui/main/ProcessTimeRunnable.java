/*
 * Each run decides whether to refresh the process-time row. When the ai file exists and the
 * dontOptimize file does not, it starts a ProcessTimeTask for task's fragment with the stored
 * activity, views and filterRegex. Otherwise it writes the inactive string into sysmoduleView.
 * Every field is fixed at construction, but the two files are checked again on every run.
 */
package com.brinenia.lite.ui.main;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.brinenia.lite.R;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;

/**
 * Starts a ProcessTimeTask for the fragment held by task while the AI is at work; otherwise marks
 * the process time inactive.
 */
public final class ProcessTimeRunnable implements Runnable {
    public final MainFragment.MainTimerTask task;
    public final File dontOptimize;
    public final MaterialTextView sysmoduleView;
    public final File ai;
    public final Activity activity;
    public final View rootView;
    public final String filterRegex;

    public ProcessTimeRunnable(MainFragment.MainTimerTask task, File dontOptimize, MaterialTextView sysmoduleView, File ai,
                               Activity activity, View rootView, String filterRegex) {
        this.task = task;
        this.dontOptimize = dontOptimize;
        this.sysmoduleView = sysmoduleView;
        this.ai = ai;
        this.activity = activity;
        this.rootView = rootView;
        this.filterRegex = filterRegex;
    }

    @Override
    public void run() {
        // Creating or deleting either file changes the result from the next run onward, with no
        // other signal needed.
        if (ai.exists() && !dontOptimize.exists()) {
            // THREAD_POOL_EXECUTOR lets this task run beside other tasks instead of waiting in the
            // default serial queue.
            new ProcessTimeTask(task.fragment, activity, rootView, filterRegex, sysmoduleView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // This branch sets view text directly, so under Android's view rules the runnable has
            // to run on the thread that owns sysmoduleView.
            sysmoduleView.setText(R.string.inactive);
        }
    }
}
