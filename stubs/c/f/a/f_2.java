// Stand-in for the root-shell library's shell (not served by any registry here): the cached shell
// and one-line jobs. It runs commands for real in `sh` (on a phone the library runs them in `su`).
package c.f.a;

import c.f.a.h.b0;
import c.f.a.h.s;
import c.f.a.h.y;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class f_2 {
    private static f_2 cached;

    /** A job's result: a() gives its output lines. */
    public interface b_2 {
        List<String> a();
    }

    /** The cached shell, created on first use. */
    public static synchronized f_2 b() {
        if (cached == null) cached = new b0();
        return cached;
    }

    /** A job running commands in the cached shell, collecting their output in a mutable list. */
    public static y f(String... commands) {
        s output = new s();
        output.a = new ArrayList<>();
        return new y((b0) b(), Collections.singletonList(new c.f.a.h.a(commands)), output);
    }
}
