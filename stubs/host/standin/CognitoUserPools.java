// Stand-in for Amazon Cognito User Pools (cognito-idp): sign-up (with the pool's pre-sign-up check of registration
// codes) and confirmation, SRP sign-in with tokens, refresh, user attributes, password reset and change, global
// sign-out; the email is an alias of the username; users, codes and tokens are kept in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CognitoUserPools {
  private static final String PREFIX = "AWSCognitoIdentityProviderService.";
  private static final String JSON = "application/x-amz-json-1.1";
  private static final long HOUR = 3600_000L;
  // the 3072-bit group and generator of the SRP exchange the SDK performs (RFC 5054 / RFC 3526)
  private static final BigInteger N = new BigInteger(
      "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
      + "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
      + "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F"
      + "83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3B"
      + "E39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA0510"
      + "15728E5A8AAAC42DAD33170D04507A33A85521ABDF1CBA64ECFB850458DBEF0A8AEA71575D060C7DB3970F85A6E1E4C7"
      + "ABF5AE8CDB0933D71E8C94E04A25619DCEE3D2261AD2EE6BF12FFA06D98A0864D87602733EC86A64521F2B18177B200C"
      + "BBE117577A615D6C770988C0BAD946E208E24FA074E5AB3143DB5BFCE0FD108E4B82D120A93AD2CAFFFFFFFFFFFFFFFF", 16);
  private static final BigInteger G = BigInteger.valueOf(2);
  private static final BigInteger K = new BigInteger(1, sha256(N.toByteArray(), G.toByteArray()));
  private static final SecureRandom random = new SecureRandom();
  private static final byte[] signingKey = new byte[32];

  private static final class User {
    final String name;
    String password;
    boolean confirmed;
    final Map<String, String> attributes = new LinkedHashMap<>();
    String code, codeFor;
    long codeExpires;

    User(String name, String password) {
      this.name = name;
      this.password = password;
      attributes.put("sub", UUID.randomUUID().toString());
    }
  }

  private static final class Token {
    final String user;
    final boolean access;
    final long exp, authTime;
    boolean revoked;

    Token(String user, boolean access, long exp, long authTime) {
      this.user = user;
      this.access = access;
      this.exp = exp;
      this.authTime = authTime;
    }
  }

  private static final class Challenge {
    final String user, secretBlock;
    final BigInteger bigA, b, bigB, verifier;

    Challenge(String user, String secretBlock, BigInteger bigA, BigInteger b, BigInteger bigB, BigInteger verifier) {
      this.user = user;
      this.secretBlock = secretBlock;
      this.bigA = bigA;
      this.b = b;
      this.bigB = bigB;
      this.verifier = verifier;
    }
  }

  /** A refusal that Cognito would send as a 400 with this error type. */
  private static final class Refusal extends RuntimeException {
    final String type;

    Refusal(String type, String message) {
      super(message);
      this.type = type;
    }
  }

  private static final Map<String, User> users = new LinkedHashMap<>();
  private static final Map<String, Token> tokens = new HashMap<>(); // access and refresh tokens
  private static final Map<String, Challenge> challenges = new HashMap<>(); // by auth session
  private static final Map<String, String> registrationCodes = new HashMap<>(); // registration code -> sample id
  private static String poolId = StandIns.REGION + "_standin";

  private CognitoUserPools() {}

  static void register() {
    random.nextBytes(signingKey);
    try {
      byte[] config = Files.readAllBytes(Paths.get("src", "main", "res", "raw", "awsconfiguration.json"));
      poolId = new JSONObject(new String(config, StandardCharsets.UTF_8)).getJSONObject("CognitoUserPool")
          .getJSONObject("Default").getString("PoolId");
    } catch (Exception e) {
      System.err.println("CognitoUserPools: no pool id in awsconfiguration.json, using " + poolId + ": " + e);
    }
    StandIns.awsTarget(PREFIX, CognitoUserPools::handle);
  }

  // ---- test hooks ----

  /** The code last "sent" to the user (confirmation, password reset or attribute verification), or null. */
  public static synchronized String lastCode(String username) {
    User user = users.get(username);
    return user == null ? null : user.code;
  }

  /** Makes the user's pending code an expired one. */
  public static synchronized void expireCode(String username) {
    User user = users.get(username);
    if (user != null) user.codeExpires = 0;
  }

  /** Adds (or replaces) a confirmed user; an email given without email_verified counts as verified. */
  public static synchronized void addConfirmedUser(String username, String password, Map<String, String> attributes) {
    User user = new User(username, password);
    user.confirmed = true;
    if (attributes != null) user.attributes.putAll(attributes);
    if (user.attributes.containsKey("email")) user.attributes.putIfAbsent("email_verified", "true");
    users.put(username, user);
  }

  /** Adds a user who signed up and has not confirmed yet; a confirmation code is "sent". */
  public static synchronized void addUnconfirmedUser(String username, String password, Map<String, String> attributes)
      throws Exception {
    User user = new User(username, password);
    user.attributes.putAll(attributes);
    users.put(username, user);
    sendCode(user, "signup", 24 * HOUR);
  }

  /**
   * Adds a registration code as the lab issues one with a kit. The pool's pre-sign-up check accepts a sign-up whose
   * custom:registration_code is such a code (once) and links the kit's sample to the user (custom:sampleId).
   */
  public static synchronized void addRegistrationCode(String code, String sampleId) {
    registrationCodes.put(code, sampleId);
  }

  /** A copy of the user's attributes, or null for an unknown user. */
  public static synchronized Map<String, String> attributes(String username) {
    User user = users.get(username);
    return user == null ? null : new LinkedHashMap<>(user.attributes);
  }

  /** The pool's usernames, oldest first: how the GraphQL stand-in finds pool users by name. */
  static synchronized java.util.List<String> usernames() {
    return new java.util.ArrayList<>(users.keySet());
  }

  /** The name of the user whose sub is given, or null: how the REST stand-in finds a user by id. */
  static synchronized String userWithSub(String sub) {
    for (User user : users.values()) {
      if (sub.equals(user.attributes.get("sub"))) return user.name;
    }
    return null;
  }

  /** Forgets every user, code, session and token. */
  public static synchronized void reset() {
    users.clear();
    registrationCodes.clear();
    tokens.clear();
    challenges.clear();
  }

  // ---- the service ----

  private static synchronized boolean handle(HttpExchange ex, byte[] body) throws IOException {
    String op = ex.getRequestHeaders().getFirst("X-Amz-Target").substring(PREFIX.length());
    String reply;
    int status = 200;
    try {
      JSONObject out = answer(op, new JSONObject(body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8)));
      if (out == null) return false;
      reply = out.toString();
    } catch (Refusal r) {
      status = 400;
      reply = "{\"__type\":" + JSONObject.quote(r.type) + ",\"message\":" + JSONObject.quote(r.getMessage()) + "}";
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    }
    StandIns.send(ex, status, JSON, reply);
    return true;
  }

  private static JSONObject answer(String op, JSONObject in) throws Exception {
    JSONObject out = new JSONObject();
    switch (op) {
      case "SignUp": {
        String name = in.optString("Username");
        if (users.containsKey(name)) throw new Refusal("UsernameExistsException", "User already exists");
        checkPolicy(in.optString("Password"));
        User user = new User(name, in.optString("Password"));
        JSONArray given = in.optJSONArray("UserAttributes");
        for (int i = 0; given != null && i < given.length(); i++) {
          JSONObject a = given.getJSONObject(i);
          user.attributes.put(a.getString("Name"), a.optString("Value"));
        }
        if (user.attributes.containsKey("email")) user.attributes.put("email_verified", "false");
        String registration = user.attributes.get("custom:registration_code");
        if (registration != null) { // the pre-sign-up trigger, refusing the way a Lambda trigger's error comes back
          String sample = registrationCodes.remove(registration);
          if (sample == null) {
            throw new Refusal("UserLambdaValidationException",
                "PreSignUp failed with error <m>Invalid registration code.</m>.");
          }
          user.attributes.put("custom:sampleId", sample);
        }
        users.put(name, user);
        out.put("UserConfirmed", false);
        out.put("UserSub", user.attributes.get("sub"));
        out.put("CodeDeliveryDetails", sendCode(user, "signup", 24 * HOUR));
        return out;
      }
      case "ConfirmSignUp": {
        User user = find(in.optString("Username"));
        if (user.confirmed) {
          throw new Refusal("NotAuthorizedException", "User cannot be confirmed. Current status is CONFIRMED");
        }
        takeCode(user, "signup", in.optString("ConfirmationCode"));
        user.confirmed = true;
        if (user.attributes.containsKey("email")) user.attributes.put("email_verified", "true");
        return out;
      }
      case "ResendConfirmationCode": {
        User user = find(in.optString("Username"));
        if (user.confirmed) throw new Refusal("InvalidParameterException", "User is already confirmed.");
        return out.put("CodeDeliveryDetails", sendCode(user, "signup", 24 * HOUR));
      }
      case "InitiateAuth":
        return initiateAuth(in);
      case "RespondToAuthChallenge":
        return respondToAuthChallenge(in);
      case "GetUser": {
        User user = bearer(in);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> a : user.attributes.entrySet()) {
          list.put(new JSONObject().put("Name", a.getKey()).put("Value", a.getValue()));
        }
        return out.put("Username", user.name).put("UserAttributes", list);
      }
      case "UpdateUserAttributes": {
        User user = bearer(in);
        JSONArray given = in.optJSONArray("UserAttributes");
        JSONArray deliveries = new JSONArray();
        for (int i = 0; given != null && i < given.length(); i++) {
          String name = given.getJSONObject(i).getString("Name");
          String value = given.getJSONObject(i).optString("Value");
          if (name.equals("sub")) {
            throw new Refusal("InvalidParameterException", "Cannot modify an immutable attribute: sub");
          }
          boolean newEmail = name.equals("email") && !value.equals(user.attributes.get("email"));
          if (value.isEmpty()) user.attributes.remove(name); // a blank value deletes the attribute
          else user.attributes.put(name, value);
          if (newEmail && !value.isEmpty()) {
            user.attributes.put("email_verified", "false");
            deliveries.put(sendCode(user, "email", 24 * HOUR));
          }
        }
        return out.put("CodeDeliveryDetailsList", deliveries);
      }
      case "ForgotPassword": {
        User user = find(in.optString("Username"));
        if (!"true".equals(user.attributes.get("email_verified"))) {
          throw new Refusal("InvalidParameterException",
              "Cannot reset password for the user as there is no registered/verified email or phone_number");
        }
        return out.put("CodeDeliveryDetails", sendCode(user, "reset", HOUR));
      }
      case "ConfirmForgotPassword": {
        User user = find(in.optString("Username"));
        checkPolicy(in.optString("Password"));
        takeCode(user, "reset", in.optString("ConfirmationCode"));
        user.password = in.optString("Password");
        return out;
      }
      case "ChangePassword": {
        User user = bearer(in);
        if (!user.password.equals(in.optString("PreviousPassword"))) {
          throw new Refusal("NotAuthorizedException", "Incorrect username or password.");
        }
        checkPolicy(in.optString("ProposedPassword"));
        user.password = in.optString("ProposedPassword");
        return out;
      }
      case "GlobalSignOut": {
        User user = bearer(in);
        for (Token t : tokens.values()) if (t.user.equals(user.name)) t.revoked = true;
        return out;
      }
      default:
        return null;
    }
  }

  private static JSONObject initiateAuth(JSONObject in) throws Exception {
    JSONObject params = in.optJSONObject("AuthParameters");
    if (params == null) params = new JSONObject();
    String clientId = in.optString("ClientId");
    switch (in.optString("AuthFlow")) {
      case "USER_SRP_AUTH": {
        User user = find(params.optString("USERNAME"));
        BigInteger bigA = new BigInteger(params.optString("SRP_A", "0"), 16);
        if (bigA.mod(N).signum() == 0) throw new Refusal("InvalidParameterException", "SRP_A is missing or invalid");
        // A fresh random salt is drawn on every sign-in, and the verifier is rebuilt here from the
        // stored plain password. Cognito instead keeps one salt per user beside its stored
        // verifier and returns the same SALT each time.
        BigInteger salt = new BigInteger(1, randomBytes(16));
        BigInteger verifier = G.modPow(passwordHash(user.name, user.password, salt), N);
        BigInteger b, bigB;
        do {
          b = new BigInteger(1, randomBytes(128)).mod(N);
          bigB = K.multiply(verifier).add(G.modPow(b, N)).mod(N);
        } while (bigB.signum() == 0);
        String session = Base64.getEncoder().encodeToString(randomBytes(96));
        String secretBlock = Base64.getEncoder().encodeToString(randomBytes(64));
        // Sessions stay in this map until they are answered or reset, with no expiry. Cognito's
        // auth session lapses after a few minutes (three by default) and the sign-in must then
        // start again.
        challenges.put(session, new Challenge(user.name, secretBlock, bigA, b, bigB, verifier));
        JSONObject challenge = new JSONObject();
        challenge.put("SALT", salt.toString(16));
        challenge.put("SRP_B", bigB.toString(16));
        challenge.put("SECRET_BLOCK", secretBlock);
        challenge.put("USER_ID_FOR_SRP", user.name);
        challenge.put("USERNAME", user.name);
        return new JSONObject().put("ChallengeName", "PASSWORD_VERIFIER").put("Session", session)
            .put("ChallengeParameters", challenge);
      }
      case "USER_PASSWORD_AUTH": {
        User user = find(params.optString("USERNAME"));
        // The user's confirmed flag is not checked on this flow, unlike the SRP path and unlike
        // Cognito, which refuses an unconfirmed user with UserNotConfirmedException. Wrong
        // passwords are never counted here either, where Cognito throttles repeated failures.
        if (!user.password.equals(params.optString("PASSWORD"))) {
          throw new Refusal("NotAuthorizedException", "Incorrect username or password.");
        }
        return signedIn(user, clientId);
      }
      case "REFRESH_TOKEN_AUTH":
      case "REFRESH_TOKEN": {
        Token refresh = tokens.get(params.optString("REFRESH_TOKEN"));
        if (refresh == null || refresh.access) throw new Refusal("NotAuthorizedException", "Invalid Refresh Token");
        if (refresh.revoked) throw new Refusal("NotAuthorizedException", "Refresh Token has been revoked");
        User user = find(refresh.user);
        return new JSONObject().put("ChallengeParameters", new JSONObject())
            .put("AuthenticationResult", issueTokens(user, clientId, refresh.authTime, false));
      }
      default:
        throw new Refusal("InvalidParameterException", "Unsupported auth flow " + in.optString("AuthFlow"));
    }
  }

  private static JSONObject respondToAuthChallenge(JSONObject in) throws Exception {
    if (!"PASSWORD_VERIFIER".equals(in.optString("ChallengeName"))) {
      throw new Refusal("InvalidParameterException", "Unsupported challenge " + in.optString("ChallengeName"));
    }
    Challenge c = challenges.remove(in.optString("Session"));
    if (c == null) throw new Refusal("NotAuthorizedException", "Invalid session for the user.");
    User user = find(c.user);
    JSONObject answers = in.optJSONObject("ChallengeResponses");
    if (answers == null || !proofHolds(c, answers)) {
      throw new Refusal("NotAuthorizedException", "Incorrect username or password.");
    }
    if (!user.confirmed) throw new Refusal("UserNotConfirmedException", "User is not confirmed.");
    return signedIn(user, in.optString("ClientId"));
  }

  /** Checks PASSWORD_CLAIM_SIGNATURE the way the server side of Cognito's SRP would, from the stored password. */
  private static boolean proofHolds(Challenge c, JSONObject answers) throws Exception {
    BigInteger bigA = c.bigA;
    BigInteger u = new BigInteger(1, sha256(bigA.toByteArray(), c.bigB.toByteArray()));
    BigInteger s = bigA.multiply(c.verifier.modPow(u, N)).modPow(c.b, N);
    byte[] prk = hmac(u.toByteArray(), s.toByteArray());
    byte[] key = Arrays.copyOf(hmac(prk, "Caldera Derived Key".getBytes(StandardCharsets.UTF_8), new byte[] {1}), 16);
    byte[] expected = hmac(key, poolId.split("_", 2)[1].getBytes(StandardCharsets.UTF_8),
        c.user.getBytes(StandardCharsets.UTF_8), Base64.getDecoder().decode(c.secretBlock),
        answers.optString("TIMESTAMP").getBytes(StandardCharsets.UTF_8));
    byte[] given;
    try {
      given = Base64.getDecoder().decode(answers.optString("PASSWORD_CLAIM_SIGNATURE"));
    } catch (IllegalArgumentException e) {
      return false;
    }
    return MessageDigest.isEqual(expected, given);
  }

  private static JSONObject signedIn(User user, String clientId) throws Exception {
    JSONObject result = issueTokens(user, clientId, System.currentTimeMillis() / 1000, true);
    return new JSONObject().put("ChallengeParameters", new JSONObject()).put("AuthenticationResult", result);
  }

  private static JSONObject issueTokens(User user, String clientId, long authTime, boolean withRefresh)
      throws Exception {
    long now = System.currentTimeMillis() / 1000;
    long exp = now + 3600;
    String issuer = "https://cognito-idp." + StandIns.REGION + ".amazonaws.com/" + poolId;
    String eventId = UUID.randomUUID().toString();
    JSONObject id = new JSONObject();
    for (Map.Entry<String, String> a : user.attributes.entrySet()) {
      boolean flag = a.getKey().endsWith("_verified");
      id.put(a.getKey(), flag ? (Object) Boolean.valueOf(a.getValue()) : a.getValue());
    }
    id.put("cognito:username", user.name).put("aud", clientId).put("event_id", eventId).put("token_use", "id")
        .put("auth_time", authTime).put("iss", issuer).put("exp", exp).put("iat", now);
    JSONObject access = new JSONObject().put("sub", user.attributes.get("sub")).put("event_id", eventId)
        .put("token_use", "access").put("scope", "aws.cognito.signin.user.admin").put("auth_time", authTime)
        .put("iss", issuer).put("exp", exp).put("iat", now).put("jti", UUID.randomUUID().toString())
        .put("client_id", clientId).put("username", user.name);
    String accessToken = jwt(access);
    tokens.put(accessToken, new Token(user.name, true, exp, authTime));
    JSONObject result = new JSONObject().put("AccessToken", accessToken).put("ExpiresIn", 3600)
        .put("TokenType", "Bearer").put("IdToken", jwt(id));
    if (withRefresh) {
      String refreshToken = Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes(96));
      // The refresh token is given no expiry, so it never runs out here. Cognito refresh tokens
      // lapse after the app client's refresh-token validity, which is thirty days by default.
      tokens.put(refreshToken, new Token(user.name, false, Long.MAX_VALUE, authTime));
      result.put("RefreshToken", refreshToken);
    }
    return result;
  }

  /** A well-formed JWT (base64url header.payload.signature), signed with a per-run HMAC key rather than Cognito's. */
  private static String jwt(JSONObject payload) throws Exception {
    Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
    // The header names HS256 with a fixed kid. Cognito signs its tokens with RS256 under a key
    // from the pool's published JWKS, so code that checks these tokens against a real pool's keys
    // will reject them.
    String header = new JSONObject().put("kid", "standin").put("alg", "HS256").toString();
    String body = b64.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
        + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
    return body + "." + b64.encodeToString(hmac(signingKey, body.getBytes(StandardCharsets.UTF_8)));
  }

  private static User bearer(JSONObject in) {
    Token token = tokens.get(in.optString("AccessToken"));
    if (token == null || !token.access) throw new Refusal("NotAuthorizedException", "Invalid Access Token");
    if (token.revoked) throw new Refusal("NotAuthorizedException", "Access Token has been revoked");
    if (token.exp <= System.currentTimeMillis() / 1000) {
      throw new Refusal("NotAuthorizedException", "Access Token has expired");
    }
    return find(token.user);
  }

  /** By username, or by email: the pool takes the email as an alias of the username. */
  private static User find(String username) {
    User user = users.get(username);
    for (User other : users.values()) {
      // Any stored email matches here, whether verified or not. Cognito accepts an email alias for
      // sign-in only once that email is verified.
      if (user == null && username.equalsIgnoreCase(other.attributes.get("email"))) user = other;
    }
    if (user == null) throw new Refusal("UserNotFoundException", "User does not exist.");
    return user;
  }

  /** The username in an unexpired ID token this stand-in signed, or null: how the REST stand-in checks a caller. */
  static synchronized String idTokenUser(String jwt) {
    try {
      String[] parts = jwt.split("\\.");
      byte[] signature = hmac(signingKey, (parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
      if (!MessageDigest.isEqual(signature, Base64.getUrlDecoder().decode(parts[2]))) return null;
      JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
      String user = claims.optString("cognito:username");
      boolean live = claims.optLong("exp") > System.currentTimeMillis() / 1000;
      return "id".equals(claims.optString("token_use")) && live && users.containsKey(user) ? user : null;
    } catch (Exception e) {
      return null;
    }
  }

  private static void checkPolicy(String password) {
    // Only the length is checked. Cognito applies the whole policy set on the pool, which may also
    // demand upper and lower case letters, digits and symbols.
    if (password.length() < 8) {
      throw new Refusal("InvalidPasswordException", "Password did not conform with policy: Password not long enough");
    }
  }

  private static JSONObject sendCode(User user, String purpose, long lifetime) throws Exception {
    // The code is only stored, where the lastCode hook can read it, and no email goes out. Cognito
    // mails the code to the address shown masked in Destination.
    user.code = String.format("%06d", random.nextInt(1_000_000));
    user.codeFor = purpose;
    user.codeExpires = System.currentTimeMillis() + lifetime;
    String email = user.attributes.getOrDefault("email", "");
    int at = email.indexOf('@');
    int dot = email.lastIndexOf('.');
    String masked = at > 0 && dot > at + 1
        ? email.charAt(0) + "***@" + email.charAt(at + 1) + "***" + email.substring(dot) : email;
    return new JSONObject().put("Destination", masked).put("DeliveryMedium", "EMAIL").put("AttributeName", "email");
  }

  private static void takeCode(User user, String purpose, String given) {
    if (user.code == null || !purpose.equals(user.codeFor) || !user.code.equals(given)) {
      throw new Refusal("CodeMismatchException", "Invalid verification code provided, please try again.");
    }
    if (System.currentTimeMillis() > user.codeExpires) {
      throw new Refusal("ExpiredCodeException", "Invalid code provided, please request a code again.");
    }
    user.code = null;
    user.codeFor = null;
  }

  /** x = H(salt | H(poolName | username | ":" | password)), as the SDK's AuthenticationHelper derives it. */
  private static BigInteger passwordHash(String username, String password, BigInteger salt) {
    byte[] inner = sha256((poolId.split("_", 2)[1] + username + ":" + password).getBytes(StandardCharsets.UTF_8));
    return new BigInteger(1, sha256(salt.toByteArray(), inner));
  }

  private static byte[] sha256(byte[]... parts) {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      for (byte[] part : parts) digest.update(part);
      return digest.digest();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] hmac(byte[] key, byte[]... parts) throws Exception {
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(key, "HmacSHA256"));
    for (byte[] part : parts) mac.update(part);
    return mac.doFinal();
  }

  private static byte[] randomBytes(int n) {
    byte[] bytes = new byte[n];
    random.nextBytes(bytes);
    return bytes;
  }
}
