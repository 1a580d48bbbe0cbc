package com.torsavio.module.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host (README): Robolectric creates MarsApplication from the manifest,
 * the LAUNCHER activity starts, and every screen the app moves to is followed and printed
 * (activity, visible texts, dialog texts). -Dclick=TEXT taps the view showing TEXT on the screen
 * it settled on, then follows the app again. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void start() throws Exception {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity screen = follow(launch);
    String click = System.getProperty("click", "");
    if (!click.isEmpty()) {
      Dialog dialog = shownDialog();
      View target = find(dialog != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView(), click);
      if (target == null) {
        System.out.println("Nothing shows \"" + click + "\"");
        return;
      }
      System.out.println(">> tap \"" + click + "\"");
      target.performClick();
      if (follow(null) == null) {
        print(screen);
      }
    }
  }

  /** Starts the intent (or the next one the app asked for) and each one after it; returns the last. */
  private Activity follow(Intent intent) throws Exception {
    Activity last = null;
    ShadowLooper.idleMainLooper();
    Intent next = intent != null ? intent : shadowOf(app).getNextStartedActivity();
    while (next != null) {
      Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      last = Robolectric.buildActivity(type, next).setup().get();
      ShadowLooper.idleMainLooper();
      print(last);
      next = shadowOf(app).getNextStartedActivity();
    }
    return last;
  }

  private void print(Activity activity) {
    System.out.println("== Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
    texts(activity.getWindow().getDecorView(), "   ");
    Dialog dialog = shownDialog();
    if (dialog != null) {
      System.out.println("-- Dialog: " + dialog.getClass().getName());
      texts(dialog.getWindow().getDecorView(), "   ");
    }
  }

  private static Dialog shownDialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() ? dialog : null;
  }

  private static void texts(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(indent + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), indent);
      }
    }
  }

  private static View find(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
