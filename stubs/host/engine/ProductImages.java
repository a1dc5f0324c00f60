// Stand-in for the product image host (setting CACHE_URL, path /ImagesResized/<barcode>.jpg): a plain placeholder
// JPEG (a square in one colour: warm for food, cool for skincare) for each product of the product database the S3
// stand-in serves, with an ETag the app sends back as If-None-Match; 404 for any other name.
package engine;

import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;
import standin.StandIns;

public final class ProductImages {
  private ProductImages() {}

  public static void register(String cacheUrl) {
    StandIns.httpPath(URI.create(cacheUrl).getPath() + "/ImagesResized/", ProductImages::serve);
  }

  private static boolean serve(HttpExchange ex, byte[] body) throws Exception {
    String path = ex.getRequestURI().getPath();
    String name = path.substring(path.lastIndexOf('/') + 1);
    if (!name.endsWith(".jpg")) return false;
    JSONObject product = product(name.substring(0, name.length() - 4));
    if (product == null) return false;
    byte[] image = placeholder(product.optInt("dataType") == 0 ? new Color(0xF2C48D) : new Color(0x9DC3E6));
    String etag = "\"" + Integer.toHexString(java.util.Arrays.hashCode(image)) + "\"";
    ex.getResponseHeaders().set("ETag", etag);
    StandIns.sendBytes(ex, etag.equals(ex.getRequestHeaders().getFirst("If-None-Match")) ? 304 : 200, "image/jpeg",
        image);
    return true;
  }

  /** The product with the barcode in the product database the S3 stand-in serves now, or null. */
  private static JSONObject product(String barcode) throws Exception {
    Path folder = StandIns.S3_DIR.resolve("prod-product-info/live-combined");
    String version = new JSONObject(new String(Files.readAllBytes(folder.resolve("productDB_version.json")),
        StandardCharsets.UTF_8)).getString("version");
    Path db = folder.resolve("productDB_" + version + ".gz");
    if (!Files.isRegularFile(db)) db = folder.resolve("productDB_" + version);
    byte[] data = Files.readAllBytes(db);
    if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
      try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
        data = in.readAllBytes();
      }
    }
    JSONArray products = new JSONArray(new String(data, StandardCharsets.UTF_8));
    for (int i = 0; i < products.length(); i++) {
      if (barcode.equals(products.getJSONObject(i).optString("Barcode"))) return products.getJSONObject(i);
    }
    return null;
  }

  private static byte[] placeholder(Color color) throws Exception {
    BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(color);
    g.fillRect(0, 0, 200, 200);
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "jpg", out);
    return out.toByteArray();
  }
}
