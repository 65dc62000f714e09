/*
 * Copies the example world into a fresh temporary directory and runs the launcher in a child JVM
 * against that copy, so tests can edit files between commands. A test builds a World with
 * example(), may change it through the chaining write and delete calls, and then calls run. run
 * sends each step to the launcher's standard input and collects its combined output. A Runnable
 * step waits until the launcher has answered everything sent before it, then runs, so a test can
 * change files in the middle of a session.
 */
package com.selberio.bosschecklistadditions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** A copy of the README's example world that a test may change, and launcher sessions run on it. */
public final class World {
    /**
     * Root of the temporary copy; write and delete resolve their relative paths against it, and
     * run passes it to the launcher as its only argument.
     */
    public final Path dir;

    private World(Path dir) {
        this.dir = dir;
    }

    public static World example() {
        try {
            Path dir = Files.createTempDirectory("world");
            Path source = Path.of("example/world");
            try (Stream<Path> files = Files.walk(source)) {
                // Files.walk visits a directory before its entries, so each folder exists before
                // the files inside it are copied; the source root itself relativizes onto dir, and
                // REPLACE_EXISTING lets it land on the directory just created.
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.copy(file, dir.resolve(source.relativize(file).toString()),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return new World(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public World write(String file, String text) {
        try {
            // Parent folders are created first so a test can add a file under a folder the example
            // world lacks.
            Files.createDirectories(dir.resolve(file).getParent());
            Files.writeString(dir.resolve(file), text);
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public World delete(String file) {
        try {
            // A missing file makes Files.delete throw, which surfaces here as an
            // UncheckedIOException and fails the test.
            Files.delete(dir.resolve(file));
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Runs one launcher session and returns what it printed. A Runnable step runs once every line before it is done
     * (the launcher answers the line "mark" with "unknown: mark", which stays in the output).
     */
    public List<String> run(Object... steps) {
        try {
            // The child runs the same java binary with the test classpath, and stderr is merged
            // into stdout so errors show up in the collected lines and in the failure message.
            Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), "launch.Launcher", dir.toString())
                    .redirectErrorStream(true).start();
            // Autoflush sends each println to the launcher at once; without it the launcher would
            // never see "mark" and the read loop below would wait forever.
            PrintStream in = new PrintStream(process.getOutputStream(), true, StandardCharsets.UTF_8);
            BufferedReader out = process.inputReader(StandardCharsets.UTF_8);
            List<String> lines = new ArrayList<>();
            for (Object step : steps) {
                if (step instanceof Runnable change) {
                    in.println("mark");
                    String line;
                    // Lines are collected up to and including the echo of "mark", so everything
                    // printed for earlier steps is in the list before the change runs.
                    do {
                        line = out.readLine();
                        lines.add(line);
                    } while (!line.equals("unknown: mark"));
                    change.run();
                } else {
                    in.println(step);
                }
            }
            // "quit" ends the session, and closing stdin lets the remaining output run to its end
            // so lines() finishes.
            in.println("quit");
            in.close();
            out.lines().forEach(lines::add);
            // A nonzero exit code fails the test, with the whole output as the message.
            assertEquals(0, process.waitFor(), String.join("\n", lines));
            return lines;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
