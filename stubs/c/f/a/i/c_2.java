// Stand-in for the root-shell library's file input stream (see c.f.a.i.b_2).
package c.f.a.i;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class c_2 extends FileInputStream {
    public c_2(File file) throws FileNotFoundException {
        super(file);
    }
}
