// Stand-in for the app's native product engine (libdnanudgesdk), which is not to be had: a Robolectric shadow that
// answers DNAServerManager's native methods in Java, on the files the S3 stand-in serves (plain gzipped JSON that
// this stand-in defines: the product database is a JSON array of products, a user score file a JSON object).
package engine;

import com.obdalix.android.shared.utils.DNAServerManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DNAServerManager.class)
public class ShadowDNAServerManager {
  /** Products of the parsed product database, by barcode. */
  static final Map<String, JSONObject> products = new HashMap<>();
  /** Parsed user score files, by sample id. */
  static final Map<String, JSONObject> userScores = new HashMap<>();

  @Implementation
  protected static void init() {
    products.clear();
    userScores.clear();
  }

  @Implementation
  protected static boolean save(String filePath, byte[] data, int dataLength, boolean userScoreModified,
      boolean isNeedEncrypt) {
    try {
      Files.write(Paths.get(filePath), java.util.Arrays.copyOf(data, dataLength));
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  @Implementation
  protected static boolean parseJson(String filePath, int fileType, boolean userScoreModified, boolean isNeedDecrypt,
      String sampleId, String productDbVersion) {
    try {
      String text = read(filePath);
      if (fileType == DNAServerManager.DataFileType.kBarcode.getValue()) {
        JSONArray list = new JSONArray(text);
        for (int i = 0; i < list.length(); i++) {
          JSONObject product = list.getJSONObject(i);
          products.put(product.getString("barcode"), product);
        }
        return list.length() > 0;
      }
      if (fileType == DNAServerManager.DataFileType.kUserScore.getValue()) {
        userScores.put(sampleId, new JSONObject(text));
        return true;
      }
      new JSONObject(text);
      return true;
    } catch (IOException | JSONException e) {
      return false;
    }
  }

  /** The file's text, gunzipped when it is gzip. */
  static String read(String filePath) throws IOException {
    byte[] data = Files.readAllBytes(Paths.get(filePath));
    if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
      try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        data = out.toByteArray();
      }
    }
    return new String(data, StandardCharsets.UTF_8);
  }
}
