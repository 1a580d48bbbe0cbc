/*
 * Checks the wallet home, withdrawal, withdrawal detail and history screens against the backend
 * held by AppTest. Balances are seeded in fen on the driver's server account and shown in yuan
 * with two decimals. The tests read the displayed balances and refresh them through an EventBus
 * event. They make a withdrawal and follow it to its detail and history row, check the amount
 * limits the withdraw screen applies, and page through a history longer than one load. Each screen
 * is opened from the intent the previous one recorded.
 */
package com.torsavio.module.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevex.library.http.event.RefreshWalletEvent;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;
import com.torsavio.module.business.ui.dialog.WithdrawDialog;
import com.torsavio.module.business.ui.dialog.WithdrawErrorDialog;
import com.torsavio.module.uicomponent.custom.WithdrawStatusView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTest {

  /**
   * uid of the driver signed in by driverWith, used to find that driver's Alipay binding, account
   * and withdrawals on the backend.
   */
  private String uid;

  /** Signs in as a driver holding the given balances (fen) and, if given, a bound Alipay account. */
  private JSONObject driverWith(String phone, long canDraw, long frozen, String alipay) throws Exception {
    signIn(phone, true).pause().stop().destroy();
    uid = backend.drivers.get(phone).getString("uid");
    if (alipay != null) {
      backend.wallet.alipay.put(uid, alipay);
    }
    // Returns the live server account object, so a test can change a balance later and have the
    // next load see it.
    return backend.wallet.account(uid).put("canDraw", canDraw).put("frozen", frozen);
  }

  private static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** The screen the app opened last, started as the app asked. */
  @SuppressWarnings("unchecked")
  private static <T extends Activity> T next(Class<T> type) {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static WalletHomeActivity openWallet() throws InterruptedException {
    WalletHomeActivity home = Robolectric.buildActivity(WalletHomeActivity.class).setup().get();
    // An empty amount means the server's balances have not arrived yet.
    waitFor(() -> !text(home, R.id.tv_amount).isEmpty());
    return home;
  }

  private static WithdrawActivity openWithdraw() throws InterruptedException {
    WalletHomeActivity home = openWallet();
    home.findViewById(R.id.btn_withdraw).performClick();
    return next(WithdrawActivity.class);
  }

  /** Types an amount and submits it; the screen's checks then run. */
  private static void submit(WithdrawActivity screen, String amount) {
    ((EditText) screen.findViewById(R.id.et_withdraw_cash_amount)).setText(amount);
    screen.findViewById(R.id.btn_submit).performClick();
  }

  @Test
  public void theWalletShowsTheServersBalancesAndRefreshes() throws Exception {
    JSONObject account = driverWith("13600000001", 12345, 5000, null);
    WalletHomeActivity home = openWallet();
    // The total is the withdrawable plus the frozen amount: 12345 + 5000 = 17345 fen, shown as
    // 173.45. The frozen 5000 is shown as 50.00 and the withdrawable 12345 as 123.45.
    assertEquals("173.45", text(home, R.id.tv_amount));
    assertEquals("50.00", text(home, R.id.tv_frozen_cash));
    assertEquals("123.45", text(home, R.id.tv_withdraw_cash));
    assertEquals("未绑定", text(home, R.id.tv_alipay_account));

    home.findViewById(R.id.iv_frozen_cash_desc).performClick();
    assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView().getRootView(), R.id.tv_message).contains("于7天后可提现"));
    home.findViewById(R.id.btn_withdraw).performClick();
    // With no Alipay account bound, the withdraw button shows this dialog instead of opening the
    // withdraw screen.
    assertEquals("尚未绑定支付宝", text(ShadowDialog.getLatestDialog().getWindow().getDecorView().getRootView(), R.id.tv_message));

    // Posting RefreshWalletEvent makes the open wallet reload from the server: 100 + 5000 = 5100
    // fen, shown as 51.00.
    account.put("canDraw", 100);
    EventBus.getDefault().post(new RefreshWalletEvent());
    waitFor(() -> text(home, R.id.tv_amount).equals("51.00"));
  }

  /**
   * Overload for dialogs and list rows, where the lookup starts from a view rather than an
   * activity.
   */
  private static String text(android.view.View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void aWithdrawalLowersTheBalanceAndShowsInTheHistoryWithItsSteps() throws Exception {
    JSONObject account = driverWith("13600000002", 50000, 0, "13812345678");
    WithdrawActivity screen = openWithdraw();
    assertEquals("138 1234 5678", text(screen, R.id.tv_alipay_account));
    assertEquals("本次可提现500.00元", text(screen, R.id.tv_can_withdraw_amount));
    // "120.5" is shown back in the confirm dialog as 120.50, that is 12050 fen.
    submit(screen, "120.5");
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof WithdrawDialog);
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertEquals("120.50", text(confirm.getWindow().getDecorView(), R.id.tv_withdraw_amount));
    assertTrue(text(confirm.getWindow().getDecorView(), R.id.tv_withdraw_warning).contains("今日还剩3次"));
    confirm.findViewById(R.id.ll_positive).performClick();
    waitFor(screen::isFinishing);
    // The server deducts 12050 fen from 50000, leaving 37950.
    assertEquals(50000 - 12050, account.getLong("canDraw"));

    WithdrawDetailActivity detail = next(WithdrawDetailActivity.class);
    waitFor(() -> text(detail, R.id.tv_amount).equals("120.50"));
    assertEquals("处理中", text(detail, R.id.tv_status));
    assertEquals("138****5678", text(detail, R.id.tv_account));
    // A withdrawal still being processed shows its first two steps done and the last one unknown.
    assertEquals(Arrays.asList(WithdrawStatusView.STATUS.successed, WithdrawStatusView.STATUS.successed,
        WithdrawStatusView.STATUS.unknow), ((WithdrawStatusView) detail.findViewById(R.id.withdrawStatusView)).getSteps());
    detail.findViewById(R.id.btn_complete).performClick();
    assertTrue(detail.isFinishing());

    WithdrawActivity again = openWithdraw();
    again.findViewById(R.id.tv_menu).performClick();
    WithdrawListActivity history = next(WithdrawListActivity.class);
    RecyclerView list = history.findViewById(R.id.recyclerView);
    // The list fills after the server replies; its first row is this driver's only withdrawal.
    waitFor(() -> list.getChildCount() > 0 && list.findViewById(R.id.tv_amount) != null);
    assertEquals("120.50", text(list.getChildAt(0), R.id.tv_amount));
    list.getChildAt(0).performClick();
    // Clicking the row starts the detail screen with the withdrawNo the backend stored for this
    // driver's withdrawal.
    String withdrawNo = backend.wallet.withdrawals.stream().filter(w -> w.optString("uid").equals(uid)).findFirst().get().optString("withdrawNo");
    assertEquals(withdrawNo, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("withdrawNo"));
  }

  @Test
  public void theWithdrawScreenRefusesAmountsOverTheBalanceOrUnderTheMinimum() throws Exception {
    JSONObject account = driverWith("13600000003", 80000, 0, "13812345678");
    WithdrawActivity screen = openWithdraw();
    screen.findViewById(R.id.tv_withdraw_all).performClick();
    // Withdrawing all of 80000 fen fills in "800", without decimals.
    assertEquals("800", text(screen, R.id.et_withdraw_cash_amount));

    submit(screen, "800.01");
    // Over the balance, the warning dialog is already showing when the click returns, so no wait
    // is needed. Its button closes it before the next try.
    assertEquals("可提现余额不足", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_withdraw_warning));
    ShadowDialog.getLatestDialog().findViewById(R.id.ll_positive).performClick();
    submit(screen, "9.99");
    // Under the 10.00 minimum, the error dialog appears only after a wait.
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof WithdrawErrorDialog && ShadowDialog.getLatestDialog().isShowing());
    assertEquals("提现额度最低10.00元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_withdraw_warning));
    // Neither refused amount reached the server: the balance is untouched and no withdrawal is
    // stored for this uid.
    assertEquals(80000, account.getLong("canDraw"));
    assertTrue(backend.wallet.withdrawals.stream().noneMatch(w -> w.optString("uid").equals(uid)));
    screen.findViewById(R.id.tv_withdraw_protocol).performClick();
    assertEquals("com.torsavio.module.business.webview.WebViewActivity",
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void theHistoryLoadsTheNextPageAtItsEnd() throws Exception {
    driverWith("13600000004", 0, 0, "13812345678");
    // Adds twelve withdrawals, H1 to H12, each with funds of 1000 × i fen, status 2 for even i and
    // 3 for odd i.
    for (int i = 1; i <= 12; i++) {
      backend.wallet.withdrawals.add(new JSONObject().put("uid", uid).put("withdrawNo", "H" + i).put("funds", 1000 * i)
          .put("status", i % 2 == 0 ? 2 : 3).put("applyTime", 0L).put("withdrawTime", 1000L * i).put("arrivalTime", 0L));
    }
    WithdrawListActivity history = Robolectric.buildActivity(WithdrawListActivity.class).setup().get();
    RecyclerView list = history.findViewById(R.id.recyclerView);
    // The first load gives the adapter 11 items. The top row is H12, the one with the largest
    // withdrawTime: 12000 fen shown as 120.00, with status 2 shown as 交易完成.
    waitFor(() -> list.getAdapter().getItemCount() == 11);
    assertEquals("120.00", text(list.getChildAt(0), R.id.tv_amount));
    assertEquals("交易完成", text(list.getChildAt(0), R.id.tv_status));
    // Scrolling to the last loaded position loads the next page, which brings the item count to
    // 13.
    list.scrollToPosition(10);
    waitFor(() -> list.getAdapter().getItemCount() == 13);
  }
}
