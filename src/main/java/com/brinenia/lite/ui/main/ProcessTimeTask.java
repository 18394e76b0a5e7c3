package com.brinenia.lite.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.material.textview.MaterialTextView;

/**
 * The task holds strong references to the activity, fragment and view for as long as it runs.
 */
@SuppressLint("StaticFieldLeak")
public class ProcessTimeTask extends AsyncTask<Void, Void, Void> {
	public final Activity activity;
	public final View rootView;
	public final MainFragment fragment;
	public final String filterRegex;
	public final MaterialTextView sysmoduleView;

	@Override
	public void onPreExecute() {}

	public ProcessTimeTask(MainFragment fragment, Activity activity, View rootView, String filterRegex, MaterialTextView sysmoduleView) {
		this.fragment = fragment;
		this.activity = activity;
		this.rootView = rootView;
		this.filterRegex = filterRegex;
		this.sysmoduleView = sysmoduleView;
	}
	
	// Run the commands in a different thread to maintain GUI responsiveness, even while executing system commands
	@Override
	public Void doInBackground(Void... args) {
		// Lower priority to avoid competing with the UI thread.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		// We don't want to waste our vital CPU cicles on another async task if the activity has been destroyed, do we?
		if (fragment.isAdded() && activity != null && rootView.isShown()) {
			// This gives the etime column of each line matching sysmodule, with the name stripped.
			// The filter removes the leading padding, so "   01:23" becomes "01:23".
			MainFragment.sysmoduleTime = fragment.convertString("/dev/fdeai/busybox ps -o etime,comm | /dev/fdeai/busybox grep sysmodule | /dev/fdeai/busybox sed -e 's=[[:space:]]sysmodule=='")
					.replaceAll(filterRegex, "");
		}
		return null;
	}
	
	// Display the data after a refresh
	@Override
	public void onPostExecute(Void result) {
		// This also runs when the guard skipped the read. It then shows the previous value, or
		// null before the first read.
		sysmoduleView.setText(MainFragment.sysmoduleTime);
	}
}
