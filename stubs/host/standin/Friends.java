// Stand-in for the friends part of the app's API Gateway REST API (setting cloudlogic.endpoint), NudgeShare: a user
// sends a friend request to another user of the user-pool stand-in, the receiver finds it among the requests it
// polls and accepts or rejects it (a rejection is then among the sender's requests, from the receiver), accepted
// users are each other's friends until either removes the other. Callers carry the pool's ID token and act only as
// themselves. Requests and friendships are kept in memory; tests may add them.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Friends {
  private static final Pattern FRIENDS = Pattern.compile("/prod/users/([^/]+)/friends(?:/([^/]+))?");
  private static final Pattern REQUESTS = Pattern.compile("/prod/users/([^/]+)/friend-requests(?:/([^/]+))?");

  private static final class Request {
    final String id = UUID.randomUUID().toString();
    final JSONObject sender, receiver; // name, pictureId, sampleId, userId (the pool's sub) as the sender gave them
    String status = "pending";

    Request(JSONObject sender, JSONObject receiver) {
      this.sender = sender;
      this.receiver = receiver;
    }
  }

  private static final Map<String, Request> requests = new LinkedHashMap<>();
  // a user's sub -> each friend's sub -> the request that made them friends
  private static final Map<String, Map<String, String>> friends = new LinkedHashMap<>();

  private Friends() {}

  static void register() {
    StandIns.httpPath("/prod/users/", Friends::handle);
  }

  // ---- test hooks ----

  /** Makes two users of the pool friends, as an accepted request would. */
  public static synchronized void addFriends(String username, String otherUsername) {
    String sub = CognitoUserPools.attributes(username).get("sub");
    String other = CognitoUserPools.attributes(otherUsername).get("sub");
    String id = UUID.randomUUID().toString();
    friendsOf(sub).put(other, id);
    friendsOf(other).put(sub, id);
  }

  /** A pending request from one user of the pool to another, as the sender's app sends it. */
  public static synchronized void addRequest(String senderUsername, String receiverUsername) throws Exception {
    Request request = new Request(party(senderUsername), party(receiverUsername));
    requests.put(request.id, request);
  }

  private static JSONObject party(String username) throws Exception {
    Map<String, String> a = CognitoUserPools.attributes(username);
    return new JSONObject().put("name", a.getOrDefault("nickname", username))
        .put("pictureId", a.getOrDefault("custom:myPhoto", "")).put("sampleId", a.getOrDefault("custom:sampleId", ""))
        .put("userId", a.get("sub"));
  }

  // ---- the service ----

  /** Whether the sample is the sample of one of the user's friends (whose recommendations the user may then read). */
  static synchronized boolean isFriendsSample(String username, String sampleId) {
    for (String friend : friendsOf(CognitoUserPools.attributes(username).get("sub")).keySet()) {
      String name = CognitoUserPools.userWithSub(friend);
      if (name != null && sampleId.equals(CognitoUserPools.attributes(name).get("custom:sampleId"))) return true;
    }
    return false;
  }

  private static synchronized boolean handle(HttpExchange ex, byte[] body) throws Exception {
    String path = ex.getRequestURI().getPath();
    String method = ex.getRequestMethod();
    Matcher friendsPath = FRIENDS.matcher(path);
    Matcher requestsPath = REQUESTS.matcher(path);
    Matcher m = friendsPath.matches() ? friendsPath : requestsPath.matches() ? requestsPath : null;
    if (m == null) return false;

    String caller = CognitoUserPools.idTokenUser(String.valueOf(ex.getRequestHeaders().getFirst("Authorization"))
        .replaceFirst("^Bearer ", ""));
    if (caller == null) return message(ex, 401, "Unauthorized");
    String me = CognitoUserPools.attributes(caller).get("sub");
    String user = m.group(1);
    String item = m.group(2);
    JSONObject in = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));

    if (m == requestsPath && item == null && "POST".equals(method)) return send(ex, me, user, in);
    if (!user.equals(me)) return message(ex, 403, "User is not authorized to access this resource");
    if (m == friendsPath && item == null && "GET".equals(method)) return list(ex, me);
    if (m == friendsPath && item != null && "DELETE".equals(method)) return remove(ex, me, item);
    if (m == requestsPath && item == null && "GET".equals(method)) return polled(ex, me);
    if (m == requestsPath && item != null && "PATCH".equals(method)) return answer(ex, me, item, in);
    return message(ex, 405, "Method not allowed");
  }

  /** POST /users/{receiver}/friend-requests {sender, receiver, status: "pending"}: the caller asks the receiver. */
  private static boolean send(HttpExchange ex, String me, String receiver, JSONObject in) throws Exception {
    JSONObject sender = in.optJSONObject("sender");
    JSONObject to = in.optJSONObject("receiver");
    if (sender == null || to == null || !me.equals(sender.optString("userId"))
        || !receiver.equals(to.optString("userId")) || !"pending".equals(in.optString("status"))) {
      return message(ex, 400, "A request needs the caller as sender, the path's user as receiver and status pending");
    }
    if (receiver.equals(me) || CognitoUserPools.userWithSub(receiver) == null) {
      return message(ex, 404, "No user " + receiver);
    }
    if (friendsOf(me).containsKey(receiver)) return message(ex, 409, "Already friends");
    for (Request r : requests.values()) {
      if (r.status.equals("pending") && r.sender.optString("userId").equals(me)
          && r.receiver.optString("userId").equals(receiver)) {
        return json(ex, 200, view(r, false)); // asked already: the same request stands
      }
    }
    // a new request replaces the answered ones before it, so an old rejection is no answer to it
    requests.values().removeIf(r -> r.sender.optString("userId").equals(me)
        && r.receiver.optString("userId").equals(receiver));
    Request request = new Request(sender, to);
    requests.put(request.id, request);
    return json(ex, 201, view(request, false));
  }

  /** GET /users/{me}/friend-requests: requests to me still pending, and rejections of mine (from their receiver). */
  private static boolean polled(HttpExchange ex, String me) throws Exception {
    JSONArray results = new JSONArray();
    for (Request r : requests.values()) {
      if (r.status.equals("pending") && r.receiver.optString("userId").equals(me)) results.put(view(r, false));
      if (r.status.equals("rejected") && r.sender.optString("userId").equals(me)) results.put(view(r, true));
    }
    return json(ex, 200, new JSONObject().put("results", results));
  }

  /** PATCH /users/{me}/friend-requests/{id} {senderId, status: "accepted" or "rejected"}: the receiver answers. */
  private static boolean answer(HttpExchange ex, String me, String id, JSONObject in) throws Exception {
    Request r = requests.get(id);
    if (r == null || !r.receiver.optString("userId").equals(me)) return message(ex, 404, "No request " + id);
    String status = in.optString("status");
    if (!r.sender.optString("userId").equals(in.optString("senderId"))
        || !(status.equals("accepted") || status.equals("rejected"))) {
      return message(ex, 400, "An answer needs the request's senderId and status accepted or rejected");
    }
    if (!r.status.equals("pending")) return message(ex, 409, "Request already " + r.status);
    r.status = status;
    if (status.equals("accepted")) {
      friendsOf(me).put(r.sender.optString("userId"), id);
      friendsOf(r.sender.optString("userId")).put(me, id);
    }
    return json(ex, 200, view(r, false));
  }

  /** GET /users/{me}/friends: each friend as the pool knows them now; name is "screen name;;initials". */
  private static boolean list(HttpExchange ex, String me) throws Exception {
    JSONArray results = new JSONArray();
    for (Map.Entry<String, String> friend : friendsOf(me).entrySet()) {
      String name = CognitoUserPools.userWithSub(friend.getKey());
      if (name == null) continue;
      Map<String, String> a = CognitoUserPools.attributes(name);
      String initials = a.getOrDefault("custom:initials", "");
      results.put(new JSONObject().put("userId", friend.getKey())
          .put("name", a.getOrDefault("nickname", name) + (initials.isEmpty() ? "" : ";;" + initials))
          .put("sampleId", a.getOrDefault("custom:sampleId", "")).put("pictureId", a.getOrDefault("custom:myPhoto", ""))
          .put("requestId", friend.getValue()));
    }
    return json(ex, 200, new JSONObject().put("results", results));
  }

  /** DELETE /users/{me}/friends/{friend}: the friendship ends for both. */
  private static boolean remove(HttpExchange ex, String me, String friend) throws Exception {
    if (friendsOf(me).remove(friend) == null) return message(ex, 404, "No friend " + friend);
    friendsOf(friend).remove(me);
    return message(ex, 200, "Friend removed");
  }

  private static Map<String, String> friendsOf(String sub) {
    return friends.computeIfAbsent(sub, k -> new LinkedHashMap<>());
  }

  /** A request as the API gives it; as an answer it comes from the receiver to the sender. */
  private static JSONObject view(Request r, boolean asAnswer) throws Exception {
    return new JSONObject().put("id", r.id).put("status", r.status)
        .put("sender", asAnswer ? r.receiver : r.sender).put("receiver", asAnswer ? r.sender : r.receiver);
  }

  private static boolean json(HttpExchange ex, int status, JSONObject answer) throws Exception {
    StandIns.send(ex, status, "application/json", answer.toString());
    return true;
  }

  private static boolean message(HttpExchange ex, int status, String text) throws Exception {
    return json(ex, status, new JSONObject().put("message", text));
  }
}
