// Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// keeps its state in memory (drivers and their sessions, SMS codes, the app config, agreements, work
// status, messages, orders, recordings) and answers the calls of the app's LxApi from that state. Start it alone with its main(); the tests and the app's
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
  static final int CANNOT_WORK = 102001;
  /** Work status as the app counts it (UserEntity.WorkStatus). */
  static final int ONLINE = 1;
  static final int OFFLINE = 2;
  static final int ON_SERVICE = 3;
  /** The driver's service agreement, which must be granted before work. */
  static final int DRIVER_AGREEMENT = 101;
  /** The number of a driver who is approved from the start; any other number signs up unregistered. */
  public static final String APPROVED_PHONE = "13800138000";

  private final HttpServer server;
  /** The TCP push server beside this one, sharing its state. */
  public final TcpServer tcp = new TcpServer(this);
  /** The driver's own screens' calls (sign-out). */
  private final PersonalBackend personal = new PersonalBackend(this);
  /** The driver's orders: history, detail, track, cancel and its reasons. */
  public final OrderBackend order = new OrderBackend(this);
  private final int tcpPort;
  private final SecureRandom random = new SecureRandom();
  /** Drivers by phone, sessions (token to driver), SMS codes waiting to be used (phone to code). */
  public final Map<String, JSONObject> drivers = new HashMap<>();
  final Map<String, JSONObject> sessions = new HashMap<>();
  final Map<String, String> smsCodes = new HashMap<>();
  /** Orders by number (uid, orderNo, orderStatus, startAddr, endAddr, amount, finishTime). */
  public final Map<String, JSONObject> orders = new HashMap<>();
  /** Messages to drivers (uid, title, summary, messageTime, read). */
  public final List<JSONObject> messages = new ArrayList<>();
  /** Reward activities (id, title, reward, cityNameList, startDate, endDate in ms, require: rules). */
  public final List<JSONObject> activities = new ArrayList<>();
  /** The rewards each driver (uid) has earned. */
  public final Map<String, List<String>> rewards = new HashMap<>();
  /** The recordings received: order number to size in bytes. */
  public final Map<String, Integer> recordings = new HashMap<>();
  /** Whether drivers must report their health before work. */
  public boolean healthRuleEnabled;
  /** The last SMS code sent, to any phone. */
  public volatile String lastSmsCode;
  /** The drivers' wallets (balances, withdrawals, Alipay accounts). */
  public final WalletBackend wallet = new WalletBackend(this);
  /** The drivers' reports on their orders. */
  public final ReportBackend report = new ReportBackend(this);
  /** The app versions published, oldest first: lastVersion, title, content, url, policy ("1" = forced). */
  public final List<JSONObject> releases = new ArrayList<>();
  /** Drivers ever signed up, for their numbers (a driver's phone may change). */
  private int driverCount;
  /** The token each request carried, in order. */
  public final List<String> tokensSeen = new ArrayList<>();

  private Backend(int port) throws IOException, InterruptedException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
    tcpPort = tcp.start();
    try {
      // The README's start signs in with this number: a driver the backend holds as approved.
      drivers.put(APPROVED_PHONE, newDriver(APPROVED_PHONE).put("auditStatus", 2));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Whether a token still opens a session. */
  public boolean hasSession(String token) {
    return sessions.containsKey(token);
  }

  public static Backend start(int port) throws IOException, InterruptedException {
    return new Backend(port);
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public int tcpPort() {
    return tcpPort;
  }

  public void stop() {
    server.stop(0);
    tcp.stop();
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
      String path = exchange.getRequestURI().getPath();
      JSONObject body = path.equals("/record/upload") ? new JSONObject().put("size", readBytes(exchange).length)
          : readBody(exchange);
      String query = exchange.getRequestURI().getQuery();
      if (query != null) {
        for (String pair : query.split("&")) {
          String[] kv = pair.split("=", 2);
          body.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
        }
      }
      answer = route(exchange.getRequestMethod() + " " + path, body, sessions.get(token));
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
      case "GET /driver/protocol":
        return result(OK, "ok", new JSONObject().put(String.valueOf(DRIVER_AGREEMENT), new JSONObject()
            .put("id", DRIVER_AGREEMENT).put("title", "司机服务协议")
            .put("content", "司机在提供服务期间应遵守平台规则，保障乘客安全。")
            .put("granted", driver.optBoolean("agreementGranted"))));
      case "POST /driver/protocol/grant":
        if (body.optInt("id") == DRIVER_AGREEMENT) {
          driver.put("agreementGranted", true);
        }
        return result(OK, "ok", null);
      case "GET /driver/healthRule":
        return result(OK, "ok", new JSONObject().put("enable", healthRuleEnabled));
      case "GET /app/tools":
        return result(OK, "ok", new org.json.JSONArray()
            .put(new JSONObject().put("name", "我的订单").put("protocol", "/route/list_index"))
            .put(new JSONObject().put("name", "我的钱包").put("protocol", "/wallet/index"))
            .put(new JSONObject().put("name", "奖励活动").put("protocol", "/activity/list")));
      case "GET /message/list":
        return messageList(driver, Math.max(1, body.optInt("page", 1)), Math.max(1, body.optInt("size", 10)));
      case "GET /order/todaySummary":
        return todaySummary(driver);
      case "GET /order/current":
        return result(OK, "ok", currentOrder(driver));
      case "POST /driver/clientId":
        driver.put("clientId", body.optString("clientId"));
        return result(OK, "ok", null);
      case "GET /driver/work/status":
        return result(OK, "ok", workStatus(driver));
      case "POST /driver/work/start":
        return startWork(driver);
      case "POST /driver/work/stop":
        driver.put("workStatus", OFFLINE);
        return result(OK, "ok", workStatus(driver));
      case "GET /activity/week":
        return result(OK, "ok", activityWeek());
      case "GET /activity/list":
        return result(OK, "ok", activitiesOn(java.time.LocalDate.parse(body.optString("date"))));
      case "GET /activity/mine":
        return result(OK, "ok", new org.json.JSONArray(rewards.getOrDefault(driver.getString("uid"), new ArrayList<>())));
      case "POST /record/upload":
        recordings.put(body.optString("orderNo"), body.optInt("size"));
        return result(OK, "ok", null);
      default:
        JSONObject p = personal.route(call, body, driver);
        if (p != null) return p;
        JSONObject w = wallet.route(call, body, driver);
        if (w != null) return w;
        if ((p = order.route(call, body, driver)) != null) return p;
        if ((p = report.route(call, body, driver)) != null) return p;
        return result(404, "no such call: " + call, null);
    }
  }

  /** Push types the app handles (PushMessageHandler). */
  static final int PUSH_ORDER_CANCELLED = 201;
  static final int PUSH_SYSTEM_MESSAGE = 202;
  static final int CANCELLED = 9;

  static final int PUSH_NEW_ORDER = 200;

  /**
   * A passenger's new order (orderNo, startAddr, endAddr, startLat/startLon, ...) goes to the first
   * online driver connected over TCP with no order under way: it becomes that driver's accepted order
   * (status 1) and is pushed, with the distance from the driver's last sent location (types 100 to
   * 102) to the pickup.
   * Returns the driver's uid, or null when no driver can take it.
   */
  public synchronized String dispatchOrder(JSONObject order) throws JSONException {
    for (JSONObject driver : drivers.values()) {
      String uid = driver.getString("uid");
      if (driver.optInt("workStatus") != ONLINE || currentOrder(driver) != null || !tcp.isConnected(uid)) {
        continue;
      }
      order.put("uid", uid).put("orderStatus", 1).put("publishTime", System.currentTimeMillis());
      JSONObject at = null;
      synchronized (tcp.received) {
        for (JSONObject m : tcp.received) {
          at = m.optString("uid").equals(uid) && m.optInt("type") / 10 == 10 ? new JSONObject(m.getString("body")) : at;
        }
      }
      if (at != null) {
        order.put("distance", String.valueOf(Math.round(metres(at.getDouble("latitude"), at.getDouble("longitude"),
            order.getDouble("startLat"), order.getDouble("startLon")))));
      }
      orders.put(order.getString("orderNo"), order);
      tcp.push(uid, PUSH_NEW_ORDER, new JSONObject().put("orderNo", order.getString("orderNo"))
          .put("driverNo", driver.optString("driverNo")).put("startAddr", order.optString("startAddr"))
          .put("endAddr", order.optString("endAddr")).put("orderStatus", 1)
          .put("distance", order.optString("distance", null)).toString(), true);
      return uid;
    }
    return null;
  }

  /** The great-circle distance between two points, in metres. */
  static double metres(double lat1, double lon1, double lat2, double lon2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLon = Math.toRadians(lon2 - lon1);
    double a = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
    return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }

  /** The passenger cancels an order: it is closed and its driver is told over TCP. */
  public synchronized boolean cancelByPassenger(String orderNo, String reason) throws JSONException {
    JSONObject order = orders.get(orderNo);
    order.put("orderStatus", CANCELLED).put("cancelReason", reason);
    return tcp.push(order.getString("uid"), PUSH_ORDER_CANCELLED, new JSONObject().put("orderNo", orderNo)
        .put("msg", reason).put("orderStatus", CANCELLED).toString(), false);
  }

  /** A system message to a driver: kept with the driver's messages and pushed, asking for an ack. */
  public synchronized boolean sendSystemMessage(String uid, String title, String summary) throws JSONException {
    JSONObject message = new JSONObject().put("uid", uid).put("messageNo", "M" + (messages.size() + 1))
        .put("title", title).put("summary", summary).put("messageTime", System.currentTimeMillis()).put("read", false);
    messages.add(message);
    return tcp.push(uid, PUSH_SYSTEM_MESSAGE, message.toString(), true);
  }

  private JSONObject startWork(JSONObject driver) throws JSONException {
    if (driver.optInt("driverStatus") != 2) {
      return result(CANNOT_WORK, "账号状态异常，暂时无法上线", null);
    }
    if (!driver.optBoolean("agreementGranted")) {
      return result(CANNOT_WORK, "请先签署司机服务协议", null);
    }
    driver.put("workStatus", ONLINE);
    return result(OK, "ok", workStatus(driver));
  }

  private int workStatus(JSONObject driver) throws JSONException {
    return currentOrder(driver) != null ? ON_SERVICE : driver.optInt("workStatus", OFFLINE);
  }

  /** The driver's order that is under way (accepted up to billed: status 1 to 4). */
  JSONObject currentOrder(JSONObject driver) throws JSONException {
    for (JSONObject order : orders.values()) {
      int status = order.optInt("orderStatus");
      if (order.optString("uid").equals(driver.getString("uid")) && status >= 1 && status <= 4) {
        return order;
      }
    }
    return null;
  }

  private JSONObject messageList(JSONObject driver, int page, int size) throws JSONException {
    List<JSONObject> mine = new ArrayList<>();
    int unread = 0;
    for (JSONObject message : messages) {
      if (message.optString("uid").equals(driver.getString("uid"))) {
        mine.add(0, message);
        unread += message.optBoolean("read") ? 0 : 1;
      }
    }
    org.json.JSONArray list = new org.json.JSONArray();
    for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
      list.put(mine.get(i));
    }
    return result(OK, "ok", new JSONObject().put("total", mine.size()).put("unread", unread).put("list", list));
  }

  /** The driver's orders finished today (status 5 to 8) and their amounts. */
  private JSONObject todaySummary(JSONObject driver) throws JSONException {
    long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    int count = 0;
    java.math.BigDecimal income = java.math.BigDecimal.ZERO;
    for (JSONObject order : orders.values()) {
      int status = order.optInt("orderStatus");
      if (order.optString("uid").equals(driver.getString("uid")) && status >= 5 && status <= 8
          && order.optLong("finishTime") >= dayStart) {
        count++;
        income = income.add(new java.math.BigDecimal(order.optString("amount", "0")));
      }
    }
    return result(OK, "ok", new JSONObject().put("orderCount", count).put("income", income.toPlainString()));
  }

  private static long millis(java.time.LocalDateTime time) {
    return time.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
  }

  /** The activities running on a day, as the app shows them. */
  private org.json.JSONArray activitiesOn(java.time.LocalDate day) throws JSONException {
    org.json.JSONArray list = new org.json.JSONArray();
    java.time.format.DateTimeFormatter date = java.time.format.DateTimeFormatter.ofPattern("MM/dd");
    java.time.format.DateTimeFormatter time = java.time.format.DateTimeFormatter.ofPattern("HH:mm");
    for (JSONObject activity : activities) {
      java.time.LocalDateTime start = java.time.LocalDateTime.ofInstant(
          java.time.Instant.ofEpochMilli(activity.getLong("startDate")), java.time.ZoneId.systemDefault());
      java.time.LocalDateTime end = java.time.LocalDateTime.ofInstant(
          java.time.Instant.ofEpochMilli(activity.getLong("endDate")), java.time.ZoneId.systemDefault());
      if (!day.isBefore(start.toLocalDate()) && !day.isAfter(end.toLocalDate())) {
        list.put(new JSONObject(activity.toString())
            .put("durationDate", start.format(date) + "-" + end.format(date))
            .put("durationTime", start.format(time) + "-" + end.format(time)));
      }
    }
    return list;
  }

  /** Monday to Sunday of this week: 0 activities to come or running, 1 none, 2 all ended. */
  private org.json.JSONArray activityWeek() throws JSONException {
    java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY);
    String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    org.json.JSONArray week = new org.json.JSONArray();
    for (int i = 0; i < 7; i++) {
      java.time.LocalDate day = monday.plusDays(i);
      org.json.JSONArray running = activitiesOn(day);
      int status = running.length() == 0 ? 1 : 2;
      for (int j = 0; j < running.length(); j++) {
        if (running.getJSONObject(j).getLong("endDate") >= System.currentTimeMillis()) {
          status = 0;
        }
      }
      week.put(new JSONObject().put("time", day.toString()).put("week", names[i]).put("status", status));
    }
    return week;
  }

  JSONObject sendCode(String phone) throws JSONException {
    if (!phone.matches("1\\d{10}")) {
      return result(BAD_REQUEST, "手机号格式不正确", null);
    }
    String code = String.format("%06d", random.nextInt(1000000));
    smsCodes.put(phone, code);
    lastSmsCode = code;
    System.out.println("[backend] SMS to " + phone + ": " + code);
    return result(OK, "ok", null);
  }

  boolean useCode(String phone, String code) {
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
      driver = newDriver(phone);
      drivers.put(phone, driver);
    }
    String token = UUID.randomUUID().toString();
    sessions.put(token, driver);
    return result(OK, "ok", profile(driver).put("token", token));
  }

  /** A new driver: able to work, not registered yet (audit status 0). */
  private JSONObject newDriver(String phone) throws JSONException {
    return new JSONObject()
        .put("uid", String.valueOf(100000 + ++driverCount))
        .put("driverNo", "D" + (100000 + driverCount))
        .put("phone", phone)
        .put("driverStatus", 2)
        .put("auditStatus", 0);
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

  private static byte[] readBytes(HttpExchange exchange) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (InputStream in = exchange.getRequestBody()) {
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0; ) {
        bytes.write(buffer, 0, n);
      }
    }
    return bytes.toByteArray();
  }

  private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
    String text = new String(readBytes(exchange), StandardCharsets.UTF_8).trim();
    return text.isEmpty() ? new JSONObject() : new JSONObject(text);
  }

  public static void main(String[] args) throws IOException, InterruptedException {
    Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    System.out.println("[backend] listening on " + backend.url() + ", TCP port " + backend.tcpPort());
  }
}
