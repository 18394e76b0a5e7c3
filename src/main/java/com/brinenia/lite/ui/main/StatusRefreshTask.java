/*
 * Reads AI mode, CPU and GPU turbo time and a doze count from files under /dev/fdeai by running
 * busybox commands through MainFragment.convertString, off the UI thread. doInBackground strips
 * each output with filterRegex, adds a unit string and stores the result in MainFragment's static
 * fields; onPostExecute, which AsyncTask runs afterwards on the UI thread, copies those fields
 * into the views. The work is skipped when the fragment is detached, the activity is null or the
 * root view is hidden, and onPostExecute then shows whatever the fields held before.
 */
package com.brinenia.lite.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.brinenia.lite.R;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;

@SuppressLint("StaticFieldLeak")
public class StatusRefreshTask extends AsyncTask<Void, Void, Void> {
	public final Activity activity;
	public final View rootView;
	public final MainFragment fragment;
	public final String filterRegex;
	public final File cpuTurboFile;
	public final File gpuTurboFile;
	public final File dozeFile;
	public final MaterialTextView aiModeView;
	public final MaterialTextView cpuTurboView;
	public final MaterialTextView cpuStatesView;
	public final MaterialTextView gpuTurboView;
	public final MaterialTextView gpuStatesView;
	public final MaterialTextView dozeView;
	
	@Override
	public void onPreExecute() {}

	/**
	 * No argument is checked: fragment and rootView are used unguarded in doInBackground, while a
	 * null activity only makes that method skip its work.
	 */
	public StatusRefreshTask(MainFragment fragment, Activity activity, View rootView, String filterRegex, File cpuTurboFile,
					  File gpuTurboFile, File dozeFile, MaterialTextView aiModeView,
					  MaterialTextView cpuTurboView, MaterialTextView cpuStatesView, MaterialTextView gpuTurboView,
					  MaterialTextView gpuStatesView, MaterialTextView dozeView) {
		this.fragment = fragment;
		this.activity = activity;
		this.rootView = rootView;
		this.filterRegex = filterRegex;
		this.cpuTurboFile = cpuTurboFile;
		this.gpuTurboFile = gpuTurboFile;
		this.dozeFile = dozeFile;
		this.aiModeView = aiModeView;
		this.cpuTurboView = cpuTurboView;
		this.cpuStatesView = cpuStatesView;
		this.gpuTurboView = gpuTurboView;
		this.gpuStatesView = gpuStatesView;
		this.dozeView = dozeView;
	}
	
	// Run the commands in a different thread to maintain GUI responsiveness, even while executing system commands
	@Override
	public Void doInBackground(Void... args) {
		// Lower priority to avoid competing with the UI thread.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		// We don't want to waste our vital CPU cicles on another async task if the activity has been destroyed, do we?
		if (fragment.isAdded() && activity != null && rootView.isShown()) {
			MainFragment.aiMode = fragment.convertString("/dev/fdeai/busybox cat /dev/fdeai/aimode")
					.replaceAll(filterRegex, "");
			if(cpuTurboFile.exists()) {
				// The sed step deletes every run of 0000 before the filter, so an output of 120000
				// plus a newline becomes 12, and the stored text reads 12 followed by a space and
				// the minutes string.
				MainFragment.cpuTurboText = fragment.convertString("/dev/fdeai/busybox cat /dev/fdeai/cputurbo |/dev/fdeai/busybox sed 's/0000//g'")
						.replaceAll(filterRegex, "")
						+' '
						+fragment.getString(R.string.mins);
			}
			if(gpuTurboFile.exists()) {
				MainFragment.gpuTurboText = fragment.convertString("/dev/fdeai/busybox cat /dev/fdeai/gputurbo |/dev/fdeai/busybox sed 's/0000//g'")
						.replaceAll(filterRegex, "")
						+' '
						+fragment.getString(R.string.mins);
			}
			// Below API 23 dozeText is never written, matching onPostExecute, which also leaves
			// the doze view alone there.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (dozeFile.exists()) {
					MainFragment.dozeText = fragment.convertString("/dev/fdeai/busybox cat /dev/fdeai/fdoze")
							.replaceAll(filterRegex, "")
							+' '
							+fragment.getString(R.string.times);
				} else {
					MainFragment.dozeText = fragment.getString(R.string.unsupp);
				}
			}
		}
		return null;
	}
	
	// Display the data after a refresh
	@Override
	public void onPostExecute(Void result) {
		aiModeView.setText(MainFragment.aiMode);
		// The file is checked again here, so if it appeared only after doInBackground ran, the
		// text shown comes from an earlier run or is null.
		if(cpuTurboFile.exists()) {
			cpuTurboView.setText(MainFragment.cpuTurboText);
		} else {
			cpuTurboView.setText(fragment.getString(R.string.unsupp));
			// No branch in this task enables these views again once they are disabled.
			cpuTurboView.setEnabled(false);
			cpuStatesView.setEnabled(false);
		}
		if(gpuTurboFile.exists()) {
			gpuTurboView.setText(MainFragment.gpuTurboText);
		} else {
			gpuTurboView.setText(fragment.getString(R.string.unsupp));
			gpuTurboView.setEnabled(false);
			gpuStatesView.setEnabled(false);
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// doInBackground stored the count, or the unsupported text when the file is missing.
			dozeView.setText(MainFragment.dozeText);
		}
	}
}
