/*
 * Unpacks a zip file into a folder. It streams entries from a ZipInputStream and copies each file
 * entry's bytes into a file at the same relative path.
 */
package de.mibetix.launcher.setup.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Unpacks every entry of the zip under dir, making the folders it needs.
     */
    public static void loadDirectory(File zip, File dir) throws IOException {
        try (InputStream in = new FileInputStream(zip); ZipInputStream zin = new ZipInputStream(in)) {
            ZipEntry entry;
            // One 8 KB buffer serves every entry.
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made even when the zip lists no folder entry for them.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int anz;
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // zip.
                    while ((anz = zin.read(buffer)) != -1) {
                        out.write(buffer, 0, anz);
                    }
                }
            }
        }
    }

}
