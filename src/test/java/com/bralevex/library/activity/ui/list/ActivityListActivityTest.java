/*
 * Robolectric tests that seed backend.activities, sign in, build ActivityListActivity and poll
 * with waitFor until the asynchronous load shows. The first test checks a single current activity
 * in the list and follows its click into ActivityDetailActivity. The second test clears the
 * activities and expects the empty state.
 */
package com.bralevex.library.activity.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevex.library.activity.R;
import com.bralevex.library.activity.ui.detail.ActivityDetailActivity;
import com.torsavio.module.business.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityListActivityTest extends AppTest {

  @Test
  public void theListShowsTheDaysActivitiesAndOpensOnesDetail() throws Exception {
    // The activity starts an hour back and ends an hour ahead, so it is current whenever the test
    // runs.
    long now = System.currentTimeMillis();
    backend.activities.add(new JSONObject().put("id", "A1").put("title", "冲单奖").put("reward", "完成10单奖励50元")
        .put("cityNameList", "上海").put("startDate", now - 3_600_000).put("endDate", now + 3_600_000)
        .put("require", new JSONArray().put("完成10单").put("评分4.8以上")));
    signIn("13400000001", true);

    ActivityListActivity screen = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
    waitFor(() -> {
      RecyclerView list = screen.findViewById(R.id.rv_activity);
      // Both counts are checked because the adapter may hold the item before the list has laid out
      // a child to click.
      return list != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1;
    });
    assertEquals(View.GONE, screen.findViewById(R.id.activityEmpty).getVisibility());
    assertNotNull("its menu sits on the action bar", screen.getSupportActionBar());
    RecyclerView list = screen.findViewById(R.id.rv_activity);
    assertEquals("冲单奖", ((TextView) list.getChildAt(0).findViewById(R.id.tv_activity_title)).getText().toString());

    list.getChildAt(0).performClick();
    // The click's intent is only recorded, so the detail screen is built here from that intent and
    // gets its extras.
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());
    ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, next).setup().get();
    assertEquals("活动城市：上海", ((TextView) detail.findViewById(R.id.detailCity)).getText().toString());
    // Two rules, one for each entry of the seeded require array.
    assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rule_list)).getAdapter().getItemCount());
  }

  @Test
  public void aWeekWithoutActivitiesShowsTheEmptyState() throws Exception {
    signIn("13400000002", true);
    // Cleared before the screen is built, so its first load finds nothing.
    backend.activities.clear();
    ActivityListActivity screen = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
    waitFor(() -> screen.findViewById(R.id.activityEmpty).getVisibility() == View.VISIBLE);
    assertTrue(((TextView) screen.findViewById(R.id.tv_empty)).getText().toString().contains("暂无"));
  }
}
