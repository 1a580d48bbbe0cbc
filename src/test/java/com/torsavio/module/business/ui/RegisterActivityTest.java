/*
 * Checks RegisterActivity's audit status screen against the driver record the test backend
 * returns. Status 3 shows the rejection with its reason and a resubmit button that opens the
 * register web page. When that page returns RESULT_OK the screen loads the status again; status 1
 * shows the review state and updates the cached user, and status 2 makes a fresh screen finish and
 * start MainActivity. Signing out from the menu ends the server session, clears the login and
 * opens the code login screen.
 */
package com.torsavio.module.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;
import com.torsavio.module.business.webview.WebViewActivity;
import com.torsavio.module.login.LoginCodeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Registration: the driver's audit status from the server, the register page, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTest {

  private static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  @Test
  public void aRejectedThenPendingDriverSeesItsStatusAndGoesToTheMainScreenOnceApproved() throws Exception {
    signIn("13700000001", true);
    // driver is the backend's stored object, so later puts change what the next status request
    // returns.
    JSONObject driver = backend.drivers.get("13700000001").put("auditStatus", 3).put("failMsg", "照片不清晰");
    RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    waitFor(() -> "审核未通过".equals(text(register, R.id.tv_content)));
    assertEquals("驳回原因：照片不清晰", text(register, R.id.tv_summary));
    assertEquals("重新提交", text(register, R.id.btn_register));

    // Clears earlier starts so the next started intent is the web page's.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    register.findViewById(R.id.btn_register).performClick();
    Intent page = shadowOf(register).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
    assertTrue(page.getStringExtra("r_url").endsWith("&appName=司机端"));
    driver.put("auditStatus", 1).put("submitTime", System.currentTimeMillis());
    // The screen fetches the status again after this result, so the server's new status 1 shows.
    shadowOf(register).receiveResult(page, Activity.RESULT_OK, null);
    waitFor(() -> "资料审核中".equals(text(register, R.id.tv_content)));
    assertTrue(text(register, R.id.tv_summary).startsWith("您于"));
    // Under review there is nothing to submit, so the button is hidden.
    assertEquals(View.GONE, register.findViewById(R.id.btn_register).getVisibility());
    assertEquals(1, (int) UserCacheModel.getInstance().getUser().getAuditStatus());

    driver.put("auditStatus", 2);
    RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    // An approved driver never stays on this screen.
    waitFor(again::isFinishing);
    assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void signingOutFromRegistrationEndsTheSession() throws Exception {
    signIn("13700000002", true);
    String token = UserCacheModel.getInstance().getUser().getToken();
    RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    // A driver not yet audited sees the register label; waiting for it makes sure the status has
    // loaded before the menu is used.
    waitFor(() -> "去注册".equals(text(register, R.id.btn_register)));
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    register.findViewById(R.id.tv_menu).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    // The token read before sign-out must no longer be a session on the backend.
    waitFor(() -> !backend.hasSession(token));
    assertFalse(UserCacheModel.getInstance().isLogin());
    assertEquals(LoginCodeActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }
}
