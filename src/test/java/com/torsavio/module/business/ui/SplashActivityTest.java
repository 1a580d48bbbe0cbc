/*
 * Drives the splash screen under Robolectric against the backend held by AppTest. On the first
 * start it shows the consent dialog; agreeing stores PROTOCOL_DIALOG_SHOWED and moves on to
 * sign-in, declining finishes without storing it, and a stored consent skips the dialog. The
 * dialog's two links open the web screen on URLs loaded from the backend. A cached sign-in whose
 * server session has ended goes to the main screen and is sent back to sign-in from there.
 */
package com.torsavio.module.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.http.appconfig.AppConfig;
import com.bralevex.library.http.prefs.Prefs;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;
import com.torsavio.module.business.webview.WebViewActivity;
import com.torsavio.module.login.LoginCodeActivity;
import com.torsavio.module.login.ProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

  /**
   * Builds the activity through its full start-up, then runs the main looper's pending messages.
   * Work the splash screen posts, such as showing the dialog or starting the next screen, has
   * therefore happened before the caller checks it.
   */
  private SplashActivity start() {
    SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /** No driver is signed in: the start goes on to the sign-in screen. */
  private void assertOpensSignIn(SplashActivity activity) {
    // getNextStartedActivity takes the oldest start recorded on the application. The next line
    // fails with a null pointer if the splash screen started nothing.
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(LoginCodeActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  private Dialog shownDialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // ShadowDialog keeps the latest dialog even after it is dismissed, so a dialog that is not
    // showing is reported as null. This lets laterStartSkipsTheDialog assert that none is up.
    return dialog != null && dialog.isShowing() ? dialog : null;
  }

  @Test
  public void firstStartShowsProtocolDialogAndAgreeGoesOn() {
    SplashActivity activity = start();
    Dialog dialog = shownDialog();
    assertTrue(dialog instanceof ProtocolDialog);
    assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("《隐私政策》"));

    dialog.findViewById(R.id.tv_agree).performClick();
    ShadowLooper.idleMainLooper();

    assertFalse(dialog.isShowing());
    // Consent is read back from the same preference key that laterStartSkipsTheDialog writes to
    // skip the dialog.
    assertTrue(Prefs.Companion.getBoolean("PROTOCOL_DIALOG_SHOWED", false));
    assertOpensSignIn(activity);
  }

  @Test
  public void disagreeFinishesWithoutStoringConsent() {
    SplashActivity activity = start();
    shownDialog().findViewById(R.id.tv_disagree).performClick();
    // No looper idling is needed here: the screen is already finishing when the click returns, and
    // the preference stays unset.
    assertTrue(activity.isFinishing());
    assertFalse(Prefs.Companion.getBoolean("PROTOCOL_DIALOG_SHOWED", false));
  }

  @Test
  public void laterStartSkipsTheDialog() {
    Prefs.Companion.putBoolean("PROTOCOL_DIALOG_SHOWED", true);
    SplashActivity activity = start();
    assertNull(shownDialog());
    assertOpensSignIn(activity);
  }

  @Test
  public void eachLinkOpensTheWebScreenOnTheBackendsPageLoadedAtTheStart() throws Exception {
    start();
    // The config request is queued at start. Running the queued jobs and waiting for the privacy
    // URL puts the backend's answer in AppConfig before the links are clicked.
    runQueuedJobs();
    waitFor(() -> AppConfig.Companion.getInstance().getConfig().getPrivacyPactUrl() != null);
    TextView content = shownDialog().findViewById(R.id.tv_content);
    // Exactly two clickable spans are expected, in text order: the first must open the agreement
    // page and the second the privacy page, both under the backend's base URL.
    ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
    assertEquals(2, links.length);
    Application app = RuntimeEnvironment.getApplication();
    String[] urls = {backend.url() + "pages/agreement", backend.url() + "pages/privacy"};
    for (int i = 0; i < 2; i++) {
      links[i].onClick(content);
      // Idling after each click lets the start be recorded before it is read, so each loop pass
      // sees its own link's start.
      ShadowLooper.idleMainLooper();
      Intent next = shadowOf(app).getNextStartedActivity();
      assertNotNull(next);
      assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
      assertEquals(urls[i], next.getStringExtra("r_url"));
    }
  }

  @Test
  public void aDriverWhoseSessionTheServerEndedIsSignedOutOnTheNextCall() throws Exception {
    // The driver is signed in, given auditStatus 2 on the server, dropped from the local cache and
    // signed in again, so the cache holds the second sign-in. endSessions then ends that session
    // on the server side only.
    signIn("13500000021", true);
    backend.drivers.get("13500000021").put("auditStatus", 2);
    UserCacheModel.getInstance().clear();
    signIn("13500000021", true);
    endSessions("13500000021");
    // Consent is stored so the splash screen goes straight on. Earlier starts are cleared so the
    // next recorded start is the one the splash screen makes.
    Prefs.Companion.putBoolean("PROTOCOL_DIALOG_SHOWED", true);
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).clearNextStartedActivities();
    start();
    Intent main = shadowOf(app).getNextStartedActivity();
    // Because a sign-in is still cached, the splash screen opens MainActivity rather than sign-in.
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    // MainActivity is launched from the recorded intent. Its server call meets the ended session,
    // which clears the local sign-in, shows the toast and opens the sign-in screen.
    Robolectric.buildActivity(MainActivity.class, main).setup();
    waitFor(() -> !UserCacheModel.getInstance().isLogin());
    assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    assertEquals(LoginCodeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }
}
