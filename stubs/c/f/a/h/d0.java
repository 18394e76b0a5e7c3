// Stand-in for the root-shell library's "no shell" error (see c.f.a.f_2): no shell process could
// be started.
package c.f.a.h;

import java.io.IOException;

public class d0 extends IOException {
    public d0(Throwable cause) {
        super("Unable to start a shell", cause);
    }
}
