// Stand-in for the app's API Gateway REST API (setting cloudlogic.endpoint) on the sign-in path: a sample's DNA
// reports, its skin needs (worked out from its skincare report) and its combined recommendations (version, then the
// gzipped file; the version is year.month.version.major.ageGroup as the band takes it), with ETags. Callers must
// carry a Cognito ID token of the user-pool stand-in and may read only their own sample (user attribute
// custom:sampleId) and their friends' (Friends).
// Samples are kept in memory; tests add them.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CloudLogic {
  private static final Pattern REPORTS = Pattern.compile("/prod/reports/([^/]*)");
  private static final Pattern VERSION = Pattern.compile("/prod/combined-recommendations-version/([^/]*)");
  private static final Pattern SKIN_NEED = Pattern.compile("/prod/reports/([^/]*)/skin-need");
  private static final Pattern RECOMMENDATIONS = Pattern.compile("/prod/combined-recommendations/([^/]*)/([^/]*)");

  private static final class Sample {
    final String reports;
    final String recommendations;
    final int version;
    final String issued = LocalDate.now(ZoneOffset.UTC).getYear() + "." + LocalDate.now(ZoneOffset.UTC).getMonthValue();

    Sample(String reports, String recommendations, int version) {
      this.reports = reports;
      this.recommendations = recommendations;
      this.version = version;
    }

    /** The recommendations version: year.month.version.major.ageGroup. */
    String versionName() {
      return issued + "." + version + ".0.0";
    }
  }

  private static final Map<String, Sample> samples = new HashMap<>();

  /** Each skin need (an ingredient key of the app's skin_needs_popup) and the skincare report topics it answers. */
  private static final String[][] SKIN_NEEDS = {
    {"hydration", "Loss of Hydration"},
    {"collagen", "Collagen Degradation", "Fine Lines", "Deep Wrinkles", "Eyelid Sagging", "Crows Feet", "Stretch Marks"},
    {"antioxidants", "Oxidative Stress", "Photoageing"},
    {"sensitivity", "Skin Irritation"},
  };

  private CloudLogic() {}

  static void register() {
    StandIns.httpPath("/prod/", CloudLogic::handle);
  }

  /**
   * Adds or replaces a sample: its reports (a JSON array of report objects, "Report Type" "1" nutrition, "2"
   * skincare) and its recommendations (a JSON object); each replacement raises the recommendations version.
   */
  public static synchronized void addSample(String sampleId, String reportsJson, String recommendationsJson) {
    Sample old = samples.get(sampleId);
    samples.put(sampleId, new Sample(reportsJson, recommendationsJson, old == null ? 1 : old.version + 1));
  }

  /** The sample's reports (a JSON array), or null: what the GraphQL stand-in matches two users on. */
  static synchronized String reports(String sampleId) {
    Sample sample = samples.get(sampleId);
    return sample == null ? null : sample.reports;
  }

  private static synchronized boolean handle(HttpExchange ex, byte[] body) throws Exception {
    String path = ex.getRequestURI().getPath();
    if (!"GET".equals(ex.getRequestMethod())) return false;
    Matcher reports = REPORTS.matcher(path);
    Matcher version = VERSION.matcher(path);
    Matcher recommendations = RECOMMENDATIONS.matcher(path);
    Matcher skinNeed = SKIN_NEED.matcher(path);
    String sampleId;
    if (reports.matches()) sampleId = reports.group(1);
    else if (skinNeed.matches()) sampleId = skinNeed.group(1);
    else if (version.matches()) sampleId = version.group(1);
    else if (recommendations.matches()) sampleId = recommendations.group(1);
    else return false;

    String authorization = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
    String user = CognitoUserPools.idTokenUser(authorization.replaceFirst("^Bearer ", ""));
    if (user == null) return message(ex, 401, "Unauthorized");
    if (!sampleId.equals(CognitoUserPools.attributes(user).get("custom:sampleId"))
        && !Friends.isFriendsSample(user, sampleId)) {
      return message(ex, 403, "User is not authorized to access this resource");
    }
    Sample sample = samples.get(sampleId);
    if (sample == null) return message(ex, 404, "No sample " + sampleId);

    if (reports.matches()) return tagged(ex, "application/json", sample.reports.getBytes(StandardCharsets.UTF_8));
    if (skinNeed.matches()) return tagged(ex, "application/json", skinNeeds(sample.reports));
    if (version.matches()) {
      byte[] answer = new JSONObject().put("version", sample.versionName()).toString()
          .getBytes(StandardCharsets.UTF_8);
      return tagged(ex, "application/json", answer);
    }
    if (!recommendations.group(2).equals(sample.versionName())) {
      return message(ex, 404, "No recommendations version " + recommendations.group(2));
    }
    return tagged(ex, "application/x-gzip", StandIns.gzip(sample.recommendations.getBytes(StandardCharsets.UTF_8)));
  }

  /**
   * The skin needs of a sample: a JSON array holding one object of need key to level, 1 (the greatest need) to 5, each
   * need taking the highest-risk (lowest) level among its topics in the skincare report ("Report Type" "2"); an empty
   * array when the sample has no skincare report.
   */
  private static byte[] skinNeeds(String reportsJson) throws Exception {
    JSONArray answer = new JSONArray();
    JSONArray reports = new JSONArray(reportsJson);
    for (int i = 0; i < reports.length(); i++) {
      JSONObject report = reports.getJSONObject(i);
      if (!"2".equals(report.optString("Report Type"))) continue;
      JSONObject needs = new JSONObject();
      for (String[] need : SKIN_NEEDS) {
        int level = 0;
        for (int t = 1; t < need.length; t++) {
          int topic = report.optInt(need[t], 0);
          if (topic >= 1 && topic <= 5 && (level == 0 || topic < level)) level = topic;
        }
        if (level > 0) needs.put(need[0], level);
      }
      answer.put(needs);
    }
    return answer.toString().getBytes(StandardCharsets.UTF_8);
  }

  /** Answers 304 when the caller's If-None-Match holds the content's ETag, else the content with its ETag. */
  private static boolean tagged(HttpExchange ex, String type, byte[] content) throws Exception {
    String etag = StandIns.etag(content);
    ex.getResponseHeaders().set("ETag", etag);
    StandIns.sendBytes(ex, etag.equals(ex.getRequestHeaders().getFirst("If-None-Match")) ? 304 : 200, type, content);
    return true;
  }

  private static boolean message(HttpExchange ex, int status, String text) throws Exception {
    StandIns.send(ex, status, "application/json", new JSONObject().put("message", text).toString());
    return true;
  }
}
