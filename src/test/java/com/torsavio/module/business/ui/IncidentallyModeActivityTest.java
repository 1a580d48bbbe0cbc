/*
 * Opens the ride-along mode screen on its own and checks two things: its list stays inert, and the
 * back icon closes it.
 */
package com.torsavio.module.business.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;
import com.torsavio.module.uicomponent.recycleview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ride-along mode screen: nothing in the app opens it, its code loads no data. */
@RunWith(RobolectricTestRunner.class)
public class IncidentallyModeActivityTest extends AppTest {

  @Test
  public void theListNeitherRefreshesNorLoadsMoreAndBackCloses() {
    IncidentallyModeActivity screen = Robolectric.buildActivity(IncidentallyModeActivity.class).setup().get();
    XRecyclerView list = screen.findViewById(R.id.rv_suggestion_search);
    // An array lets the anonymous listener set the flag; either callback sets it.
    boolean[] called = new boolean[1];
    list.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override public void onRefresh() { called[0] = true; }
      @Override public void onLoadMore() { called[0] = true; }
    });
    long t = SystemClock.uptimeMillis();
    // A press at y 10, dragged to y 900 and released, is a pull-down that would refresh a list
    // with refreshing turned on. No header view and no callback show that refreshing is off.
    list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 900, 0));
    list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
    assertFalse(list.hasHeaderView());
    assertFalse(called[0]);
    screen.findViewById(R.id.iv_navigation_icon).performClick();
    assertTrue(screen.isFinishing());
  }
}
