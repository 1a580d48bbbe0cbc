/*
 * Runs the trip screen through each order status against the shared backend, starting from the
 * main screen. openTrip() signs a driver in, seeds an order held in the field order and places the
 * device at its pickup point. It then accepts the dialog the main screen raises and builds the
 * trip screen from the intent that screen started. Tests press the slide bar through slide(), read
 * its label through bar(), and change the server side by editing order or calling backend methods.
 * Timing is driven by waitFor(), the main looper's clock and, in one test, an RxJava TestScheduler
 * that resetSchedulers() removes after every test.
 */
package com.dorrenor.ordermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.bralevex.library.recoder.AudioRecorderManager;
import com.torsavio.RecordingService;
import com.torsavio.module.basecommon.entity.event.TokenExpiredEvent;
import com.torsavio.module.basecommon.views.SlideRightView;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.ui.CompleteActivity;
import com.torsavio.module.business.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The trip screen (route /order/operation) driving an order through the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class OrderOperationActivityTest extends AppTest {

  /**
   * The same JSON object the backend keeps under the order number; tests read it for the server's
   * status and edit it to change what the screen loads next.
   */
  private JSONObject order;
  private MainActivity main;

  /** A signed-in driver at the pickup point, with an order in the given status, resumed from the main screen. */
  private OrderOperationActivity openTrip(String phone, int status) throws Exception {
    return openTrip(phone, status, false);
  }

  /**
   * With goneOnServer, the order is removed only after the main screen has routed to it, so the
   * trip screen asks for an order the backend no longer has.
   */
  private OrderOperationActivity openTrip(String phone, int status, boolean goneOnServer) throws Exception {
    signIn(phone, true);
    JSONObject driver = backend.drivers.get(phone).put("agreementGranted", true);
    // Each phone gets its own order number; for example, phone 13511110001 gives O13511110001.
    String orderNo = "O" + phone;
    order = new JSONObject().put("uid", driver.getString("uid")).put("orderNo", orderNo).put("orderStatus", status)
        .put("passengerName", "王女士").put("passengerMobile", "13912345678").put("startAddr", "人民广场")
        .put("endAddr", "外滩").put("startLat", "31.2304").put("startLon", "121.4737")
        .put("endLat", "31.2404").put("endLon", "121.4837").put("publishTime", System.currentTimeMillis());
    backend.orders.put(orderNo, order);
    // Location and audio permissions are granted up front; the trip records audio, as the
    // whole-trip test checks.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.RECORD_AUDIO);
    // The device starts at the order's start coordinates.
    moveTo(31.2304, 121.4737);
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The main screen is ready once its TCP link for this driver's uid is up and it has shown an
    // alert dialog; pressing that dialog's positive button leads on to the trip screen.
    waitFor(() -> backend.tcp.isConnected(order.optString("uid")) && ShadowAlertDialog.getLatestAlertDialog() != null);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Intent next = started(OrderOperationActivity.class);
    // The intent must carry the order number, since that is all the trip screen is built from.
    assertEquals(orderNo, next.getStringExtra("ORDER_NO_EXTRA"));
    if (goneOnServer) {
      backend.orders.remove(orderNo);
    }
    return Robolectric.buildActivity(OrderOperationActivity.class, next).setup().get();
  }

  /** The screen of that class the app starts (routes start theirs on the main looper). */
  private static Intent started(Class<?> screen) throws InterruptedException {
    // A one-element array, so that the lambda can keep a match across polls.
    Intent[] found = new Intent[1];
    waitFor(() -> {
      // Every pending start is drained: starts of other classes are dropped, and a later match
      // replaces an earlier one.
      for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
        found[0] = next.getComponent().getClassName().equals(screen.getName()) ? next : found[0];
      }
      return found[0] != null;
    });
    return found[0];
  }

  private static String bar(Activity screen) {
    return ((TextView) screen.findViewById(R.id.tv_option)).getText().toString();
  }

  /**
   * Calls the slide view's release listener directly, as a completed slide would, without any
   * touch events.
   */
  private static void slide(Activity screen) {
    ((SlideRightView) screen.findViewById(R.id.btn_slide_view)).releaseListener.onReleased();
  }

  private static void type(Activity screen, int id, String text) {
    ((EditText) screen.findViewById(id)).setText(text);
  }

  @Test
  public void aWholeTripMovesTheOrderOnTheServerAndEndsWithTheBill() throws Exception {
    // With no minimum trip time, the arrival slide goes through without the too-soon prompt.
    backend.order.minTripMillis = 0;
    OrderOperationActivity screen = openTrip("13511110001", 1);
    waitFor(() -> bar(screen).equals("到达乘客上车点"));

    slide(screen);
    waitFor(() -> order.optInt("orderStatus") == 2 && bar(screen).equals("乘客已上车"));
    // Picking up the passenger starts RecordingService, and running it creates a recording named
    // after the order number.
    runStartedService(RecordingService.class);
    assertTrue(new File(AudioRecorderManager.INSTANCE.recordDir(), order.getString("orderNo") + ".amr").exists());

    slide(screen);
    // The second slide asks for the passenger's phone tail on a screen started for result, and the
    // order stays at status 2 until that screen returns OK.
    Intent verifyIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
    VerifyPassengerPhoneActivity verify = Robolectric.buildActivity(VerifyPassengerPhoneActivity.class, verifyIntent).setup().get();
    // The passenger mobile ends in 5678, so 1234 is refused with a toast and the screen stays
    // open.
    type(verify, R.id.et_phone_tail, "1234");
    verify.findViewById(R.id.btn_confirm).performClick();
    waitFor(() -> "手机尾号不正确".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(verify.isFinishing());
    assertEquals(2, order.optInt("orderStatus"));
    type(verify, R.id.et_phone_tail, "5678");
    verify.findViewById(R.id.btn_confirm).performClick();
    waitFor(verify::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    // The verify screen was built separately, so its result is handed to the trip screen by hand.
    shadowOf(screen).receiveResult(verifyIntent, Activity.RESULT_OK, null);
    waitFor(() -> order.optInt("orderStatus") == 3 && bar(screen).equals("到达目的地"));

    slide(screen);
    waitFor(() -> order.optInt("orderStatus") == 4 && bar(screen).equals("发起收款"));
    // Arrival is also pushed over TCP: some received message for this driver's uid must carry
    // orderStatus 4 in its body.
    assertTrue(new ArrayList<>(backend.tcp.received).stream().anyMatch(m -> m.optString("uid").equals(order.optString("uid"))
        && m.optString("body").contains("\"orderStatus\":4")));

    // The extras add up to 12.5 + 3 + 5 + 2 = 22.50, so the expected amount of 32.50 is 10.00
    // above them.
    type(screen, R.id.et_high_speed_fare, "12.5");
    type(screen, R.id.et_road_fare, "3");
    type(screen, R.id.et_parking_fare, "5");
    type(screen, R.id.et_other_fare, "2");
    slide(screen);
    // Sending the bill finishes the trip screen and moves the order to status 5.
    waitFor(screen::isFinishing);
    assertEquals(5, order.optInt("orderStatus"));
    assertEquals("32.50", order.getString("amount"));

    Intent done = started(CompleteActivity.class);
    CompleteActivity complete = Robolectric.buildActivity(CompleteActivity.class, done).setup().get();
    waitFor(() -> ((TextView) complete.findViewById(R.id.tv_total_fee)).getText().toString().equals("32.50"));
    complete.findViewById(R.id.tv_continue).performClick();
    // Continuing from the bill screen returns to the main screen, and the backend then sets the
    // driver's work status to 1.
    assertTrue(started(MainActivity.class) != null);
    waitFor(() -> backend.drivers.get("13511110001").optInt("workStatus") == 1);

    // The synthesizer's spoken list must hold the four announcements in trip order: arrived at
    // pickup, passenger on, arrived at the end, then the bill.
    List<String> spoken = SpeechSynthesizer.getInstance().getSpokenTexts();
    int arrived = spoken.indexOf(screen.getString(R.string.arrive_start));
    int onBoard = spoken.indexOf(screen.getString(R.string.passenger_on));
    int atEnd = spoken.indexOf(screen.getString(R.string.arrive_end));
    assertTrue(arrived >= 0 && arrived < onBoard && onBoard < atEnd);
    assertTrue(spoken.indexOf(screen.getString(R.string.send_bill)) > atEnd);
  }

  @Test
  public void arrivingTooSoonAsksToConfirmAndThenArrives() throws Exception {
    // 600_000 ms is ten minutes, and tripStartTime is set to now below, so the arrival comes too
    // soon.
    backend.order.minTripMillis = 600_000;
    OrderOperationActivity screen = openTrip("13511110002", 3);
    order.put("tripStartTime", System.currentTimeMillis());
    waitFor(() -> bar(screen).equals("到达目的地"));
    slide(screen);
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
        && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
    assertEquals("行程刚刚开始，确认到达目的地？",
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
    // The order stays at status 3 until the dialog is confirmed.
    assertEquals(3, order.optInt("orderStatus"));
    ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive)).performClick();
    waitFor(() -> order.optInt("orderStatus") == 4 && bar(screen).equals("发起收款"));
  }

  @Test
  public void aPassengerCancellationEndsTheTripWithTheDialog() throws Exception {
    OrderOperationActivity screen = openTrip("13511110003", 2);
    waitFor(() -> bar(screen).equals("乘客已上车"));
    // The backend returns true when it has cancelled the order, and the message passed here is the
    // one the dialog must show.
    assertTrue(backend.cancelByPassenger(order.getString("orderNo"), "乘客已取消订单"));
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
        && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null
        && "乘客已取消订单".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString()));
    ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive)).performClick();
    // Confirming returns to the main screen and stops the recording for this order.
    assertTrue(started(MainActivity.class) != null);
    assertFalse(AudioRecorderManager.INSTANCE.isRecording(order.getString("orderNo")));
  }

  @Test
  public void anOrderThatCannotBeLoadedOffersReloadOrExit() throws Exception {
    // The order is gone from the backend, so loading fails and the dialog offers a negative
    // button, which finishes the screen.
    OrderOperationActivity screen = openTrip("13511110004", 1, true);
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
        && ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative) != null);
    assertEquals("订单不存在", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
    ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative)).performClick();
    assertTrue(screen.isFinishing());
  }

  @Test
  public void leavingTheBillWhileItKeepsFailingToLoadEndsItsRetries() throws Exception {
    OrderOperationActivity first = openTrip("13511110007", 4);
    waitFor(() -> bar(first).equals("发起收款"));
    // A bill value the screen cannot read makes every bill load on the second screen fail.
    order.put("bill", "unreadable");
    ActivityController<OrderOperationActivity> screen =
        Robolectric.buildActivity(OrderOperationActivity.class, first.getIntent()).setup();
    waitFor(() -> bar(screen.get()).equals("发起收款"));
    // The screen is taken down while its loads keep failing.
    screen.pause().stop().destroy();
    // About eight seconds of looper time, plus real waits for background calls, let any pending
    // retries run. The test has no assertion and passes if nothing they do after destroy throws.
    for (int i = 0; i < 8; i++) {
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
      Thread.sleep(300);
      ShadowLooper.idleMainLooper();
    }
  }

  @After
  public void resetSchedulers() {
    // Drops the computation scheduler handler that the reload test installs, so later tests get
    // RxJava's own schedulers.
    RxJavaPlugins.reset();
  }

  private static String fare(Activity screen) {
    return ((TextView) screen.findViewById(R.id.tv_right_msg)).getText().toString();
  }

  @Test
  public void theLiveFareIsPolledEvery30SecondsUntilTheTokenExpires() throws Exception {
    OrderOperationActivity screen = openTrip("13511110005", 3);
    // On a trip that has just started, the fare shows ¥10.00.
    waitFor(() -> bar(screen).equals("到达目的地") && fare(screen).equals("¥10.00"));
    // Moving the start 20 minutes back and letting 30 seconds pass brings one poll, whose fare
    // starts with ¥15.
    order.put("tripStartTime", System.currentTimeMillis() - 20 * 60_000L);
    ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
    waitFor(() -> fare(screen).startsWith("¥15."));

    // After a token-expired event, the next 30 seconds bring no new fare: with the start moved 30
    // minutes back, the fare still reads ¥15.
    EventBus.getDefault().post(new TokenExpiredEvent());
    order.put("tripStartTime", System.currentTimeMillis() - 30 * 60_000L);
    ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
    Thread.sleep(500);
    ShadowLooper.idleMainLooper();
    assertTrue(fare(screen).startsWith("¥15."));
  }

  @Test
  public void aStatusChangedOnTheServerIsReloadedAfter30Seconds() throws Exception {
    // With the computation scheduler replaced, time on it passes only through advanceTimeBy.
    TestScheduler clock = new TestScheduler();
    RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    OrderOperationActivity screen = openTrip("13511110006", 1);
    waitFor(() -> bar(screen).equals("到达乘客上车点"));
    order.put("orderStatus", 2);
    // At 29 seconds no reload has happened; the sleep and idle give any call that did start time
    // to finish before the label is checked.
    clock.advanceTimeBy(29, TimeUnit.SECONDS);
    Thread.sleep(300);
    ShadowLooper.idleMainLooper();
    assertEquals("到达乘客上车点", bar(screen));
    // The 30th second brings the reload, and the label follows status 2.
    clock.advanceTimeBy(1, TimeUnit.SECONDS);
    waitFor(() -> bar(screen).equals("乘客已上车"));
  }
}
