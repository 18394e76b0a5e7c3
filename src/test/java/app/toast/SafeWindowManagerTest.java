package app.toast;

import static org.junit.Assert.*;

import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeWindowManagerTest {

    @Test
    public void badTokenIsSwallowedOtherErrorsPropagateAndTheRestForwards() {
        List<String> calls = new ArrayList<>();
        // The failure sits in an array so the proxy lambda can throw a different exception on the
        // second addView.
        RuntimeException[] failure = {new WindowManager.BadTokenException()};
        WindowManager delegate = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().equals("addView")) throw failure[0];
                    // Returning null works here because the forwarded methods return void or an
                    // object. A method returning a primitive would fail on unboxing.
                    return null;
                });
        SafeWindowManager manager = new SafeWindowManager(delegate);
        View view = new View(RuntimeEnvironment.getApplication());
        // The delegate throws BadTokenException, and this call must return normally.
        manager.addView(view, new WindowManager.LayoutParams());
        failure[0] = new IllegalStateException();
        assertThrows(IllegalStateException.class, () -> manager.addView(view, new WindowManager.LayoutParams()));
        manager.removeView(view);
        manager.getCurrentImeTouchRegion();
        // Both addView calls reach the delegate, so the bad token is caught after forwarding, not
        // by skipping the call.
        assertEquals(List.of("addView", "addView", "removeView", "getCurrentImeTouchRegion"), calls);
    }
}
