/*
 * Drives the phone-and-code sign-in screen under Robolectric against the test backend that AppTest
 * exposes as `backend`, and checks where each outcome leads. An unapproved driver goes to
 * registration, and a wrong code shows the server's error. Update-mobile mode moves the account to
 * a new number, and a token-expired event signs the driver out. Each test reaches its starting
 * state through AppTest's signIn, where true signs in and false is used where the wrong-code error
 * is expected. Asynchronous work is awaited with waitFor or by idling the main looper, so the
 * order of clearing the user cache and the started-activity queue before each step matters.
 */
package com.torsavio.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.http.prefs.Prefs;
import com.torsavio.module.basecommon.entity.event.TokenExpiredEvent;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;
import com.torsavio.module.business.ui.MainActivity;
import com.torsavio.module.business.ui.RegisterActivity;
import com.torsavio.module.business.ui.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginCodeActivityTest extends AppTest {

  @Test
  public void aPendingDriverSignsInToRegistrationAndARestartOnceApprovedGoesToTheMainScreen() throws Exception {
    // The first sign-in is needed so that the backend holds a driver under this phone, which the
    // next line looks up.
    signIn("13800000001", true);
    // Puts the driver into review, which the registration screen below must show as "资料审核中".
    backend.drivers.get("13800000001").put("auditStatus", 1).put("submitTime", System.currentTimeMillis());
    // Signing out locally and emptying the started-activity queue makes the second sign-in start
    // fresh. It also makes getNextStartedActivity return that sign-in's intent rather than the
    // first one's.
    UserCacheModel.getInstance().clear();
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    // signIn returns the activity controller, so get() gives the screen once sign-in has run.
    LoginCodeActivity screen = signIn("13800000001", true).get();
    assertTrue(screen.isFinishing());
    assertEquals("13800000001", UserCacheModel.getInstance().getUser().phone);
    assertFalse(UserCacheModel.getInstance().getUser().token.isEmpty());
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    // The status text is filled in asynchronously from the backend, so the test polls instead of
    // reading it at once.
    waitFor(() -> "资料审核中".equals(((TextView) register.findViewById(R.id.tv_content)).getText().toString()));

    backend.drivers.get("13800000001").put("auditStatus", 2);
    Prefs.Companion.putBoolean("PROTOCOL_DIALOG_SHOWED", true);
    // With the user still cached from the sign-in above, the restart through the splash screen
    // routes to RegisterActivity again. That screen then sees the approval and forwards to the
    // main screen.
    Robolectric.buildActivity(SplashActivity.class).setup();
    // Runs the tasks the splash posted to the main looper, so its next activity has been started
    // before it is read.
    ShadowLooper.idleMainLooper();
    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    // Registration finishes itself once it learns the driver is approved, which happens
    // asynchronously.
    waitFor(again::isFinishing);
    assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aWrongCodeShowsTheServersErrorAndStays() throws Exception {
    // Passing false leads to a rejected code, so the screen must stay open and nothing may be
    // cached.
    LoginCodeActivity screen = signIn("13800000002", false).get();
    // The toast carries the server's own error message, not a text of the app's.
    waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(screen.isFinishing());
    assertFalse(UserCacheModel.getInstance().isLogin());
  }

  @Test
  public void updateMobileModeConfirmsTheNewNumber() throws Exception {
    // Signing in first gives the update call a session, since changing the number requires a
    // signed-in driver.
    signIn("13800000003", true);
    // These extras put the screen into confirming a new number for the current account instead of
    // signing in.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginCodeActivity.class)
        .putExtra("mobile", "13900000003").putExtra("IS_UPDATE_MOBILE", true);
    LoginCodeActivity screen = Robolectric.buildActivity(LoginCodeActivity.class, intent).setup().get();
    screen.findViewById(R.id.tv_send_code).performClick();
    // The code is requested asynchronously, so the test waits until the backend holds one for the
    // new number before typing it.
    waitFor(() -> backend.smsCode("13900000003") != null);
    ((EditText) screen.findViewById(R.id.et_code)).setText(backend.smsCode("13900000003"));
    screen.findViewById(R.id.btn_login).performClick();
    waitFor(screen::isFinishing);
    assertEquals("13900000003", UserCacheModel.getInstance().getUser().phone);
    // The backend now keeps the account under the new number.
    assertTrue(backend.drivers.containsKey("13900000003"));
    assertTrue(UserCacheModel.getInstance().isLogin());
  }

  @Test
  public void tokenExpiredSignsOutToTheSignInScreen() throws Exception {
    signIn("13800000004", true);
    // Clearing the queue here makes the check below see only the activity started because of the
    // event.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    EventBus.getDefault().post(new TokenExpiredEvent(false, null));
    // The event's handling runs on the main looper, so it is drained before the checks.
    ShadowLooper.idleMainLooper();
    assertFalse(UserCacheModel.getInstance().isLogin());
    assertEquals(LoginCodeActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }
}
