/*
 * Covers the main screen against the backend: today's summary and latest message, going online
 * through the agreement screen and offline again, and a refused go-online. It also covers resuming
 * a trip in progress and the notice shown while the app is in the background. openMain() keeps the
 * backend's record of the driver in driver. That is the live object the backend updates, so tests
 * read server state straight from it.
 */
package com.torsavio.module.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrano.api.DriverDataManager;
import com.fenrano.api.MainPresenter;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;

import org.greenrobot.eventbus.EventBus;
import com.dorrenor.ordermodule.OrderOperationActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

  private JSONObject driver;

  /** Signs in as a new driver and opens the main screen, as the sign-in screen does. */
  private ActivityController<MainActivity> openMain(String phone) throws Exception {
    // The sign-in screen is destroyed so that only this main screen reacts.
    signIn(phone, true).pause().stop().destroy();
    driver = backend.drivers.get(phone);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    // The presenter's registration with the event bus marks the screen as set up, and tests act
    // only after it.
    waitFor(() -> EventBus.getDefault().isRegistered(controller.get().presenter));
    return controller;
  }

  private static String text(MainActivity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  @Test
  public void theMainScreenShowsTodaysSummaryAndTheLatestMessage() throws Exception {
    signIn("13700000001", true);
    String uid = backend.drivers.get("13700000001").getString("uid");
    // Status 6 with an amount and a finish time of now counts as one order completed today.
    backend.orders.put("T1", new JSONObject().put("uid", uid).put("orderNo", "T1").put("orderStatus", 6)
        .put("amount", "25.50").put("finishTime", System.currentTimeMillis()));
    backend.messages.add(new JSONObject().put("uid", uid).put("title", "系统维护通知").put("read", false));

    MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The summary counts orders and shows their amount, and an unread message makes the badge
    // visible.
    waitFor(() -> text(screen, R.id.tv_today_summary).contains("1 单") && text(screen, R.id.tv_message).equals("系统维护通知"));
    assertTrue(text(screen, R.id.tv_today_summary).contains("25.50"));
    assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_unread).getVisibility());
  }

  @Test
  public void goingOnlineAsksForTheAgreementFirstAndGoingOfflineReversesIt() throws Exception {
    MainActivity screen = openMain("13700000002").get();
    // The first tap checks the agreement the presenter loaded. Waiting for it makes that tap open
    // the agreement screen.
    waitFor(() -> MainPresenter.Companion.getSecureProtocol() != null);
    screen.findViewById(R.id.btn_work).performClick();
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(SecureProtocolActivity.class.getName(), next.getComponent().getClassName());

    SecureProtocolActivity agreement = Robolectric.buildActivity(SecureProtocolActivity.class, next).setup().get();
    agreement.findViewById(R.id.btn_agree).performClick();
    // Agreeing sets workStatus 1 on the server, shows the listening label on screen and records
    // the grant.
    waitFor(() -> driver.optInt("workStatus") == 1 && text(screen, R.id.tv_work_status).equals("听单中"));
    assertTrue(driver.optBoolean("agreementGranted"));

    // The same button takes the driver offline, which is workStatus 2.
    screen.findViewById(R.id.btn_work).performClick();
    waitFor(() -> driver.optInt("workStatus") == 2 && text(screen, R.id.tv_work_status).equals("已下线"));
  }

  @Test
  public void aServerErrorOnGoingOnlineShowsItsMessageAndLeavesTheDriverOffline() throws Exception {
    MainActivity screen = openMain("13700000003").get();
    // The agreement is already granted on the server and the driver's status is set to 3, so the
    // server refuses. Clearing the local agreement sends the tap straight to the server.
    driver.put("agreementGranted", true).put("driverStatus", 3);
    MainPresenter.Companion.setSecureProtocol(null);
    screen.findViewById(R.id.btn_work).performClick();
    // The toast carries the server's message. The driver stays offline, and no work status is ever
    // written.
    waitFor(() -> "账号状态异常，暂时无法上线".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("已下线", text(screen, R.id.tv_work_status));
    assertFalse(driver.has("workStatus"));
  }

  @Test
  public void aTripInProgressOnTheServerIsOfferedForResumingAndOpensTheTripScreen() throws Exception {
    signIn("13700000004", true);
    String uid = backend.drivers.get("13700000004").getString("uid");
    // An order in status 2 on the server is a trip in progress, which the main screen offers to
    // resume in a dialog.
    backend.orders.put("T4", new JSONObject().put("uid", uid).put("orderNo", "T4").put("orderStatus", 2));
    Robolectric.buildActivity(MainActivity.class).setup();
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("恢复当前正在进行中的行程", shadowOf(dialog).getMessage().toString());
    assertEquals("T4", DriverDataManager.getInstance().getCurrentOrderEntity().getOrderNo());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    boolean[] opened = new boolean[1];
    waitFor(() -> {
      // Each poll drains every intent started so far. opened stays set once the trip screen for T4
      // has been seen, because a drained intent is not returned again.
      for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
        opened[0] |= next.getComponent().getClassName().equals(OrderOperationActivity.class.getName())
            && "T4".equals(next.getStringExtra("ORDER_NO_EXTRA"));
      }
      return opened[0];
    });
  }

  @Test
  public void goingToTheBackgroundAndBackShowsAndHidesTheMinimisedNotice() throws Exception {
    ActivityController<MainActivity> controller = openMain("13700000005");
    ShadowWindowManagerImpl windows = Shadow.extract(
        RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
    // Counted before backgrounding: pausing and stopping add exactly one window, the minimised
    // notice, and starting and resuming remove it.
    int before = windows.getViews().size();
    controller.pause().stop();
    assertEquals(before + 1, windows.getViews().size());
    controller.start().resume();
    assertEquals(before, windows.getViews().size());
  }
}
