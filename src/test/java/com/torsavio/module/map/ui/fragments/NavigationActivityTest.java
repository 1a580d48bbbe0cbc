/*
 * Builds the navigation screen with Robolectric and checks that its guidance view is the content
 * area's only top child. It also checks that the view's back control finishes the screen. Tearing
 * the screen down must post exactly one ExitNavigationEvent and clear its navigation manager.
 */
package com.torsavio.module.map.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.torsavio.module.basecommon.event.ExitNavigationEvent;
import com.torsavio.module.business.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest extends AppTest {

  /**
   * Counts ExitNavigationEvents posted on the default EventBus. The class and onExit are public so
   * that EventBus can find and call the subscriber.
   */
  public static class ExitListener {
    int exits;

    @Subscribe
    public void onExit(ExitNavigationEvent event) {
      exits++;
    }
  }

  @Test
  public void showsGuidanceAndItsBackClosesTheScreen() {
    ExitListener exit = new ExitListener();
    // Registered before the screen is built, so that no exit event posted during its lifecycle is
    // missed.
    EventBus.getDefault().register(exit);
    ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
    NavigationActivity screen = controller.get();

    assertNotNull(screen.naviView);
    assertSame(screen.naviView, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));

    ArrayList<View> back = new ArrayList<>();
    // The back control is found by its visible text, since the test has no id for it.
    screen.naviView.findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
    back.get(0).performClick();
    assertTrue(screen.isFinishing());

    // The exit event is expected only once, even though both the back click and the teardown ran.
    controller.pause().stop().destroy();
    assertEquals(1, exit.exits);
    assertNull(screen.navigationManager);
    // Unregistering keeps this listener from receiving events in later tests that share the
    // default bus.
    EventBus.getDefault().unregister(exit);
  }
}
