/*
 * Installs an exiting handler beneath CrashHandler, lets CrashHandler install itself on top, and
 * blocks System.exit with a security manager so the test process survives. The test then calls the
 * default handler directly and checks two effects. One is a crash log in the external cache's
 * crash folder that holds the user's uid and the exception. The other is an alarm that reopens
 * SplashActivity.
 */
package com.bralevex.library.baselibrary.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest extends AppTest {

  /** The handler ends the process after scheduling the restart; the test process stays. */
  @SuppressWarnings("removal")
  private static final class NoExit extends SecurityManager {
    @Override
    public void checkExit(int status) {
      throw new SecurityException("exit " + status);
    }

    /**
     * Allows everything else, including the setSecurityManager(null) in finally, which the default
     * check could refuse.
     */
    @Override
    public void checkPermission(Permission perm) {
    }
  }

  @Test
  @SuppressWarnings("removal")
  public void anUncaughtExceptionLeavesACrashLogAndSchedulesTheSplash() throws Exception {
    signIn("13500000001", true);
    String uid = UserCacheModel.getInstance().getUser().uid;
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    // the platform's handler, under the app's, ends the process
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.exit(10));
    CrashHandler.INSTANCE.init(RuntimeEnvironment.getApplication());
    System.setSecurityManager(new NoExit());
    try {
      // Called directly on this thread, so the whole handler runs before the next line.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
    } catch (SecurityException processEnded) {
      assertEquals("exit 10", processEnded.getMessage());
    } finally {
      // Restored in finally, so later tests get normal exit and the earlier handler back.
      System.setSecurityManager(null);
      Thread.setDefaultUncaughtExceptionHandler(before);
    }
    File log = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "crash").listFiles()[0];
    String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    // A newline after the uid means the uid ends a line of the log rather than only appearing
    // inside other text.
    assertTrue(text.contains(uid + "\n") && text.contains("IllegalStateException: boom"));

    AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    // The shadow of the alarm's PendingIntent gives back the intent it wraps, which names the
    // screen to restart.
    assertEquals(SplashActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
        .getSavedIntent().getComponent().getClassName());
  }
}
