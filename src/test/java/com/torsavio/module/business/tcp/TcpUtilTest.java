/*
 * Checks the long connection that the main screen opens to the backend's TCP side. openMain()
 * signs in, closes the sign-in screen, opens MainActivity and waits until the backend reports the
 * driver's uid connected. It saves that uid in the field the tests match messages against. Tests
 * then watch backend.tcp's received and acked lists, the app's database and the cached user, or
 * read TcpUtil's private client by reflection. The one test on TcpMsgEntity needs no connection.
 */
package com.torsavio.module.business.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobScheduler;
import android.content.Context;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.fenrano.api.DriverDataManager;
import com.torsavio.module.basecommon.entity.UserEntity;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;
import com.bralevex.library.netty.protobuf.NettyProtoBufClient;
import com.torsavio.module.business.model.db.AppDatabase;
import com.torsavio.module.business.model.entity.TcpMsgEntity;
import com.torsavio.module.business.service.GetUserInfoIntentService;
import com.torsavio.module.business.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TcpUtilTest extends AppTest {

  private String uid;

  /** A signed-in driver on the main screen, whose main flow binds the long connection. */
  private MainActivity openMain(String phone) throws Exception {
    // The sign-in screen is taken to destroyed so that only the main screen is alive when it
    // binds.
    signIn(phone, true).pause().stop().destroy();
    uid = UserCacheModel.getInstance().getUser().uid;
    MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> backend.tcp.isConnected(uid));
    return screen;
  }

  @Test
  public void theMainFlowBindsWithTheDriversAuthAndSendsItsLocation() throws Exception {
    // Location is granted before the main screen starts, so its flow can read the position set
    // below.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    openMain("13600000001");
    moveTo(31.2304, 121.4737);
    // Ten seconds of main-looper time let the app's periodic position report fall due.
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    // The received list is copied before each stream because the backend's connection side may add
    // to it meanwhile.
    waitFor(() -> new ArrayList<>(backend.tcp.received).stream().anyMatch(m -> m.optString("uid").equals(uid)));
    JSONObject sent = new ArrayList<>(backend.tcp.received).stream().filter(m -> m.optString("uid").equals(uid)).findFirst().get();
    // 101 is the type the position report carries. The latitude travels inside the body string,
    // which is itself JSON.
    assertEquals(101, sent.optInt("type"));
    assertEquals(31.2304, new JSONObject(sent.getString("body")).getDouble("latitude"), 1e-6);
  }

  @Test
  public void bindingAgainEndsTheEarlierConnection() throws Exception {
    openMain("13600000005");
    // client is private in TcpUtil, so reflection reads the connection the main screen bound
    // before binding again.
    Field client = TcpUtil.class.getDeclaredField("client");
    client.setAccessible(true);
    NettyProtoBufClient first = (NettyProtoBufClient) client.get(TcpUtil.Companion.getInstance());
    TcpUtil.Companion.getInstance().bind(RuntimeEnvironment.getApplication());
    // The first client must disconnect and a fresh connection for the same uid must appear. Each
    // condition is polled on its own.
    waitFor(() -> !first.isConnected());
    waitFor(() -> backend.tcp.isConnected(uid));
  }

  @Test
  public void failedPositionsOfOnePointAtTwoTimesAreTwoEntries() {
    TcpMsgEntity first = new TcpMsgEntity("{}", 1000L, "p1");
    TcpMsgEntity second = new TcpMsgEntity("{}", 2000L, "p1");
    // The body and point are the same but the times are 1000 and 2000. Equality covers the time,
    // so a set keeps both failed reports.
    assertFalse(first.equals(second));
    assertEquals(2, new HashSet<>(Arrays.asList(first, second)).size());
  }

  @Test
  public void aWrongTokenIsRefusedAndTheAppRefreshesTheDriver() throws Exception {
    signIn("13600000002", true).pause().stop().destroy();
    UserEntity user = UserCacheModel.getInstance().getUser();
    // The cached token is replaced before the main screen starts, so the bind is tried with a
    // token the backend refuses.
    user.token = "expired";
    UserCacheModel.getInstance().save(user, true);
    Robolectric.buildActivity(MainActivity.class).setup();
    JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // A refused bind makes the app queue the user-info job, read here from the pending job list,
    // and the driver is never counted as connected.
    waitFor(() -> jobs.getAllPendingJobs().stream().anyMatch(
        job -> job.getService().getClassName().equals(GetUserInfoIntentService.class.getName())));
    assertFalse(backend.tcp.isConnected(user.uid));
  }

  @Test
  public void aPassengerCancellationReachesTheMainScreensCancelHandling() throws Exception {
    signIn("13600000003", true);
    String driverUid = UserCacheModel.getInstance().getUser().uid;
    // The server holds order C3 in status 2 for this driver, and the main screen loads it as its
    // current order.
    backend.orders.put("C3", new JSONObject().put("uid", driverUid).put("orderNo", "C3").put("orderStatus", 2));
    uid = driverUid;
    Robolectric.buildActivity(MainActivity.class).setup();
    waitFor(() -> backend.tcp.isConnected(uid) && DriverDataManager.getInstance().getCurrentOrderEntity() != null);

    // cancelByPassenger returns true when the backend pushed the cancellation. The main screen
    // then clears its current order and speaks the reason.
    assertTrue(backend.cancelByPassenger("C3", "乘客已取消订单"));
    waitFor(() -> DriverDataManager.getInstance().getCurrentOrderEntity() == null);
    assertTrue(SpeechSynthesizer.getInstance().getSpokenTexts().contains("乘客已取消订单"));
  }

  @Test
  public void aSystemMessageIsAcknowledgedStoredAndShownAsTheLatest() throws Exception {
    MainActivity screen = openMain("13600000004");
    // The ack count before the message, so exactly one new ack is expected.
    int acks = backend.tcp.acked.size();
    assertTrue(backend.sendSystemMessage(uid, "平台规则更新", "请查看最新规则"));
    waitFor(() -> "平台规则更新".equals(((TextView) screen.findViewById(R.id.tv_message)).getText().toString()));
    assertEquals(acks + 1, backend.tcp.acked.size());
    // The first stored row holds the new title, the only message sent in this test.
    assertEquals("平台规则更新", AppDatabase.provider.getDatabase(RuntimeEnvironment.getApplication())
        .getPushMessageDao().queryAll().get(0).getTitle());
  }
}
