/*
 * Drives the incoming-order popup and the order-operation screen against the backend, through a
 * whole trip. signInHere() signs a driver in, keeps its uid and puts the device at a fixed point.
 * order() writes an order to the backend and returns the very object the backend updates, so tests
 * read the server's status from it. open() starts the order screen for an order number, option()
 * reads the label of the next step, and slide() performs that step the way the driver does. The
 * Actions subscriber records what the screen posts to the main screen.
 */
package com.torsavio.module.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.recoder.AudioRecorderManager;
import com.torsavio.RecordingService;
import com.dorrenor.ordermodule.VerifyPassengerPhoneActivity;
import com.torsavio.module.basecommon.base.dialog.MarsAlertDialog;
import com.torsavio.module.basecommon.event.MainAction;
import com.torsavio.module.basecommon.views.SlideRightView;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;
import com.torsavio.module.business.ui.dialog.OrdersDialog;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The incoming-order popup and the order-operation screen of business/ui, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class OrderOperationTwinTest extends AppTest {

  private String uid;

  /** A signed-in driver whose device knows where it is (31.2304, 121.4737). */
  private void signInHere(String phone) throws Exception {
    // The sign-in screen is destroyed first so that only screens built by the test react.
    signIn(phone, true).pause().stop().destroy();
    uid = UserCacheModel.getInstance().getUser().uid;
    // Recording is granted as well, since the trip screen records audio once the passenger is
    // aboard.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.RECORD_AUDIO);
    moveTo(31.2304, 121.4737);
  }

  private JSONObject order(String orderNo, int status) throws Exception {
    // Coordinates are strings, as the backend sends them. The passenger mobile ends in 5678, the
    // tail typed in the phone check.
    JSONObject order = new JSONObject().put("uid", uid).put("orderNo", orderNo).put("orderStatus", status)
        .put("startAddr", "人民广场").put("endAddr", "虹桥机场").put("passengerName", "王先生")
        .put("passengerMobile", "13912345678").put("startLat", "31.2400").put("startLon", "121.4737")
        .put("endLat", "31.1979").put("endLon", "121.3363");
    backend.orders.put(orderNo, order);
    return order;
  }

  private ActivityController<OrderOperationActivity> open(String orderNo) {
    // The screen takes the order number under the "order_id" extra.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderOperationActivity.class).putExtra("order_id", orderNo);
    return Robolectric.buildActivity(OrderOperationActivity.class, intent).setup();
  }

  private static String option(Activity screen) {
    return ((TextView) screen.findViewById(R.id.tv_option)).getText().toString();
  }

  /** Drags the slide bar's handle to its right end and lets go, as the driver does. */
  private static void slide(Activity screen) {
    // Idling first lets layout finish, so the bar has a width.
    ShadowLooper.idleMainLooper();
    SlideRightView bar = screen.findViewById(R.id.btn_slide_view);
    int width = bar.getWidth();
    float y = bar.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    // Down at x 10, then moves at 10% to 90% of the width, 10 ms apart. With a width of 500, the
    // moves land at 50, 100 … 450, and the release is at 450.
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
    for (int i = 1; i <= 9; i++) {
      bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, width * i / 10f, y, 0));
    }
    bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, width * 0.9f, y, 0));
    // 100 frames of 16 ms, 1.6 s in all, call computeScroll each frame. This lets the bar's scroll
    // animation run to its end so the step fires.
    for (int i = 0; i < 100; i++) {
      ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
      bar.computeScroll();
    }
  }

  @Test
  public void aDispatchedOrderPopsUpAndItsCountdownOpensTheOrderScreen() throws Exception {
    signInHere("13300000001");
    // The driver's server record is marked online and agreed before the main screen starts, so it
    // comes up listening for orders.
    backend.drivers.values().stream().filter(d -> d.optString("uid").equals(uid)).findFirst().get()
        .put("workStatus", 1).put("agreementGranted", true);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> backend.tcp.isConnected(uid));
    moveTo(31.2304, 121.4737);
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    // Any type from 100 to 109 passes (type / 10 == 10; 101 gives 10). It shows that a position
    // report has reached the backend, so dispatch can find the driver near the start.
    waitFor(() -> new ArrayList<>(backend.tcp.received).stream().anyMatch(m -> m.optString("uid").equals(uid) && m.optInt("type") / 10 == 10));

    JSONObject order = new JSONObject().put("orderNo", "D1").put("startAddr", "人民广场").put("endAddr", "虹桥机场")
        .put("startLat", "31.2400").put("startLon", "121.4737").put("endLat", "31.1979").put("endLon", "121.3363");
    // dispatchOrder returns the uid of the driver it pushed the order to.
    assertEquals(uid, backend.dispatchOrder(order));
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrdersDialog && ShadowDialog.getLatestDialog().isShowing());
    Dialog popup = ShadowDialog.getLatestDialog();
    // The start is 0.0096° of latitude north of the device, about 1.07 km, shown rounded to 1.1km.
    assertEquals("1.1km", ((TextView) popup.findViewById(R.id.tv_distance_km)).getText().toString());
    assertEquals("人民广场", ((TextView) popup.findViewById(R.id.tv_starting_point_address)).getText().toString());
    assertEquals("虹桥机场", ((TextView) popup.findViewById(R.id.tv_ending_point_address)).getText().toString());

    // Four seconds of main-looper time run the popup's countdown out. It closes, and the main
    // screen starts the order screen with the order number.
    ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    assertTrue(!popup.isShowing());
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(OrderOperationActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("D1", next.getStringExtra("order_id"));
  }

  @Test
  public void theScreenRunsAWholeTripOnTheServerUpToTheBillAndItsCompletion() throws Exception {
    signInHere("13300000002");
    JSONObject order = order("W1", 1);
    OrderOperationActivity screen = open("W1").get();
    // Status 1 shows the arrival step first.
    waitFor(() -> option(screen).equals("到达乘客上车点"));

    slide(screen);
    // Each slide moves the server order on by one status: here 1 → 2, and the label changes to the
    // passenger-aboard step.
    waitFor(() -> order.optInt("orderStatus") == 2 && option(screen).equals("乘客已上车"));
    // The app starts the recording service, but here it has to be run by hand.
    runStartedService(RecordingService.class);
    assertTrue(AudioRecorderManager.INSTANCE.isRecording("W1"));

    slide(screen);
    // The second slide asks for the passenger's phone check, for a result, instead of moving on.
    Intent verify = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals(VerifyPassengerPhoneActivity.class.getName(), verify.getComponent().getClassName());
    VerifyPassengerPhoneActivity check = Robolectric.buildActivity(VerifyPassengerPhoneActivity.class, verify).setup().get();
    ((EditText) check.findViewById(R.id.et_phone_tail)).setText("5678");
    // "5678" is the tail of the order's passenger mobile.
    check.findViewById(R.id.btn_confirm).performClick();
    waitFor(check::isFinishing);
    // Results do not pass between activities built separately, so RESULT_OK is handed back to the
    // trip screen by hand. Only then does the order reach status 3.
    shadowOf(screen).receiveResult(verify, Activity.RESULT_OK, null);
    waitFor(() -> order.optInt("orderStatus") == 3 && option(screen).equals("到达目的地"));

    slide(screen);
    // Arriving so soon after the start asks for confirmation, and the server status stays 3 until
    // it is given.
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    assertEquals("行程刚刚开始，确认到达目的地？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
    assertEquals(3, order.optInt("orderStatus"));
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    waitFor(() -> order.optInt("orderStatus") == 4 && option(screen).equals("发起收款"));
    // Status 4 swaps in the bill fragment, where the driver adds fares.
    assertTrue(screen.getSupportFragmentManager().findFragmentByTag("OrderSendBillFragment").isVisible());

    ((EditText) screen.findViewById(R.id.et_parking_fare)).setText("5");
    // The parking fare 5 is sent with the bill as "5.00". This last slide completes the order
    // (status 5), ends the recording, closes the screen and opens the completion screen for the
    // same order.
    slide(screen);
    waitFor(() -> order.optInt("orderStatus") == 5 && screen.isFinishing());
    assertEquals("5.00", order.getJSONObject("bill").getString("parkingFare"));
    assertFalse(AudioRecorderManager.INSTANCE.isRecording("W1"));
    Intent complete = shadowOf(screen).getNextStartedActivity();
    assertEquals(CompleteActivity.class.getName(), complete.getComponent().getClassName());
    assertEquals("W1", complete.getStringExtra("order_id"));
  }

  @Test
  public void thePositionsSentOnATripAreItsTrackOnTheOrdersDetail() throws Exception {
    signInHere("13300000005");
    // Status 2 with the passenger already verified starts this trip one step later.
    JSONObject order = order("R1", 2).put("passengerVerified", true);
    // The main screen opens the connection that carries the positions.
    Robolectric.buildActivity(MainActivity.class).setup();
    waitFor(() -> backend.tcp.isConnected(uid));
    OrderOperationActivity screen = open("R1").get();
    waitFor(() -> option(screen).equals("乘客已上车"));
    slide(screen);
    // The verification screen is answered straight away with RESULT_OK.
    shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    waitFor(() -> order.optInt("orderStatus") == 3);
    // Each move is followed by ten seconds of looper time, so a report for it falls due.
    for (double lat : new double[] {31.2200, 31.2100}) {
      moveTo(lat, 121.4600);
      ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }
    moveTo(31.2000, 121.4400);
    waitFor(() -> option(screen).equals("到达目的地"));
    // The dialog showing now is kept, so the wait below spots the new confirmation dialog rather
    // than this one.
    Dialog resume = ShadowDialog.getLatestDialog();
    slide(screen);
    waitFor(() -> ShadowDialog.getLatestDialog() != resume && ShadowDialog.getLatestDialog().isShowing());
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    waitFor(() -> order.optInt("orderStatus") == 4);

    OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("KEY_ORDER_NO", "R1")).setup().get();
    // The detail's track for R1 comes from the positions the backend stored during the trip and
    // must have four points.
    waitFor(() -> polylinePoints(detail) == 4);
  }

  @Test
  public void aPassengerCancellationEndsTheScreenWithItsDialog() throws Exception {
    signInHere("13300000003");
    // Status 3 is mid-trip, with the destination step next.
    order("X1", 3);
    // The cancellation is pushed over the connection the main screen opens.
    Robolectric.buildActivity(MainActivity.class).setup();
    waitFor(() -> backend.tcp.isConnected(uid));
    OrderOperationActivity screen = open("X1").get();
    waitFor(() -> option(screen).equals("到达目的地"));
    runStartedService(RecordingService.class);
    assertTrue(AudioRecorderManager.INSTANCE.isRecording("X1"));

    // The cancellation must stop the recording, both in the manager and in the service, before the
    // dialog is dismissed.
    assertTrue(backend.cancelByPassenger("X1", "乘客已取消订单"));
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof MarsAlertDialog && ShadowDialog.getLatestDialog().isShowing());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("乘客已取消订单", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    assertFalse(AudioRecorderManager.INSTANCE.isRecording("X1"));
    assertFalse(RecordingService.isRecording());
    dialog.findViewById(R.id.btn_positive).performClick();
    assertTrue(screen.isFinishing());
  }

  /** Subscribes to what the screen tells the main screen. */
  public static final class Actions {
    /**
     * Every MainAction posted while registered, in order.
     */
    final List<MainAction> seen = new ArrayList<>();

    /**
     * EventBus finds subscriber methods by this annotation; the class and the method are public so
     * it can call them.
     */
    @Subscribe
    public void on(MainAction action) {
      seen.add(action);
    }
  }

  @Test
  public void anOrderThatFailsToLoadOffersAnExitToTheMainScreenOrARetry() throws Exception {
    signInHere("13300000004");
    Actions actions = new Actions();
    // Registered before the screen opens, so the action posted on exit is caught. It is
    // unregistered right after the tap, so the shared bus stops adding to the list.
    EventBus.getDefault().register(actions);
    OrderOperationActivity screen = open("N1").get();
    // No server record exists for N1, so loading fails and a dialog shows the server's message.
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("订单不存在", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    // The negative button leaves: the screen finishes and asks the main screen to query again.
    dialog.findViewById(R.id.btn_negative).performClick();
    EventBus.getDefault().unregister(actions);
    assertTrue(screen.isFinishing());
    assertEquals(MainAction.Action.ACTION_QUERY, actions.seen.get(0).getAction());

    OrderOperationActivity again = open("N2").get();
    // The first dialog is kept to tell the new one apart.
    waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    // The order is created on the server only now, so the positive button's retry is what loads
    // it.
    order("N2", 1);
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    waitFor(() -> option(again).equals("到达乘客上车点"));
  }

  @Test
  public void aScreenRestoredAfterTheProcessDiedGoesBackThroughTheSplash() throws Exception {
    signInHere("13300000006");
    order("S1", 1);
    ActivityController<OrderOperationActivity> screen = open("S1");
    waitFor(() -> option(screen.get()).equals("到达乘客上车点"));
    // Drains every intent started so far, so the one read after recreate() comes from the
    // recreated screen.
    while (nextStarted() != null) {
      // the screens started so far
    }
    // recreate() destroys the screen and rebuilds it from saved state, as after the process died.
    // The rebuilt screen sends the app through the splash and finishes.
    screen.recreate();
    assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertTrue(screen.get().isFinishing());
  }
}
