package de.mibetix.launcher.setup.utils;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(File path) {
        return path.delete();
    }

    public static boolean deleteCascade(File f) {
        if (f.isDirectory()) {
            for (File cf : f.listFiles()) {
                if (!cf.getName().equals(".") && !cf.getName().equals("..")) {
                    if (cf.isFile()) {
                        cf.delete();
                    }
                    if (cf.isDirectory()) {
                        deleteCascade(cf);
                    }
                }
            }
        }
        return f.delete();
    }

}
