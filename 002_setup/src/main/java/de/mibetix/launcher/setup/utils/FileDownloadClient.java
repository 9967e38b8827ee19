/*
 * Fetches a URL with Apache HttpClient, streaming the body into a caller-owned OutputStream while
 * hashing it. The constructor prepares one builder with a custom SSL context. Each download call
 * builds a fresh client from it and sends a GET. A 200 response is copied through an 8 KB buffer,
 * and the stream, response and client are closed before returning.
 */
package de.mibetix.launcher.setup.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.ssl.SSLContexts;

public class FileDownloadClient {
  
  /**
   * Shared across calls; only build() is invoked on it, so every download gets its own client.
   */
  private final HttpClientBuilder builder;
  
  public FileDownloadClient() throws GeneralSecurityException {
  
    // A GeneralSecurityException from building the SSL context propagates out of the constructor.
    builder = HttpClientBuilder.create().setSSLContext(SSLContexts.custom().loadTrustMaterial(new EasyX509TrustStrategy()).build());
    
  }
  
  public String download(String urlString, OutputStream out) throws IOException, NoSuchAlgorithmException {
  
    HttpGet method = new HttpGet(urlString);

    // Asks for a fresh, uncached response on a connection that is not kept open; the client is
    // closed after each call in any case.
    method.addHeader("Connection", "close");
    method.addHeader("Cache-Control", "no-cache");
    method.addHeader("Accept", ContentType.APPLICATION_OCTET_STREAM.getMimeType());

    CloseableHttpClient client = null;
    CloseableHttpResponse response = null;

    InputStream in = null;

    try {

      client = builder.build();
      response = client.execute(method);

      // Any other status, for example 404, throws an IOException whose message is just the code,
      // "404", and nothing is written to out.
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

        MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");

        byte[] buffer = new byte[8192];
        int anz = 0;

        in = response.getEntity().getContent();

        // Each chunk goes to out and to the digest together, so the hash covers exactly the bytes
        // written. out is not closed here because the caller owns it.
        while ((anz = in.read(buffer)) != -1) {

          out.write(buffer, 0, anz);
          messageDigest.update(buffer, 0, anz);
        }

        byte[] byteArray = messageDigest.digest();

        messageDigest.reset();
        messageDigest = null;
        // SHA-512 yields 64 bytes. URL-safe Base64 without padding turns them into 86 characters:
        // 21 full 3-byte groups give 84, and the last byte gives 2. It uses - and _ instead of +
        // and /.
        return Base64.encodeBase64URLSafeString(byteArray);
      }

      else {
        throw new IOException(String.valueOf(response.getStatusLine().getStatusCode()));
      }

    }

    finally {

      // Closed in the order stream, response, client; close errors are ignored so they never mask
      // the result or an earlier exception.
      if (in != null) {
        try {
          in.close();
        } catch (IOException ignore) {
        }
      }

      if (response != null) {

        try {
          response.close();
        } catch (IOException ignore) {
        }
      }
      if (client != null) {

        try {
          client.close();
        } catch (IOException ignore) {
        }
      }
    }

  }

}
