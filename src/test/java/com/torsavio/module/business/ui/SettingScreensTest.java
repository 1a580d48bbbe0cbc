/*
 * Walks the settings area under Robolectric with the test backend. Settings rows open account,
 * self-test and about, and log-out ends the session only after the dialog's positive button. The
 * account screens show the driver data the server returns once a second sign-in refreshes the
 * cached user. The about screen checks the releases held in backend.releases and shows the update
 * dialog, and the self-test screen reports statuses from the location provider and the driver's
 * state on the server. The helpers opened(), text() and status() read a row's started screen,
 * subtitle and status, so the tests work row by row.
 */
package com.torsavio.module.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;
import com.torsavio.module.business.ui.views.CertificateLayout;
import com.torsavio.module.login.LoginCodeActivity;
import com.torsavio.module.uicomponent.custom.layout.SelfTestTabLayout;
import com.torsavio.module.update.dialog.UpdateDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and the screens it opens: account, personal and car info, about, self-test. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends AppTest {

  /**
   * Clears earlier starts so the class name returned belongs to this click alone; if the click
   * starts nothing, getComponent is called on null and the test fails.
   */
  private static String opened(Activity from, int row) {
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    from.findViewById(row).performClick();
    return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
  }

  private static String text(Activity screen, int row) {
    // Each row is a compound layout, and its value is in the tv_sub_title child.
    return ((TextView) screen.findViewById(row).findViewById(R.id.tv_sub_title)).getText().toString();
  }

  /** Signs in again so the app's cached driver holds what the server now has. */
  private static void signInAgain(String phone) throws Exception {
    UserCacheModel.getInstance().clear();
    signIn(phone, true);
  }

  @Test
  public void settingsOpenItsScreensAndLogOutAfterConfirmingEndsTheSession() throws Exception {
    signIn("13600000001", true);
    String token = UserCacheModel.getInstance().getUser().getToken();
    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    assertEquals(AccountActivity.class.getName(), opened(settings, R.id.ll_account_security));
    assertEquals(SelfTestActivity.class.getName(), opened(settings, R.id.ll_detection));
    assertEquals(AboutUsActivity.class.getName(), opened(settings, R.id.ll_about));

    // Cancelling the dialog must leave both the local login and the server session in place.
    settings.findViewById(R.id.btn_log_out).performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertEquals("确定退出登录吗？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
    confirm.findViewById(R.id.btn_negative).performClick();
    assertTrue(UserCacheModel.getInstance().isLogin());
    assertTrue(backend.hasSession(token));

    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    settings.findViewById(R.id.btn_log_out).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    waitFor(() -> !backend.hasSession(token));
    assertFalse(UserCacheModel.getInstance().isLogin());
    assertEquals(LoginCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void personalAndCarInfoShowTheServersDriverAndCertificatePhotos() throws Exception {
    signIn("13600000002", true);
    AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    account.findViewById(R.id.ll_car_information).performClick();
    // With no car data the car row refuses with a toast and starts nothing.
    assertEquals("请先绑定车辆!", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(account).getNextStartedActivity());
    assertEquals(UpdateMobileActivity.class.getName(), opened(account, R.id.ll_change_mobile));

    // One driver certificate with two photo URLs, so its photo adapter holds 2 items; the car
    // certificate has a name but no photos.
    JSONObject photo = new JSONObject().put("name", "驾驶证").put("photoUrls", new JSONArray()
        .put(new JSONObject().put("url", backend.url() + "files/licence-front.jpg"))
        .put(new JSONObject().put("url", backend.url() + "files/licence-back.jpg")));
    backend.drivers.get("13600000002").put("name", "李师傅").put("idcard", "110101199001011234").put("cityName", "北京")
        .put("carNo", "京B54321").put("carTypeName", "轿车").put("carColor", "白色").put("seats", "5").put("fuelType", "电动")
        .put("photos", new JSONObject().put("driver", new JSONArray().put(photo))
            .put("car", new JSONArray().put(new JSONObject().put("name", "行驶证").put("photoUrls", new JSONArray()))));
    // The account screens read the cached driver, so it is refreshed after the server record
    // changes and before the rows are opened.
    signInAgain("13600000002");
    assertEquals(PersonalInfoActivity.class.getName(), opened(account, R.id.ll_personal_information));
    assertEquals(CarInfoActivity.class.getName(), opened(account, R.id.ll_car_information));

    PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    assertEquals("李师傅", text(info, R.id.ll_name));
    assertEquals("110101199001011234", text(info, R.id.ll_ID_card_number));
    assertEquals("北京", text(info, R.id.ll_city));
    ViewGroup content = info.findViewById(R.id.ll_content);
    // Certificates are added as the last children of ll_content once loaded, so the wait checks
    // the last child.
    waitFor(() -> content.getChildAt(content.getChildCount() - 1) instanceof CertificateLayout);
    CertificateLayout licence = (CertificateLayout) content.getChildAt(content.getChildCount() - 1);
    assertEquals("驾驶证", ((TextView) licence.findViewById(R.id.tv_photo_variety_name)).getText().toString());
    assertEquals(2, licence.adapter.getItemCount());

    CarInfoActivity car = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
    assertEquals("轿车", text(car, R.id.ll_car_type));
    assertEquals("京B54321", text(car, R.id.ll_car_number));
    // Seats are stored as 5 and shown with the seat suffix.
    assertEquals("5座", text(car, R.id.ll_car_seat_number));
    assertEquals("电动", text(car, R.id.ll_type_of_vehicle_energy));
    ViewGroup carContent = car.findViewById(R.id.ll_content);
    waitFor(() -> carContent.getChildAt(carContent.getChildCount() - 1) instanceof CertificateLayout);
    assertEquals("行驶证", ((TextView) carContent.getChildAt(carContent.getChildCount() - 1)
        .findViewById(R.id.tv_photo_variety_name)).getText().toString());
  }

  @Test
  public void aboutShowsTheVersionAndTheServersUpdateInTheUpdateDialog() throws Exception {
    signIn("13600000003", true);
    // With no releases the check reports that the app is up to date. The list is cleared again at
    // the end, so later tests find it empty.
    backend.releases.clear();
    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    TextView version = about.findViewById(R.id.tv_version);
    assertEquals("司机端 V1.7.0", version.getText().toString());
    // Five taps on the version add the build suffix after the version name.
    for (int i = 0; i < 5; i++) {
      version.performClick();
    }
    assertTrue(version.getText().toString().startsWith("司机端 V1.7.0_269_"));

    about.findViewById(R.id.ll_check_version).performClick();
    waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    // The content holds a literal backslash and n, which the dialog shows as a real line break, as
    // the description check below expects.
    backend.releases.add(new JSONObject().put("lastVersion", "1.8.0").put("title", "新版本").put("policy", "0")
        .put("content", "修复问题\\n提升速度").put("url", backend.url() + "files/driver-1.8.0.apk"));
    about.findViewById(R.id.ll_check_version).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    Dialog update = ShadowDialog.getLatestDialog();
    assertEquals("V1.8.0", ((TextView) update.findViewById(R.id.tv_update_version)).getText().toString());
    assertEquals("修复问题\n提升速度", ((TextView) update.findViewById(R.id.tv_update_desc)).getText().toString());
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    // Update opens the download URL with ACTION_VIEW and dismisses the dialog.
    update.findViewById(R.id.btn_update).performClick();
    Intent download = shadowOf(about).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, download.getAction());
    assertEquals(backend.url() + "files/driver-1.8.0.apk", download.getDataString());
    assertFalse(update.isShowing());
    backend.releases.clear();
  }

  @Test
  public void selfTestReportsEachCheckFromTheRealState() throws Exception {
    signIn("13600000004", true);
    LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    // GPS is off for the first run, so the location check reports a different status than after it
    // is turned on; the numbers compared are the statuses SelfTestTabLayout holds.
    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    SelfTestActivity test = Robolectric.buildActivity(SelfTestActivity.class).setup().get();
    waitFor(() -> "检测完成".equals(((TextView) test.findViewById(R.id.tv_test_status)).getText().toString()));
    assertEquals(2, status(test, R.id.ll_network_connection));
    assertEquals(4, status(test, R.id.ll_location_server));
    assertEquals(2, status(test, R.id.ll_account_status));
    assertEquals(4, status(test, R.id.ll_work_status));
    assertEquals("点击查看", text(test, R.id.ll_work_status));

    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    // With GPS back on and workStatus and driverStatus set on the server, the second run changes
    // the location, account and work rows.
    backend.drivers.get("13600000004").put("workStatus", 1).put("driverStatus", 3);
    test.findViewById(R.id.btn_check_again).performClick();
    // The re-check button is enabled again once the run ends, so the wait marks its end.
    waitFor(() -> test.findViewById(R.id.btn_check_again).isEnabled());
    assertEquals(2, status(test, R.id.ll_location_server));
    assertEquals(3, status(test, R.id.ll_account_status));
    assertEquals(2, status(test, R.id.ll_work_status));

    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    // Tapping the work status subtitle starts the main screen and finishes the self-test.
    test.findViewById(R.id.ll_work_status).findViewById(R.id.tv_sub_title).performClick();
    assertEquals(MainActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
    assertTrue(test.isFinishing());
  }

  @Test
  public void contactUsDialsTheHotlineAndNavigationSettingsShowTheDefault() throws Exception {
    // No sign-in comes first: the contact and navigation screens are checked without a driver.
    ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    contact.findViewById(R.id.ll_customer_service_hotline).findViewById(R.id.tv_sub_title).performClick();
    Intent dial = nextStarted();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    // The dialled number is whatever the hotline row shows.
    assertEquals("tel:" + text(contact, R.id.ll_customer_service_hotline), dial.getDataString());
    GuideSettingActivity guide = Robolectric.buildActivity(GuideSettingActivity.class).setup().get();
    assertEquals("默认导航", text(guide, R.id.ll_choose_navigation_type));
  }

  private static int status(Activity screen, int row) {
    return ((SelfTestTabLayout) screen.findViewById(row)).getStatus();
  }
}
