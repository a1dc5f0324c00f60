// Stand-in for the app's outside hosts (S3, Cognito Identity, Pinpoint, the firmware web host), one process on
// 127.0.0.1. The app's own settings (assets/config.properties) give the plain-HTTP address; the AWS SDK clients,
// which always speak HTTPS to the region's endpoints, reach the HTTPS listener through the SDK's own regions
// override file (system property com.amazonaws.regions.RegionUtils.fileOverride), written here at start.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import org.json.JSONObject;

public final class StandIns {
  /** A handler for one kind of request; returns false when the request is not its kind. */
  public interface Route {
    boolean handle(HttpExchange exchange, byte[] body) throws Exception;
  }

  static final String REGION = "eu-west-2";
  static final Path ROOT = Paths.get("target", "standin");
  public static final Path S3_DIR = ROOT.resolve("s3");
  private static final Map<String, Route> awsTargets = new LinkedHashMap<>();
  private static final Map<String, Route> httpPaths = new LinkedHashMap<>();
  private static boolean started;

  private StandIns() {}

  /** Starts the stand-ins once per JVM; safe to call from every test class. */
  public static synchronized void start() throws Exception {
    if (started) return;
    Properties config = new Properties();
    try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
      config.load(in);
    }
    int httpPort = new URL(config.getProperty("APPS_URL")).getPort();
    deleteTree(ROOT);
    copyTree(Paths.get("stubs", "host", "seed", "s3"), S3_DIR);
    copyTree(Paths.get("stubs", "host", "seed", "web"), ROOT.resolve("web"));
    seedFromAppRaw(S3_DIR.resolve("prod-product-info"));

    awsTargets.put("AWSCognitoIdentityService.", StandIns::cognitoIdentity);
    CognitoUserPools.register();
    RestApi.register();
    CloudLogic.register();
    GraphQl.register();
    Friends.register();
    engine.ProductImages.register(config.getProperty("CACHE_URL"));
    httpPaths.put("/firmware/", (ex, body) -> serveFile(ex, ROOT.resolve("web").resolve(ex.getRequestURI().getPath().substring(1))));
    // the welcome video (MEDIA_URL) and the band set-up's walkthrough (VIDEOS_URL): one placeholder video for each
    Route video = (ex, body) -> serveFile(ex, ROOT.resolve("web").resolve("video/placeholder.mp4"));
    httpPaths.put(new URL(config.getProperty("MEDIA_URL")).getPath() + "/video/", video);
    httpPaths.put(new URL(config.getProperty("VIDEOS_URL")).getPath() + "/tutorial/lowres/INSTRUCTION+", video);

    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
    http.createContext("/", ex -> dispatch(ex, false));
    http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> { // GraphQL subscriptions stay open
      Thread thread = new Thread(r, "standin-http");
      thread.setDaemon(true);
      return thread;
    }));
    http.start();

    SSLContext ssl = selfSignedContext();
    // the JDK's TLS classes set themselves up now, before the sandbox puts Conscrypt first among the providers
    ssl.createSSLEngine().getSession();
    HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
    https.createContext("/", ex -> dispatch(ex, true));
    // not the dispatcher thread alone: a request whose client stalls (a closed sandbox's thread) holds no other
    https.setExecutor(http.getExecutor());
    https.start();
    HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    writeRegionsOverride("127.0.0.1:" + https.getAddress().getPort());
    started = true;
  }

  /** Adds a route for AWS JSON calls whose X-Amz-Target starts with the prefix. */
  public static void awsTarget(String prefix, Route route) {
    awsTargets.put(prefix, route);
  }

  /** Adds a route for plain-HTTP requests whose path starts with the prefix. */
  public static void httpPath(String prefix, Route route) {
    httpPaths.put(prefix, route);
  }

  private static void dispatch(HttpExchange ex, boolean aws) throws IOException {
    try {
      byte[] body = ex.getRequestBody().readAllBytes();
      String path = ex.getRequestURI().getPath();
      if (aws) {
        String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
        if (target != null) {
          for (Map.Entry<String, Route> e : awsTargets.entrySet()) {
            if (target.startsWith(e.getKey()) && e.getValue().handle(ex, body)) return;
          }
          send(ex, 400, "application/x-amz-json-1.1", "{\"__type\":\"UnknownOperationException\"}");
          return;
        }
        if (path.startsWith("/v1/apps/")) { // Pinpoint: endpoint profiles and events are accepted and dropped
          send(ex, 202, "application/json", "{}");
          return;
        }
        s3(ex, body);
        return;
      }
      for (Map.Entry<String, Route> e : httpPaths.entrySet()) {
        if (path.startsWith(e.getKey()) && e.getValue().handle(ex, body)) return;
      }
      send(ex, 404, "text/plain", "not found");
    } catch (Exception e) {
      e.printStackTrace();
      send(ex, 500, "text/plain", String.valueOf(e));
    } finally {
      ex.close();
    }
  }

  /** The app ships the first copies of its reference files in res/raw; the bucket serves the same data. */
  private static void seedFromAppRaw(Path bucket) throws Exception {
    String version = new JSONObject(new String(Files.readAllBytes(bucket.resolve("live-combined/productDB_version.json")),
        StandardCharsets.UTF_8)).getString("version");
    String[][] keys = {
      {"upload/V1.1/database_genetic_report_v3", "database_genetic_report_v3"},
      {"upload/V1.1/database_genetic_report_v3_kid", "database_genetic_report_v3_kid"},
      {"upload/V1.1/database_shopping_basket_mapping", "database_shopping_basket_mapping"},
      {"upload/V1.1/database_superfical_name", "database_superfical_name"},
      {"upload/V1.1/database_allergens", "database_allergens"},
      {"upload/V1.1/database_faqs", "database_faqs"},
      {"upload/V1.1/database_about_the_app", "database_about_the_app"},
      {"upload/V1.1/database_about_the_band", "database_about_the_band"},
      {"upload/V1.1/database_searchOptimisationV2", "database_search_optimisation"},
      {"upload/V1.1/database_genetic_report_skin_v1", "database_skincare_genetic"},
      {"upload/V1.1/database_cosmetic_ingredients_to_avoid", "database_skincare_allergen"},
      {"upload/V1.1/database_category_description", "category_description"},
      {"upload/V1.1/database_function_description", "function_description"},
      {"upload/V1.1/database_userguide", "user_guide"},
      {"live-combined/Functions_tagging_" + version, "database_function_tagging"},
      {"live-combined/Pop_up_barcode_" + version, "pop_up_barcode_v1"},
    };
    for (String[] key : keys) {
      Path target = bucket.resolve(key[0]);
      Files.createDirectories(target.getParent());
      Files.copy(Paths.get("src", "main", "res", "raw", key[1] + ".json"), target, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  // ---- S3: path-style objects in a folder (GET with If-None-Match, HEAD, PUT (plain or aws-chunked), DELETE);
  // the ETag is the MD5 of the object, as the SDK checks after an upload ----
  private static void s3(HttpExchange ex, byte[] body) throws Exception {
    String path = ex.getRequestURI().getPath();
    Path file = S3_DIR.resolve(path.substring(1)).normalize();
    if (!file.startsWith(S3_DIR)) {
      send(ex, 403, "application/xml", s3Error("AccessDenied"));
      return;
    }
    // Neither the Authorization header nor the per-chunk signatures are checked, unlike S3, which
    // rejects a request whose SigV4 signature does not match.
    switch (ex.getRequestMethod()) {
      case "PUT":
        if ("STREAMING-AWS4-HMAC-SHA256-PAYLOAD".equals(ex.getRequestHeaders().getFirst("x-amz-content-sha256"))) {
          body = unchunk(body);
        }
        Files.createDirectories(file.getParent());
        Files.write(file, body);
        ex.getResponseHeaders().set("ETag", etag(body));
        send(ex, 200, "application/xml", "");
        return;
      case "DELETE":
        Files.deleteIfExists(file);
        send(ex, 204, null, null);
        return;
      default:
        Path plain = Paths.get(file.toString().replaceFirst("\\.gz$", ""));
        if (!Files.isRegularFile(file) && !Files.isRegularFile(plain)) {
          send(ex, 404, "application/xml", s3Error("NoSuchKey"));
          return;
        }
        // a seed kept as plain text is served gzipped under its .gz key, as the app's reference files are
        byte[] data = Files.isRegularFile(file) ? Files.readAllBytes(file) : gzip(Files.readAllBytes(plain));
        String tag = etag(data);
        ex.getResponseHeaders().set("ETag", tag);
        // Every object gets the same fixed Last-Modified, unlike S3, which reports when the object
        // was last written.
        ex.getResponseHeaders().set("Last-Modified", "Tue, 01 Dec 2026 00:00:00 GMT");
        String ifNoneMatch = ex.getRequestHeaders().getFirst("If-None-Match"); // the SDK sends ETags unquoted
        if (ifNoneMatch != null && Arrays.asList(ifNoneMatch.replace("\"", "").split(" *, *")).contains(tag.replace("\"", ""))) {
          send(ex, 304, null, null);
        } else if ("HEAD".equals(ex.getRequestMethod())) {
          ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
          ex.sendResponseHeaders(200, -1);
        } else {
          // A Range header is ignored and the whole object is always sent with 200, unlike S3,
          // which answers a byte range with 206 and just those bytes.
          sendBytes(ex, 200, "application/octet-stream", data);
        }
    }
  }

  /** The payload of an aws-chunked body: chunks of "hex-size;chunk-signature=...\r\n" + data + "\r\n", the last empty. */
  static byte[] unchunk(byte[] body) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int at = 0;
    while (true) {
      int eol = at;
      while (body[eol] != '\r' || body[eol + 1] != '\n') eol++;
      String header = new String(body, at, eol - at, StandardCharsets.US_ASCII);
      int size = Integer.parseInt(header.substring(0, header.indexOf(';')), 16);
      if (size == 0) return out.toByteArray();
      out.write(body, eol + 2, size);
      at = eol + 2 + size + 2;
    }
  }

  private static String s3Error(String code) {
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
        + "</Message><RequestId>standin</RequestId></Error>";
  }

  static byte[] gzip(byte[] data) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
      gz.write(data);
    }
    return out.toByteArray();
  }

  static String etag(byte[] data) throws Exception {
    StringBuilder hex = new StringBuilder("\"");
    for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
    return hex.append('"').toString();
  }

  // ---- Cognito Identity: unauthenticated and authenticated identities with short-lived credentials ----
  private static final Map<String, String> identities = new LinkedHashMap<>();

  private static boolean cognitoIdentity(HttpExchange ex, byte[] body) throws Exception {
    String op = ex.getRequestHeaders().getFirst("X-Amz-Target").substring("AWSCognitoIdentityService.".length());
    JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
    JSONObject out = new JSONObject();
    JSONObject loginMap = in.optJSONObject("Logins");
    String logins = ""; // an identity belongs to the signed-in user, whichever of the user's ID tokens is shown
    for (Iterator<String> it = loginMap == null ? null : loginMap.keys(); it != null && it.hasNext(); ) {
      String provider = it.next(), token = loginMap.getString(provider), user = CognitoUserPools.idTokenUser(token);
      logins += provider + "=" + (user != null ? user : token) + ";";
    }
    switch (op) {
      case "GetId": {
        // The IdentityPoolId in the request is ignored and the login tokens are not verified,
        // unlike Cognito Identity, which checks both, so one identity is kept for each set of
        // signed-in users across all pools.
        String id = identities.computeIfAbsent(logins, k -> REGION + ":" + UUID.randomUUID());
        out.put("IdentityId", id);
        break;
      }
      case "GetOpenIdToken":
        out.put("IdentityId", in.optString("IdentityId"));
        // A random UUID is returned where Cognito Identity returns a signed OpenID Connect token,
        // so nothing can verify this token.
        out.put("Token", UUID.randomUUID().toString());
        break;
      case "GetCredentialsForIdentity": {
        JSONObject credentials = new JSONObject();
        credentials.put("AccessKeyId", "STANDIN" + Math.abs(in.optString("IdentityId").hashCode()));
        credentials.put("SecretKey", UUID.randomUUID().toString());
        credentials.put("SessionToken", UUID.randomUUID().toString());
        credentials.put("Expiration", System.currentTimeMillis() / 1000 + 3600);
        out.put("IdentityId", in.optString("IdentityId"));
        out.put("Credentials", credentials);
        break;
      }
      default:
        return false;
    }
    send(ex, 200, "application/x-amz-json-1.1", out.toString());
    return true;
  }

  // ---- helpers ----
  public static void send(HttpExchange ex, int code, String type, String text) throws IOException {
    sendBytes(ex, code, type, text == null ? null : text.getBytes(StandardCharsets.UTF_8));
  }

  public static void sendBytes(HttpExchange ex, int code, String type, byte[] data) throws IOException {
    if (type != null) ex.getResponseHeaders().set("Content-Type", type);
    if (data == null || code == 204 || code == 304) {
      ex.sendResponseHeaders(code, -1);
      return;
    }
    ex.sendResponseHeaders(code, data.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(data);
    }
  }

  static boolean serveFile(HttpExchange ex, Path file) throws IOException {
    if (!Files.isRegularFile(file)) return false;
    sendBytes(ex, 200, file.toString().endsWith(".json") ? "application/json"
        : file.toString().endsWith(".mp4") ? "video/mp4" : "application/octet-stream",
        Files.readAllBytes(file));
    return true;
  }

  private static void writeRegionsOverride(String hostname) throws IOException {
    StringBuilder xml = new StringBuilder("<XmlFile><Regions><Region><Name>" + REGION + "</Name>");
    for (String service : new String[] {"s3", "cognito-identity", "cognito-idp", "pinpoint", "mobiletargeting",
        "mobileanalytics", "sts"}) {
      xml.append("<Endpoint><ServiceName>").append(service)
          .append("</ServiceName><Http>true</Http><Https>true</Https><Hostname>").append(hostname)
          .append("</Hostname></Endpoint>");
    }
    xml.append("</Region></Regions></XmlFile>");
    Path file = ROOT.resolve("regions.xml");
    Files.write(file, xml.toString().getBytes(StandardCharsets.UTF_8));
    System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", file.toAbsolutePath().toString());
  }

  /** A key pair and certificate for 127.0.0.1 made with the JDK's keytool, trusted by this JVM's HTTPS clients. */
  private static SSLContext selfSignedContext() throws Exception {
    File store = ROOT.resolve("standin.p12").toFile();
    char[] pass = "standin".toCharArray();
    Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
        "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
        "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
        "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
        .redirectErrorStream(true).start();
    String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (keytool.waitFor() != 0) throw new IOException("keytool failed: " + output);
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(store)) {
      keyStore.load(in, pass);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keyStore, pass);
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(keyStore);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    return context;
  }

  static void copyTree(Path from, Path to) throws IOException {
    if (!Files.isDirectory(from)) return;
    try (Stream<Path> files = Files.walk(from)) {
      for (Path p : (Iterable<Path>) files::iterator) {
        Path target = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(target);
        else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (Files.exists(dir)) {
      try (Stream<Path> files = Files.walk(dir)) {
        files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
      }
    }
    Files.createDirectories(dir);
  }
}
