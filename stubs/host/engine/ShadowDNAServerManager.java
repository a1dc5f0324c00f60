// Stand-in for the app's native product engine (libdnanudgesdk), which is not to be had: a Robolectric shadow that
// answers DNAServerManager's native methods in Java, on the files the S3 stand-in and the CloudLogic stand-in serve.
// Both are plain gzipped JSON that this stand-in defines (a file that is not gzip is read as plain JSON too):
//
// PRODUCT DATABASE (S3 prod-product-info live-combined/productDB_<version>.gz, parsed as DataFileType kBarcode): a
// JSON array of products, each in the field names of the app's ProductProfile:
//   {"Barcode": "5000000000017" (13 digits), "NudgeID": "N0001", "BrandName", "ProductName", "dataType": 0 food | 1
//    skincare, "Categories": category codes, comma separated (the skincare category id first), "Layer1Keyword",
//    "Layer2Keyword", "Ingredients", "Contain" and "MayContain": ingredient codes, comma separated,
//    "nutInfo" (food): {"Energy" kJ, "Fat", "SaturatedFat", "Carbohydrate", "Sugar", "Protein", "Salt": per 100 g, as
//               text; "Categoryid", "Category", "CategoryE"},
//    "cosInfo" (skincare): {"sunDefense", "soothingAgents", "antioxidants", "moisturisers", "skinBrighteners",
//               "antiAgeingAgents": how many of its ingredients serve each function, as text; "relevantFunctionNumber";
//               "functionsTagging": ingredient keys of the function tagging file, comma separated}}
//
// USER SCORE FILE (CloudLogic /combined-recommendations/<sampleId>/<version>, gzipped; parsed as kUserScore for the
// sample; the last parseJson argument names the owner's sample): a JSON object, each part optional:
//   {"limits": {"Energy", "Fat", "SaturatedFat", "Carbohydrate", "Sugar", "Salt"}: per 100 g, the most of each
//               nutrient that suits the sample fully (no "limits": no nutrition report, food scores 2 = none),
//    "amber":  {the same names and "Protein"}: per 100 g, above which the nutrient is marked amber,
//    "skinNeeds": ["sunDefense", ...]: the skin functions the sample needs (no "skinNeeds": no skincare report),
//    "skinAmber": {function: count}: more ingredients of that function than this are marked amber,
//    "avoid": ["G0035", ...]: ingredient codes the sample must not have (a product that contains one scores 4)}
//
// THE RULES (each for one product and one sample):
// - food nutrient score: 1 when the value is at most the limit, else limit / value (3 decimals); overall score the
//   lowest nutrient score; 2 when the sample has no limits or the product no nutrition values; 4 when it contains an
//   avoided code. Amber flags: one bit per nutrient above its amber value, 64 energy, 32 fat, 16 saturates,
//   8 carbohydrate, 4 sugar, 2 protein, 1 salt.
// - skincare function score: 9999 when the sample does not need the function, 0 when the product serves it, 1 when it
//   does not; overall score the share of the needed functions it serves (1 when none are needed), 2 without skin
//   needs, 4 when it contains an avoided code. Amber flags 0x40 sun defense, 0x20 soothing, 0x10 antioxidants,
//   0x08 moisturisers, 0x04 skin brighteners, 0x02 anti-ageing, for a function above its skinAmber count.
// - amber (isAmberProduct): any amber flag; nudge bar amber (isAmberProductNudgeBar): more amber flags than the
//   nudge bar's maximum bin allows.
// - green (band mark G / green percentage): overall score 1 and no amber flag; band mark A: an amber flag; R: any
//   other scored product. nudgeBarGreenPercentage / nudgeBarSkincareGreenPercentage: the share (0..1) of the food /
//   skincare products the owner has a score for that are green; 0 until the owner's user score is parsed.
// - alternatives of a product for a list of users: the other products of its data type and category (food
//   nutInfo.Categoryid, skincare the first Categories code) that the app's own rule (DNAServerManager.evaluateScores
//   over the selected users' overall scores) finds suitable, that no selected user has scored 4, and whose amber
//   flags are within the nudge bar's maximum bin for every selected user; ordered by the selected users' mean
//   overall score (best first), then lower energy (food), then product name. getAlternatives' sortOption: 0 that
//   order, 1 product name, 2 brand name then product name.
// - search by name: products of the data type whose product or brand name holds every word of the text (any case);
//   names that begin with the text first, then by product name; at most resultLimit.
//
// BAND COMMANDS (getBandCommandsWithMaxCount / getBandCommands): a List of four Lists of String commands, each
// String sent to the band as its ISO-8859-1 bytes (BandManager.toWire), each list at most maxCommand long:
//   list 0 (inputType bit 1, barcodes):        "A<barcode>,<dataType>"   one per product of the database, in its order
//   list 1 (inputType bit 2, recommendations): "B<sampleId>,<barcode>,<G|A|R>"  one per product the sample has a score
//                                              for (not 2), the mark by the rules above
//   list 2: always empty
//   list 3 (inputType bit 4, allergens):       "E<barcode>,<code>[;<code>...]"  one per product whose Contain holds
//                                              any of the ingredient codes given as productId (codes like G0035 in
//                                              any separation); the codes listed are the matched ones
//          (inputType bit 8, may contain):     the same rows for the codes found in MayContain
// The band identifies the rows by their first byte (BandCommandParser: 'A' barcode, 'B' recommendation, 'E'
// allergen writing). getBandCommands(barcode) gives the same four lists for that one product, with the rows of
// every synced sample and no ingredient codes.
package engine;

import com.google.gson.Gson;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.dataTypes.scanData.ProductScore;
import com.obdalix.android.shared.utils.DNAServerManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DNAServerManager.class)
public class ShadowDNAServerManager {
  private static final String[] NUTRIENTS = {"Energy", "Fat", "SaturatedFat", "Carbohydrate", "Sugar", "Salt"};
  private static final String[] FUNCTIONS = {"sunDefense", "soothingAgents", "antioxidants", "moisturisers",
      "skinBrighteners", "antiAgeingAgents"};
  private static final Pattern CODE = Pattern.compile("[A-Z]\\d{4}");
  private static final Gson gson = new Gson();

  /** Products of the parsed product database (as their JSON text), by barcode, in the database's order. */
  static final Map<String, String> products = new LinkedHashMap<>();
  /** Parsed user score files, by sample id. */
  static final Map<String, JSONObject> userScores = new LinkedHashMap<>();
  /** The samples of the household, as the app last synced them. */
  static final Set<String> syncedSamples = new LinkedHashSet<>();
  static String ownerSampleId;
  /** The food and the skincare alternatives last counted, paged by getAlternativesFromIdex and its cosmetic twin. */
  static List<ProductProfile> foodAlternatives = new ArrayList<>();
  static List<ProductProfile> cosmeticAlternatives = new ArrayList<>();

  @Implementation
  protected static void init() {
    products.clear();
    userScores.clear();
    syncedSamples.clear();
    ownerSampleId = null;
    foodAlternatives = new ArrayList<>();
    cosmeticAlternatives = new ArrayList<>();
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
  protected static synchronized boolean parseJson(String filePath, int fileType, boolean userScoreModified,
      boolean isNeedDecrypt, String sampleId, String productDbVersion) {
    try {
      String text = read(filePath);
      if (fileType == DNAServerManager.DataFileType.kBarcode.getValue()) {
        JSONArray list = new JSONArray(text);
        Map<String, String> parsed = new LinkedHashMap<>();
        for (int i = 0; i < list.length(); i++) {
          JSONObject product = list.getJSONObject(i);
          parsed.put(product.getString("Barcode"), product.toString());
        }
        if (parsed.isEmpty()) return false;
        products.clear();
        products.putAll(parsed);
        return true;
      }
      if (fileType == DNAServerManager.DataFileType.kUserScore.getValue()) {
        userScores.put(sampleId, new JSONObject(text));
        // the app passes the owner's sample id as the last argument of a user score
        if (productDbVersion != null && !productDbVersion.isEmpty()) ownerSampleId = productDbVersion;
        return true;
      }
      new JSONObject(text);
      return true;
    } catch (IOException | JSONException e) {
      return false;
    }
  }

  // ---- products ----

  @Implementation
  protected static synchronized ProductProfile scanWithResult(String barcode) {
    String json = barcode == null ? null : products.get(barcode);
    return json == null ? null : gson.fromJson(json, ProductProfile.class);
  }

  @Implementation
  protected static synchronized ProductProfile scanByNudgeFoodId(String nudgeFoodId) {
    for (ProductProfile p : all()) {
      if (p.getNudgeID() != null && p.getNudgeID().equals(nudgeFoodId)) return p;
    }
    return null;
  }

  @Implementation
  protected static synchronized List<ProductProfile> searchNutritionProductByName(String name, int scanType,
      int resultLimit) {
    return search(name, ProductProfile.ProductDataType.DATATYPE_FOOD.getValue(), resultLimit);
  }

  @Implementation
  protected static synchronized List<ProductProfile> searchCosmeticProductByName(String name, int resultType,
      int resultLimit) {
    return search(name, ProductProfile.ProductDataType.DATATYPE_SKIN.getValue(), resultLimit);
  }

  private static List<ProductProfile> search(String name, int dataType, int resultLimit) {
    String text = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
    List<ProductProfile> found = new ArrayList<>();
    if (text.isEmpty()) return found;
    String[] words = text.split("\\s+");
    for (ProductProfile p : all()) {
      if (p.getDataType() != dataType) continue;
      String names = (nz(p.getProductName()) + " " + nz(p.getBrandName())).toLowerCase(Locale.ROOT);
      boolean all = true;
      for (String word : words) all &= names.contains(word);
      if (all) found.add(p);
    }
    found.sort(Comparator.comparing((ProductProfile p) -> !nz(p.getProductName()).toLowerCase(Locale.ROOT)
        .startsWith(text)).thenComparing(p -> nz(p.getProductName())));
    return new ArrayList<>(found.subList(0, Math.min(found.size(), Math.max(resultLimit, 0))));
  }

  // ---- scores ----

  @Implementation
  protected static synchronized ProductScore getProductScore(String nudgeProductId, String sampleId) {
    ProductProfile product = scanWithResult(nudgeProductId);
    if (product == null) product = scanByNudgeFoodId(nudgeProductId);
    JSONObject user = sampleId == null ? null : userScores.get(sampleId);
    if (product == null || user == null) return null;
    return score(product, user);
  }

  @Implementation
  protected static synchronized boolean isUserScoreExist(String productId) {
    return !userScores.isEmpty() && (products.containsKey(productId) || scanByNudgeFoodId(productId) != null);
  }

  @Implementation
  protected static synchronized boolean isAmberProduct(String barcode, String sampleId, long productType,
      long inputType) {
    ProductScore score = getProductScore(barcode, sampleId);
    return score != null && score.getAmberFlags() != 0;
  }

  @Implementation
  protected static synchronized boolean isAmberProductNudgeBar(String barcode, String sampleId, int inputType) {
    ProductScore score = getProductScore(barcode, sampleId);
    return score != null && amberCount(score) > inputType;
  }

  static ProductScore score(ProductProfile product, JSONObject user) {
    ProductScore score = new ProductScore();
    boolean avoided = containsAny(product.getContain(), user.optJSONArray("avoid"));
    int flags = 0;
    if (product.getDataType() == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
      JSONObject limits = user.optJSONObject("limits");
      JSONObject amber = user.optJSONObject("amber");
      boolean none = limits == null || product.isZero();
      double[] values = new double[NUTRIENTS.length];
      double overall = 1;
      for (int i = 0; i < NUTRIENTS.length; i++) {
        double value = number(nutrient(product, NUTRIENTS[i]));
        values[i] = none ? 2 : nutrientScore(value, limits.optDouble(NUTRIENTS[i], Double.MAX_VALUE));
        overall = Math.min(overall, values[i]);
      }
      if (amber != null && product.getNutInfo() != null) {
        String[] flagged = {"Energy", "Fat", "SaturatedFat", "Carbohydrate", "Sugar", "Protein", "Salt"};
        for (int i = 0; i < flagged.length; i++) {
          if (amber.has(flagged[i]) && number(nutrient(product, flagged[i])) > amber.optDouble(flagged[i])) {
            flags |= 64 >> i;
          }
        }
      }
      score.setEnergyScore(values[0]);
      score.setFatScore(values[1]);
      score.setSaturatedFatScore(values[2]);
      score.setCarbohydratesScore(values[3]);
      score.setSugarScore(values[4]);
      score.setSaltScore(values[5]);
      score.setOverallIndividualScore(avoided ? 4.0 : none ? 2.0 : overall);
    } else {
      JSONArray needs = user.optJSONArray("skinNeeds");
      JSONObject amber = user.optJSONObject("skinAmber");
      double[] values = new double[FUNCTIONS.length];
      int needed = 0;
      int served = 0;
      for (int i = 0; i < FUNCTIONS.length; i++) {
        double count = number(function(product, FUNCTIONS[i]));
        boolean needs_ = needs != null && contains(needs, FUNCTIONS[i]);
        values[i] = !needs_ ? 9999 : count > 0 ? 0 : 1;
        if (needs_) needed++;
        if (needs_ && count > 0) served++;
        if (amber != null && amber.has(FUNCTIONS[i]) && count > amber.optDouble(FUNCTIONS[i])) flags |= 0x40 >> i;
      }
      score.setSunDefense(values[0]);
      score.setSoothingAgents(values[1]);
      score.setAntioxidants(values[2]);
      score.setMoisturisers(values[3]);
      score.setSkinBrighteners(values[4]);
      score.setAntiAgeingAgents(values[5]);
      double overall = needed == 0 ? 1.0 : Math.round(1000.0 * served / needed) / 1000.0;
      score.setOverallIndividualScore(avoided ? 4.0 : needs == null ? 2.0 : overall);
    }
    score.setAmberFlags((double) flags);
    return score;
  }

  private static double nutrientScore(double value, double limit) {
    return value <= limit ? 1.0 : Math.round(1000.0 * limit / value) / 1000.0;
  }

  private static int amberCount(ProductScore score) {
    return Integer.bitCount(score.getAmberFlags().intValue());
  }

  static boolean isGreen(ProductScore score) {
    return score.getOverallIndividualScore() == 1.0 && score.getAmberFlags() == 0;
  }

  @Implementation
  protected static synchronized double nudgeBarGreenPercentage() {
    return greenShare(ProductProfile.ProductDataType.DATATYPE_FOOD.getValue());
  }

  @Implementation
  protected static synchronized double nudgeBarSkincareGreenPercentage() {
    return greenShare(ProductProfile.ProductDataType.DATATYPE_SKIN.getValue());
  }

  private static double greenShare(int dataType) {
    JSONObject owner = ownerSampleId == null ? null : userScores.get(ownerSampleId);
    if (owner == null) return 0;
    int scored = 0;
    int green = 0;
    for (ProductProfile p : all()) {
      if (p.getDataType() != dataType) continue;
      ProductScore score = score(p, owner);
      if (score.getOverallIndividualScore() == 2.0) continue;
      scored++;
      if (isGreen(score)) green++;
    }
    return scored == 0 ? 0 : (double) green / scored;
  }

  // ---- household ----

  @Implementation
  protected static synchronized boolean syncUsers(String[] sampleId) {
    syncedSamples.clear();
    for (String id : sampleId) {
      if (id != null) syncedSamples.add(id);
    }
    // a sample no longer in the household keeps no scores (the owner's stay)
    userScores.keySet().removeIf(id -> !syncedSamples.contains(id) && !id.equals(ownerSampleId));
    return true;
  }

  @Implementation
  protected static synchronized boolean removeUser(String sampleId) {
    boolean known = syncedSamples.remove(sampleId) | userScores.remove(sampleId) != null;
    return known;
  }

  // ---- alternatives ----

  @Implementation
  protected static synchronized int getAlternativesCount(String barcode, ArrayList<User> userList, int scanType) {
    foodAlternatives = alternatives(barcode, userList, scanType, 0);
    return foodAlternatives.size();
  }

  @Implementation
  protected static synchronized List<ProductProfile> getAlternativesFromIdex(int start, int count) {
    return page(foodAlternatives, start, count);
  }

  @Implementation
  protected static synchronized int getCosmeticAlternativesCount(String barcode, ArrayList<User> userList,
      int scanType) {
    cosmeticAlternatives = alternatives(barcode, userList, scanType, 0);
    return cosmeticAlternatives.size();
  }

  @Implementation
  protected static synchronized List<ProductProfile> getCosmeticAlternativesFromIdex(int start, int count) {
    return page(cosmeticAlternatives, start, count);
  }

  @Implementation
  protected static synchronized int clearAlternatives() {
    int cleared = foodAlternatives.size() + cosmeticAlternatives.size();
    foodAlternatives = new ArrayList<>();
    cosmeticAlternatives = new ArrayList<>();
    return cleared;
  }

  @Implementation
  protected static synchronized List<ProductProfile> getAlternatives(String sampleId, ArrayList<User> userList,
      long sortOption, long barcode) {
    ArrayList<User> users = userList;
    if (users == null || users.isEmpty()) {
      User user = new User();
      user.setSampleId(sampleId);
      user.setSelected(true);
      users = new ArrayList<>(List.of(user));
    }
    return alternatives(String.format(Locale.ROOT, "%013d", barcode), users, Integer.MAX_VALUE, (int) sortOption);
  }

  private static List<ProductProfile> page(List<ProductProfile> list, int start, int count) {
    int from = Math.max(0, Math.min(start, list.size()));
    int to = Math.max(from, Math.min(list.size(), start + Math.max(count, 0)));
    return new ArrayList<>(list.subList(from, to));
  }

  private static List<ProductProfile> alternatives(String barcode, List<User> userList, int maxBin, int sortOption) {
    List<ProductProfile> found = new ArrayList<>();
    ProductProfile scanned = scanWithResult(barcode);
    if (scanned == null || userList == null) return found;
    Map<ProductProfile, Double> means = new LinkedHashMap<>();
    for (ProductProfile p : all()) {
      if (p.getDataType() != scanned.getDataType() || p.getBarcode().equals(barcode)) continue;
      if (!category(p).equals(category(scanned))) continue;
      ArrayList<Double> overall = new ArrayList<>();
      boolean allowed = true;
      double sum = 0;
      for (User user : userList) {
        JSONObject scores = user.isSelected() ? userScores.get(user.getSampleId()) : null;
        if (scores == null) continue;
        ProductScore score = score(p, scores);
        if (score.getOverallIndividualScore() == 4.0 || amberCount(score) > maxBin) allowed = false;
        overall.add(score.getOverallIndividualScore());
        if (score.getOverallIndividualScore() <= 1.0) sum += score.getOverallIndividualScore();
      }
      if (!allowed || overall.isEmpty() || !DNAServerManager.evaluateScores(overall)) continue;
      means.put(p, sum / overall.size());
      found.add(p);
    }
    Comparator<ProductProfile> byName = Comparator.comparing(p -> nz(p.getProductName()));
    Comparator<ProductProfile> order;
    switch (sortOption) {
      case 1:
        order = byName;
        break;
      case 2:
        order = Comparator.comparing((ProductProfile p) -> nz(p.getBrandName())).thenComparing(byName);
        break;
      default:
        order = Comparator.comparingDouble((ProductProfile p) -> -means.get(p))
            .thenComparingDouble(p -> number(nutrient(p, "Energy"))).thenComparing(byName);
    }
    found.sort(order);
    return found;
  }

  private static String category(ProductProfile p) {
    if (p.getDataType() == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue() && p.getNutInfo() != null) {
      return nz(p.getNutInfo().getCategoryid());
    }
    return nz(p.getCategories()).split(",")[0].trim();
  }

  // ---- band commands ----

  @Implementation
  protected static synchronized List getBandCommandsWithMaxCount(int maxCommand, String productId, int inputType,
      String sampleId) {
    return bandCommands(maxCommand, all(), productId, inputType, sampleId == null ? List.of() : List.of(sampleId));
  }

  @Implementation
  protected static synchronized List getBandCommands(String productId) {
    ProductProfile product = scanWithResult(productId);
    List<ProductProfile> one = product == null ? List.of() : List.of(product);
    List<String> samples = new ArrayList<>(syncedSamples);
    if (ownerSampleId != null && !samples.contains(ownerSampleId)) samples.add(0, ownerSampleId);
    return bandCommands(Integer.MAX_VALUE, one, null, 1 | 2, samples);
  }

  private static List<List<String>> bandCommands(int maxCommand, List<ProductProfile> list, String codes,
      int inputType, List<String> samples) {
    List<List<String>> lists = new ArrayList<>();
    for (int i = 0; i < 4; i++) lists.add(new ArrayList<>());
    Set<String> avoid = new LinkedHashSet<>();
    Matcher m = CODE.matcher(nz(codes));
    while (m.find()) avoid.add(m.group());
    for (ProductProfile p : list) {
      if ((inputType & 1) != 0) add(lists.get(0), maxCommand, "A" + p.getBarcode() + "," + p.getDataType());
      if ((inputType & 2) != 0) {
        for (String sample : samples) {
          JSONObject user = userScores.get(sample);
          if (user == null) continue;
          ProductScore score = score(p, user);
          if (score.getOverallIndividualScore() == 2.0) continue;
          String mark = isGreen(score) ? "G" : score.getAmberFlags() != 0 ? "A" : "R";
          add(lists.get(1), maxCommand, "B" + sample + "," + p.getBarcode() + "," + mark);
        }
      }
      if ((inputType & 12) != 0 && !avoid.isEmpty()) {
        Set<String> matched = new LinkedHashSet<>();
        Matcher codesOf = CODE.matcher(nz((inputType & 4) != 0 ? p.getContain() : "")
            + "," + nz((inputType & 8) != 0 ? p.getMayContain() : ""));
        while (codesOf.find()) {
          if (avoid.contains(codesOf.group())) matched.add(codesOf.group());
        }
        if (!matched.isEmpty()) add(lists.get(3), maxCommand, "E" + p.getBarcode() + "," + String.join(";", matched));
      }
    }
    return lists;
  }

  private static void add(List<String> list, int max, String command) {
    if (list.size() < max) list.add(command);
  }

  // ---- helpers ----

  private static List<ProductProfile> all() {
    List<ProductProfile> list = new ArrayList<>();
    for (String json : products.values()) list.add(gson.fromJson(json, ProductProfile.class));
    return list;
  }

  private static String nutrient(ProductProfile p, String name) {
    if (p.getNutInfo() == null) return null;
    switch (name) {
      case "Energy": return p.getNutInfo().getEnergy();
      case "Fat": return p.getNutInfo().getFat();
      case "SaturatedFat": return p.getNutInfo().getSaturatedFat();
      case "Carbohydrate": return p.getNutInfo().getCarbohydrate();
      case "Sugar": return p.getNutInfo().getSugar();
      case "Protein": return p.getNutInfo().getProtein();
      default: return p.getNutInfo().getSalt();
    }
  }

  private static String function(ProductProfile p, String name) {
    if (p.getCosInfo() == null) return null;
    switch (name) {
      case "sunDefense": return p.getCosInfo().getSunDefense();
      case "soothingAgents": return p.getCosInfo().getSoothingAgents();
      case "antioxidants": return p.getCosInfo().getAntioxidants();
      case "moisturisers": return p.getCosInfo().getMoisturisers();
      case "skinBrighteners": return p.getCosInfo().getSkinBrighteners();
      default: return p.getCosInfo().getAntiAgeingAgents();
    }
  }

  private static boolean containsAny(String codes, JSONArray avoid) {
    if (avoid == null || codes == null) return false;
    Matcher m = CODE.matcher(codes);
    while (m.find()) {
      if (contains(avoid, m.group())) return true;
    }
    return false;
  }

  private static boolean contains(JSONArray array, String value) {
    for (int i = 0; i < array.length(); i++) {
      if (value.equals(array.optString(i))) return true;
    }
    return false;
  }

  private static double number(String text) {
    try {
      return text == null ? 0 : Double.parseDouble(text.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  private static String nz(String s) {
    return s == null ? "" : s;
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
