/*
 * Runs shell command lines and echoes their output. createProcessBuilder wraps a whole command
 * string in cmd.exe /c or bash -c for the current system, with stderr merged into stdout. execute
 * starts that builder, copies every output line to System.err, waits, and returns the exit code,
 * wrapping any failure as IOException.
 */
package de.mibetix.launcher.setup.cmd;

import de.mibetix.launcher.utils.OperatingSystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommandExecutor {
    /**
     * Returns null when the system is unknown or is not Windows, Linux or Mac. The shell, not
     * Java, splits the string, so quoting follows cmd or bash rules.
     */
    public static ProcessBuilder createProcessBuilder(String command) {
        OperatingSystem.Type os = OperatingSystem.getOperatingSystem();

        if (os != null) {
            ProcessBuilder processBuilder = null;
            switch (os) {
                case WINDOWS:
                    processBuilder = new ProcessBuilder("cmd.exe", "/c", command);
                    break;
                case LINUX:
                    processBuilder = new ProcessBuilder("bash", "-c", command);
                    break;
                case MAC:
                    processBuilder = new ProcessBuilder("bash", "-c", command);
                default:
                    break;
            }
            if (processBuilder != null) {
                // Merging the streams lets execute drain a single pipe, so the child cannot block
                // on an unread error pipe; execute skips reading entirely when this is off.
                processBuilder.redirectErrorStream(true);
                return processBuilder;
            }
        }

        return null;
    }

    /**
     * Synchronized on the class, so concurrent callers run their commands one after another. A
     * null builder fails at start() and comes back as IOException.
     */
    public static synchronized int execute(final ProcessBuilder processBuilder) throws IOException {

        Process process = null;
        BufferedReader reader = null;

        try {
            process = processBuilder.start();

            if (processBuilder.redirectErrorStream()) {
                // Output is decoded as code page CP850 on every system.
                reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "CP850"));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    synchronized (line) {
                        System.err.println(line);
                        line.notify();
                    }
                }
            }

            // Reached after the output hit end of stream, so waitFor normally returns the exit
            // code at once.
            return process.waitFor();

        } catch (Exception cause) {
            throw new IOException(cause);

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
            if (process != null) {
                // After a normal exit there is nothing left to stop; after an exception this kills
                // a child that may still be running.
                process.destroy();
            }
        }

    }
}
