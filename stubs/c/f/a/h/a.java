// Stand-in for the root-shell library's command source (see c.f.a.f_2): the commands of one job.
package c.f.a.h;

public class a {
    final String[] commands;

    public a(String... commands) {
        this.commands = commands;
    }
}
