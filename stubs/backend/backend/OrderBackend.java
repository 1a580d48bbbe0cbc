package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replacement backend's part for the driver's orders, hooked into Backend.route: the order
 * history page by page, an order's detail and recorded track, the cancel quota (cancels left in
 * the rule's period), whether a city allows cancelling, the driver's cancel of an order before
 * pickup, and the reasons given for it. Orders live in Backend.orders (uid, orderNo, orderStatus,
 * startAddr, endAddr, amount, publishTime, passengerName, startLat/startLon/endLat/endLon, track:
 * [{lat, lon}], tripEndAddr). A trip's track is where it started, the positions the driver sent
 * over TCP on it, and where it arrived.
 */
public final class OrderBackend {

  /** The server's refusal of a cancel. */
  static final int CANNOT_CANCEL = 3001;
  /** Arrival at the destination this soon after the start needs the driver's confirmation (flag 1). */
  static final int TOO_SOON = 1000019;
  static final int REFUSED = 3002;
  /** A trip shorter than this (ms) asks the driver to confirm the arrival. */
  public long minTripMillis = 60_000;
  /** The fare: start fare, per km beyond startKm, per minute beyond startMinutes (yuan). */
  public String startFare = "10.00";
  public String perKm = "2.00";
  public String perMinute = "0.50";
  public double startKm = 3;
  public double startMinutes = 10;

  private final Backend backend;
  /** Cancels a driver may make per day (rule category 0). */
  public int cancelsPerDay = 3;
  /** Cities (codes) whose drivers may not cancel. */
  public final Set<String> cancelDisabledCities = new HashSet<>();
  /** When each driver (uid) cancelled, in ms. */
  public final Map<String, List<Long>> cancels = new HashMap<>();
  /** The reasons a driver may give (type 0: fixed text; type 1: typed by the driver). */
  public final List<JSONObject> reasons = new ArrayList<>();

  OrderBackend(Backend backend) {
    this.backend = backend;
    try {
      reasons.add(new JSONObject().put("type", 0).put("content", "乘客联系不上"));
      reasons.add(new JSONObject().put("type", 0).put("content", "乘客要求取消"));
      reasons.add(new JSONObject().put("type", 1).put("content", "其他原因"));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Answers the calls of this part for a signed-in driver; null for any other call. */
  JSONObject route(String call, JSONObject body, JSONObject driver) throws JSONException {
    switch (call) {
      case "GET /order/list":
        return list(driver, Math.max(1, body.optInt("page", 1)), Math.max(1, body.optInt("size", 10)));
      case "GET /order/detail": {
        JSONObject order = mine(driver, body.optString("orderNo"));
        return order == null ? Backend.result(404, "订单不存在", null) : Backend.result(Backend.OK, "ok", detail(order));
      }
      case "GET /order/track": {
        JSONObject order = mine(driver, body.optString("orderNo"));
        return order == null ? Backend.result(404, "订单不存在", null) : Backend.result(Backend.OK, "ok", track(order));
      }
      case "GET /order/cancel/enable":
        return Backend.result(Backend.OK, "ok", cancelDisabledCities.contains(body.optString("cityCode")) ? 0 : 1);
      case "GET /order/cancel/rules":
        return Backend.result(Backend.OK, "ok", new JSONObject().put("count", cancelsLeft(driver)).put("category", 0));
      case "POST /order/cancel":
        return cancel(driver, body.optString("orderNo"));
      case "GET /order/cancel/reasons":
        return Backend.result(Backend.OK, "ok", new JSONArray(reasons));
      case "POST /order/cancel/reason": {
        JSONObject order = mine(driver, body.optString("orderNo"));
        if (order == null || order.optInt("orderStatus") != Backend.CANCELLED) {
          return Backend.result(404, "订单不存在", null);
        }
        order.put("driverCancelReason", body.optString("reason"));
        return Backend.result(Backend.OK, "ok", null);
      }
      case "POST /order/arrivePickup":
        return move(driver, body, 1, 2);
      case "POST /order/verifyPassenger": {
        JSONObject order = mine(driver, body.optString("orderNo"));
        if (order == null || order.optInt("orderStatus") != 2) {
          return Backend.result(404, "订单不存在", null);
        }
        String phone = order.optString("passengerMobile");
        if (body.optString("phoneTail").length() != 4 || !phone.endsWith(body.optString("phoneTail"))) {
          return Backend.result(REFUSED, "手机尾号不正确", null);
        }
        order.put("passengerVerified", true);
        return Backend.result(Backend.OK, "ok", null);
      }
      case "POST /order/reportLocation": {
        JSONObject order = mine(driver, body.optString("orderNo"));
        if (order != null && order.optInt("orderStatus") == 2 && !order.optBoolean("passengerVerified")) {
          return Backend.result(REFUSED, "请先核实乘客手机尾号", null);
        }
        return move(driver, body, 2, 3);
      }
      case "POST /order/arriveDestination": {
        JSONObject order = mine(driver, body.optString("orderNo"));
        if (order != null && order.optInt("orderStatus") == 3 && body.optInt("flag") != 1
            && System.currentTimeMillis() - order.optLong("tripStartTime") < minTripMillis) {
          return Backend.result(TOO_SOON, "行程刚刚开始，确认到达目的地？", null);
        }
        return move(driver, body, 3, 4);
      }
      case "GET /order/status": {
        JSONObject order = mine(driver, body.optString("orderNo"));
        return order == null ? Backend.result(404, "订单不存在", null) : Backend.result(Backend.OK, "ok", order.optInt("orderStatus"));
      }
      case "GET /order/realFee": {
        JSONObject order = mine(driver, body.optString("orderNo"));
        if (order == null || order.optInt("orderStatus") < 3) {
          return Backend.result(404, "订单不存在", null);
        }
        JSONObject bill = bill(order);
        return Backend.result(Backend.OK, "ok", new JSONObject().put("distance", bill.getJSONObject("distanceFee").getDouble("spendTotal"))
            .put("time", bill.getJSONObject("timeFee").getString("spendTotal"))
            .put("startFare", startFare).put("distanceFare", bill.getJSONObject("distanceFee").getString("price"))
            .put("timeFare", bill.getJSONObject("timeFee").getString("price"))
            .put("totalAmount", bill.getString("totalAmount")).put("driverTotalAmount", bill.getString("driverTotalAmount")));
      }
      case "GET /order/bill": {
        JSONObject order = mine(driver, body.optString("orderNo"));
        if (order == null || order.optInt("orderStatus") < 4 || order.optInt("orderStatus") == Backend.CANCELLED) {
          return Backend.result(404, "订单不存在", null);
        }
        return Backend.result(Backend.OK, "ok", order.has("bill") ? order.getJSONObject("bill") : bill(order));
      }
      case "POST /order/sendBill":
        return sendBill(driver, body);
      case "POST /order/navRoute": {
        JSONObject order = mine(driver, body.optString("orderNo"));
        if (order == null) {
          return Backend.result(404, "订单不存在", null);
        }
        order.put("navRoute", body.optJSONArray("points"));
        return Backend.result(Backend.OK, "ok", null);
      }
      default:
        return null;
    }
  }

  /** Moves the driver's order from one status to the next where the driver is (lat, lon). */
  private JSONObject move(JSONObject driver, JSONObject body, int from, int to) throws JSONException {
    JSONObject order = mine(driver, body.optString("orderNo"));
    if (order == null) {
      return Backend.result(404, "订单不存在", null);
    }
    if (order.optInt("orderStatus") != from) {
      return Backend.result(REFUSED, "订单状态已变更", null);
    }
    JSONObject here = new JSONObject().put("lat", body.optDouble("lat")).put("lon", body.optDouble("lon"));
    order.put("orderStatus", to).put("lastLocation", here);
    if (to == 3) {
      order.put("tripStartTime", System.currentTimeMillis()).put("tripStart", here).put("track", new JSONArray());
    } else if (to == 4) {
      order.put("tripEndTime", System.currentTimeMillis());
    }
    if (to == 3 || to == 4) {
      addToTrack(order, here);
    }
    return Backend.result(Backend.OK, "ok", null);
  }

  /** A position the driver (uid) sent over TCP while on an order: kept in the track of a trip under way. */
  void tripPosition(String uid, JSONObject position) throws JSONException {
    synchronized (backend) {
      JSONObject order = backend.orders.get(position.optString("orderNo"));
      if (order != null && order.optString("uid").equals(uid) && order.optInt("orderStatus") == 3) {
        addToTrack(order, new JSONObject().put("lat", position.getDouble("latitude")).put("lon", position.getDouble("longitude")));
      }
    }
  }

  private static void addToTrack(JSONObject order, JSONObject point) throws JSONException {
    JSONArray track = order.optJSONArray("track");
    order.put("track", (track == null ? new JSONArray() : track).put(point));
  }

  /** The trip's fares: from its start point to the last place reported, and its minutes so far. */
  private JSONObject bill(JSONObject order) throws JSONException {
    JSONObject a = order.optJSONObject("tripStart");
    JSONObject b = order.optJSONObject("lastLocation");
    double km = a == null || b == null ? 0 : metres(a.getDouble("lat"), a.getDouble("lon"), b.getDouble("lat"), b.getDouble("lon")) / 1000;
    long end = order.optLong("tripEndTime", System.currentTimeMillis());
    double minutes = Math.max(0, end - order.optLong("tripStartTime", end)) / 60000.0;
    java.math.BigDecimal distanceFee = new java.math.BigDecimal(perKm).multiply(java.math.BigDecimal.valueOf(Math.max(0, km - startKm)))
        .setScale(2, java.math.RoundingMode.HALF_UP);
    java.math.BigDecimal timeFee = new java.math.BigDecimal(perMinute).multiply(java.math.BigDecimal.valueOf(Math.max(0, minutes - startMinutes)))
        .setScale(2, java.math.RoundingMode.HALF_UP);
    java.math.BigDecimal total = new java.math.BigDecimal(startFare).add(distanceFee).add(timeFee);
    return new JSONObject().put("orderNo", order.getString("orderNo"))
        .put("startFare", new JSONObject().put("price", startFare).put("startFareShow", "含" + (int) startKm + "公里、" + (int) startMinutes + "分钟"))
        .put("distanceFee", new JSONObject().put("price", distanceFee.toPlainString()).put("spendTotal", km).put("startMile", startKm)
            .put("spendDetail", Math.max(0, km - startKm)))
        .put("timeFee", new JSONObject().put("price", timeFee.toPlainString()).put("spendTotal", String.valueOf(minutes))
            .put("startMinute", startMinutes).put("spendDetail", Math.max(0, minutes - startMinutes)))
        .put("totalAmount", total.toPlainString()).put("driverTotalAmount", total.toPlainString());
  }

  /** The bill with the driver's extra fees (fen) added; the order waits for payment (5). */
  private JSONObject sendBill(JSONObject driver, JSONObject body) throws JSONException {
    JSONObject order = mine(driver, body.optString("orderNo"));
    if (order == null) {
      return Backend.result(404, "订单不存在", null);
    }
    if (order.optInt("orderStatus") != 4) {
      return Backend.result(REFUSED, "订单状态已变更", null);
    }
    JSONObject bill = bill(order);
    java.math.BigDecimal total = new java.math.BigDecimal(bill.getString("totalAmount"));
    for (String fee : new String[] {"highSpeedFare", "roadFare", "parkingFare", "otherFare"}) {
      java.math.BigDecimal yuan = new java.math.BigDecimal(body.optString(fee, "0").isEmpty() ? "0" : body.optString(fee, "0"))
          .movePointLeft(2);
      bill.put(fee, yuan.toPlainString());
      total = total.add(yuan);
    }
    bill.put("totalAmount", total.toPlainString()).put("driverTotalAmount", total.toPlainString());
    order.put("bill", bill).put("amount", total.toPlainString()).put("orderStatus", 5).put("finishTime", System.currentTimeMillis());
    return Backend.result(Backend.OK, "ok", null);
  }

  private static double metres(double lat1, double lon1, double lat2, double lon2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLon = Math.toRadians(lon2 - lon1);
    double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
        * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
    return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
  }

  private JSONObject mine(JSONObject driver, String orderNo) throws JSONException {
    JSONObject order = backend.orders.get(orderNo);
    return order != null && order.optString("uid").equals(driver.getString("uid")) ? order : null;
  }

  private JSONObject list(JSONObject driver, int page, int size) throws JSONException {
    List<JSONObject> mine = new ArrayList<>();
    for (JSONObject order : backend.orders.values()) {
      if (order.optString("uid").equals(driver.getString("uid"))) {
        mine.add(order);
      }
    }
    mine.sort((a, b) -> Long.compare(b.optLong("publishTime"), a.optLong("publishTime")));
    JSONArray list = new JSONArray();
    for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
      JSONObject order = mine.get(i);
      list.put(new JSONObject().put("orderNo", order.getString("orderNo")).put("orderStatus", order.optInt("orderStatus"))
          .put("orderStatusShow", statusText(order.optInt("orderStatus"))).put("startAddr", order.optString("startAddr"))
          .put("endAddr", order.optString("endAddr")).put("totalAmount", order.optString("amount", "0"))
          .put("publishOrderTime", order.optLong("publishTime")));
    }
    return Backend.result(Backend.OK, "ok", new JSONObject().put("pageNum", page).put("pageSize", size)
        .put("pages", (mine.size() + size - 1) / size).put("total", mine.size()).put("list", list));
  }

  private static JSONObject detail(JSONObject order) throws JSONException {
    int status = order.optInt("orderStatus");
    return new JSONObject().put("orderNo", order.getString("orderNo")).put("orderStatus", status)
        .put("orderStatusShow", statusText(status)).put("passengerName", order.optString("passengerName", null))
        .put("passengerMobile", order.optString("passengerMobile", null)).put("isOneTimePrice", order.optInt("priceType") == 1)
        .put("startAddr", order.optString("startAddr")).put("endAddr", order.optString("endAddr"))
        .put("tripEndAddr", order.optString("tripEndAddr", order.optString("endAddr")))
        .put("driverTotalAmount", order.optString("amount", "0"))
        .put("orderBelongTime", String.valueOf(order.optLong("publishTime")))
        .put("startLat", order.optString("startLat")).put("startLon", order.optString("startLon"))
        .put("endLat", order.optString("endLat")).put("endLon", order.optString("endLon"));
  }

  /** The recorded points of the trip; its ends are the first and last of them. */
  private static JSONObject track(JSONObject order) throws JSONException {
    JSONArray points = order.optJSONArray("track");
    JSONArray location = new JSONArray();
    for (int i = 0; points != null && i < points.length(); i++) {
      JSONObject p = points.getJSONObject(i);
      location.put(new JSONObject().put("lat", p.optString("lat")).put("lon", p.optString("lon")));
    }
    JSONObject answer = new JSONObject().put("location", location).put("tripEndAddr", order.optString("tripEndAddr", null));
    if (location.length() > 0) {
      JSONObject first = location.getJSONObject(0);
      JSONObject last = location.getJSONObject(location.length() - 1);
      answer.put("tripStartLat", first.get("lat")).put("tripStartLon", first.get("lon"))
          .put("tripEndLat", last.get("lat")).put("tripEndLon", last.get("lon"));
    }
    return answer;
  }

  private int cancelsLeft(JSONObject driver) throws JSONException {
    long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    int today = 0;
    for (long time : cancels.getOrDefault(driver.getString("uid"), new ArrayList<>())) {
      today += time >= dayStart ? 1 : 0;
    }
    return Math.max(0, cancelsPerDay - today);
  }

  /** Before pickup (accepted: 1, arrived: 2) and with cancels left, the order is cancelled. */
  private JSONObject cancel(JSONObject driver, String orderNo) throws JSONException {
    JSONObject order = mine(driver, orderNo);
    if (order == null) {
      return Backend.result(404, "订单不存在", null);
    }
    if (cancelsLeft(driver) <= 0) {
      return Backend.result(CANNOT_CANCEL, "今日取消次数已用完，无法取消", null);
    }
    int status = order.optInt("orderStatus");
    if (status != 1 && status != 2) {
      return Backend.result(Backend.OK, "ok", new JSONObject().put("status", 0).put("msg", "当前订单状态不可取消"));
    }
    order.put("orderStatus", Backend.CANCELLED).put("cancelledBy", "driver");
    cancels.computeIfAbsent(driver.getString("uid"), k -> new ArrayList<>()).add(System.currentTimeMillis());
    return Backend.result(Backend.OK, "ok", new JSONObject().put("status", 1).put("msg", "取消成功"));
  }

  static String statusText(int status) {
    switch (status) {
      case 0: return "待接单";
      case 1: return "已接单";
      case 2: return "已到达";
      case 3: return "行程中";
      case 4: return "待收款";
      case 5: return "待支付";
      case 6: return "已支付";
      case 7: return "已评价";
      case 9: return "已取消";
      default: return "未知";
    }
  }
}
