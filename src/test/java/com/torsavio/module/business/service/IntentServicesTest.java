/*
 * Runs the two app services directly against the backend and checks what they leave in the app's
 * caches. Each test calls onHandleWork on a created service and then polls the cache with waitFor,
 * because the result arrives from background work.
 */
package com.torsavio.module.business.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.http.appconfig.AppConfig;
import com.torsavio.module.business.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentServicesTest extends AppTest {

  @Test
  public void userInfoServiceStoresTheProfileAndKeepsTheToken() throws Exception {
    signIn("13800000011", true);
    String token = UserCacheModel.getInstance().getUser().token;
    backend.drivers.get("13800000011").put("name", "王师傅");

    // The profile request runs with the token saved at sign-in while the backend holds the changed
    // name. That saved token must survive the profile replacing the cached user.
    Robolectric.buildService(GetUserInfoIntentService.class).create().get().onHandleWork(new Intent());
    waitFor(() -> "王师傅".equals(UserCacheModel.getInstance().getUser().name));

    assertEquals(token, UserCacheModel.getInstance().getUser().token);
    // The last token the backend saw shows that the request carried the cached token.
    assertEquals(token, backend.tokensSeen.get(backend.tokensSeen.size() - 1));
  }

  @Test
  public void configServiceStoresWhatTheScreensRead() throws Exception {
    Robolectric.buildService(GetCommonConfigIntentService.class).create().get().onHandleWork(new Intent());
    // The privacy page address is built from the backend's own base URL, so the value read must
    // come from this backend's config reply.
    waitFor(() -> (backend.url() + "pages/privacy").equals(AppConfig.Companion.getInstance().getConfig().getPrivacyPactUrl()));
    assertEquals("4000000001", AppConfig.Companion.getInstance().getConfig().getSafetyPhone());
  }
}
