/*
 * Request body for an upgrade check, carrying the app version and user id that Moshi writes under
 * the keys appVersion and uid. It also implements Serializable, so it can be passed in a Bundle or
 * Intent.
 */
package com.torsavio.module.update.http.request;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class UpgradeRequest implements Serializable {
   @Json(
      name = "appVersion"
   )
   public String appVersion;
   @Json(
      name = "uid"
   )
   public String uid;

   public UpgradeRequest(String appVersion, String uid) {
      this.appVersion = appVersion;
      this.uid = uid;
   }

   public String getAppVersion() {
      return this.appVersion;
   }

   public String getUid() {
      return this.uid;
   }

   public void setAppVersion(String appVersion) {
      this.appVersion = appVersion;
   }

   public void setUid(String uid) {
      this.uid = uid;
   }
}
