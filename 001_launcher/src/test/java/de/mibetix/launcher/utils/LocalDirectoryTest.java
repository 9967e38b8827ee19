/*
 * Sets os.name to four values and checks the folder LocalDirectory picks for each. The real value
 * is restored afterwards, so later tests see this machine.
 */
package de.mibetix.launcher.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class LocalDirectoryTest {

    @Test
    public void folderByOperatingSystem() {
        final String osName = System.getProperty("os.name");
        try {
            System.setProperty("os.name", "Windows 10");
            assertEquals(new File(System.getenv("APPDATA") + "/store"), new LocalDirectory("store").getDir());
            System.setProperty("os.name", "Mac OS X");
            assertEquals(new File(System.getProperty("user.home") + "/Library/store"), new LocalDirectory("store").getDir());
            System.setProperty("os.name", "Linux");
            assertEquals(new File(System.getProperty("user.dir") + "/store"), new LocalDirectory("store").getDir());
            // SunOS starts with none of Windows, Mac or Linux, so the expected folder is the
            // current one.
            System.setProperty("os.name", "SunOS");
            assertEquals(new File("."), new LocalDirectory("store").getDir());
        } finally {
            System.setProperty("os.name", osName);
        }
    }

}
