/*
 * Sorts the running system into a platform family from the os.name property, and starts external
 * opener commands.
 */
package com.brabeza.preview;

import java.util.concurrent.TimeUnit;

class OsDetector
{
    enum Platform { WINDOWS_9X, WINDOWS_NT, MAC_OS, LINUX, UNIX, OTHER }

    Platform getPlatform() {
        final String name = System.getProperty("os.name").toLowerCase();
        if (name.startsWith("windows")) {
            // matches needs the whole name, so only "windows 95", "windows 98" or "windows me"
            // count as 9X. Any other Windows name, such as "windows 10", is NT.
            return name.matches("windows (95|98|me)") ? Platform.WINDOWS_9X : Platform.WINDOWS_NT;
        }
        if (name.startsWith("mac")) {
            return Platform.MAC_OS;
        }
        if (name.startsWith("linux")) {
            return Platform.LINUX;
        }
        // Tried after the prefix checks, so these words can appear anywhere in the name, e.g.
        // "freebsd".
        if (name.matches(".*(bsd|sunos|solaris|aix|hp-ux).*")) {
            return Platform.UNIX;
        }
        return Platform.OTHER;
    }

    /** Runs an opener; true when it started and did not report a failure within two seconds. */
    static boolean launch(final String... command) {
        try {
            final Process process = new ProcessBuilder(command).start();
            // A process still running at the timeout counts as a success. One that ended counts
            // only with exit code 0, and one that cannot start gives false.
            return !process.waitFor(2, TimeUnit.SECONDS) || process.exitValue() == 0;
        }
        catch (Exception ex) {
            return false;
        }
    }
}
