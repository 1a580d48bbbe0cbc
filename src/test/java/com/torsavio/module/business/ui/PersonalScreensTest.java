/*
 * Exercises the personal centre and the change of phone number against the test backend. The
 * centre is reached from the main screen, must show the driver the server holds, and each of its
 * four tiles must start its screen. The number change runs through three screens in order:
 * UpdateMobileActivity refuses while the driver is online, InputNewMobileActivity formats and
 * checks the new number, and LoginCodeActivity in update mode confirms the SMS code. After that
 * confirmation the backend moves the driver to the new number and the cached user follows.
 */
package com.torsavio.module.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevex.library.activity.ui.list.ActivityListActivity;
import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.fenrano.api.DriverDataManager;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;
import com.torsavio.module.login.LoginCodeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The driver's own screens: the personal centre and the change of number. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest extends AppTest {

  /** Types digit by digit, as the driver does. */
  private static void type(EditText field, String digits) {
    // Clearing first and then appending one character at a time runs the field's formatting on
    // every keystroke, so spaces are inserted as they are during real typing.
    field.setText("");
    for (char c : digits.toCharArray()) {
      field.append(String.valueOf(c));
    }
  }

  @Test
  public void thePersonalCentreOpensFromTheMainScreenWithTheServersDriver() throws Exception {
    // The first sign-in creates the driver. Name and plate are then set on the server, the cache
    // is cleared, and a second sign-in fills the cached user with them; its screen is paused,
    // stopped and destroyed before MainActivity starts.
    signIn("13500000001", true);
    backend.drivers.get("13500000001").put("name", "王师傅").put("carNo", "京A12345");
    UserCacheModel.getInstance().clear();
    signIn("13500000001", true).pause().stop().destroy();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Waits until the main presenter is registered on EventBus, so the main screen has finished
    // setting up before the tap.
    waitFor(() -> EventBus.getDefault().isRegistered(main.presenter));
    // Drops whatever the main screen started on its own, so the next started intent is the
    // centre's.
    nextStarted();
    main.findViewById(R.id.btn_personal_center).performClick();
    Intent open = nextStarted();
    assertEquals(PersonalCenterActivity.class.getName(), open.getComponent().getClassName());

    PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().get();
    assertEquals("王师傅", ((TextView) centre.findViewById(R.id.txt_driver_name)).getText().toString());
    assertEquals("京A12345", ((TextView) centre.findViewById(R.id.txt_driver_num)).getText().toString());
    RecyclerView grid = centre.findViewById(R.id.rvFunctions);
    // A measure spec of 0 is unspecified size; the 1000 by 1000 layout then makes the grid bind
    // its four tiles.
    grid.measure(0, 0);
    grid.layout(0, 0, 1000, 1000);
    assertEquals(4, grid.getAdapter().getItemCount());
    assertEquals("我的钱包", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_function_name)).getText().toString());
    // Expected targets by tile position: wallet, orders, activities, settings. Each click must
    // start the matching screen.
    String[] opens = {WalletHomeActivity.class.getName(), OrderListActivity.class.getName(),
        ActivityListActivity.class.getName(), SettingActivity.class.getName()};
    for (int i = 0; i < opens.length; i++) {
      grid.getChildAt(i).performClick();
      assertEquals(opens[i], nextStarted().getComponent().getClassName());
    }
  }

  @Test
  public void theNewNumberIsCheckedThenConfirmedWithItsCodeOnTheServer() throws Exception {
    signIn("13500000002", true);
    UpdateMobileActivity gate = Robolectric.buildActivity(UpdateMobileActivity.class).setup().get();
    // The masked number keeps the first 3 and last 4 digits: 13500000002 becomes 135****0002.
    assertEquals("当前手机号：135****0002", ((TextView) gate.findViewById(R.id.tv_mobile_info)).getText().toString());
    // Online, the tap is refused with a toast and starts nothing.
    DriverDataManager.getInstance().setOnline();
    gate.findViewById(R.id.btn_update_mobile).performClick();
    assertEquals("出车状态下不支持修改", ShadowToast.getTextOfLatestToast());
    DriverDataManager.getInstance().setOffline();
    // Clears any leftover start so the check below sees only the start from the offline tap.
    nextStarted();
    gate.findViewById(R.id.btn_update_mobile).performClick();
    waitFor(() -> shadowOf(gate).peekNextStartedActivity() != null);
    assertEquals(InputNewMobileActivity.class.getName(), nextStarted().getComponent().getClassName());

    InputNewMobileActivity input = Robolectric.buildActivity(InputNewMobileActivity.class).setup().get();
    EditText mobile = input.findViewById(R.id.et_mobile);
    // A lone space is stripped and digits are grouped 3-4-4: 1234 becomes 123 4, and a space
    // appended after it is dropped.
    mobile.setText(" ");
    assertEquals("", mobile.getText().toString());
    mobile.setText("1234");
    assertEquals("123 4", mobile.getText().toString());
    mobile.append(" ");
    assertEquals("123 4", mobile.getText().toString());
    // Eleven digits enable the button, but the screen rejects this number as invalid and it never
    // reaches the backend.
    type(mobile, "23456789012");
    assertTrue(input.findViewById(R.id.btn_get_verify_code).isEnabled());
    input.findViewById(R.id.btn_get_verify_code).performClick();
    assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    assertFalse(backend.drivers.containsKey("23456789012"));
    // The driver's own current number is reported as already in use.
    type(mobile, "13500000002");
    input.findViewById(R.id.btn_get_verify_code).performClick();
    assertEquals("当前手机号已存在", ShadowToast.getTextOfLatestToast());

    type(mobile, "13500000003");
    // A valid new number is grouped as 135 0000 0003.
    assertEquals("135 0000 0003", mobile.getText().toString());
    input.findViewById(R.id.btn_get_verify_code).performClick();
    Intent code = nextStarted();
    assertEquals(LoginCodeActivity.class.getName(), code.getComponent().getClassName());
    // IS_UPDATE_MOBILE is true, and in that mode the code screen's confirm changes the number
    // instead of signing in.
    assertTrue(code.getBooleanExtra("IS_UPDATE_MOBILE", false));
    LoginCodeActivity confirm = Robolectric.buildActivity(LoginCodeActivity.class, code).setup().get();
    confirm.findViewById(R.id.tv_send_code).performClick();
    // The code is read from the backend once the send request lands, then typed in as the driver
    // would.
    waitFor(() -> backend.smsCode("13500000003") != null);
    ((EditText) confirm.findViewById(R.id.et_code)).setText(backend.smsCode("13500000003"));
    confirm.findViewById(R.id.btn_login).performClick();
    // The backend keys drivers by phone, so the record moves: the new key appears and the old one
    // goes.
    waitFor(() -> backend.drivers.containsKey("13500000003"));
    assertFalse(backend.drivers.containsKey("13500000002"));
    waitFor(() -> "13500000003".equals(UserCacheModel.getInstance().getUser().getPhone()));
  }
}
