// Stand-in for the root-shell library's file opener (see c.f.a.f_2): on a phone it reaches files
// as root; here the process already runs as root, so a plain File does.
package c.f.a.i;

import java.io.File;

public class b_2 {
    public static File c(String path) {
        return new File(path);
    }
}
