// Stand-in for the root-shell library's shell (see c.f.a.f_2): each job's commands are written to
// a new `sh` process, whose output lines, error lines and exit code fill the job's result.
package c.f.a.h;

import c.f.a.f_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/**
 * Each job's commands are written to a fresh `sh` whose input is then closed, so the process ends
 * after one job; the library's cached shell instead keeps one process alive across jobs.
 */
public class b0 extends f_2 {
    public void a(y job) throws IOException {
        Process process;
        try {
            process = new ProcessBuilder("sh").start();
        } catch (IOException e) {
            throw new d0(e);
        }
        CompletableFuture<List<String>> errors = CompletableFuture.supplyAsync(() -> lines(process.getErrorStream()));
        try (Writer in = new OutputStreamWriter(process.getOutputStream())) {
            for (a source : job.sources) {
                for (String command : source.commands) in.write(command + "\n");
            }
        }
        List<String> output = lines(process.getInputStream());
        if (job.output.a != null) job.output.a.addAll(output);
        if (job.output.b != null) job.output.b.addAll(errors.join());
        try {
            job.output.c = process.waitFor();
        } catch (InterruptedException e) {
            throw new InterruptedIOException("Interrupted while waiting for the shell");
        }
    }

    private static List<String> lines(InputStream stream) {
        return new BufferedReader(new InputStreamReader(stream)).lines().collect(Collectors.toCollection(ArrayList::new));
    }
}
