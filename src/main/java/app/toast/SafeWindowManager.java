/*
 * Wraps another WindowManager and forwards each overridden call to it. The one exception is
 * addView, which catches WindowManager.BadTokenException, logs it under the tag SafeToast and
 * returns normally. The other overrides pass arguments and return values straight through, so
 * their exceptions still reach the caller.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.graphics.Region;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A {@link WindowManager} that delegates all calls to another {@link WindowManager}, but does not
 * fail when adding a view with a bad window token.
 */
public final class SafeWindowManager implements WindowManager {

  /**
   * The wrapped manager, which does all the actual work.
   */
  public final WindowManager delegate;

  public SafeWindowManager(WindowManager delegate) {
    this.delegate = delegate;
  }

  @Override
  @SuppressLint("LogNotTimber")
  public void addView(View view, ViewGroup.LayoutParams layoutParams) {
    // On a bad token the view is not added, and the caller learns of it only through the log
    // entry.
    try {
      delegate.addView(view, layoutParams);
    } catch (WindowManager.BadTokenException e) {
      Log.e("SafeToast", "Couldn't add Toast to WindowManager", e);
    }
  }

  @Override
  public Display getDefaultDisplay() {
    return delegate.getDefaultDisplay();
  }

  @Override
  public void removeView(View view) {
    delegate.removeView(view);
  }

  @Override
  public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
    delegate.updateViewLayout(view, layoutParams);
  }

  @Override
  public void removeViewImmediate(View view) {
    delegate.removeViewImmediate(view);
  }

  @Override
  public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
    delegate.requestAppKeyboardShortcuts(receiver, deviceId);
  }

  @Override
  public Region getCurrentImeTouchRegion() {
    return delegate.getCurrentImeTouchRegion();
  }
}
