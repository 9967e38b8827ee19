/*
 * Downloads a URL into a file and returns the SHA-512 checksum string from FileDownloadClient,
 * turning any error into IOException.
 */
package de.mibetix.launcher.setup.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadUtils {

    public static String downloadFile(File path, String url) throws IOException {
        String checksum = null;

        FileOutputStream os = null;

        try {

            // The client is built before the file is opened, so an SSL setup failure creates no
            // file; a failed transfer can leave a truncated or partial one.
            FileDownloadClient client = new FileDownloadClient();

            os = new FileOutputStream(path);
            checksum = client.download(url, os);

        } catch (Exception cause) {
            throw new IOException(cause);

        } finally {

            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignore) {
                }
            }
        }
        return checksum;

    }

}
