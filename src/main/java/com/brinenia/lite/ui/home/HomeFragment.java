package com.brinenia.lite.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.material.util.ThemeUtils;
import c.f.a.i.b_2;
import c.f.a.i.c_2;

import com.brinenia.lite.R;
import com.google.android.material.textview.MaterialTextView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The Timer started in onCreateView is cancelled in onDestroyView. A tick may still be running
 * then, so every call from it must stay guarded by isAdded().
 */
public class HomeFragment extends Fragment {

    public Activity mActivity;
    public Timer timer;
    public static final int ZERO_VALUE = 0;

    public void updateText(MaterialTextView textView, String text) {
    	// Only touch the UI while the fragment is attached to an activity
    	if (isAdded()) {
			// mActivity is set only in onAttach and only when the context is an Activity. The text
			// is captured now but set later on the UI thread.
			mActivity.runOnUiThread(() -> textView.setText(text));
		}
    }

    // Keep a reference to the host activity for use from the timer thread
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (context instanceof Activity){
			mActivity =(Activity) context;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		@SuppressLint("InflateParams") View root = inflater.inflate(R.layout.fragment_home, container, false);
		final File niur = new File("/dev/fdeai/905l");
		final File worked = new File("/dev/fdeai/worked");
		SwipyRefreshLayout pullToRefresh = root.findViewById(R.id.pullToRefresh);
		final MaterialTextView logtext = root.findViewById(R.id.textView5);
		MaterialTextView tw9 = root.findViewById(R.id.textView9);
		EditText Yourmessage = root.findViewById(R.id.yourmessage);
		final NestedScrollView logscroll = root.findViewById(R.id.scrollView5);
		logscroll.setSmoothScrollingEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			pullToRefresh.setNestedScrollingEnabled(true);
		}
		pullToRefresh.setDistanceToTriggerSync(125);
		pullToRefresh.setColorSchemeResources(R.color.colorAccent);
		// Set the scrollviews on refresh listener
		pullToRefresh.setOnRefreshListener(direction -> refreshContent(logtext, logscroll, pullToRefresh, direction));
		File name = b_2.c("/data/data/com.brinenia.lite/ainame");
		if (name.exists()) {
			try (InputStream fIS = new c_2(name)) {
					BufferedReader brr = new BufferedReader(new InputStreamReader(fIS));
					// readLine gives null for an empty file.
					String ainame = brr.readLine();
					tw9.setText(ainame);
			} catch (IOException ignored) {}
		}
		logtext.setTextIsSelectable(true);
		Yourmessage.setEnabled(false);
		// Display initial message when the user open's the fragment
		updateText(logtext, loggy());
		// Scroll back to the top of the scrollview
		logscroll.postDelayed(() -> logscroll.fullScroll(View.FOCUS_UP), 450);
		timer = new Timer();
		timer.schedule(new TimerTask() {
						   @SuppressLint("SyntheticAccessor")
						   @Override
						   public void run() {
							   // This runs on the Timer's own thread, 100 ms after creation and
							   // then every 4500 ms. It refreshes only while both marker files
							   // exist.
							   if (isAdded()
							   		&& worked.exists()
							   		&& niur.exists()
							   		&& root.isShown()
									// Don't write the loggy text to the ui while the user is copying, as we don't want to disrupt them
								   && !logtext.hasSelection()) {
								   // Write the loggy text to the UI thread
								   updateText(logtext, loggy());
							   }
						   }
					   },
				100, 4500);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		timer.cancel();
	}

    /**
     * Both pull directions reload the same log. The direction argument is not read.
     */
    public void refreshContent(final MaterialTextView logtext, final NestedScrollView logscroll, SwipyRefreshLayout pullToRefresh, SwipyRefreshLayoutDirection direction) {
		// Display the log to the UI thread
		updateText(logtext, loggy());
		// Tell the log scroll view to scroll to the bottom of it's input
		logscroll.postDelayed(() -> logscroll.fullScroll(View.FOCUS_DOWN), 180);
		// Finish refreshing spinner after the log has be refreshed
		pullToRefresh.setRefreshing(false);
	}

    @SuppressLint("ClickableViewAccessibility")
    public String loggy() {
		// Lower the priority of the calling thread, unless it is the UI thread
		if (!ThemeUtils.isOnMainThread()) Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		StringBuilder text = new StringBuilder();
		final File logFile = b_2.c("/dev/fdeai/fde.txt");
		if(logFile.exists()) {
			try (InputStream fIS = new c_2(logFile)) {
				BufferedReader brr = new BufferedReader(new InputStreamReader(fIS));
				for(String line; (line = brr.readLine()) != null;) {
					text.append(line)
						.append("\n");
				}
			} catch (IOException ignored) {}
		}
		// An empty string is returned when fde.txt is missing or unreadable. Every line, including
		// the last, ends with "\n", and lines read before an IOException are kept.
		return String.valueOf(text);
	}
}
