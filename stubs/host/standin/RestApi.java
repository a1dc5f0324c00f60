// Stand-in for the app's REST hosts on the sign-up paths (settings API_URL, USERS_URL, SAMPLES_URL): capsules looked
// up by access code, registration codes sent by email or by SMS to a kit's owner (the user pool stand-in's sign-up
// then takes the code for that kit's sample), kit samples looked up by association id. Capsules, kits, samples and
// the codes issued are kept in memory; tests add capsules, kits and samples and read the codes "sent".
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

public final class RestApi {
  private static final Pattern CAPSULE = Pattern.compile("/api/prod/capsules/v1/byaccesscode/([^/]+)");
  private static final Pattern SMS = Pattern.compile("/api/prod/samples/v1/sendaccesscode/byphoneno/([^/]+)");
  private static final Pattern SAMPLE = Pattern.compile("/samples-api/samples/v1/byassociationid/([^/]+)");
  // an international number: "00", a country code and the subscriber number, at most 15 digits after the "00"
  private static final Pattern PHONE = Pattern.compile("00[1-9][0-9]{6,14}");
  private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
  private static final SecureRandom random = new SecureRandom();
  private static final Map<String, String> capsules = new HashMap<>(); // access code -> capsule MAC address
  private static final Map<String, String> samples = new HashMap<>(); // association id -> lab sample id
  private static final Map<String, String> codes = new HashMap<>(); // email or phone number -> last code sent
  private static final Map<String, String> kits = new HashMap<>(); // kit owner's email or phone number -> sample id

  private RestApi() {}

  static void register() {
    StandIns.httpPath("/api/prod/", RestApi::handle);
    StandIns.httpPath("/users/", RestApi::handle);
    StandIns.httpPath("/samples-api/", RestApi::handle);
  }

  // ---- test hooks ----

  /** Adds a capsule (band) that the access code activates. */
  public static synchronized void addCapsule(String accessCode, String macId) {
    capsules.put(accessCode, macId);
  }

  /** Adds a kit sample found under the association id (the id on the kit). */
  public static synchronized void addSample(String associationId, String labSampleId) {
    samples.put(associationId, labSampleId);
  }

  /** Registers a kit to its owner's email address or phone number ("00" + country code + number). */
  public static synchronized void addKit(String emailOrPhone, String sampleId) {
    kits.put(emailOrPhone.toLowerCase(), sampleId);
  }

  /** The registration code last sent to the email address or phone number ("00" + country code + number), or null. */
  public static synchronized String lastCode(String to) {
    return codes.get(to);
  }

  // ---- the service ----

  private static synchronized boolean handle(HttpExchange ex, byte[] body) throws Exception {
    String path = ex.getRequestURI().getPath();
    boolean get = "GET".equals(ex.getRequestMethod());
    Matcher m;
    if (get && (m = CAPSULE.matcher(path)).matches()) {
      String macId = capsules.get(m.group(1));
      if (macId == null) return error(ex, 404, "No capsule found for access code " + m.group(1));
      send(ex, 200, new JSONArray().put(new JSONObject().put("accessCode", m.group(1)).put("macId", macId)));
    } else if (get && (m = SAMPLE.matcher(path)).matches()) {
      String lab = samples.get(m.group(1));
      if (lab == null) return error(ex, 404, "No sample found for id " + m.group(1));
      send(ex, 200, new JSONArray().put(new JSONObject().put("associationId", m.group(1)).put("labSampleId", lab)));
    } else if (!get && (m = SMS.matcher(path)).matches()) {
      if (!PHONE.matcher(m.group(1)).matches()) return error(ex, 400, "Invalid phone number " + m.group(1));
      return issue(ex, m.group(1));
    } else if (!get && path.equals("/users/sendregistrationcode/byemail")) {
      String email = body.length == 0 ? "" : new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("email");
      if (!EMAIL.matcher(email).matches()) return error(ex, 400, "Invalid email address");
      return issue(ex, email.toLowerCase());
    } else {
      return false;
    }
    return true;
  }

  /** Sends a code for the kit registered to the address; the user pool's sign-up accepts it for that kit's sample. */
  private static boolean issue(HttpExchange ex, String to) throws Exception {
    String sampleId = kits.get(to);
    if (sampleId == null) return error(ex, 404, "No kit is registered to " + to);
    String code = String.format("%06d", random.nextInt(1_000_000));
    codes.put(to, code);
    CognitoUserPools.addRegistrationCode(code, sampleId);
    send(ex, 200, new JSONObject().put("message", "Registration code sent"));
    return true;
  }

  private static boolean error(HttpExchange ex, int status, String message) throws Exception {
    send(ex, status, new JSONArray().put(new JSONObject().put("errorMessage", message)));
    return true;
  }

  private static void send(HttpExchange ex, int status, Object json) throws Exception {
    StandIns.send(ex, status, "application/json", json.toString());
  }
}
