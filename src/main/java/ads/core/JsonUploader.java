/*
 * Singleton that posts a JSON object to a URL and returns the response body as a string, and does
 * nothing unless a Store is set. sendJson either returns a local mock reply, or it resolves the
 * URL, gzips bodies over 128 bytes and adds encoding and JSON content-type headers. It then splits
 * the URL into a base, a path and a query map and sends the body through an ApiService built for
 * that base. The read helpers delegate to the Settings singleton and share the same store check.
 */
package ads.core;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import app.network.ApiService;
import vendor.network.provider.NetClient;
import org.json.JSONObject;

public final class JsonUploader {
  public Context context;
  public Application application;
  public boolean enabled;
  public Store store;
  public Defaults logger;

  private JsonUploader() {
  }

  public static final class InstanceHolder {
    public static JsonUploader instance = new JsonUploader();
  }

  /**
   * Returns null when no store is set. Otherwise it reads the key through Settings, passing the
   * fixed value 20480.
   */
  public final String readLimited(String key) {
    if (store != null) {
      return Settings.InstanceHolder.instance.readLimited(20480, key);
    }
    return null;
  }

  /**
   * Uses the same store check as readLimited and passes true as the second argument to
   * Settings.readAll.
   */
  public final String readAll(String key) {
    if (store != null) {
      return Settings.InstanceHolder.instance.readAll(key, true);
    }
    return null;
  }

  /**
   * Returns "" when no store or no network client is set. Returns null when the resolved URL is
   * empty or no service could be created. Otherwise it returns the mock reply or the server's
   * response body.
   */
  public final String sendJson(String url, JSONObject json) {
    Store store = this.store;
    String result = "";
    if (store != null) {
      String response = null;
      NetworkClient networkClient = Settings.InstanceHolder.instance.networkClient;
      if (networkClient != null) {
        NetClient defaultClient = (NetClient) networkClient;
        byte[] bytes = json.toString().getBytes();
        // A mock reply is used only when local mode is on in Settings and the URL counts as a mock
        // URL; in that case nothing is sent.
        if (Settings.InstanceHolder.instance.localEnabled && CommonUtils.isMockUrl(url)) {
          result = CommonUtils.getMockResponse(url);
        } else {
          String resolvedUrl = UrlResolver.resolve(url);
          // Every request from this method uses GZIP.
          CompressType compressType = CompressType.GZIP;
          if (!CommonUtils.isNullOrEmpty(resolvedUrl)) {
            if (bytes == null) {
              new Pair<>(bytes, null);
            }
            Pair<byte[], String> pair;
            compress:
            {
              String encoding;
              try {
                int length = bytes.length;
                // Only bodies longer than 128 bytes are compressed. A 100-byte JSON body goes out
                // raw with no Content-Encoding header, while a 500-byte body is gzipped and tagged
                // gzip.
                if (CompressType.GZIP == compressType && length > 128) {
                  ByteArrayOutputStream outputStream = new ByteArrayOutputStream(8192);
                  GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                  try {
                    gzipStream.write(bytes);
                  } catch (Throwable e) {
                    try {
                      String message = "compress with gzip exception: " + e;
                      pair = new Pair<>(bytes, null);
                    } finally {
                      gzipStream.close();
                    }
                    // If the write fails, the original bytes are kept with no encoding, and the
                    // pair built after this block is skipped.
                    break compress;
                  }
                  // The gzip stream must be closed before the buffer is read, so that the trailer
                  // is written and the output is complete.
                  gzipStream.close();
                  bytes = outputStream.toByteArray();
                  encoding = "gzip";
                } else if (CompressType.DEFLATER == compressType && length > 128) {
                  ByteArrayOutputStream outputStream = new ByteArrayOutputStream(8192);
                  Deflater deflater = new Deflater();
                  deflater.setInput(bytes);
                  deflater.finish();
                  byte[] chunk = new byte[8192];
                  while (!deflater.finished()) {
                    outputStream.write(chunk, 0, deflater.deflate(chunk));
                  }
                  deflater.end();
                  bytes = outputStream.toByteArray();
                  encoding = "deflate";
                } else {
                  encoding = null;
                }
              } catch (Throwable e) {
                // Any other compression failure sends the bytes without an encoding.
                e.printStackTrace();
                encoding = null;
              }
              pair = new Pair<>(bytes, encoding);
            }
            byte[] body = pair.first;
            String contentEncoding = pair.second;
            ArrayList<Header> headers = new ArrayList<>();
            // Content-Encoding is added only when compression succeeded; the JSON content type is
            // added every time.
            if (contentEncoding != null) {
              headers.add(new Header("Content-Encoding", contentEncoding));
            }
            headers.add(new Header("Content-Type", "application/json; charset=utf-8"));
            LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
            // parseUrl fills queryMap, and the returned pair is used as base URL and path.
            Pair urlParts = CommonUtils.parseUrl(resolvedUrl, queryMap);
            String baseUrl = (String) urlParts.first;
            String path = (String) urlParts.second;
            // A new service is built for each call from the base URL, and a null service leaves
            // the response null.
            ApiService service = ServiceFactory.createService(baseUrl, ApiService.class);
            if (service != null) {
              response = service.send(-1, path, queryMap, new TypedByteArray(null, body), headers).execute().body;
            }
          }
          result = response;
        }
      }
      return result;
    }
    return "";
  }
}
