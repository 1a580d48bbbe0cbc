/*
 * Drives the app as a person would and prints what it shows; it is a manual run, not a check.
 * start() opens the launcher activity through follow(), which builds every activity the app asks
 * to start and prints each one with print(). Between steps, settle() lets background work and
 * queued jobs finish. Each step is matched against the showing dialog, or else the current screen:
 * find() looks for views and findLink() for clickable spans. After the step, follow(null) picks up
 * any screen it opened. lastToast is the only state carried from one print to the next.
 */
package com.torsavio.module.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start in its host (README): Robolectric creates MarsApplication from the manifest,
 * the LAUNCHER activity starts, and every screen the app moves to is followed and printed
 * (activity, visible texts, dialog texts). It starts the replacement backend too (AppTest).
 * -Dsteps="A;B=text;..." then acts as a driver would, one step after another: "A" taps the view
 * showing A (or the link showing A in a text), "B=text" types text into the field showing or hinting B (@sms stands for the code the
 * backend last sent by SMS); the app is followed after each step. The work the app queues with
 * JobIntentService runs as the device's job scheduler would (AppTest.runQueuedJobs). Not one of the tests: run it by
 * name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

  /**
   * The application built from the manifest. follow() reads its queue of started activity intents,
   * which every screen shares.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void start() throws Exception {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // screen always holds the latest activity that was built, so later steps search its window.
    Activity screen = follow(launch);
    settle();
    // An unset property gives one empty step, and ";;" gives empty ones. Both are skipped, so a
    // run with no steps only prints the start.
    for (String step : System.getProperty("steps", "").split(";")) {
      if (step.isEmpty()) {
        continue;
      }
      Dialog dialog = shownDialog();
      // A showing dialog sits over the screen and receives the taps, so it is searched instead of
      // the activity.
      View root = dialog != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
      int eq = step.indexOf('=');
      // Only an "=" after at least one character makes a typing step. "Code=@sms" looks for a
      // field labelled "Code", while "=x" (eq 0) is a tap on a view showing "=x".
      View target = find(root, eq > 0 ? step.substring(0, eq) : step, eq > 0);
      // Links are tried only for tap steps, and only when no clickable view matched, so a view
      // wins over a span with the same text.
      Runnable link = target == null && eq < 0 ? findLink(root, step) : null;
      if (target == null && link == null) {
        // The run stops here, and the steps after this one are not tried.
        System.out.println("Nothing shows \"" + step + "\"");
        return;
      }
      if (eq > 0) {
        // Every "@sms" is replaced by the backend's last sent code. With a last code of 4821, the
        // step "Code=@sms" types "4821".
        String text = step.substring(eq + 1).replace("@sms", String.valueOf(backend.lastSmsCode));
        System.out.println(">> type \"" + text + "\" into \"" + step.substring(0, eq) + "\"");
        ((TextView) target).setText(text);
      } else {
        System.out.println(">> tap \"" + step + "\"");
        if (target != null) {
          target.performClick();
        } else {
          link.run();
        }
      }
      // The step's work gets time before follow(null) reads the activities it started, so starts
      // posted from background callbacks are not missed.
      settle();
      Activity next = follow(null);
      if (next != null) {
        screen = next;
      } else if (eq < 0) {
        print(screen);
      }
    }
  }

  /** Lets the app work for a while, running the jobs it queues as the device's scheduler would. */
  private static void settle() throws Exception {
    // 60 rounds of 50 ms give about three seconds of wall time. Each round runs pending jobs and
    // then the main looper's due tasks, and the sleep lets the app's background threads reach the
    // backend.
    for (int i = 0; i < 60; i++) {
      runQueuedJobs();
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
  }

  /** Starts the intent (or the next one the app asked for) and each one after it; returns the last. */
  private Activity follow(Intent intent) throws Exception {
    Activity last = null;
    // Idling first delivers any startActivity the app posted, so follow(null) sees it.
    ShadowLooper.idleMainLooper();
    Intent next = intent != null ? intent : shadowOf(app).getNextStartedActivity();
    while (next != null) {
      // The class comes from the intent's explicit component and must be an Activity. setup()
      // takes it through create, start and resume.
      Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      last = Robolectric.buildActivity(type, next).setup().get();
      ShadowLooper.idleMainLooper();
      print(last);
      // A screen that starts another while being set up is followed too, so one call may print a
      // chain and return its end.
      next = shadowOf(app).getNextStartedActivity();
    }
    return last;
  }

  /**
   * Text of the last toast printed. print() shows a toast only when the latest toast's text
   * differs, so one toast is not repeated under every later screen.
   */
  private String lastToast;

  private void print(Activity activity) {
    System.out.println("== Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
    texts(activity.getWindow().getDecorView(), "   ");
    Dialog dialog = shownDialog();
    if (dialog != null) {
      System.out.println("-- Dialog: " + dialog.getClass().getName());
      texts(dialog.getWindow().getDecorView(), "   ");
    }
    String toast = ShadowToast.getTextOfLatestToast();
    if (toast != null && !toast.equals(lastToast)) {
      System.out.println("-- Toast: " + toast);
      lastToast = toast;
    }
  }

  private static Dialog shownDialog() {
    // The latest dialog may already have been dismissed; only a showing one counts.
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() ? dialog : null;
  }

  private static void texts(View view, String indent) {
    // GONE and INVISIBLE views are skipped together with all their children, so hidden texts never
    // print.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(indent + ((TextView) view).getText());
    }
    if (view instanceof WebView && ((WebView) view).getUrl() != null) {
      System.out.println(indent + "[page] " + ((WebView) view).getUrl());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), indent);
      }
    }
  }

  /** Tapping the link (a clickable part of a text, such as an agreement's title) that shows the text. */
  private static Runnable findLink(View view, String text) {
    if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
      Spanned shown = (Spanned) ((TextView) view).getText();
      for (ClickableSpan link : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
        // The span's covered text must equal the step exactly, and the first match in depth-first
        // order wins.
        if (text.contentEquals(shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)))) {
          // The click is deferred so start() can print the step before running it. The span
          // receives its own TextView, as a real tap would pass.
          return () -> link.onClick(view);
        }
      }
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        Runnable found = findLink(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The field (typing) or the tappable view (tapping) that shows or hints the text. */
  private static View find(View view, String text, boolean field) {
    // For typing, only an EditText qualifies; for tapping, only a clickable TextView. Either one
    // matches on its shown text or its hint, so an empty field is found by its hint.
    if (view instanceof TextView && (field ? view instanceof EditText : view.isClickable())
        && (text.contentEquals(((TextView) view).getText()) || text.contentEquals(String.valueOf(((TextView) view).getHint())))) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text, field);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
