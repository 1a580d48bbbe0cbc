package com.torsavio.module.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevex.library.order.report.ReportDetailActivity;
import com.bralevex.library.order.report.ReportEditActivity;
import com.bralevex.library.order.report.entity.ReportListItemBean;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reporting an order: the edit screen sends the report, the detail screen shows the server's. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest extends AppTest {

  private static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  @Test
  public void aSubmittedReportIsWhatTheDetailShows() throws Exception {
    signIn("13700000021", true);
    String uid = backend.drivers.get("13700000021").getString("uid");
    backend.orders.put("RP-1", new JSONObject().put("uid", uid).put("orderNo", "RP-1").put("orderStatus", 6));
    Intent edit = new Intent(RuntimeEnvironment.getApplication(), ReportEditActivity.class)
        .putExtra("EXTRA_ORDER_DATA", new ReportListItemBean("RP-1", "2026-01-02 08:00:00", null, "起点A", null, "终点B"));
    ReportEditActivity screen = Robolectric.buildActivity(ReportEditActivity.class, edit).setup().get();
    assertEquals("起点A", text(screen, R.id.tv_start_address));
    screen.findViewById(R.id.btn_submit).performClick();
    waitFor(() -> "请填写举报内容".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(backend.report.reports.isEmpty());

    ((EditText) screen.findViewById(R.id.et_content)).setText("乘客未系安全带");
    screen.findViewById(R.id.btn_submit).performClick();
    waitFor(screen::isFinishing);
    String reportNo = backend.report.reports.keySet().iterator().next();

    ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class,
        new Intent().putExtra("EXTRA_REPORT_DATA", reportNo)).setup().get();
    waitFor(() -> text(detail, R.id.tv_content).equals("乘客未系安全带"));
    assertEquals("RP-1", text(detail, R.id.tv_order_no));
    assertEquals("2026-01-02 08:00:00", text(detail, R.id.tv_order_date_time));
    assertEquals("终点B", text(detail, R.id.tv_end_address));
  }
}
