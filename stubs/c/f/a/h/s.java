// Stand-in for the root-shell library's job result (see c.f.a.f_2): output lines a, error lines b
// (each left uncollected while null) and exit code c; d and e are the results of a failed job and
// of a job with no shell.
package c.f.a.h;

import c.f.a.f_2;

import java.util.List;

public class s implements f_2.b_2 {
    public static final s d = error();
    public static final s e = error();

    public List<String> a;
    public List<String> b;
    public int c;

    private static s error() {
        s result = new s();
        result.a = new q();
        result.b = new q();
        result.c = -1;
        return result;
    }

    @Override
    public List<String> a() {
        return a;
    }
}
