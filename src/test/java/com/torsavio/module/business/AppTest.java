/*
 * Shared setup and helpers for the app's Robolectric tests. startBackend() starts one backend per
 * JVM and publishes its URL and TCP port as system properties. After each test,
 * resetProcessState() clears that static state by reflection. The helpers sign drivers in through
 * the real sign-in screen, poll with waitFor() while background calls finish, and pull started
 * screens and services from the application shadow. Others set the device location and read what
 * the map was asked to draw.
 */
package com.torsavio.module.business;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import androidx.core.app.JobIntentService;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.http.event.TokenExpiredHandler;
import com.bralevex.library.util.app.ActivityLifecycleManager;
import com.fenrano.api.MainPresenter;
import com.torsavio.module.basecommon.utils.location.LocationHelper;
import com.torsavio.module.business.tcp.TcpUtil;
import com.torsavio.module.business.ui.window.MyWindowHelper;
import com.torsavio.module.login.LoginCodeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the app's tests. The replacement backend (stubs/backend) runs for the whole JVM and the
 * app is pointed at it. Robolectric makes a new Application for every test in one process, so
 * what the app keeps once per process (event bus, Koin, router, screen count, pending agreement)
 * is reset after each.
 */
public abstract class AppTest {

  /**
   * Static, so that one instance serves every test class; startBackend() sets it once.
   */
  protected static Backend backend;

  @BeforeClass
  public static void startBackend() throws Exception {
    // @BeforeClass runs for every test class, so the null check keeps later classes on the first
    // backend.
    if (backend == null) {
      backend = Backend.start(0);
      System.setProperty("backend.url", backend.url());
      System.setProperty("backend.tcpPort", String.valueOf(backend.tcpPort()));
    }
  }

  @After
  public void resetProcessState() throws Exception {
    EventBus.getDefault().unregister(TokenExpiredHandler.INSTANCE);
    // Screens a test left open stay subscribed, and the minimised notice stays on a window of that test.
    Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
    subscribers.setAccessible(true);
    // The keys are copied first because unregister removes entries from the same map.
    for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
      EventBus.getDefault().unregister(subscriber);
    }
    Field notice = MyWindowHelper.class.getDeclaredField("notice");
    notice.setAccessible(true);
    notice.set(null, null);
    // The TCP link is unbound from the Application of the test that just ran.
    TcpUtil.Companion.getInstance().unbind(RuntimeEnvironment.getApplication());
    GlobalContext.INSTANCE.stop();
    MainPresenter.Companion.setSecureProtocol(null);
    Field lastLocation = LocationHelper.class.getDeclaredField("lastLocation");
    lastLocation.setAccessible(true);
    // Cleared so that the next test does not start from this test's last position.
    lastLocation.set(LocationHelper.getInstance(), null);
    Field started = ActivityLifecycleManager.class.getDeclaredField("startedCount");
    started.setAccessible(true);
    // Reset to 0 so that this test's count of started screens does not carry over.
    started.set(null, 0);
    // JobIntentService keeps, per process, the job scheduler of the first Application it met.
    Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
    enqueuers.setAccessible(true);
    ((Map<?, ?>) enqueuers.get(null)).clear();
    // Both router classes keep their own hasInit, and clearing both lets the next Application
    // initialise the router again.
    for (String router : new String[] {ARouter.class.getName(), "com.alibaba.android.arouter.launcher._ARouter"}) {
      Field hasInit = Class.forName(router).getDeclaredField("hasInit");
      hasInit.setAccessible(true);
      hasInit.set(null, false);
    }
  }

  /**
   * Runs the work the app queued with JobIntentService.enqueueWork, as Android's job scheduler
   * would (Robolectric's keeps the jobs pending): each job's service handles its work once.
   */
  public static void runQueuedJobs() throws Exception {
    JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
    onHandleWork.setAccessible(true);
    // Each pending job is cancelled first, then handled once by a freshly created service, which
    // is then destroyed.
    for (JobInfo job : scheduler.getAllPendingJobs()) {
      scheduler.cancel(job.getId());
      ServiceController<? extends Service> service =
          Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create();
      // onHandleWork gets an empty Intent, not the one that was enqueued.
      onHandleWork.invoke(service.get(), new Intent());
      service.destroy();
    }
  }

  /** Runs the last service of that class the app started (the host starts none). */
  protected static <T extends Service> T runStartedService(Class<T> type) {
    // Started services are taken in order, and those of other classes are skipped. The service
    // must have been started: a drained queue gives null and the loop fails on it.
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    while (!service.getComponent().getClassName().equals(type.getName())) {
      service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }
    // The service is created and given one start command, with flags 0 and start id 1.
    return Robolectric.buildService(type, service).create().startCommand(0, 1).get();
  }

  /** Lets the app's calls to the backend finish and their results reach the main thread. */
  protected static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Up to 250 rounds of running posted main-thread work and sleeping 20 ms, about five seconds
    // in all, give background calls time to post their results.
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
    // A condition that is still false after the last round fails the test.
    assertTrue(done.getAsBoolean());
  }

  /** Signs in on the sign-in screen with the code the backend sent; returns the screen. */
  protected static ActivityController<LoginCodeActivity> signIn(String phone, boolean withRightCode)
      throws InterruptedException {
    ActivityController<LoginCodeActivity> controller = Robolectric.buildActivity(LoginCodeActivity.class).setup();
    LoginCodeActivity screen = controller.get();
    ((EditText) screen.findViewById(R.id.et_mobile)).setText(phone);
    screen.findViewById(R.id.tv_send_code).performClick();
    // The backend records the code it sends, and the test polls until it exists.
    waitFor(() -> backend.smsCode(phone) != null);
    String code = backend.smsCode(phone);
    ((EditText) screen.findViewById(R.id.et_code)).setText(withRightCode ? code : String.valueOf(999999 - Integer.parseInt(code)));
    screen.findViewById(R.id.btn_login).performClick();
    // With a wrong code there is no wait; the caller checks the outcome itself.
    if (withRightCode) {
      waitFor(() -> UserCacheModel.getInstance().isLogin());
    }
    return controller;
  }

  /** The next screen the app asked to start. */
  protected static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** Signs in a driver of Beijing (city 110100); returns the driver's uid. */
  protected static String signInDriver(String phone) throws Exception {
    signIn(phone, true);
    // The city is set on the backend record after the first sign-in. The cache is then cleared and
    // the driver signs in again, so the second sign-in happens with the city already on the
    // record.
    backend.drivers.get(phone).put("cityCode", "110100");
    UserCacheModel.getInstance().clear();
    signIn(phone, true);
    // Drains the start queue so that later nextStarted() calls see only the screens the test
    // itself caused.
    while (nextStarted() != null) {
      // the screens signing in opened
    }
    return backend.drivers.get(phone).getString("uid");
  }

  /** The backend forgets the driver's sessions, as when it ends them. */
  protected static void endSessions(String phone) throws Exception {
    Field sessions = Backend.class.getDeclaredField("sessions");
    sessions.setAccessible(true);
    ((Map<?, ?>) sessions.get(backend)).values().removeIf(d -> d == backend.drivers.get(phone));
  }

  /** The location stand-in (the device's GPS) reports this position. */
  protected static void moveTo(double lat, double lon) {
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(lat);
    here.setLongitude(lon);
    here.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
        .simulateLocation(here);
  }

  /** What the screen's map (the Baidu map stand-in, id mapView) was given to draw. */
  protected static List<Object> overlays(Activity screen) {
    List<Object> options = new ArrayList<>();
    for (Overlay overlay : ((MapView) screen.findViewById(R.id.mapView)).getMap().getOverlays()) {
      // Collects the options each overlay was built from, not the overlay itself.
      options.add(overlay.options);
    }
    return options;
  }

  /**
   * Gives the point count of the first polyline drawn, or 0 when there is none, which tests read
   * as not drawn yet.
   */
  protected static int polylinePoints(Activity screen) {
    for (Object o : overlays(screen)) {
      if (o instanceof PolylineOptions) return ((PolylineOptions) o).getPoints().size();
    }
    return 0;
  }
}
