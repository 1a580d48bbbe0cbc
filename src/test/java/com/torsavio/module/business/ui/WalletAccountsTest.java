/*
 * Exercises the wallet's account screens against the backend held by AppTest. It covers binding
 * Alipay through the tips dialog and an SMS code, a wrong code, and a refused withdrawal that
 * leads back to Alipay binding. It also covers binding, showing and unbinding a bank card, with
 * the province and city picked from the server's list. Each test signs in a new driver whose
 * server record carries a name and ID number, drives the screens by clicks and typed text, and
 * checks both the UI and the backend's wallet data stored under that driver's uid.
 */
package com.torsavio.module.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;
import com.torsavio.module.business.ui.dialog.BindAlipayTipsDialog;
import com.torsavio.module.business.ui.dialog.GetVerifyCodeDialog;
import com.torsavio.module.business.ui.dialog.WithdrawErrorDialog;
import com.torsavio.module.rpc.response.wallet.AccountData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Binding Alipay with an SMS code, and binding, showing and unbinding a bank card. */
@RunWith(RobolectricTestRunner.class)
public class WalletAccountsTest extends AppTest {

  /**
   * uid of the driver the current test signed in; the backend's wallet maps are looked up by it.
   */
  private String uid;

  /** A driver known to the server with a name and ID number, signed in. */
  private void signInNamedDriver(String phone) throws Exception {
    // The uid is derived from the number of drivers already stored, so each new driver gets a
    // fresh one. For example, with three drivers stored it is 200003 and the driver number is
    // D200003.
    uid = String.valueOf(200000 + backend.drivers.size());
    backend.drivers.put(phone, new JSONObject().put("uid", uid).put("driverNo", "D" + uid).put("phone", phone)
        .put("driverStatus", 2).put("name", "张三丰").put("idcard", "110101199001011234"));
    // The sign-in screen is taken through pause, stop and destroy before the test opens the
    // screens it checks.
    signIn(phone, true).pause().stop().destroy();
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @SuppressWarnings("unchecked")
  private static <T extends Activity> T next(Class<T> type) {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** From the wallet's Alipay row: agrees to the tips, types the account and asks for the code. */
  private GetVerifyCodeDialog askCode(String phone, String account) throws Exception {
    WalletHomeActivity home = Robolectric.buildActivity(WalletHomeActivity.class).setup().get();
    // Waiting for "未绑定" makes sure the wallet has loaded and shows no bound Alipay account before
    // its row is clicked.
    waitFor(() -> text(home.getWindow().getDecorView(), R.id.tv_alipay_account).equals("未绑定"));
    home.findViewById(R.id.ll_alipay_account).performClick();
    BindAliPayActivity bind = next(BindAliPayActivity.class);
    Dialog tips = ShadowDialog.getLatestDialog();
    // The bind screen opens with the tips dialog, and the test checks that agreeing closes it
    // before the account is typed.
    assertTrue(tips instanceof BindAlipayTipsDialog);
    tips.findViewById(R.id.tv_agree).performClick();
    assertFalse(tips.isShowing());
    ((EditText) bind.findViewById(R.id.et_alipay_account)).setText(account);
    bind.findViewById(R.id.btn_submit).performClick();
    // Submitting shows the code dialog; the wait is for the backend to have issued a code for this
    // phone.
    GetVerifyCodeDialog dialog = (GetVerifyCodeDialog) ShadowDialog.getLatestDialog();
    waitFor(() -> backend.smsCode(phone) != null);
    // The notice masks the phone: for 13600000011, substring(7) gives 0011, so the text ends in
    // "136 **** 0011". The 136 prefix is a literal, so this check holds only for phones that start
    // with 136.
    assertEquals("验证码已发送136 **** " + phone.substring(7), text(dialog.getWindow().getDecorView(), R.id.tv_verify_code_has_been_sent));
    return dialog;
  }

  @Test
  public void bindingAlipayWithTheIssuedCodeShowsTheMaskedAccount() throws Exception {
    signInNamedDriver("13600000011");
    GetVerifyCodeDialog dialog = askCode("13600000011", "13812345678");
    ((EditText) dialog.findViewById(R.id.verificationCodeInput)).setText(backend.smsCode("13600000011"));
    waitFor(() -> "13812345678".equals(backend.wallet.alipay.get(uid)));
    waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));

    WalletHomeActivity home = next(WalletHomeActivity.class);
    // The wallet groups the bound account 3-4-4 as "138 1234 5678". The bind screen reopened from
    // that row shows it masked as "138****5678".
    waitFor(() -> text(home.getWindow().getDecorView(), R.id.tv_alipay_account).equals("138 1234 5678"));
    home.findViewById(R.id.ll_alipay_account).performClick();
    BindAliPayActivity shown = next(BindAliPayActivity.class);
    assertEquals("138****5678", text(shown.getWindow().getDecorView(), R.id.et_alipay_account));
  }

  @Test
  public void aWrongCodeShowsTheServersErrorAndBindsNothing() throws Exception {
    signInNamedDriver("13600000012");
    GetVerifyCodeDialog dialog = askCode("13600000012", "driver@example.com");
    String code = backend.smsCode("13600000012");
    ((EditText) dialog.findViewById(R.id.verificationCodeInput)).setText(String.format("%06d", 999999 - Integer.parseInt(code)));
    waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(backend.wallet.alipay.get(uid));
    // The resend countdown keeps running after the failure, so the label still ends in the seconds
    // suffix.
    assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_get_verify_code_again).endsWith("s后可重发"));
  }

  @Test
  public void aWithdrawalTheServerRefusesFor209LeadsToRebindingAlipay() throws Exception {
    signInNamedDriver("13600000013");
    // The server record gets a balance of 50000 fen. The screen receives its AccountData directly
    // through the ACCOUNT_DATA extra, so the wallet home screen is not involved.
    backend.wallet.account(uid).put("canDraw", 50000);
    AccountData data = new AccountData("50000", "0", "50000", 7, true, "13812345678");
    WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("ACCOUNT_DATA", data)).setup().get();
    ((EditText) screen.findViewById(R.id.et_withdraw_cash_amount)).setText("100");
    screen.findViewById(R.id.btn_submit).performClick();
    // The confirm dialog is recognised by having both a positive button and an amount field. The
    // refusal dialog is the next one shown after confirming.
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_positive) != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.tv_withdraw_amount) != null);
    ShadowDialog.getLatestDialog().findViewById(R.id.ll_positive).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof WithdrawErrorDialog);
    Dialog error = ShadowDialog.getLatestDialog();
    assertEquals("请先绑定支付宝账户", text(error.getWindow().getDecorView(), R.id.tv_withdraw_warning));
    error.findViewById(R.id.ll_positive).performClick();
    ShadowLooper.idleMainLooper();
    Intent rebind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(BindAliPayActivity.class.getName(), rebind.getComponent().getClassName());
    // getIntExtra defaults to 0, so this fails if the type extra is missing. The next line checks
    // that the refused withdrawal left canDraw at 50000 fen.
    assertEquals(3, rebind.getIntExtra("KEY_ALIPAY_TYPE", 0));
    assertEquals(50000, backend.wallet.account(uid).getLong("canDraw"));
  }

  /** Types the card number, picks the province and city from the server's list and submits. */
  private BindCardActivity bindCard(String cardNo) throws Exception {
    // The name and ID number come from the driver's server record and are masked on screen. The
    // 18-character ID keeps its first three and last four characters, with eleven stars between.
    BindCardActivity screen = Robolectric.buildActivity(BindCardActivity.class).setup().get();
    assertEquals("张**", text(screen.getWindow().getDecorView(), R.id.ed_name));
    assertEquals("110***********1234", text(screen.getWindow().getDecorView(), R.id.ed_sfz_no));
    ((EditText) screen.findViewById(R.id.ed_card_id)).setText(cardNo);
    screen.findViewById(R.id.ll_select_province_city).performClick();
    waitFor(() -> BasePickerView.getShown() instanceof OptionsPickerView);
    ((OptionsPickerView<?>) BasePickerView.getShown()).select(1, 1);
    assertEquals("广东省 深圳市", text(screen.getWindow().getDecorView(), R.id.tv_province_city));
    screen.findViewById(R.id.tv_submit).performClick();
    return screen;
  }

  @Test
  public void aBoundCardShowsMaskedAndUnbindingRemovesItOnTheServer() throws Exception {
    signInNamedDriver("13600000014");
    BindCardActivity screen = bindCard("6222021234567890123");
    // The card field groups the 19 digits in fours, so the last group has three digits.
    assertEquals("6222 0212 3456 7890 123", text(screen.getWindow().getDecorView(), R.id.ed_card_id));
    waitFor(screen::isFinishing);
    JSONObject card = backend.wallet.cards.get(uid);
    assertEquals("6222021234567890123", card.getString("cardNo"));
    assertEquals("深圳市", card.getString("city"));

    // substring(15) of the 19-digit number keeps its last four digits, 0123. The card screen shows
    // these after two masked groups.
    Intent show = new Intent(RuntimeEnvironment.getApplication(), MyBankCardActivity.class)
        .putExtra("bankcard_no", card.getString("cardNo").substring(15)).putExtra("bankcode", card.getString("bankCode"))
        .putExtra("bankname", card.getString("bankName"));
    MyBankCardActivity cardScreen = Robolectric.buildActivity(MyBankCardActivity.class, show).setup().get();
    assertEquals("**** **** 0123", text(cardScreen.getWindow().getDecorView(), R.id.tv_card_num));
    assertEquals("工商银行", text(cardScreen.getWindow().getDecorView(), R.id.tv_bank_name));
    cardScreen.findViewById(R.id.tv_menu).performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    // Unbinding asks for confirmation first; the screen finishes once the server has removed the
    // card.
    assertEquals("是否解绑银行卡", text(confirm.getWindow().getDecorView(), R.id.tv_message));
    confirm.findViewById(R.id.btn_positive).performClick();
    waitFor(cardScreen::isFinishing);
    assertNull(backend.wallet.cards.get(uid));
    assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aProvinceWithoutCitiesLeavesTheCitiesOfTheOthersInPlace() throws Exception {
    signInNamedDriver("13600000016");
    // The provinces are copied, the map is emptied, and it is refilled with a city-less entry
    // first, so every original province moves down one index. select(2, 1) now picks what
    // select(1, 1) picks in bindCard. The expected text shows the null entry neither shifted nor
    // dropped the other provinces' cities.
    Map<String, List<String>> provinces = new LinkedHashMap<>(backend.wallet.provinces);
    backend.wallet.provinces.clear();
    backend.wallet.provinces.put("香港特别行政区", null);
    backend.wallet.provinces.putAll(provinces);
    try {
      BindCardActivity screen = Robolectric.buildActivity(BindCardActivity.class).setup().get();
      screen.findViewById(R.id.ll_select_province_city).performClick();
      waitFor(() -> BasePickerView.getShown() instanceof OptionsPickerView);
      ((OptionsPickerView<?>) BasePickerView.getShown()).select(2, 1);
      assertEquals("广东省 深圳市", text(screen.getWindow().getDecorView(), R.id.tv_province_city));
    } finally {
      // Removing the extra entry in finally restores the backend's province list to its original
      // order, even if a check above failed.
      backend.wallet.provinces.remove("香港特别行政区");
    }
  }

  @Test
  public void aCardOfAnUnsupportedBankIsRefusedWithTheServersMessage() throws Exception {
    signInNamedDriver("13600000015");
    BindCardActivity screen = bindCard("6200001234567890");
    // The server's refusal arrives as a toast; the screen stays open and nothing is stored under
    // the uid.
    waitFor(() -> "暂不支持该银行的卡".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(screen.isFinishing());
    assertNull(backend.wallet.cards.get(uid));
    // From the refused screen, the supported-bank link opens the list of banks.
    screen.findViewById(R.id.tv_supported_bank).performClick();
    assertEquals(OptionalBankActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }
}
