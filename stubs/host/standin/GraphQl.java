// Stand-in for the app's AppSync GraphQL API (awsconfiguration.json AppSync ApiUrl, path /graphql): answers each
// operation the app's AppSync client posts ({query, variables, operationName}) by its operation name, for callers
// holding an ID token of the user-pool stand-in, from one in-memory store that the mutations change: user profiles
// (one for each pool user, in the nudge network until it leaves), friendships and their statuses, blocked users,
// conversations and messages, lifestyle history, green bars, green DNA bar sharing, nudge matches (worked out from
// the two users' reports that CloudLogic holds, or synced from the bands), user search. A subscription is answered
// as a streamed HTTP answer that stays open: one line {"data":{...}} for each event a mutation causes whose fields
// meet the subscription's arguments.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;

public final class GraphQl {
  static final String PATH = "/graphql";
  private static final int GREEN_MATCH = 50; // a match value from which two users count as a green match

  private static final class Profile {
    final String username, participantId;
    boolean joined = true, isPrivate, bandMatchPublic = true;
    String displayName, bio = "no_bio_yet", userType = "Normal", deviceToken, deviceType;
    Integer greenDnaBar;
    String greenDnaBarAt;
    final Map<String, String> blocked = new LinkedHashMap<>(); // participant id -> block type (Block, Report)
    final Set<String> sharingGreenDnaBarWith = new HashSet<>();
    JSONObject appInfo, appPreference, greenbar;
    final Map<String, JSONObject> lifestyle = new LinkedHashMap<>(); // by messageId

    Profile(String username, String participantId, String displayName) {
      this.username = username;
      this.participantId = participantId;
      this.displayName = displayName;
    }

    Map<String, String> attributes() {
      Map<String, String> a = CognitoUserPools.attributes(username);
      return a == null ? new LinkedHashMap<>() : a;
    }
  }

  private static final class Friendship {
    final String initiatedBy, other;
    String status = "Pending", actionedBy, acceptedAt, matchType = "Virtual";
    JSONArray bandMatchValues = new JSONArray();
    boolean newNudgeMatch, receiverAccepted; // a virtual match the receiver accepted waits for the sender's band

    Friendship(String initiatedBy, String other) {
      this.initiatedBy = initiatedBy;
      this.other = other;
    }
  }

  private static final class Conversation {
    final String id = UUID.randomUUID().toString(), a, b;
    final List<JSONObject> messages = new ArrayList<>();
    final Map<String, String> deletedAt = new LinkedHashMap<>(); // participant -> time it deleted the conversation
    String updatedAt = now();

    Conversation(String a, String b) {
      this.a = a;
      this.b = b;
    }

    String other(String me) {
      return me.equals(a) ? b : a;
    }

    List<JSONObject> visible(String me) throws Exception {
      String since = deletedAt.get(me);
      List<JSONObject> out = new ArrayList<>();
      for (JSONObject m : messages) {
        if ((since == null || m.getString("createdAt").compareTo(since) > 0) && !"Deleted".equals(m.getString("status"))) {
          out.add(m);
        }
      }
      return out;
    }
  }

  private static final class Subscriber {
    final String field;
    final JSONObject arguments;
    final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    Subscriber(String field, JSONObject arguments) {
      this.field = field;
      this.arguments = arguments;
    }
  }

  /** An answer with an error in "errors" and null data, as AppSync gives for a refused operation. */
  private static final class Refusal extends RuntimeException {
    final String type;

    Refusal(String type, String message) {
      super(message);
      this.type = type;
    }
  }

  private static final Map<String, Profile> profiles = new LinkedHashMap<>(); // by participant id
  private static final Map<String, Friendship> friendships = new LinkedHashMap<>(); // by pairKey
  private static final Map<String, Conversation> conversations = new LinkedHashMap<>();
  private static final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
  private static final DateTimeFormatter TIME =
      DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
  private static long clock;

  private GraphQl() {}

  static void register() throws Exception {
    StandIns.httpPath(PATH, GraphQl::handle);
  }

  // ---- the store's API for tests ----

  // (org.json types stay out of these signatures: a test's sandbox has an org.json of its own)

  /** The user's profile fields as GetUserProfile answers them, as text (null once the user left the nudge network). */
  public static synchronized Map<String, String> profile(String username) throws Exception {
    Profile p = byUsername(username);
    return p.joined ? text(profileJson(p)) : null;
  }

  /** Makes the two users friends (an accepted request from the first), as if both had used the app. */
  public static synchronized void addFriends(String username, String friendUsername) throws Exception {
    Friendship f = request(byUsername(username), byUsername(friendUsername));
    if (!"Accepted".equals(f.status)) accept(f, byUsername(friendUsername));
  }

  /** A friend request from the first user to the second, waiting for the second. */
  public static synchronized void requestFriend(String username, String friendUsername) throws Exception {
    request(byUsername(username), byUsername(friendUsername));
  }

  /** The friendship status (Accepted, Pending, Rejected, Removed, Blocked) between the two, or "None". */
  public static synchronized String friendship(String username, String otherUsername) throws Exception {
    Friendship f = friendships.get(pairKey(byUsername(username).participantId, byUsername(otherUsername).participantId));
    return f == null ? "None" : f.status;
  }

  /** The first user blocks the second (block type Block). */
  public static synchronized void block(String username, String blockedUsername) throws Exception {
    Profile p = byUsername(username);
    Profile other = byUsername(blockedUsername);
    p.blocked.put(other.participantId, "Block");
    Friendship f = friendships.get(pairKey(p.participantId, other.participantId));
    if (f != null) f.status = "Blocked";
  }

  /** The participant ids the user has blocked. */
  public static synchronized List<String> blocked(String username) throws Exception {
    return new ArrayList<>(byUsername(username).blocked.keySet());
  }

  /** Sends a text message from one user to the other (a conversation is opened as needed); returns its id. */
  public static synchronized String sendMessage(String fromUsername, String toUsername, String text) throws Exception {
    Profile from = byUsername(fromUsername);
    Conversation c = conversationOf(from, byUsername(toUsername));
    return addMessage(from, c, text, "Text", null, null).getString("messageId");
  }

  /** How many subscriptions to the field for the user's participant id are open (a test waits for the app's). */
  public static int subscriptions(String field, String username) throws Exception {
    String participant;
    synchronized (GraphQl.class) {
      participant = byUsername(username).participantId;
    }
    int n = 0;
    for (Subscriber s : subscribers) {
      if (s.field.equals(field) && participant.equals(s.arguments.optString("participant_id"))) n++;
    }
    return n;
  }

  /** The texts of the messages between the two users, oldest first. */
  public static synchronized List<String> messages(String username, String otherUsername) throws Exception {
    List<String> texts = new ArrayList<>();
    Profile p = byUsername(username);
    for (Conversation c : conversations.values()) {
      if (c.a.equals(p.participantId) && c.b.equals(byUsername(otherUsername).participantId)
          || c.b.equals(p.participantId) && c.a.equals(byUsername(otherUsername).participantId)) {
        for (JSONObject m : c.visible(p.participantId)) texts.add(m.getString("content"));
      }
    }
    return texts;
  }

  /** The user's lifestyle history items (messageId, messageJson, messageType, readAt, updatedAt), newest first. */
  public static synchronized List<Map<String, String>> lifestyleHistory(String username) throws Exception {
    List<Map<String, String>> items = new ArrayList<>();
    for (JSONObject item : sortedHistory(byUsername(username))) items.add(text(item));
    return items;
  }

  /** Adds or replaces a lifestyle history item of the user, as UpdateLifeStyleHistoryV2 would. */
  public static synchronized void putLifestyleItem(String username, String messageId, String messageType,
      String messageJson, String updatedAt) throws Exception {
    JSONObject input = new JSONObject().put("messageId", messageId).put("messageType", messageType)
        .put("messageJson", messageJson).put("updatedAt", updatedAt);
    updateHistory(byUsername(username), input, true);
  }

  /** The user's green bar fields as GetGreenbar answers them, as text, or null. */
  public static synchronized Map<String, String> greenbar(String username) throws Exception {
    JSONObject bar = byUsername(username).greenbar;
    return bar == null ? null : text(bar);
  }

  /** The user's green DNA bar percentage, or null when never sent. */
  public static synchronized Integer greenDnaBar(String username) throws Exception {
    return byUsername(username).greenDnaBar;
  }

  /** Makes the user a Normal or a Celebrity user (how the user search tells them apart). */
  public static synchronized void setUserType(String username, String userType) throws Exception {
    byUsername(username).userType = userType;
  }

  /** Whether the first user lets the second see their green DNA bar (EnableGreenDnaBarSharing, InitNudgeMatch). */
  public static synchronized boolean sharesGreenDnaBar(String username, String withUsername) throws Exception {
    return byUsername(username).sharingGreenDnaBarWith.contains(byUsername(withUsername).participantId);
  }

  /** Runs an operation as the user's own app would (the other user's side of a test), variables as JSON; returns
   *  the answer's data field as JSON text, or null. */
  public static synchronized String call(String username, String operationName, String variablesJson) throws Exception {
    Object data = operation(operationName, byUsername(username), new JSONObject(variablesJson));
    return data == null ? null : data.toString();
  }

  /** The device token the user's app last put, or null. */
  public static synchronized String deviceToken(String username) throws Exception {
    return byUsername(username).deviceToken;
  }

  // ---- the service ----

  private static boolean handle(HttpExchange ex, byte[] body) throws Exception {
    if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().equals(PATH)) return false;
    String token = ex.getRequestHeaders().getFirst("Authorization");
    String username = token == null ? null : CognitoUserPools.idTokenUser(token);
    if (username == null) {
      StandIns.send(ex, 401, "application/json",
          error(null, "UnauthorizedException", "Valid authorization header not provided.").toString());
      return true;
    }
    JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
    String document = request.optString("query").trim();
    JSONObject variables = request.optJSONObject("variables");
    if (variables == null) variables = new JSONObject();
    // Only the first top-level field is read, so a document that asks for several fields gets one
    // answer under the first field's name, where a GraphQL server answers each requested field.
    String field = fieldOf(document);
    // A subscription is recognised here only by the document starting with the word subscription,
    // and it is then served on this same POST; AppSync instead runs real-time subscriptions over a
    // separate WebSocket connection with its own handshake.
    if (document.startsWith("subscription")) {
      subscribe(ex, field, variables);
      return true;
    }
    JSONObject answer;
    synchronized (GraphQl.class) {
      Profile caller = byUsername(username);
      try {
        // The operation is chosen by operationName alone, and the query text is never checked
        // against a schema, so the selection set has no effect. The whole object built for the
        // operation comes back, __typename included, whereas a GraphQL server such as AppSync
        // returns only the fields the query selects.
        Object data = operation(request.optString("operationName"), caller, variables);
        answer = new JSONObject().put("data", new JSONObject().put(field, data == null ? JSONObject.NULL : data));
      } catch (Refusal r) {
        answer = error(field, r.type, r.getMessage());
      }
    }
    StandIns.send(ex, 200, "application/json", answer.toString());
    return true;
  }

  private static Object operation(String name, Profile me, JSONObject v) throws Exception {
    JSONObject in = v.optJSONObject("input") == null ? new JSONObject() : v.optJSONObject("input");
    switch (name) {
      // profiles
      case "GetUserProfile":
        return me.joined ? profileJson(me) : null;
      case "CreateUserProfile":
        me.joined = true;
        me.isPrivate = in.optBoolean("isPrivate");
        if (!in.isNull("user_type") && in.has("user_type")) me.userType = in.getString("user_type");
        publish("onCreateUserProfile", profileJson(me));
        return profileJson(me);
      case "DeleteUserProfile": {
        JSONObject left = profileJson(joined(me));
        me.joined = false;
        publish("onDeleteUserProfile", left);
        return left;
      }
      case "UpdateUserProfile":
        joined(me);
        if (in.has("displayName") && !in.isNull("displayName")) me.displayName = limit(in.getString("displayName"), 20);
        if (in.has("bio") && !in.isNull("bio")) me.bio = limit(in.getString("bio"), 80);
        if (in.has("isPrivate") && !in.isNull("isPrivate")) me.isPrivate = in.getBoolean("isPrivate");
        publish("onUpdateUserProfile", profileJson(me));
        return profileJson(me);
      case "GetFriendUserProfile": {
        Profile other = visible(me, v.optString("participant_id"));
        return other == null ? null : friendJson(me, other);
      }
      case "UpdateUser":
        return updateUser(me, in);
      case "PutDeviceToken":
        me.deviceToken = in.optString("device_token", null);
        me.deviceType = in.optString("device_type", null);
        return me.deviceToken;
      case "SubmitAppInfo":
        me.appInfo = in;
        return true;
      case "UpdateAppPreference":
        me.appPreference = in;
        return true;
      case "RefreshToken": {
        JSONObject event = new JSONObject().put("__typename", "RefreshToken")
            .put("participant_id", v.optString("participant_id")).put("sentAt", v.optString("sentAt", now()));
        publish("onRefreshToken", event);
        return event;
      }
      // friends, matches and search
      case "GetFriends":
        return friends(me, v);
      case "SearchFriendLambda":
        return searchFriends(me, v);
      case "SearchUserLambda":
        return searchUsers(me, v);
      case "GetGreenMatch":
        return greenMatch(me, v);
      case "InitNudgeMatch": {
        Profile other = existing(in.optString("participant_id"));
        if (me.blocked.containsKey(other.participantId) || other.blocked.containsKey(me.participantId)) {
          throw new Refusal("Unauthorized", "You cannot send a request to this user.");
        }
        Friendship f = request(me, other);
        if (!in.optString("match_type").isEmpty()) f.matchType = in.getString("match_type");
        if (in.optBoolean("isSharingGreenDnaBar")) me.sharingGreenDnaBarWith.add(other.participantId);
        return friendEvent(f, other.participantId);
      }
      case "UpdateFriend":
        return updateFriend(me, in);
      case "SyncNudgeMatch": {
        Profile other = existing(in.optString("participant_id"));
        Friendship f = friendships.get(pairKey(me.participantId, other.participantId));
        if (f == null) f = request(me, other);
        f.matchType = in.optString("match_type", "Physical");
        f.bandMatchValues = bandMatchValues(in.optJSONArray("match_values"));
        f.newNudgeMatch = true;
        return friendEvent(f, other.participantId);
      }
      case "UpdateBandMatchStatus":
        me.bandMatchPublic = in.optBoolean("is_public");
        return new JSONObject().put("__typename", "BandMatchStatus").put("is_public", me.bandMatchPublic);
      case "EnableGreenDnaBarSharing": {
        Profile other = existing(in.optString("targetParticipantId"));
        if (in.optBoolean("isSharingGreenDnaBar")) me.sharingGreenDnaBarWith.add(other.participantId);
        else me.sharingGreenDnaBarWith.remove(other.participantId);
        return new JSONObject().put("__typename", "GreenDnaBarSharing")
            .put("isSharingGreenDnaBar", in.optBoolean("isSharingGreenDnaBar"));
      }
      case "UpdateGreenDnaBar":
        me.greenDnaBar = in.has("percentage") && !in.isNull("percentage") ? in.getInt("percentage") : null;
        me.greenDnaBarAt = now();
        return new JSONObject().put("__typename", "GreenDnaBarStatus").put("blocked", false)
            .put("percentage", me.greenDnaBar == null ? 0 : me.greenDnaBar).put("updatedAt", me.greenDnaBarAt);
      // conversations and messages
      case "CreateConversation": {
        Profile other = existing(in.optString("participant_id"));
        if (other.blocked.containsKey(me.participantId) || me.blocked.containsKey(other.participantId)) {
          throw new Refusal("Unauthorized", "You cannot message this user.");
        }
        Conversation c = conversationOf(me, other);
        c.deletedAt.remove(me.participantId);
        JSONObject message = in.optJSONObject("message");
        if (message != null) {
          addMessage(me, c, message.optString("content"), message.optString("contentType", "Text"),
              message.optString("height", null), message.optString("width", null));
        }
        return conversationJson(me, c);
      }
      case "GetConversation": {
        Profile other = existing(v.optString("participant_id"));
        for (Conversation c : conversations.values()) {
          if (c.other(me.participantId).equals(other.participantId) && involves(c, me)) return conversationJson(me, c);
        }
        return null;
      }
      case "GetConversationsOfUser":
        return conversationsOf(me, v);
      case "GetMessages":
        return messagesOf(me, v);
      case "SendMessage": {
        Conversation c = participating(me, in.optString("conversationId"));
        Profile other = profiles.get(c.other(me.participantId));
        if (other.blocked.containsKey(me.participantId)) {
          throw new Refusal("Unauthorized", "You cannot message this user.");
        }
        return addMessage(me, c, in.optString("content"), in.optString("contentType", "Text"),
            in.optString("height", null), in.optString("width", null));
      }
      case "DeleteConversation": {
        Conversation c = participating(me, in.optString("conversation_id"));
        c.deletedAt.put(me.participantId, now());
        return new JSONObject().put("__typename", "DeleteConversationResult").put("conversation_id", c.id)
            .put("status", "success").put("statusCode", "200");
      }
      case "DeleteMessage": {
        Conversation c = participating(me, in.optString("conversation_id"));
        for (JSONObject m : c.messages) {
          if (m.getString("id").equals(in.optString("message_id"))) {
            if (!m.getString("sender_participant_id").equals(me.participantId)) {
              throw new Refusal("Unauthorized", "Only the sender can delete a message.");
            }
            m.put("status", "Deleted");
            return new JSONObject().put("__typename", "DeleteMessageResult").put("message_id", m.getString("id"))
                .put("status", "Deleted");
          }
        }
        throw new Refusal("NotFound", "Message not found.");
      }
      case "SearchMessageLambda":
        return searchMessages(me, v);
      // lifestyle history and green bar
      case "UpdateLifeStyleHistoryV2":
        return updateHistory(me, in, true);
      case "UpdateLifeStyleHistory":
        return updateHistory(me, in, false);
      case "DeleteLifeStyleHistory": {
        JSONObject item = me.lifestyle.remove(in.optString("messageId"));
        if (item == null) throw new Refusal("NotFound", "Lifestyle history item not found.");
        publish("onDeleteLifeStyleHistoryV2", item);
        publish("onDeleteLifeStyleHistory", item);
        return item;
      }
      case "GetLifeStyleHistory":
        return me.lifestyle.get(v.optString("messageId"));
      case "QueryLifestyleHistoryWithSortedUpdatedAt":
        return queryHistory(me, v);
      case "GetGreenbar":
        return me.greenbar;
      case "UpdateGreenbar": {
        JSONObject bar = new JSONObject().put("__typename", "Greenbar").put("participantId", me.participantId);
        for (String key : new String[] {"penaltyPoint", "penaltyPointWithStepCountDeduction", "personalGoal",
            "stepCount", "minStep2CancelPt"}) {
          Object old = me.greenbar == null ? JSONObject.NULL : me.greenbar.opt(key);
          bar.put(key, in.has(key) && !in.isNull(key) ? in.get(key) : old);
        }
        bar.put("updatedAt", in.optString("updatedAt", now()));
        me.greenbar = bar;
        publish("onUpdateGreenbarV2", bar);
        publish("onUpdateGreenbar", bar);
        return bar;
      }
      default:
        throw new Refusal("UnknownOperation", "Unknown operation " + name);
    }
  }

  // ---- profiles ----

  private static Profile byUsername(String username) throws Exception {
    Map<String, String> a = CognitoUserPools.attributes(username);
    if (a == null) throw new IllegalArgumentException("no pool user " + username);
    String participant = a.getOrDefault("custom:sampleId", username);
    Profile p = profiles.get(participant);
    if (p == null) {
      p = new Profile(username, participant, a.getOrDefault("nickname", username));
      profiles.put(participant, p);
    }
    return p;
  }

  /** Every pool user, with a profile from the first time the store meets them (user search, green matches). */
  private static void everyPoolUser() throws Exception {
    for (String username : CognitoUserPools.usernames()) byUsername(username);
  }

  /** Band match values as the band's sync gives them (match_value as text) from the given match values, if any. */
  private static JSONArray bandMatchValues(JSONArray given) throws Exception {
    JSONArray values = new JSONArray();
    for (int i = 0; given != null && i < given.length(); i++) {
      JSONObject m = given.getJSONObject(i);
      values.put(new JSONObject().put("__typename", "MatchValue")
          .put("match_value", String.valueOf(m.optInt("match_value"))).put("test_type", m.optString("test_type")));
    }
    return values;
  }

  private static Profile existing(String participantId) throws Exception {
    Profile p = profiles.get(participantId);
    if (p == null || !p.joined) throw new Refusal("NotFound", "User not found.");
    return p;
  }

  /** The other user as the caller may see them: joined, and neither has blocked the other; else null. */
  private static Profile visible(Profile me, String participantId) throws Exception {
    Profile p = profiles.get(participantId);
    if (p == null || !p.joined || p.blocked.containsKey(me.participantId) || me.blocked.containsKey(participantId)) {
      return null;
    }
    return p;
  }

  private static Profile joined(Profile me) throws Exception {
    if (!me.joined) throw new Refusal("NotFound", "User profile not found.");
    return me;
  }

  private static String limit(String text, int max) throws Exception {
    if (text.length() > max) throw new Refusal("ValidationError", "At most " + max + " characters.");
    return text;
  }

  private static JSONObject profileJson(Profile p) throws Exception {
    JSONArray blocked = new JSONArray();
    for (Map.Entry<String, String> b : p.blocked.entrySet()) {
      Profile other = profiles.get(b.getKey());
      blocked.put(new JSONObject().put("__typename", "BlockedUser").put("block_type", b.getValue())
          .put("participant_id", b.getKey()).put("displayName", other == null ? JSONObject.NULL : other.displayName)
          .put("photoId", other == null ? JSONObject.NULL : photoId(other))
          .put("user_type", other == null ? "Normal" : other.userType)
          .put("username", other == null ? JSONObject.NULL : other.username));
    }
    int bandMatches = 0;
    int p100 = 0;
    for (Friendship f : friendships.values()) {
      if (!involves(f, p) || f.bandMatchValues.length() == 0) continue;
      bandMatches++;
      for (int i = 0; i < f.bandMatchValues.length(); i++) {
        if ("100".equals(f.bandMatchValues.getJSONObject(i).optString("match_value"))) p100++;
      }
    }
    return new JSONObject().put("__typename", "UserProfile").put("bandMatchCount", bandMatches)
        .put("band_match_values", new JSONArray()).put("bio", p.bio).put("blocked_users", blocked)
        .put("cognito_id", p.attributes().getOrDefault("sub", p.username)).put("displayName", p.displayName)
        .put("isPrivate", p.isPrivate).put("p100MatchCount", p100).put("p100MatchTotal", bandMatches)
        .put("participant_id", p.participantId).put("photoId", photoId(p)).put("user_type", p.userType)
        .put("username", p.username);
  }

  private static String photoId(Profile p) throws Exception {
    return p.attributes().getOrDefault("custom:myPhoto", "");
  }

  private static JSONObject updateUser(Profile me, JSONObject in) throws Exception {
    String operation = in.optString("operation");
    Profile other = profiles.get(in.optString("participant_id"));
    if (other == null) throw new Refusal("NotFound", "User not found.");
    Friendship f = friendships.get(pairKey(me.participantId, other.participantId));
    switch (operation) {
      case "Block":
      case "Report":
        me.blocked.put(other.participantId, operation);
        if (f != null) f.status = "Blocked";
        break;
      case "Unblock":
        if (me.blocked.remove(other.participantId) == null) throw new Refusal("NotFound", "User is not blocked.");
        if (f != null && "Blocked".equals(f.status)) f.status = "Removed";
        break;
      case "Remove":
        if (f == null) throw new Refusal("NotFound", "You are not friends with this user.");
        f.status = "Removed";
        f.actionedBy = me.participantId;
        break;
      default:
        throw new Refusal("ValidationError", "Unknown operation " + operation);
    }
    JSONObject result = new JSONObject().put("__typename", "UpdateUserResult")
        .put("message_id", UUID.randomUUID().toString()).put("status", "success");
    publish("onUpdateUser", new JSONObject(result.toString()).put("operation", operation)
        .put("participant_id", other.participantId).put("username", other.username));
    return result;
  }

  // ---- friends, matches and search ----

  private static String pairKey(String a, String b) {
    return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
  }

  private static boolean involves(Friendship f, Profile p) throws Exception {
    return f.initiatedBy.equals(p.participantId) || f.other.equals(p.participantId);
  }

  private static Friendship request(Profile from, Profile to) throws Exception {
    if (from.participantId.equals(to.participantId)) throw new Refusal("ValidationError", "That is you.");
    String key = pairKey(from.participantId, to.participantId);
    Friendship f = friendships.get(key);
    if (f != null && "Pending".equals(f.status) && f.initiatedBy.equals(to.participantId)) {
      accept(f, from); // both asked: they are friends
      return f;
    }
    if (f != null && ("Accepted".equals(f.status) || "Pending".equals(f.status))) return f;
    f = new Friendship(from.participantId, to.participantId);
    friendships.put(key, f);
    publishFriend(f, to.participantId);
    return f;
  }

  private static void accept(Friendship f, Profile by) throws Exception {
    f.status = "Accepted";
    f.acceptedAt = now();
    f.actionedBy = by == null ? f.other : by.participantId;
    publishFriend(f, f.initiatedBy);
  }

  private static JSONObject updateFriend(Profile me, JSONObject in) throws Exception {
    Profile other = existing(in.optString("participant_id"));
    Friendship f = friendships.get(pairKey(me.participantId, other.participantId));
    if (f == null || !"Pending".equals(f.status)) throw new Refusal("NotFound", "No pending request.");
    boolean mine = f.initiatedBy.equals(me.participantId);
    switch (in.optString("operation").toLowerCase(Locale.ROOT)) {
      case "accept":
        if (mine && !f.receiverAccepted) throw new Refusal("ValidationError", "You sent this request.");
        if (mine || !"Virtual".equals(f.matchType)) {
          accept(f, me);
        } else { // the receiver's yes; the sender's band then shows the match values and the sender accepts
          f.receiverAccepted = true;
          f.actionedBy = me.participantId;
          f.bandMatchValues = bandMatchValues(matchValues(me, other));
          publishFriend(f, other.participantId);
        }
        break;
      case "reject":
        if (mine) throw new Refusal("ValidationError", "You sent this request.");
        f.status = "Rejected";
        f.actionedBy = me.participantId;
        publishFriend(f, other.participantId);
        break;
      case "cancel":
        if (!mine) throw new Refusal("ValidationError", "Only the sender can cancel a request.");
        f.status = "Removed";
        f.actionedBy = me.participantId;
        publishFriend(f, other.participantId);
        break;
      default:
        throw new Refusal("ValidationError", "Unknown operation " + in.optString("operation"));
    }
    return friendEvent(f, other.participantId);
  }

  /** The friendship as UpdateFriend, InitNudgeMatch, SyncNudgeMatch and OnUpdateFriend read it: an UpdateFriendStatus. */
  private static JSONObject friendEvent(Friendship f, String participantId) throws Exception {
    String status;
    switch (f.status) {
      case "Accepted": status = "accepted"; break;
      case "Rejected": status = "reject"; break;
      case "Removed": status = "cancel"; break;
      default: status = f.receiverAccepted ? "accept" : "pending";
    }
    return new JSONObject().put("__typename", "Friend").put("match_type", f.matchType)
        .put("participant_id", participantId).put("status", status);
  }

  private static void publishFriend(Friendship f, String to) throws Exception {
    publish("onUpdateFriend", friendEvent(f, to));
  }

  /** The match status as the viewer sees the friendship. */
  private static String matchStatus(Friendship f, Profile me) throws Exception {
    if (f == null) return "none";
    if ("Accepted".equals(f.status)) return "friend";
    if (!"Pending".equals(f.status)) return "none";
    if (f.receiverAccepted) return f.initiatedBy.equals(me.participantId) ? "friendHasAccepted" : "waitingSenderToConfirm";
    if (f.initiatedBy.equals(me.participantId)) return "pendingForFriendToAccept";
    return "waitingToConfirm";
  }

  /** Nutrition and Skincare match values: the share of the two users' report values that are the same. */
  private static JSONArray matchValues(Profile a, Profile b) throws Exception {
    JSONArray values = new JSONArray();
    String[][] types = {{"1", "Nutrition"}, {"2", "Skincare"}};
    for (String[] type : types) {
      JSONObject ra = report(a, type[0]);
      JSONObject rb = report(b, type[0]);
      if (ra == null || rb == null) continue;
      int shared = 0;
      int same = 0;
      for (Iterator<String> keys = ra.keys(); keys.hasNext(); ) {
        String key = keys.next();
        if (key.equals("Report Type") || !rb.has(key)) continue;
        shared++;
        if (String.valueOf(ra.get(key)).equals(String.valueOf(rb.get(key)))) same++;
      }
      if (shared > 0) {
        values.put(new JSONObject().put("__typename", "MatchValue").put("match_value", 100 * same / shared)
            .put("test_type", type[1]));
      }
    }
    return values;
  }

  private static JSONObject report(Profile p, String reportType) throws Exception {
    String reports = CloudLogic.reports(p.participantId);
    if (reports == null) return null;
    JSONArray all = new JSONArray(reports);
    for (int i = 0; i < all.length(); i++) {
      if (reportType.equals(all.getJSONObject(i).optString("Report Type"))) return all.getJSONObject(i);
    }
    return null;
  }

  private static JSONObject friendJson(Profile me, Profile other) throws Exception {
    Friendship f = friendships.get(pairKey(me.participantId, other.participantId));
    boolean friends = f != null && "Accepted".equals(f.status);
    boolean sharing = other.sharingGreenDnaBarWith.contains(me.participantId) && friends;
    // the other's bar as far as they share it with me; blocked: whether I keep mine from them (the sharing switch)
    JSONObject bar = new JSONObject().put("__typename", "GreenDnaBarStatus")
        .put("blocked", !me.sharingGreenDnaBarWith.contains(other.participantId))
        .put("percentage", sharing && other.greenDnaBar != null ? other.greenDnaBar : JSONObject.NULL)
        .put("updatedAt", sharing && other.greenDnaBarAt != null ? other.greenDnaBarAt : JSONObject.NULL);
    return new JSONObject().put("__typename", "Friend")
        .put("accepted_datetime", f == null || f.acceptedAt == null ? JSONObject.NULL : f.acceptedAt)
        .put("actioned_by", f == null || f.actionedBy == null ? JSONObject.NULL : f.actionedBy)
        .put("band_match_values", f == null || !other.bandMatchPublic ? new JSONArray() : f.bandMatchValues)
        .put("bio", other.bio).put("cognito_id", other.attributes().getOrDefault("sub", other.username))
        .put("displayName", other.displayName).put("greenDnaBarStatus", bar)
        .put("initiated_by", f == null ? JSONObject.NULL : f.initiatedBy)
        .put("is_allow_messaging", friends).put("match_status", matchStatus(f, me))
        .put("match_type", f == null ? JSONObject.NULL : f.matchType).put("match_values", matchValues(me, other))
        .put("participant_id", other.participantId).put("photoId", photoId(other))
        .put("status", f == null ? "None" : f.status).put("user_type", other.userType)
        .put("username", other.username);
  }

  /** One page of a list: the items from the offset in nextToken, at most limit of them, and the next offset. */
  private static JSONObject page(List<JSONObject> all, JSONObject v, String limitKey, String tokenKey,
      String itemsKey, String nextKey) throws Exception {
    int from = v.optString(tokenKey).matches("\\d+") ? Integer.parseInt(v.optString(tokenKey)) : 0;
    int size = v.optString(limitKey).matches("\\d+") ? Integer.parseInt(v.optString(limitKey)) : 20;
    int to = Math.min(all.size(), from + size);
    JSONArray items = new JSONArray();
    for (int i = from; i < to; i++) items.put(all.get(i));
    return new JSONObject().put(itemsKey, items).put(nextKey, to < all.size() ? String.valueOf(to) : JSONObject.NULL);
  }

  private static JSONObject friends(Profile me, JSONObject v) throws Exception {
    List<JSONObject> found = new ArrayList<>();
    String wanted = v.optString("status", "");
    String search = v.isNull("participant_id") ? "" : v.optString("participant_id").toLowerCase(Locale.ROOT);
    if (!search.isEmpty()) { // users whose participant id, username or display name holds the text
      for (Profile other : profiles.values()) {
        if (other == me || visible(me, other.participantId) == null || other.isPrivate) continue;
        if (other.participantId.toLowerCase(Locale.ROOT).equals(search)
            || other.username.toLowerCase(Locale.ROOT).contains(search)
            || other.displayName.toLowerCase(Locale.ROOT).contains(search)) {
          found.add(friendJson(me, other));
        }
      }
    } else {
      for (Friendship f : friendships.values()) {
        if (!involves(f, me) || !wanted.isEmpty() && !f.status.equalsIgnoreCase(wanted)) continue;
        Profile other = visible(me, f.initiatedBy.equals(me.participantId) ? f.other : f.initiatedBy);
        if (other != null) found.add(friendJson(me, other));
      }
    }
    int nudgeMatches = 0;
    for (Friendship f : friendships.values()) {
      if (involves(f, me) && "Accepted".equals(f.status) && f.bandMatchValues.length() > 0) nudgeMatches++;
    }
    return page(found, v, "limit", "nextToken", "friends", "nextToken").put("__typename", "FriendList")
        .put("nudgeMatches", nudgeMatches);
  }

  private static JSONObject searchFriends(Profile me, JSONObject v) throws Exception {
    String name = v.optString("search_name", "").toLowerCase(Locale.ROOT);
    JSONArray types = v.optJSONArray("search_types");
    List<JSONObject> found = new ArrayList<>();
    for (Friendship f : friendships.values()) {
      if (!involves(f, me) || !v.isNull("status") && v.has("status") && !f.status.equals(v.getString("status"))) {
        continue;
      }
      Profile other = visible(me, f.initiatedBy.equals(me.participantId) ? f.other : f.initiatedBy);
      if (other != null && matches(other, name, types, "username", "displayName")) found.add(friendJson(me, other));
    }
    return page(found, v, "limit", "nextToken", "friends", "nextToken").put("__typename", "FriendList")
        .put("nudgeMatches", 0);
  }

  private static boolean matches(Profile p, String name, JSONArray types, String... defaults) throws Exception {
    List<String> fields = new ArrayList<>();
    for (int i = 0; types != null && i < types.length(); i++) fields.add(types.optString(i));
    if (fields.isEmpty()) fields.addAll(List.of(defaults));
    for (String field : fields) {
      String value = field.equals("username") ? p.username : field.equals("bio") ? p.bio : p.displayName;
      if (value != null && value.toLowerCase(Locale.ROOT).contains(name)) return true;
    }
    return false;
  }

  private static JSONArray searchUsers(Profile me, JSONObject v) throws Exception {
    String name = v.optString("search_name", "").toLowerCase(Locale.ROOT);
    String type = v.isNull("user_type") ? "" : v.optString("user_type");
    String sortBy = v.isNull("sortby") ? "displayName" : v.optString("sortby", "displayName");
    everyPoolUser();
    List<Profile> found = new ArrayList<>();
    for (Profile other : profiles.values()) {
      if (other == me || other.isPrivate || visible(me, other.participantId) == null) continue;
      if (!type.isEmpty() && !type.equals(other.userType)) continue;
      if (matches(other, name, v.optJSONArray("search_types"), "username", "displayName")) found.add(other);
    }
    found.sort(Comparator.comparing(p -> String.valueOf(sortBy.equals("username") ? p.username
        : sortBy.equals("bio") ? p.bio : p.displayName).toLowerCase(Locale.ROOT)));
    int from = v.optInt("start_index", 0);
    int to = Math.min(found.size(), from + v.optInt("page_size", 20));
    JSONArray users = new JSONArray();
    for (int i = from; i < to; i++) {
      JSONObject friend = friendJson(me, found.get(i));
      JSONObject user = new JSONObject().put("__typename", "SearchUser");
      for (String key : new String[] {"band_match_values", "displayName", "match_status", "match_values",
          "participant_id", "photoId", "status", "user_type", "username"}) {
        user.put(key, friend.get(key));
      }
      users.put(user);
    }
    return users;
  }

  private static JSONObject greenMatch(Profile me, JSONObject v) throws Exception {
    String testType = v.isNull("test_type") ? "" : v.optString("test_type");
    List<JSONObject> found = new ArrayList<>();
    everyPoolUser();
    for (Profile other : profiles.values()) { // users of the network, friends or not (the screen sends requests)
      if (other == me || other.isPrivate || visible(me, other.participantId) == null) continue;
      JSONArray values = matchValues(me, other);
      for (int i = 0; i < values.length(); i++) {
        JSONObject m = values.getJSONObject(i);
        if ((testType.isEmpty() || testType.equals(m.getString("test_type"))) && m.getInt("match_value") >= GREEN_MATCH) {
          found.add(friendJson(me, other));
          break;
        }
      }
    }
    found.sort(Comparator.comparing((JSONObject u) -> best(u.optJSONArray("match_values"), testType)).reversed());
    return page(found, v, "limit", "next_token", "users", "nextToken").put("__typename", "GreenMatchList");
  }

  private static int best(JSONArray values, String testType) {
    int best = 0;
    for (int i = 0; i < values.length(); i++) {
      JSONObject m = values.optJSONObject(i);
      if (testType.isEmpty() || testType.equals(m.optString("test_type"))) best = Math.max(best, m.optInt("match_value"));
    }
    return best;
  }

  // ---- conversations and messages ----

  private static boolean involves(Conversation c, Profile p) throws Exception {
    return c.a.equals(p.participantId) || c.b.equals(p.participantId);
  }

  private static Conversation conversationOf(Profile me, Profile other) throws Exception {
    for (Conversation c : conversations.values()) {
      if (involves(c, me) && c.other(me.participantId).equals(other.participantId)) return c;
    }
    Conversation c = new Conversation(me.participantId, other.participantId);
    conversations.put(c.id, c);
    return c;
  }

  private static Conversation participating(Profile me, String conversationId) throws Exception {
    Conversation c = conversations.get(conversationId);
    if (c == null || !involves(c, me)) throw new Refusal("NotFound", "Conversation not found.");
    return c;
  }

  private static JSONObject addMessage(Profile me, Conversation c, String content, String contentType,
      String height, String width) throws Exception {
    String at = now();
    String to = c.other(me.participantId);
    String sender = me.attributes().getOrDefault("sub", me.username);
    JSONObject m = new JSONObject().put("__typename", "Message").put("id", UUID.randomUUID().toString())
        .put("content", content).put("contentType", contentType).put("conversationId", c.id).put("createdAt", at)
        .put("updatedAt", at).put("height", height == null ? JSONObject.NULL : height)
        .put("width", width == null ? JSONObject.NULL : width).put("sender_cognito_id", sender)
        .put("sender_participant_id", me.participantId).put("status", "Active").put("user_status", "Active");
    c.messages.add(m);
    c.updatedAt = at;
    c.deletedAt.remove(to); // a new message brings a deleted conversation back to the other user
    JSONObject sent = new JSONObject().put("__typename", "Message").put("content", content)
        .put("content_type", contentType).put("conversationId", c.id).put("createdAt", at)
        .put("height", m.get("height")).put("messageId", m.getString("id")).put("participant_id", to)
        .put("senderId", sender).put("sender_participant_id", me.participantId).put("status", "Active")
        .put("updatedAt", at).put("width", m.get("width"));
    publish("onSendMessage", sent);
    return sent;
  }

  private static JSONObject messageJson(JSONObject m, String viewer) throws Exception {
    JSONObject out = new JSONObject(m.toString());
    out.remove("sender_participant_id");
    Profile sender = profiles.get(m.getString("sender_participant_id"));
    out.put("user_status", sender == null || !sender.joined ? "Leave" : "Active");
    return out;
  }

  private static JSONObject conversationJson(Profile me, Conversation c) throws Exception {
    Profile other = profiles.get(c.other(me.participantId));
    JSONObject friend = friendJson(me, other);
    JSONArray last = new JSONArray(); // the recent messages, oldest first, as many as GetMessages' first page
    List<JSONObject> visible = c.visible(me.participantId);
    for (int i = Math.max(0, visible.size() - 20); i < visible.size(); i++) last.put(messageJson(visible.get(i), me.participantId));
    Friendship f = friendships.get(pairKey(me.participantId, other.participantId));
    return new JSONObject().put("__typename", "Conversation").put("displayName", other.displayName)
        .put("greenDnaBarStatus", friend.get("greenDnaBarStatus")).put("id", c.id)
        .put("is_new_nudgematch", f != null && f.newNudgeMatch).put("match_values", friend.get("match_values"))
        .put("messages", last).put("participant_id", other.participantId).put("photoId", photoId(other))
        .put("status", friend.get("status")).put("update_datetime", c.updatedAt)
        .put("user_status", other.joined ? "Active" : "Leave").put("user_type", other.userType)
        .put("username", other.username);
  }

  private static JSONObject conversationsOf(Profile me, JSONObject v) throws Exception {
    List<Conversation> mine = new ArrayList<>();
    for (Conversation c : conversations.values()) {
      if (involves(c, me) && !c.visible(me.participantId).isEmpty()) mine.add(c);
    }
    mine.sort(Comparator.comparing((Conversation c) -> c.updatedAt).reversed());
    List<JSONObject> all = new ArrayList<>();
    for (Conversation c : mine) all.add(conversationJson(me, c));
    return page(all, v, "limit", "next_token", "conversations", "next_token").put("__typename", "ConversationList");
  }

  private static JSONObject messagesOf(Profile me, JSONObject v) throws Exception {
    Conversation c = participating(me, v.optString("conversationId"));
    List<JSONObject> all = new ArrayList<>();
    List<JSONObject> visible = c.visible(me.participantId);
    for (int i = visible.size() - 1; i >= 0; i--) all.add(messageJson(visible.get(i), me.participantId)); // newest first
    Profile other = profiles.get(c.other(me.participantId));
    return page(all, v, "limit", "nextToken", "messages", "nextToken").put("__typename", "MessageList")
        .put("status", "success").put("statusCode", "200").put("user_status", other.joined ? "Active" : "Leave");
  }

  private static JSONArray searchMessages(Profile me, JSONObject v) throws Exception {
    String text = v.optString("search_name", "").toLowerCase(Locale.ROOT);
    List<JSONObject> found = new ArrayList<>();
    for (Conversation c : conversations.values()) {
      if (!involves(c, me)) continue;
      for (JSONObject m : c.visible(me.participantId)) {
        if (m.getString("content").toLowerCase(Locale.ROOT).contains(text)) found.add(messageJson(m, me.participantId));
      }
    }
    int from = v.optInt("start_index", 0);
    JSONArray out = new JSONArray();
    for (int i = from; i < Math.min(found.size(), from + v.optInt("page_size", 20)); i++) out.put(found.get(i));
    return out;
  }

  // ---- lifestyle history ----

  private static JSONObject updateHistory(Profile me, JSONObject in, boolean v2) throws Exception {
    String id = in.optString("messageId");
    if (id.isEmpty()) throw new Refusal("ValidationError", "messageId is required.");
    JSONObject item = me.lifestyle.get(id);
    if (item == null) {
      item = new JSONObject().put("__typename", "LifeStyleHistory").put("messageId", id)
          .put("participantId", me.participantId).put("readAt", JSONObject.NULL).put("messageJson", JSONObject.NULL)
          .put("messageType", JSONObject.NULL);
      me.lifestyle.put(id, item);
    }
    for (String key : new String[] {"messageJson", "messageType", "readAt"}) {
      if (in.has(key) && !in.isNull(key)) item.put(key, in.get(key));
    }
    item.put("updatedAt", in.has("updatedAt") && !in.isNull("updatedAt") ? in.getString("updatedAt") : now());
    item.put("unreadCount", unread(me));
    publish(v2 ? "onUpdateLifeStyleHistoryV2" : "onUpdateLifeStyleHistory", item);
    return item;
  }

  private static int unread(Profile me) throws Exception {
    int n = 0;
    for (JSONObject item : me.lifestyle.values()) if (item.isNull("readAt") || item.optString("readAt").isEmpty()) n++;
    return n;
  }

  private static List<JSONObject> sortedHistory(Profile me) throws Exception {
    List<JSONObject> items = new ArrayList<>(me.lifestyle.values());
    items.sort(Comparator.comparing((JSONObject i) -> i.optString("updatedAt")).reversed());
    return items;
  }

  private static JSONObject queryHistory(Profile me, JSONObject v) throws Exception {
    JSONObject filter = v.optJSONObject("filter");
    List<JSONObject> found = new ArrayList<>();
    for (JSONObject item : sortedHistory(me)) {
      boolean keep = true;
      for (Iterator<String> keys = filter == null ? new ArrayList<String>().iterator() : filter.keys(); keys.hasNext(); ) {
        String key = keys.next();
        JSONObject ops = filter.optJSONObject(key);
        if (ops != null) keep &= passes(item.isNull(key) ? "" : item.optString(key), ops);
      }
      if (keep) found.add(item);
    }
    return page(found, v, "limit", "nextToken", "items", "nextToken").put("__typename", "LifeStyleHistoryConnection")
        .put("unreadCount", unread(me));
  }

  /** A TableStringFilterInput (eq, ne, le, lt, ge, gt, contains, notContains, between, beginsWith). */
  private static boolean passes(String value, JSONObject ops) throws Exception {
    for (Iterator<String> keys = ops.keys(); keys.hasNext(); ) {
      String op = keys.next();
      if (ops.isNull(op)) continue;
      String x = ops.optString(op);
      boolean ok;
      switch (op) {
        case "eq": ok = value.equals(x); break;
        case "ne": ok = !value.equals(x); break;
        case "le": ok = value.compareTo(x) <= 0; break;
        case "lt": ok = value.compareTo(x) < 0; break;
        case "ge": ok = value.compareTo(x) >= 0; break;
        case "gt": ok = value.compareTo(x) > 0; break;
        case "contains": ok = value.contains(x); break;
        case "notContains": ok = !value.contains(x); break;
        case "beginsWith": ok = value.startsWith(x); break;
        case "between": {
          JSONArray range = ops.getJSONArray(op);
          ok = value.compareTo(range.optString(0)) >= 0 && value.compareTo(range.optString(1)) <= 0;
          break;
        }
        default: ok = true;
      }
      if (!ok) return false;
    }
    return true;
  }

  // ---- subscriptions ----

  /** Sends the event to each subscriber of the field whose given arguments all equal the event's fields. */
  private static void publish(String field, JSONObject event) throws Exception {
    String line = new JSONObject().put("data", new JSONObject().put(field, event)).toString();
    for (Subscriber s : subscribers) {
      if (!s.field.equals(field)) continue;
      boolean meets = true;
      for (Iterator<String> keys = s.arguments.keys(); keys.hasNext(); ) {
        String key = keys.next();
        if (!s.arguments.isNull(key) && !String.valueOf(s.arguments.get(key)).equals(String.valueOf(event.opt(key)))) {
          meets = false;
        }
      }
      if (meets) s.events.add(line);
    }
  }

  /** Holds the answer open, writing one line per event and a blank line now and then, until the caller leaves. */
  private static void subscribe(HttpExchange ex, String field, JSONObject arguments) throws IOException {
    Subscriber s = new Subscriber(field, arguments);
    subscribers.add(s);
    try {
      ex.getResponseHeaders().set("Content-Type", "application/json");
      ex.sendResponseHeaders(200, 0);
      OutputStream out = ex.getResponseBody();
      out.write("\n".getBytes(StandardCharsets.UTF_8));
      out.flush();
      while (true) {
        // When no event arrives within a 2-second wait, this stub writes a blank line to keep the
        // connection alive. AppSync sends "ka" keep-alive messages on its WebSocket instead. It
        // also wraps each event in a message with a type of "data", an id and a payload, rather
        // than sending a bare {"data":...} line.
        String line = s.events.poll(2, TimeUnit.SECONDS);
        out.write(((line == null ? "" : line) + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
      }
    } catch (IOException | InterruptedException e) {
      // the subscriber went away
    } finally {
      subscribers.remove(s);
    }
  }

  // ---- helpers ----

  /** The object's fields as text (lists and objects as their JSON, null as null). */
  private static Map<String, String> text(JSONObject json) throws Exception {
    Map<String, String> out = new LinkedHashMap<>();
    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
      String key = keys.next();
      out.put(key, json.isNull(key) ? null : String.valueOf(json.get(key)));
    }
    return out;
  }

  /** The name of the operation's top field: the first word after the document's first "{". */
  private static String fieldOf(String document) throws Exception {
    String rest = document.substring(document.indexOf('{') + 1).trim();
    int end = 0;
    while (end < rest.length() && (Character.isLetterOrDigit(rest.charAt(end)) || rest.charAt(end) == '_')) end++;
    return rest.substring(0, end);
  }

  private static JSONObject error(String field, String type, String message) throws Exception {
    JSONObject answer = new JSONObject().put("errors", new JSONArray().put(new JSONObject()
        .put("message", message).put("errorType", type).put("path", field == null ? new JSONArray()
            : new JSONArray().put(field))));
    if (field != null) answer.put("data", new JSONObject().put(field, JSONObject.NULL));
    return answer;
  }

  /** An ISO-8601 time, strictly later than the one given before it, so items sort in the order they came. */
  private static synchronized String now() {
    clock = Math.max(clock + 1, System.currentTimeMillis());
    return TIME.format(Instant.ofEpochMilli(clock));
  }
}
