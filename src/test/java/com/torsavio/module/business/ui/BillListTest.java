/*
 * Walks the wallet's bill list against bills put straight on the backend. The test seeds the bills
 * and opens the list from the wallet home's bill detail row. It then checks the header totals and
 * each tab's rows while it switches tabs, applies a type filter and picks another month. Finally
 * it opens one bill's detail.
 */
package com.torsavio.module.business.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bralevex.library.http.fragment.BillListFragment;
import com.torsavio.module.business.AppTest;
import com.torsavio.module.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/** The bill list: tabs, month picker, type filter and the month totals the server computes. */
@RunWith(RobolectricTestRunner.class)
public class BillListTest extends AppTest {

  private static String text(View root, int id) {
    // Works for any root: a screen's decor view, a list row or a detail section.
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  private static long daysAgo(int days) {
    return LocalDate.now().minusDays(days).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
  }

  private static RecyclerView list(WalletListActivity screen, int tab) {
    // Assumes the fragment manager lists the pager's fragments in tab order, with index 0 for the
    // first tab.
    return ((BillListFragment) screen.getSupportFragmentManager().getFragments().get(tab)).getView().findViewById(R.id.recyclerView);
  }

  @Test
  public void theMonthTotalsMatchTheBillsOfTheTabTheMonthAndTheFilter() throws Exception {
    signIn("13600000021", true).pause().stop().destroy();
    String uid = backend.drivers.get("13600000021").getString("uid");
    // One minute past local midnight, with later bills a second apart. All four fall within today
    // and this month, and the newest is added last.
    long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 60_000;
    // Amounts are in hundredths: 3000 and 1500 are income, and -2000 and -500 are spending. The
    // numbers after them are bill types.
    backend.wallet.addBill(uid, 3000, 1, today, true);
    backend.wallet.addBill(uid, 1500, 2, today + 1000, false);
    backend.wallet.addBill(uid, -2000, 11, today + 2000, false);
    backend.wallet.addBill(uid, -500, 12, today + 3000, false);
    // Three days before the first of this month always falls in the previous month, whatever today
    // is.
    long lastMonth = LocalDate.now().withDayOfMonth(1).minusDays(3).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    backend.wallet.addBill(uid, 9900, 2, lastMonth, false);

    WalletHomeActivity home = Robolectric.buildActivity(WalletHomeActivity.class).setup().get();
    home.findViewById(R.id.ll_bill_detail).performClick();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    WalletListActivity screen = Robolectric.buildActivity(WalletListActivity.class, intent).setup().get();
    View root = screen.getWindow().getDecorView();
    // Income 3000 + 1500 = 4500 shows as ¥45.00, and spending 2000 + 500 = 2500 shows as ¥25.00.
    // Last month's 9900 is left out.
    waitFor(() -> text(root, R.id.tv_income_money).equals("收入 ¥45.00") && text(root, R.id.tv_remain_money).equals("支出 ¥25.00"));
    // The first tab lists all four of this month's bills, and the third tab lists only the two
    // spending ones.
    waitFor(() -> list(screen, 0).getChildCount() == 4 && list(screen, 2).getChildCount() == 2);
    // Rows are newest first, so the -500 bill added at today + 3000 ms is the top row.
    assertEquals("-5.00", text(list(screen, 0).getChildAt(0), R.id.tv_bill_amount));

    ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
    // The second tab is income only, so the spending total is hidden and the filter offers only
    // income types.
    assertEquals(View.GONE, root.findViewById(R.id.tv_remain_money).getVisibility());
    screen.findViewById(R.id.tv_menu).performClick();
    Dialog filter = ShadowDialog.getLatestDialog();
    ViewGroup incomeTypes = filter.findViewById(R.id.ll_income_types);
    assertEquals(View.GONE, filter.findViewById(R.id.ll_expend_types).getVisibility());
    ((CheckBox) incomeTypes.getChildAt(2)).setChecked(true);
    // With the third income type checked, only the 1500 bill of type 2 remains: the total is
    // ¥15.00 and there is one row.
    filter.findViewById(R.id.btn_confirm).performClick();
    waitFor(() -> text(root, R.id.tv_income_money).equals("收入 ¥15.00") && list(screen, 1).getChildCount() == 1);

    screen.findViewById(R.id.tv_select_month).performClick();
    ((TimePickerView) BasePickerView.getShown()).select(new Date(lastMonth));
    // The month label shows the picked month's number followed by the month character.
    assertEquals((LocalDate.now().withDayOfMonth(1).minusDays(3).getMonthValue()) + "月", text(root, R.id.tv_select_month));
    // Last month holds only the 9900 bill, which still matches the type filter, so income is
    // ¥99.00.
    waitFor(() -> text(root, R.id.tv_income_money).equals("收入 ¥99.00"));

    list(screen, 1).getChildAt(0).performClick();
    WalletDetailActivity detail = Robolectric.buildActivity(WalletDetailActivity.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    // The detail opens through the intent the row's click started and shows the amount signed as
    // income.
    waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_bill_amount).equals("+99.00"));
    assertEquals("活动奖励", text(detail.findViewById(R.id.ll_bill_type), R.id.tv_tab_sub_title));
    assertEquals("司机钱包-可提现", text(detail.findViewById(R.id.ll_bill_account), R.id.tv_tab_sub_title));
  }
}
