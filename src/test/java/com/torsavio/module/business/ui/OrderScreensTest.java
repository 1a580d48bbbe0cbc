/*
 * Drives the driver's order screens end to end under Robolectric against the shared test backend.
 * Each test seeds orders into backend.orders through order(), opens the real activity, waits for
 * its asynchronous load, then checks views, started intents, dialogs and toasts. The helpers lean
 * on that shared state: order() stores the order before any screen reads it, openDetail() returns
 * only once the order is on screen, and tapCancel() remembers the dialog showing before the tap so
 * it can tell a new confirm dialog from an old one. Each test signs in its own phone number and
 * uses its own order-number prefix, so its orders stay apart in the shared backend map.
 */
package com.torsavio.module.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MarkerOptions;
import com.bralevex.library.baselibrary.entity.CommonConfigEntity;
import com.bralevex.library.http.appconfig.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The driver's orders: the history, an order's detail, cancelling it and giving the reason. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest extends AppTest {

  /**
   * Reads the uid the backend holds for the driver signed in with this phone, and fails if the
   * backend has no driver under that phone.
   */
  private static String uid(String phone) throws Exception {
    return backend.drivers.get(phone).getString("uid");
  }

  /** An order of the driver: from 39.90,116.40 to 39.99,116.40, published minutes ago. */
  private static JSONObject order(String uid, String orderNo, int status, int minutesAgo) throws Exception {
    // publishTime counts back from now, so a larger minutesAgo means an older order: with 1 to 12
    // in the history test, H1-1 is the newest. Start and end differ only by 0.09 degrees of
    // latitude, which is about 10.0 km.
    JSONObject order = new JSONObject().put("uid", uid).put("orderNo", orderNo).put("orderStatus", status)
        .put("startAddr", "起点" + orderNo).put("endAddr", "终点" + orderNo).put("amount", "35.5")
        .put("publishTime", System.currentTimeMillis() - minutesAgo * 60000L).put("passengerName", "尾号1234")
        .put("startLat", "39.90").put("startLon", "116.40").put("endLat", "39.99").put("endLon", "116.40");
    // Stored under its order number, so seeding the same number again replaces the earlier order.
    // The returned object is the stored one, so a field such as track added by the caller reaches
    // the backend too.
    backend.orders.put(orderNo, order);
    return order;
  }

  /**
   * Gives the view an exact 1000 by 4000 pixel size and lays it out, so a RecyclerView creates and
   * binds its rows and getChildAt can return them.
   */
  private static void layout(View view) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1000, 4000);
  }

  private static String text(android.app.Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /**
   * Passes the order number in the KEY_ORDER_NO extra and returns only once the loaded number is
   * shown, so callers read server data rather than the empty layout.
   */
  private static OrderDetailActivity openDetail(String orderNo) throws Exception {
    OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("KEY_ORDER_NO", orderNo)).setup().get();
    waitFor(() -> text(detail, R.id.tv_order_no).contains(orderNo));
    assertNull("its own toolbar is its title bar", detail.getSupportActionBar());
    return detail;
  }

  /**
   * Counts only marker overlays; both the planned and the cancelled order expect 2.
   */
  private static long markers(OrderDetailActivity detail) {
    return overlays(detail).stream().filter(o -> o instanceof MarkerOptions).count();
  }

  /** Taps cancel on the detail and returns the confirm dialog's message, or null when none shows. */
  private static String tapCancel(OrderDetailActivity detail) throws Exception {
    // Waits for the cancel button to show, which happens only once the order has loaded.
    waitFor(() -> detail.findViewById(R.id.mCancelOrder).getVisibility() == View.VISIBLE);
    // Remembers the current dialog so one left over from an earlier tap is not mistaken for the
    // new confirm dialog.
    Dialog before = ShadowDialog.getLatestDialog();
    // Clears the last toast so the wait below ends only on a toast raised by this tap.
    ShadowToast.reset();
    detail.findViewById(R.id.mCancelOrder).performClick();
    // Either a new showing dialog (cancel allowed) or a toast (cancel refused) ends the wait.
    waitFor(() -> (ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing())
        || ShadowToast.getTextOfLatestToast() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Null when no new dialog appeared, as when the day's cancels are used up and only the toast
    // shows.
    return dialog != before ? ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString() : null;
  }

  /**
   * Seeds 12 completed orders (status 6) for this driver, opens the history from the personal
   * centre's tile, and checks paging: 10 orders on the first page, the rest after one load-more,
   * then End.
   */
  @Test
  public void theHistoryShowsTheServersOrdersPageByPageAndOpensOne() throws Exception {
    String uid = signInDriver("13700000001");
    for (int i = 1; i <= 12; i++) {
      order(uid, "H1-" + i, 6, i);
    }
    // 12, plus any order an earlier test gave a driver under the same uid
    long total = backend.orders.values().stream().filter(o -> uid.equals(o.optString("uid"))).count();
    // An order under another uid must never show; total counts only this uid, so an extra row
    // would stall the size wait.
    order("someone-else", "H1-X", 6, 0);
    PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
    RecyclerView grid = centre.findViewById(R.id.rvFunctions);
    layout(grid);
    // Finds the tile by its label rather than its position, so the order of tiles in the grid does
    // not matter here.
    for (int i = 0; i < grid.getChildCount(); i++) {
      if ("我的订单".equals(((TextView) grid.getChildAt(i).findViewById(R.id.txt_function_name)).getText().toString())) {
        grid.getChildAt(i).performClick();
      }
    }
    Intent open = nextStarted();
    assertEquals(OrderListActivity.class.getName(), open.getComponent().getClassName());

    OrderListActivity history = Robolectric.buildActivity(OrderListActivity.class, open).setup().get();
    RecyclerView list = history.findViewById(R.id.rv_order_list);
    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
    // The first page holds 10 orders; the second request brings the rest and must report the end
    // of data.
    waitFor(() -> adapter.getData().size() == 10);
    // Asks for the next page, as scrolling to the bottom would.
    adapter.getLoadMoreModule().loadMoreToLoading();
    waitFor(() -> adapter.getData().size() == total);
    assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
    layout(list);
    // H1-1 is one minute old, the newest, and it comes first, so the list runs newest first.
    assertEquals("起点H1-1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_start_address)).getText().toString());
    list.getChildAt(0).performClick();
    Intent detail = nextStarted();
    assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("H1-1", detail.getStringExtra("KEY_ORDER_NO"));

    // a refresh that fails leaves no stale orders, only its message
    history.showError("网络异常", true);
    assertEquals(0, adapter.getData().size());
    layout(list);
    // After the failed refresh the error text is in the empty view, the only child of the laid-out
    // list.
    assertEquals("网络异常", ((TextView) list.getChildAt(0).findViewById(R.id.tv_empty)).getText().toString());

  }

  /**
   * Checks the map for three statuses: a pending order (1) draws the planned route, a completed
   * one (6) draws its recorded track, and a cancelled one (9) draws only markers.
   */
  @Test
  public void theDetailShowsTheOrderWithItsPlannedRouteTrackOrMarkers() throws Exception {
    String uid = signInDriver("13700000002");
    order(uid, "D2-1", 1, 5);
    OrderDetailActivity planned = openDetail("D2-1");
    assertEquals("起点D2-1", text(planned, R.id.tv_start_address));
    assertEquals("终点D2-1", text(planned, R.id.tv_end_address));
    // The amount is seeded as 35.5 and shown with two decimals.
    assertEquals("35.50", text(planned, R.id.tv_order_amount));
    assertEquals("尾号1234", text(planned, R.id.tv_phone_num));
    // The planned route comes back with 11 points; the 0.09 degrees between start and end give the
    // 10.0 km in the estimate line.
    waitFor(() -> polylinePoints(planned) == 11);
    assertEquals("全程约10.0公里，预计16分钟", text(planned, R.id.tv_itinerary_estimation_info));
    assertEquals(2, markers(planned));

    JSONArray track = new JSONArray();
    // Five track points, so the completed order's line has exactly 5 points, unlike the planned
    // route's 11.
    for (double lat : new double[] {39.90, 39.92, 39.95, 39.97, 39.99}) {
      track.put(new JSONObject().put("lat", String.valueOf(lat)).put("lon", "116.41"));
    }
    order(uid, "D2-2", 6, 60).put("track", track);
    OrderDetailActivity done = openDetail("D2-2");
    waitFor(() -> polylinePoints(done) == 5);
    assertEquals("已完成", text(done, R.id.tv_order_status));
    // A completed order has no cancel button.
    assertEquals(View.GONE, done.findViewById(R.id.mCancelOrder).getVisibility());

    order(uid, "D2-3", 9, 90);
    OrderDetailActivity cancelled = openDetail("D2-3");
    waitFor(() -> markers(cancelled) == 2);
    // A cancelled order draws no line, only the two markers.
    assertEquals(0, polylinePoints(cancelled));
    assertEquals("已取消", text(cancelled, R.id.tv_order_status));

    // The support number comes from the app-wide config, so it is set before the menu tap; the
    // dial intent carries it as a tel: URI.
    CommonConfigEntity config = new CommonConfigEntity();
    config.setSupportPhone("4000000000");
    AppConfig.Companion.getInstance().setConfig(config);
    cancelled.findViewById(R.id.tv_menu).performClick();
    Intent dial = nextStarted();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:4000000000", dial.getDataString());
  }

  @Test
  public void tappingTheAmountOfAFinishedOrderOpensItsBillDetail() throws Exception {
    String uid = signInDriver("13700000005");
    // A two-point track from 39.90 to 39.99 for a completed order; the bill screen is expected to
    // total 10.00 for it.
    JSONArray track = new JSONArray().put(new JSONObject().put("lat", "39.90").put("lon", "116.40"))
        .put(new JSONObject().put("lat", "39.99").put("lon", "116.40"));
    order(uid, "B5-1", 6, 30).put("track", track);
    OrderDetailActivity detail = openDetail("B5-1");
    detail.findViewById(R.id.tv_order_amount).performClick();
    Intent open = nextStarted();
    assertEquals(BillDetailActivity.class.getName(), open.getComponent().getClassName());
    BillDetailActivity bill = Robolectric.buildActivity(BillDetailActivity.class, open).setup().get();
    waitFor(() -> "10.00".equals(text(bill, R.id.tv_total_fee)));
  }

  /**
   * Two open orders: the first is cancelled through the confirm dialog, the second only tapped, so
   * the remaining count can be seen to drop from 3 to 2.
   */
  @Test
  public void cancellingBeforePickupCancelsOnTheServerAndSendsTheChosenReason() throws Exception {
    String uid = signInDriver("13700000003");
    order(uid, "C3-1", 1, 5);
    order(uid, "C3-2", 2, 3);
    OrderDetailActivity detail = openDetail("C3-1");
    // With no cancels today the dialog offers 3 more.
    assertEquals("今日还可取消3次，确定取消订单吗？", tapCancel(detail));
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    // Confirming moves the order to status 9 on the server, and only then does the reason screen
    // start.
    waitFor(() -> backend.orders.get("C3-1").optInt("orderStatus") == 9);
    waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    Intent reasons = nextStarted();
    assertEquals(UpdateCancelReasonActivity.class.getName(), reasons.getComponent().getClassName());

    // One cancel is used, so the prompt now says 2 remain; this dialog is left unconfirmed.
    assertEquals("今日还可取消2次，确定取消订单吗？", tapCancel(openDetail("C3-2")));

    UpdateCancelReasonActivity reason = Robolectric.buildActivity(UpdateCancelReasonActivity.class, reasons).setup().get();
    RecyclerView list = reason.findViewById(R.id.mRecyclerView);
    // Four reasons load. Choosing row 2 makes the typed text the reason, while row 0 carries its
    // own fixed text.
    waitFor(() -> list.getAdapter().getItemCount() == 4);
    reason.findViewById(R.id.mSubmitBtn).performClick();
    // Submitting with no reason chosen is refused with a toast.
    assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
    layout(list);
    list.getChildAt(2).performClick();
    layout(list);
    findInput(list).setText("太远");
    reason.findViewById(R.id.mSubmitBtn).performClick();
    // Two typed characters fall below the five-character minimum.
    assertEquals("取消原因不能少于5个字", ShadowToast.getTextOfLatestToast());
    layout(list);
    // Row 0 instead submits its fixed text, which the server stores as driverCancelReason on C3-1,
    // and the app goes back to the main screen.
    list.getChildAt(0).performClick();
    reason.findViewById(R.id.mSubmitBtn).performClick();
    waitFor(() -> "乘客联系不上".equals(backend.orders.get("C3-1").optString("driverCancelReason")));
    waitFor(() -> shadowOf(reason).peekNextStartedActivity() != null);
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

    // The count of backend.tokensSeen before the screen opens, compared below to show that the
    // screen opened without an intent made no request.
    int calls = backend.tokensSeen.size();
    // Opened with no intent extras, the reason screen finishes at once.
    UpdateCancelReasonActivity empty = Robolectric.buildActivity(UpdateCancelReasonActivity.class).setup().get();
    assertTrue(empty.isFinishing());
    // Gives any late request time to reach the backend before the counts are compared.
    Thread.sleep(200);
    assertEquals(calls, backend.tokensSeen.size());
  }

  /** The typed-reason input, the adapter's footer (inside BRVAH's footer layout). */
  private static EditText findInput(RecyclerView list) {
    // Looks two levels deep: an EditText that is a direct child, or one directly inside a child
    // group. A deeper input is not found and the search ends in the AssertionError.
    for (int i = 0; i < list.getChildCount(); i++) {
      if (list.getChildAt(i) instanceof EditText) return (EditText) list.getChildAt(i);
      if (list.getChildAt(i) instanceof android.view.ViewGroup) {
        for (int j = 0; j < ((android.view.ViewGroup) list.getChildAt(i)).getChildCount(); j++) {
          View c = ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(j);
          if (c instanceof EditText) return (EditText) c;
        }
      }
    }
    throw new AssertionError("no reason input");
  }

  /**
   * Three cancels logged today use up the allowance, so tapping cancel shows only a toast. With
   * one removed the dialog offers 1; a cancel logged before confirming makes the server refuse,
   * and the order stays at status 1 with no reason screen.
   */
  @Test
  public void withNoCancelsLeftTheServersRefusalIsShown() throws Exception {
    String uid = signInDriver("13700000004");
    order(uid, "L4-1", 1, 5);
    long now = System.currentTimeMillis();
    // Three timestamps of now count as three cancels today for this uid.
    backend.order.cancels.put(uid, new ArrayList<>(Arrays.asList(now, now, now)));
    assertNull(tapCancel(openDetail("L4-1")));
    assertEquals("今日取消次数已用完", ShadowToast.getTextOfLatestToast());

    backend.order.cancels.get(uid).remove(0);
    OrderDetailActivity detail = openDetail("L4-1");
    assertEquals("今日还可取消1次，确定取消订单吗？", tapCancel(detail));
    // Adds a cancel between the prompt and the confirm, so the check at confirm time finds the
    // limit reached although the prompt allowed one more.
    backend.order.cancels.get(uid).add(now);
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    waitFor(() -> "今日取消次数已用完，无法取消".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(1, backend.orders.get("L4-1").optInt("orderStatus"));
    // Any started activity passes except the reason screen.
    assertFalse(shadowOf(detail).peekNextStartedActivity() != null
        && UpdateCancelReasonActivity.class.getName().equals(shadowOf(detail).peekNextStartedActivity().getComponent().getClassName()));
    // a cancel answered with no body
    detail.handleCancelOrder(true, null, null);
    assertEquals("服务器异常，请稍后再试", ShadowToast.getTextOfLatestToast());
  }
}
