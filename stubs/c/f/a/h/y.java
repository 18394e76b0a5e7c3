// Stand-in for the root-shell library's job (see c.f.a.f_2): its commands, the shell that runs
// them and the result it fills.
package c.f.a.h;

import c.f.a.f_2;

import java.io.IOException;
import java.util.List;

public class y {
    final b0 shell;
    final List<a> sources;
    final s output;

    public y(b0 shell, List<a> sources, s output) {
        this.shell = shell;
        this.sources = sources;
        this.output = output;
    }

    /** Runs the job and returns its result, or an error result when it cannot run. */
    public f_2.b_2 a() {
        try {
            shell.a(this);
            return output;
        } catch (d0 e) {
            return s.e;
        } catch (IOException e) {
            o.c(e);
            return s.d;
        }
    }
}
