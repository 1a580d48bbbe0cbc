/*
 * Drives the order detail screen against the shared backend. Each test seeds orders with order()
 * and opens the screen with open(), which waits for the loaded start address. It then reads views,
 * map overlays, dialogs, toasts, the clipboard and started screens. Cancel tests go through
 * tapCancel(), which tells a new confirm dialog apart from a refusal toast. The report test
 * follows the flow from the detail into the edit screen and then into the report detail. Every
 * helper expects a driver signed in first through signInDriver().
 */
package com.dorrenor.ordermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.bralevex.library.order.report.ReportDetailActivity;
import com.bralevex.library.order.report.ReportEditActivity;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;
import com.torsavio.module.business.ui.UpdateCancelReasonActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The order detail at route /order/detail: fields, route or track, cancel, copy and report. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest extends AppTest {

  /** An order of the driver from 39.90,116.40 to 39.99,116.40. */
  private static JSONObject order(String uid, String orderNo, int status) throws Exception {
    // The amount "42" is expected back as "42.00", and the coordinates give a route due north by
    // 0.09 degrees of latitude for the planned-route checks.
    JSONObject order = new JSONObject().put("uid", uid).put("orderNo", orderNo).put("orderStatus", status)
        .put("startAddr", "起点" + orderNo).put("endAddr", "终点" + orderNo).put("amount", "42")
        .put("publishTime", System.currentTimeMillis()).put("passengerName", "王先生")
        .put("startLat", "39.90").put("startLon", "116.40").put("endLat", "39.99").put("endLon", "116.40");
    // The stored object is the one returned, and the track test adds its track and end address to
    // it after this put, so what the detail loads depends on the backend serving this same object.
    backend.orders.put(orderNo, order);
    return order;
  }

  private static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /**
   * setup() takes the screen through create, start and resume; the intent carries only the order
   * number, so the wait on the start address is what shows the order has come back from the
   * backend and been bound.
   */
  private static OrderDetailActivity open(String orderNo) throws Exception {
    OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
        new Intent().putExtra("ORDER_NO_EXTRA", orderNo)).setup().get();
    waitFor(() -> text(detail, R.id.tv_start_address).equals("起点" + orderNo));
    return detail;
  }

  /** Taps the status (the cancel entry); returns the confirm dialog's message, or null when none shows. */
  private static String tapCancel(OrderDetailActivity detail) throws Exception {
    // The cancel entry is the status view, and it shows this label only once an order with a
    // cancellable status has loaded.
    waitFor(() -> text(detail, R.id.tv_order_status).equals("取消行程"));
    // The latest dialog may be one left from an earlier step, so it is kept to tell a newly shown
    // dialog from it.
    Dialog before = ShadowDialog.getLatestDialog();
    // Cleared so that a toast from before the tap cannot end the wait below as a refusal.
    ShadowToast.reset();
    detail.findViewById(R.id.tv_order_status).performClick();
    // Either outcome ends the wait: a new, showing dialog with a message view, or any toast.
    waitFor(() -> (ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
        && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null) || ShadowToast.getTextOfLatestToast() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Null means the tap produced only a toast, which the caller then reads from ShadowToast.
    return dialog != before && dialog.findViewById(R.id.tv_message) != null ? ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString() : null;
  }

  /** Opens the "more" sheet and taps one of its rows. */
  private static void more(Activity detail, int row) {
    detail.findViewById(R.id.tv_menu).performClick();
    // The sheet is taken as the latest dialog straight after the click, with no wait.
    ShadowDialog.getLatestDialog().findViewById(row).performClick();
  }

  @Test
  public void theDetailShowsTheOrderWithItsPlannedRouteOrItsTrack() throws Exception {
    String uid = signInDriver("13700000031");
    order(uid, "E1-1", 1);
    OrderDetailActivity planned = open("E1-1");
    assertEquals("终点E1-1", text(planned, R.id.tv_end_address));
    assertEquals("42.00", text(planned, R.id.tv_order_amount));
    assertEquals("****", text(planned, R.id.tv_phone_num));
    // With status 1 there is no track, so the polyline is the planned route, and the test waits
    // for its 11 points.
    waitFor(() -> polylinePoints(planned) == 11);
    // Only the form of the estimate is checked: a decimal distance and a whole number of minutes.
    assertTrue(text(planned, R.id.tv_itinerary_estimation_info).matches("全程约[0-9.]+公里，预计[0-9]+分钟"));
    // The two markers are the start and end points; the polyline is not counted here.
    assertEquals(2, overlays(planned).stream().filter(o -> o instanceof MarkerOptions).count());

    JSONArray track = new JSONArray();
    for (double lat : new double[] {39.90, 39.93, 39.96, 39.99}) {
      track.put(new JSONObject().put("lat", String.valueOf(lat)).put("lon", "116.42"));
    }
    // With status 6 and a four-point track, the detail draws the track instead of the route. It
    // shows the finished label, the passenger name in place of the masked phone, and the end
    // address from tripEndAddr rather than endAddr.
    order(uid, "E1-2", 6).put("track", track).put("tripEndAddr", "实际终点");
    OrderDetailActivity done = open("E1-2");
    waitFor(() -> polylinePoints(done) == 4);
    assertEquals("已完成", text(done, R.id.tv_order_status));
    assertEquals("王先生", text(done, R.id.tv_phone_num));
    assertEquals("实际终点", text(done, R.id.tv_end_address));

    // Copying the order number goes through a confirm dialog before the clipboard is written.
    more(done, R.id.ll_copy_order_no);
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    ClipboardManager clipboard = (ClipboardManager) done.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("E1-2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    // A map slower than the server: the track arrives first and is drawn once the map has loaded.
    BaiduMap.loadMillis = 2000;
    try {
      OrderDetailActivity slow = open("E1-2");
      // routePoints is private, so it is read by reflection; it becomes non-null once the track
      // has arrived, while the map is still loading.
      Field routePoints = OrderDetailActivity.class.getDeclaredField("routePoints");
      routePoints.setAccessible(true);
      waitFor(() -> readField(routePoints, slow) != null);
      // Nothing is drawn yet because the map has not finished its 2000 ms load.
      assertEquals(0, polylinePoints(slow));
      // Advancing the main looper's clock by two seconds completes the load, and the held track is
      // then drawn with its 4 points.
      ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
      assertEquals(4, polylinePoints(slow));
    } finally {
      // loadMillis is static, so it is put back even when an assertion fails; otherwise later
      // tests would get the slow map.
      BaiduMap.loadMillis = 0;
    }
  }

  /**
   * Wraps the checked IllegalAccessException so that the read can sit inside a waitFor lambda.
   */
  private static Object readField(Field field, Object owner) {
    try {
      return field.get(owner);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  @Test
  public void cancellingBeforePickupCancelsOnTheServerAndOpensTheReasons() throws Exception {
    String uid = signInDriver("13700000032");
    order(uid, "E2-1", 1);
    order(uid, "E2-2", 2);
    // No cancels are recorded today for this driver, so the prompt offers 3.
    assertEquals("今日还可取消3次，确定取消订单吗？", tapCancel(open("E2-1")));
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    // Confirming moves the order to status 9 on the backend.
    waitFor(() -> backend.orders.get("E2-1").optInt("orderStatus") == 9);
    // The reasons screen is opened asynchronously, so the test waits until a start is recorded.
    waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    Intent reasons = nextStarted();
    assertEquals(UpdateCancelReasonActivity.class.getName(), reasons.getComponent().getClassName());
    assertEquals("E2-1", reasons.getStringExtra("order_id"));

    // After the one cancel above, the next order's prompt offers 2.
    assertEquals("今日还可取消2次，确定取消订单吗？", tapCancel(open("E2-2")));
  }

  @Test
  public void withNoCancelsLeftTheServersRefusalIsShown() throws Exception {
    String uid = signInDriver("13700000033");
    order(uid, "E3-1", 1);
    long now = System.currentTimeMillis();
    // Three cancels stamped now fill today's allowance, so the tap shows a refusal toast and no
    // dialog.
    backend.order.cancels.put(uid, new ArrayList<>(Arrays.asList(now, now, now)));
    assertNull(tapCancel(open("E3-1")));
    assertEquals("今日取消次数已用完", ShadowToast.getTextOfLatestToast());

    // With one of them removed, one cancel is left and the confirm dialog shows.
    backend.order.cancels.get(uid).remove(0);
    OrderDetailActivity detail = open("E3-1");
    assertEquals("今日还可取消1次，确定取消订单吗？", tapCancel(detail));
    // Adding it back before confirming makes the backend refuse at confirm time, and the order
    // keeps status 1.
    backend.order.cancels.get(uid).add(now);
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    waitFor(() -> "今日取消次数已用完，无法取消".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(1, backend.orders.get("E3-1").optInt("orderStatus"));
    // a cancel answered with no body
    detail.handleCancelOrder(true, null, null);
    // The direct call with true and two nulls is expected to end in the server-error toast.
    assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aReportSubmittedFromTheEditScreenIsWhatTheDetailShowsNextTime() throws Exception {
    String uid = signInDriver("13700000034");
    // From status 9, the report row opens the edit screen while no report exists yet.
    order(uid, "E4-1", 9);
    OrderDetailActivity detail = open("E4-1");
    more(detail, R.id.ll_order_report);
    waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    // The edit screen is built from the started intent, which must identify the order, since the
    // screen shows the order's start address.
    ReportEditActivity edit = Robolectric.buildActivity(ReportEditActivity.class, nextStarted()).setup().get();
    assertEquals("起点E4-1", text(edit, R.id.tv_start_address));
    edit.findViewById(R.id.btn_submit).performClick();
    // Submitting with empty content only raises a toast and keeps the screen open.
    waitFor(() -> "请填写举报内容".equals(ShadowToast.getTextOfLatestToast()));
    ((EditText) edit.findViewById(R.id.et_content)).setText("乘客未系安全带");
    edit.findViewById(R.id.btn_submit).performClick();
    waitFor(edit::isFinishing);

    // Once a report exists, the same row opens the report detail, which loads the saved content
    // along with the order number and end address.
    more(detail, R.id.ll_order_report);
    waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    Intent next = nextStarted();
    assertEquals(ReportDetailActivity.class.getName(), next.getComponent().getClassName());
    ReportDetailActivity report = Robolectric.buildActivity(ReportDetailActivity.class, next).setup().get();
    waitFor(() -> text(report, R.id.tv_content).equals("乘客未系安全带"));
    assertEquals("E4-1", text(report, R.id.tv_order_no));
    assertEquals("终点E4-1", text(report, R.id.tv_end_address));
  }
}
