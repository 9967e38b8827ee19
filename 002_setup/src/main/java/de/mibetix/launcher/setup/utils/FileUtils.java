/*
 * Deletes single files and whole directory trees with java.io.File, reporting success as a boolean
 * instead of throwing.
 */
package de.mibetix.launcher.setup.utils;

import java.io.File;
import java.nio.file.Files;

public class FileUtils {

    /**
     * Returns false rather than throwing when the file is missing or is a non-empty directory.
     */
    public static boolean deleteFile(File path) {
        return path.delete();
    }

    /**
     * Works depth-first, removing children before f because File.delete fails on a non-empty
     * directory. Symbolic links are deleted as links and never followed. Only the result for f is
     * returned, so a child that could not be removed shows up as false.
     */
    public static boolean deleteCascade(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File cf : files) {
                if (!cf.getName().equals(".") && !cf.getName().equals("..")) {
                    if (cf.isFile() || Files.isSymbolicLink(cf.toPath())) {
                        cf.delete();
                    } else if (cf.isDirectory()) {
                        deleteCascade(cf);
                    }
                }
            }
        }
        return f.delete();
    }

}
