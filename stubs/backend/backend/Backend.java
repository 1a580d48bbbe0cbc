// Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// keeps its state in memory (drivers and their sessions, SMS codes, the app config) and answers the
// calls of the app's LxApi from that state. Start it alone with its main(); the tests and the app's
// start command start it and point the app at it with -Dbackend.url.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Backend {

  /** The codes the app reads as success, and the errors it shows. */
  static final int OK = 200;
  static final int UNAUTHORIZED = 401;
  static final int BAD_REQUEST = 400;
  static final int WRONG_CODE = 1001;

  private final HttpServer server;
  private final SecureRandom random = new SecureRandom();
  /** Drivers by phone, sessions (token to driver), SMS codes waiting to be used (phone to code). */
  public final Map<String, JSONObject> drivers = new HashMap<>();
  final Map<String, JSONObject> sessions = new HashMap<>();
  final Map<String, String> smsCodes = new HashMap<>();
  /** The last SMS code sent, to any phone. */
  public volatile String lastSmsCode;
  /** The token each request carried, in order. */
  public final List<String> tokensSeen = new ArrayList<>();

  private Backend(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public static Backend start(int port) throws IOException {
    return new Backend(port);
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public void stop() {
    server.stop(0);
  }

  /** The SMS code the server last sent to a phone and that is still unused. */
  public synchronized String smsCode(String phone) {
    return smsCodes.get(phone);
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    JSONObject answer;
    try {
      String token = exchange.getRequestHeaders().getFirst("token");
      tokensSeen.add(token == null ? "" : token);
      JSONObject body = readBody(exchange);
      answer = route(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), body, sessions.get(token));
    } catch (JSONException e) {
      answer = result(BAD_REQUEST, e.getMessage(), null);
    }
    byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private JSONObject route(String call, JSONObject body, JSONObject driver) throws JSONException {
    switch (call) {
      case "POST /driver/sendCode":
        return sendCode(body.optString("phone"));
      case "POST /driver/login":
        return login(body.optString("phone"), body.optString("code"));
      case "GET /app/config":
        return result(OK, "ok", config());
      default:
        break;
    }
    if (driver == null) {
      return result(UNAUTHORIZED, "登录已失效，请重新登录", null);
    }
    switch (call) {
      case "GET /driver/info":
        return result(OK, "ok", profile(driver));
      case "POST /driver/updateMobile":
        return updateMobile(driver, body.optString("phone"), body.optString("code"));
      default:
        return result(404, "no such call: " + call, null);
    }
  }

  private JSONObject sendCode(String phone) throws JSONException {
    if (!phone.matches("1\\d{10}")) {
      return result(BAD_REQUEST, "手机号格式不正确", null);
    }
    String code = String.format("%06d", random.nextInt(1000000));
    smsCodes.put(phone, code);
    lastSmsCode = code;
    System.out.println("[backend] SMS to " + phone + ": " + code);
    return result(OK, "ok", null);
  }

  private boolean useCode(String phone, String code) {
    if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
      return false;
    }
    smsCodes.remove(phone);
    return true;
  }

  private JSONObject login(String phone, String code) throws JSONException {
    if (!useCode(phone, code)) {
      return result(WRONG_CODE, "验证码错误", null);
    }
    JSONObject driver = drivers.get(phone);
    if (driver == null) {
      driver = new JSONObject()
          .put("uid", String.valueOf(100000 + drivers.size() + 1))
          .put("driverNo", "D" + (100000 + drivers.size() + 1))
          .put("phone", phone)
          .put("driverStatus", 2)
          .put("auditStatus", 0);
      drivers.put(phone, driver);
    }
    String token = UUID.randomUUID().toString();
    sessions.put(token, driver);
    return result(OK, "ok", profile(driver).put("token", token));
  }

  private JSONObject updateMobile(JSONObject driver, String phone, String code) throws JSONException {
    if (drivers.containsKey(phone)) {
      return result(BAD_REQUEST, "该手机号已被使用", null);
    }
    if (!useCode(phone, code)) {
      return result(WRONG_CODE, "验证码错误", null);
    }
    drivers.remove(driver.getString("phone"));
    driver.put("phone", phone);
    drivers.put(phone, driver);
    return result(OK, "ok", null);
  }

  private static JSONObject profile(JSONObject driver) throws JSONException {
    return new JSONObject(driver.toString());
  }

  private JSONObject config() throws JSONException {
    return new JSONObject()
        .put("agreement", url() + "pages/agreement")
        .put("privacy", url() + "pages/privacy")
        .put("helpCenter", url() + "pages/help")
        .put("withdrawalRules", url() + "pages/withdraw-rules")
        .put("register", url() + "pages/register?from=app")
        .put("invite", url() + "pages/invite")
        .put("experiencePhone", "4000000000")
        .put("safePhone", "4000000001");
  }

  static JSONObject result(int code, String msg, Object data) {
    try {
      return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (InputStream in = exchange.getRequestBody()) {
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0; ) {
        bytes.write(buffer, 0, n);
      }
    }
    String text = bytes.toString("UTF-8").trim();
    return text.isEmpty() ? new JSONObject() : new JSONObject(text);
  }

  public static void main(String[] args) throws IOException {
    Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    System.out.println("[backend] listening on " + backend.url());
  }
}
