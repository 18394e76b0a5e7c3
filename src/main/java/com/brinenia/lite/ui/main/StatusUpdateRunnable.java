/*
 * Each run uses the same gate as ProcessTimeRunnable. If the ai file exists and dontOptimize does
 * not, it makes sure the gear turns and starts a StatusRefreshTask on the thread pool, handing it
 * the turbo and force-doze files and the rows it fills. Otherwise it stops the gear and writes the
 * inactive string into three rows. The fields are fixed when the runnable is built, and the files
 * are read again on every run.
 */
package com.brinenia.lite.ui.main;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

import com.brinenia.lite.R;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;

/**
 * Starts a StatusRefreshTask for the fragment held by task while the AI is at work, turning the
 * gear if the view was created without it; otherwise stops the gear and marks the rows inactive.
 */
public final class StatusUpdateRunnable implements Runnable {
    public final MainFragment.MainTimerTask task;
    public final File dontOptimize;
    public final MaterialTextView aistates;
    public final MaterialTextView fdoze;
    public final File ai;
    /**
     * This flag is fixed at construction. When it is false, every active run calls startAnimation
     * again on logogear instead of only the first.
     */
    public final boolean gearAnimated;
    public final AppCompatImageView logogear;
    public final Animation animation;
    public final Activity activity;
    public final View rootView;
    public final String filterRegex;
    public final File cputurbo;
    public final File gputurbo;
    public final File forceDoze;
    public final MaterialTextView cpupstates;
    public final MaterialTextView cpturbo;
    public final MaterialTextView gpupstates;
    public final MaterialTextView gpturbo;

    public StatusUpdateRunnable(MainFragment.MainTimerTask task, File dontOptimize, MaterialTextView aistates, MaterialTextView fdoze,
                                File ai, boolean gearAnimated, AppCompatImageView logogear, Animation animation, Activity activity,
                                View rootView, String filterRegex, File cputurbo, File gputurbo, File forceDoze,
                                MaterialTextView cpupstates, MaterialTextView cpturbo, MaterialTextView gpupstates, MaterialTextView gpturbo) {
        this.task = task;
        this.dontOptimize = dontOptimize;
        this.aistates = aistates;
        this.fdoze = fdoze;
        this.ai = ai;
        this.gearAnimated = gearAnimated;
        this.logogear = logogear;
        this.animation = animation;
        this.activity = activity;
        this.rootView = rootView;
        this.filterRegex = filterRegex;
        this.cputurbo = cputurbo;
        this.gputurbo = gputurbo;
        this.forceDoze = forceDoze;
        this.cpupstates = cpupstates;
        this.cpturbo = cpturbo;
        this.gpupstates = gpupstates;
        this.gpturbo = gpturbo;
    }

    @Override
    public void run() {
        // This is the same two-file test as in ProcessTimeRunnable. Changing one without the other
        // lets the rows and the process time disagree about whether the AI is active.
        if (ai.exists() && !dontOptimize.exists()) {
            if (!gearAnimated) logogear.startAnimation(animation);
            // The rows are passed in the order aistates, cpturbo, cpupstates, gpturbo, gpupstates,
            // fdoze, which is not the order of the fields. Any change has to keep to
            // StatusRefreshTask's parameter order.
            new StatusRefreshTask(task.fragment, activity, rootView, filterRegex, cputurbo, gputurbo, forceDoze,
                    aistates, cpturbo, cpupstates, gpturbo, gpupstates, fdoze).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Only aistates, cpupstates and gpupstates are reset here. fdoze, cpturbo and gpturbo
            // keep whatever text the last refresh gave them.
            logogear.clearAnimation();
            aistates.setText(R.string.inactive);
            cpupstates.setText(R.string.inactive);
            gpupstates.setText(R.string.inactive);
        }
    }
}
