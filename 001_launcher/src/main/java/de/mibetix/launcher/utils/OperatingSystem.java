/*
 * Maps the os.name property to Windows, Mac or Linux by its prefix; a missing property or any
 * other name, such as SunOS, gives null.
 */
package de.mibetix.launcher.utils;

public class OperatingSystem {

    public enum Type {
        WINDOWS, LINUX, MAC
    }

    public static Type getOperatingSystem() {
        final String name = System.getProperty("os.name", "");
        if (name.startsWith("Windows")) {
            return Type.WINDOWS;
        } else if (name.startsWith("Mac")) {
            return Type.MAC;
        } else if (name.startsWith("Linux")) {
            return Type.LINUX;
        }
        return null;
    }

}
