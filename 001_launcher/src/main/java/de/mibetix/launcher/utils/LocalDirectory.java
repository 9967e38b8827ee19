/*
 * Picks a folder for the named store from the detected operating system, and falls back to the
 * current working directory when none was chosen.
 */
package de.mibetix.launcher.utils;

import java.io.File;

public class LocalDirectory {

    private File dir;

    public LocalDirectory(final String store) {
        final OperatingSystem.Type os = OperatingSystem.getOperatingSystem();
        if (os != null) {
            switch (os) {
            case WINDOWS:
                this.dir = new File(System.getenv("APPDATA") + "/" + store);
                break;
            case LINUX:
                // On Linux the store sits under the working directory, not the home folder.
                this.dir = new File(System.getProperty("user.dir") + "/" + store);
                break;
            case MAC:
                this.dir = new File(System.getProperty("user.home") + "/Library/" + store);
                break;
            default:
                break;
            }
        }
    }

    public File getDir() {
        if (this.dir != null) {
            return this.dir;
        } else {
            // Reached when the OS was null or unmatched, so dir stayed null.
            return new File(".");
        }
    }

}
