// Stand-in for the root-shell library's no-op list (see c.f.a.f_2): always empty, it drops what
// is added. The error results hand it out as their output.
package c.f.a.h;

import java.util.AbstractList;

public class q extends AbstractList<String> {
    @Override
    public String get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public void add(int index, String element) {
    }
}
