/*
 * Shows device and build facts plus the live status of the fdeai service on one screen.
 * onCreateView fills the static rows once, reading Android properties through getSystemProp and
 * shortening them with truncateText. It then starts two java.util.Timer threads, and each tick
 * hands a new runnable to the UI thread only while the fragment is attached, the host activity is
 * known and the root view is shown. The public static text fields are shared state that the
 * background tasks in this package write and later read back to display.
 */
package com.brinenia.lite.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import app.material.util.ThemeUtils;
import c.f.a.f_2;

import com.brinenia.lite.R;
import com.google.android.material.textview.MaterialTextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class MainFragment extends Fragment {

    /**
     * Static, so one copy is shared by every instance: StatusRefreshTask fills the first four in
     * doInBackground and ProcessTimeTask fills sysmoduleTime, each reading its value back in
     * onPostExecute on the UI thread.
     */
    public static String aiMode;
    public static String cpuTurboText;
    public static String gpuTurboText;
    public static String dozeText;
    public static String sysmoduleTime;

    /**
     * Both are created anew in each onCreateView, because a cancelled Timer cannot schedule again,
     * and onDestroyView cancels them, so it relies on onCreateView having run first.
     */
    public Timer stateTimer, swtimeTimer;

    /**
     * A timer task that carries this fragment, for the runnables it hands to the UI thread.
     */
    public abstract class MainTimerTask extends TimerTask {
        /**
         * Inside the anonymous subclasses below, this names the task, so the fragment's isAdded is
         * reached through this field.
         */
        public final MainFragment fragment = MainFragment.this;
    }

    // Read a system property using the 'getprop' command
    @NonNull
    public static String getSystemProp(String key) {
        // Reduce priority of background threads so that it doesn't compete with the UI thread.
        if (!ThemeUtils.isOnMainThread()) Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        String line = "undefined";
        try {
            java.lang.Process props = Runtime.getRuntime().exec("getprop " + key);
            // destroy() also closes the process's streams.
            try (BufferedReader brr = new BufferedReader(new InputStreamReader(props.getInputStream()))) {
                line = brr.readLine();
            } finally {
                props.destroy();
            }
        } catch(Exception ignored){}
        // readLine gives null when getprop prints nothing at all, and that case falls back to the
        // same undefined text as a failed exec.
        return (line == null ? "undefined" : line);
    }

    public String truncateText(String input) {
		// Inputs of 27 characters or more keep their first 27 and gain an ellipsis, so a
		// 30-character name becomes 28 characters and a 27-character one also becomes 28, while 26
		// characters pass unchanged.
		return (input.length() >= 27) ? input.substring(0,27)+'\u2026' : input;
	}

    public String convertString(final String command) {
    	// Run a shell command and return its output as a string
        return String.valueOf(f_2.f(command).a().a());
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility", "PrivateResource"})
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		String currentAndroidVersion = Build.VERSION.RELEASE;
		View root = inflater.inflate(R.layout.fragment_hm, container, false);
		MaterialTextView text_device = root.findViewById(R.id.text_device);
		MaterialTextView text_system = root.findViewById(R.id.text_system);
		MaterialTextView text_version = root.findViewById(R.id.text_version);
		MaterialTextView text_kernel = root.findViewById(R.id.text_kernel);
		MaterialTextView text_arch = root.findViewById(R.id.text_arch);
		MaterialTextView text_hard = root.findViewById(R.id.text_hard);
		MaterialTextView text_fdev = root.findViewById(R.id.text_fversion);
        MaterialTextView aistates = root.findViewById(R.id.text_aistates);
        MaterialTextView cpupstates = root.findViewById(R.id.text_cpts);
        MaterialTextView gpupstates = root.findViewById(R.id.text_gpts);
        MaterialTextView fdoze = root.findViewById(R.id.text_fdoze);
        MaterialTextView text_rooted = root.findViewById(R.id.text_rooted);
        MaterialTextView sysmodulet = root.findViewById(R.id.text_aitime);
		MaterialTextView dozet = root.findViewById(R.id.dozetext);
		MaterialTextView cpturbo = root.findViewById(R.id.cpturbo);
        MaterialTextView gpturbo = root.findViewById(R.id.gpturbo);
        final AppCompatImageView logogear = root.findViewById(R.id.logogear);
        // A linear interpolator keeps the rotation at constant speed, and fill-after holds the
        // last frame when the animation stops.
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
		animation.setInterpolator(new LinearInterpolator());
		animation.setFillAfter(true);
		boolean ckts = false;
		// Raise this thread's priority while the UI is built
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        // App version
        String lite = "9.0.4-lite";
        text_fdev.setText(lite);
        // Marker files used to detect the system state
        final File dontOptimize = new File("/data/data/com.brinenia.lite/ai_please_dont_optimize");
        final File forceDoze = new File("/data/data/com.brinenia.lite/ai_please_forcedoze");
        final File ai = new File("/dev/fdeai/ai");
        final File cputurbo = new File("/dev/fdeai/cputurbo");
        final File gputurbo = new File("/dev/fdeai/gputurbo");
        stateTimer = new Timer();
        swtimeTimer = new Timer();
        // Brand and model are joined by one space before truncation, so a long brand can push the
        // model out of view.
        text_device.setText(truncateText(getSystemProp("ro.product.brand") + ' ' + getSystemProp("ro.product.model")));
        text_system.setText(truncateText(getSystemProp("ro.build.display.id")));
        text_version.setText(currentAndroidVersion);
        //noinspection ConstantConditions
        String systemKernel = System.getProperty("os.version");
        text_kernel.setText(truncateText(systemKernel));
        text_arch.setText(truncateText(getSystemProp("ro.product.cpu.abi")));
        text_hard.setText(truncateText(getSystemProp("ro.hardware")));
        text_rooted.setText(truncateText(getSystemProp("which.fde.root")));
        // Final copies let the timer tasks read the view and the activity; hostActivity is taken
        // once here, so it is null if the fragment was not attached when the view was built, and
        // every tick then skips.
        final View rootView = root;
        final Activity hostActivity = getActivity();
        // With the ai marker file present the gear spins and gearAnimated is true for every status
        // tick; without it the CPU and GPU state rows show the inactive text from the start.
        if(ai.exists()) {
			logogear.startAnimation(animation);
			ckts = true;
		}
		else {
			cpupstates.setText(getString(R.string.inactive));
			gpupstates.setText(getString(R.string.inactive));
		}
		// Copied into a final local because the anonymous task below can only capture effectively
		// final variables.
		final boolean gearAnimated = ckts;
		// Up to API 22 the doze row is marked unsupported and disabled; StatusRefreshTask likewise
		// only sets doze text from API 23.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
		    fdoze.setText(getString(R.string.unsupp));
		    fdoze.setEnabled(false);
		    dozet.setEnabled(false);
        }
        // The first status tick comes after 900 ms and then every 5400 ms. This Timer and
        // swtimeTimer are cancelled in onDestroyView.
        stateTimer.schedule(new MainTimerTask() {
                               @SuppressLint("SyntheticAccessor")
                               @Override
                               public void run() {
                                   // A tick that fails any check posts nothing; otherwise a fresh
                                   // StatusUpdateRunnable is queued with this task, the marker
                                   // files, the views, the gear state and a filter whose character
                                   // class drops whitespace and the characters +, |, [ and ].
                                   if (fragment.isAdded() && hostActivity != null && rootView.isShown()) {

                                   hostActivity.runOnUiThread(new StatusUpdateRunnable(this,
                                   	dontOptimize, aistates, fdoze, ai, gearAnimated, logogear, animation,
									   hostActivity, rootView, "[\\s+|\\[\\]]", cputurbo,
									   gputurbo, forceDoze, cpupstates, cpturbo, gpupstates, gpturbo));
                                   }
                               }
                           },
                900, 5400);
        // Starts with no delay and repeats every 1000 ms, under the same guard and filter pattern
        // as the status timer.
        swtimeTimer.schedule(new MainTimerTask() {
                               @SuppressLint("SyntheticAccessor")
                               @Override
                               public void run() {
								   if (fragment.isAdded() && hostActivity != null && rootView.isShown()) {
									// We don't want to waste our vital CPU cicles on another async task if the activity has been destroyed, do we?
									hostActivity.runOnUiThread(new ProcessTimeRunnable(this,
										dontOptimize, sysmodulet, ai, hostActivity, rootView, "[\\s+|\\[\\]]"));
                                   }
                               }
                           },
                0, 1000);
		return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Timer.cancel lets a tick already inside run finish, which is why each run checks isAdded
        // before posting.
        stateTimer.cancel();
        swtimeTimer.cancel();
    }
}
