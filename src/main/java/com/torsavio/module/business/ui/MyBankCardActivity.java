/*
 * Shows one bank card and lets the user unbind it. handleIntent stores the card number, bank code
 * and bank name from the intent extras, and initData passes them to the card view, so the extras
 * must be read before initData for the card to show them. The toolbar menu opens a confirm dialog
 * whose positive button starts the unbind request through UnbindCardPresenter, tagged with this
 * activity's request tag. showUnbindResult reports the outcome, posts an UnbindCardSuccessEvent on
 * the default EventBus and closes the page.
 */
package com.torsavio.module.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torsavio.module.basecommon.base.dialog.MarsAlertDialog;
import com.torsavio.module.business.R;
import com.torsavio.module.business.ui.base.BaseBarActivity;
import com.torsavio.module.uicomponent.custom.BankCardView;
import com.bralevex.library.http.presenter.UnbindCardPresenter;
import com.bralevex.library.http.event.UnbindCardSuccessEvent;
import com.bralevex.library.http.message.MessageHelper;
import com.bralevex.library.http.util.UmengUtil;
import org.greenrobot.eventbus.EventBus;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MyBankCardActivity extends BaseBarActivity {

  public String bankName;//银行名称

  public String bankCode;//银行编码

  public String bankCardNo;//银行卡号


  @Override
  public int getLayoutId() {
    return R.layout.my_bankcard_activity;
  }

  @Override
  public void handleIntent(Intent intent) {
    // A missing extra leaves its field null, and that null is passed unchanged to setCardInfo.
    bankCardNo = intent.getStringExtra("bankcard_no");
    bankCode = intent.getStringExtra("bankcode");
    bankName = intent.getStringExtra("bankname");
  }

  @Override
  public void initView() {

  }

  @Override
  public void initData(Bundle savedInstanceState) {
    BankCardView bankCardView = findViewById(R.id.card_view);
    bankCardView.setCardInfo(bankName , bankCode , bankCardNo);
  }

  @Override
  public void initListeners() {

  }

  /**
   * A null or empty result shows the default success text 解绑成功, and any other text is shown as is.
   * The event is posted before finish, so subscribers hear of the unbind even though this page
   * closes.
   */
  public void showUnbindResult(String result){
    // 提示解绑结果后关闭当前页面
    MessageHelper.show(MyBankCardActivity.this, TextUtils.isEmpty(result) ? "解绑成功" : result);
    // 发送银行卡解绑事件
    EventBus.getDefault().post(new UnbindCardSuccessEvent());
    finish();
  }

  @Override
  public String getToolbarTitle() {
    // An empty string gives a toolbar with no title text.
    return "";
  }

  @Override
  public boolean isDarkToolbar() {
    return false;
  }

  @Override
  public String getMenuText() {
    return "解绑";
  }

  @Override
  public Integer getNavigationIcon() {
    return R.drawable.ic_black_back;
  }

  @Override
  public Function0<Unit> getNavigationListener() {
    // Function0<Unit> must return a Unit, and returning null meets that from Java.
    return () -> {
      finish();
      return null;
    };
  }

  @Override
  public Function0<Unit> getMenuListener() {
    return new Function0<Unit>() {
      @Override
      public Unit invoke() {
        MarsAlertDialog.Builder builder = new MarsAlertDialog.Builder(MyBankCardActivity.this);
        builder.setMessage("是否解绑银行卡");
        builder.setPositiveText("解绑");
        builder.setPositiveListener(new MarsAlertDialog.OnPositiveClickListener() {
          @Override
          public void onClick(String text, MarsAlertDialog dialog) {
            MyBankCardActivity activity = MyBankCardActivity.this;
            UnbindCardPresenter.unbindCard(activity, activity.getRequestTag());
          }
        });
        builder.setNegativeText("取消");
        builder.build().show();

        // The analytics event is logged when the menu is tapped, before the user picks 解绑 or 取消,
        // so a cancelled dialog is counted too.
        UmengUtil.onEvent(R.string.umeng_click_card_off);
        return null;
      }
    };
  }

}
