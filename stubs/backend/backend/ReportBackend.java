package backend;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replacement backend's part for the drivers' reports on their orders, hooked into
 * Backend.route: whether an order was reported, a new report (one per order, with text), and a
 * report as it was made. Reports live in `reports` by number.
 */
public final class ReportBackend {

  private final Backend backend;
  /** Reports by number: reportNo, uid, orderNo, orderTime, startAddr, endAddr, content. */
  public final Map<String, JSONObject> reports = new HashMap<>();

  ReportBackend(Backend backend) {
    this.backend = backend;
  }

  /** Answers the calls of this part for a signed-in driver; null for any other call. */
  JSONObject route(String call, JSONObject body, JSONObject driver) throws JSONException {
    switch (call) {
      case "GET /report/check": {
        if (!mine(driver, body.optString("orderNo"))) return Backend.result(404, "订单不存在", null);
        JSONObject report = ofOrder(body.optString("orderNo"));
        return Backend.result(Backend.OK, "ok", new JSONObject().put("reportNo", report == null ? null : report.get("reportNo")));
      }
      case "POST /report/submit":
        return submit(driver, body);
      case "GET /report/detail": {
        JSONObject report = reports.get(body.optString("reportNo"));
        if (report == null || !report.getString("uid").equals(driver.getString("uid"))) {
          return Backend.result(404, "举报不存在", null);
        }
        return Backend.result(Backend.OK, "ok", report);
      }
      default:
        return null;
    }
  }

  private JSONObject submit(JSONObject driver, JSONObject body) throws JSONException {
    String orderNo = body.optString("orderNo");
    if (!mine(driver, orderNo)) return Backend.result(404, "订单不存在", null);
    if (body.optString("content").trim().isEmpty()) return Backend.result(Backend.BAD_REQUEST, "请填写举报内容", null);
    if (ofOrder(orderNo) != null) return Backend.result(Backend.BAD_REQUEST, "该订单已举报", null);
    String reportNo = "R" + (reports.size() + 1);
    JSONObject report = new JSONObject().put("reportNo", reportNo).put("uid", driver.getString("uid")).put("orderNo", orderNo);
    for (String key : new String[] {"orderTime", "startAddr", "endAddr", "content"}) {
      report.put(key, body.opt(key));
    }
    reports.put(reportNo, report);
    return Backend.result(Backend.OK, "ok", new JSONObject().put("reportNo", reportNo));
  }

  private boolean mine(JSONObject driver, String orderNo) throws JSONException {
    JSONObject order = backend.orders.get(orderNo);
    return order != null && order.optString("uid").equals(driver.getString("uid"));
  }

  private JSONObject ofOrder(String orderNo) {
    return reports.values().stream().filter(r -> orderNo.equals(r.optString("orderNo"))).findFirst().orElse(null);
  }
}
