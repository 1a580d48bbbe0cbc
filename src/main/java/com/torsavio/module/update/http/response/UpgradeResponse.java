/*
 * Upgrade-check reply mapped by Moshi, adapting the server's field names to the getters required
 * by BaseCheckResponse. The new version is taken from lastVersion, the download link from url, the
 * description from content, and the force flag from policy. The date, MD5 and web page getters
 * return fixed empty or null values.
 */
package com.torsavio.module.update.http.response;

import android.text.TextUtils;

import com.torsavio.module.update.http.response.base.BaseCheckResponse;
import com.squareup.moshi.Json;

public class UpgradeResponse extends BaseCheckResponse {
   @Json(
      name = "content"
   )
   public String content;
   @Json(
      name = "lastVersion"
   )
   public String lastVersion;
   @Json(
      name = "policy"
   )
   public String policy;
   @Json(
      name = "title"
   )
   public String title;
   @Json(
      name = "upgrade"
   )
   public String upgrade;
   @Json(
      name = "url"
   )
   public String url;

   public String getContent() {
      return this.content;
   }

   @Override
   public String getDateTime() {
      return "";
   }

   @Override
   public String getDesc() {
      if (!TextUtils.isEmpty(this.content)) {
         // Turns each two-character backslash-n sequence into a real newline, for example "a\nb"
         // as sent becomes two lines, and stores the result back, so getContent afterwards returns
         // the converted text. The newline it inserts can never form a new match, so repeated
         // calls leave the text unchanged.
         this.content = this.content.replace("\\n", "\n");
      }

      return this.content;
   }

   @Override
   public String getDownloadUrl() {
      return this.url;
   }

   public String getLastVersion() {
      return this.lastVersion;
   }

   @Override
   public String getMD5() {
      // Returns an empty string rather than null.
      return "";
   }

   @Override
   public String getNewVersion() {
      return this.lastVersion;
   }

   public String getPolicy() {
      return this.policy;
   }

   @Override
   public String getTitle() {
      return this.title;
   }

   public String getUpgrade() {
      return this.upgrade;
   }

   public String getUrl() {
      return this.url;
   }

   @Override
   public String getWebPage() {
      return null;
   }

   @Override
   public boolean isForceUpdate() {
      // Only the exact string "1" forces the update; null, "0" or any other value leaves it
      // optional.
      return "1".equals(this.policy);
   }

   public void setContent(String content) {
      this.content = content;
   }

   public void setLastVersion(String lastVersion) {
      this.lastVersion = lastVersion;
   }

   public void setPolicy(String policy) {
      this.policy = policy;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setUpgrade(String upgrade) {
      this.upgrade = upgrade;
   }

   public void setUrl(String url) {
      this.url = url;
   }
}
