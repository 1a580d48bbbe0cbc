package backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replacement backend's part for the driver's own screens: signing out ends the driver's
 * sessions. State lives in Backend (drivers, sessions).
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
      default:
        return null;
    }
  }
}
