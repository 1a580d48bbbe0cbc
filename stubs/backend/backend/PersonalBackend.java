package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replacement backend's part for the driver's own screens: signing out ends the driver's
 * sessions; the driver's certificate photos by kind; the update check against the published app
 * versions. State lives in Backend (drivers, sessions, releases).
 */
final class PersonalBackend {

  private final Backend backend;

  PersonalBackend(Backend backend) {
    this.backend = backend;
  }

  /** Answers the calls of this part for a signed-in driver; null for any other call. */
  JSONObject route(String call, JSONObject body, JSONObject driver) throws JSONException {
    switch (call) {
      case "POST /driver/logout":
        backend.sessions.values().removeIf(d -> d == driver);
        return Backend.result(Backend.OK, "ok", null);
      case "GET /driver/photos":
        JSONObject photos = driver.optJSONObject("photos");
        JSONArray kind = photos == null ? null : photos.optJSONArray(body.optString("type"));
        return Backend.result(Backend.OK, "ok", new JSONObject().put("photos", kind == null ? new JSONArray() : kind));
      case "POST /app/upgrade":
        return upgrade(body.optString("appVersion"));
      default:
        return null;
    }
  }

  /** The newest published version, marked upgrade "1" when it is newer than the caller's. */
  private JSONObject upgrade(String appVersion) throws JSONException {
    if (backend.releases.isEmpty()) {
      return Backend.result(Backend.OK, "ok", new JSONObject().put("upgrade", "0"));
    }
    JSONObject latest = new JSONObject(backend.releases.get(backend.releases.size() - 1).toString());
    return Backend.result(Backend.OK, "ok",
        latest.put("upgrade", compare(latest.getString("lastVersion"), appVersion) > 0 ? "1" : "0"));
  }

  /** Compares dotted version numbers part by part. */
  private static int compare(String a, String b) {
    String[] x = a.split("\\."), y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
      if (d != 0) return d;
    }
    return 0;
  }
}
