// Stand-in for the root-shell library's error log (see c.f.a.f_2).
package c.f.a.h;

import android.util.Log;

public class o {
    public static void c(Throwable t) {
        Log.e("Shell", "Shell job failed", t);
    }
}
