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
 * [{lat, lon}], tripEndAddr).
 */
public final class OrderBackend {

  /** The server's refusal of a cancel. */
  static final int CANNOT_CANCEL = 3001;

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
      default:
        return null;
    }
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
