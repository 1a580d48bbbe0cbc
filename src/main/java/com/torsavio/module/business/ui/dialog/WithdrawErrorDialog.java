/*
 * Shows a non-cancelable error dialog whose single ll_positive row only dismisses it. The text
 * comes from message, which has to be set through setMessage before initView reads it.
 */
package com.torsavio.module.business.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavio.module.basecommon.base.dialog.BaseDialog;
import com.torsavio.module.business.R;
import com.bralevex.library.http.listener.OnViewClickListener;

public final class WithdrawErrorDialog extends BaseDialog {

  public String message;
  public final void setMessage(String msg) {
    message = msg;
  }

  /**
   * An owner activity is set only when the context is an Activity.
   */
  public WithdrawErrorDialog(Context context) {
    super(context);
    if (context instanceof Activity) {
      setOwnerActivity((Activity) context);
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.dialog_withdraw_error;
  }

  @Override
  public void initView() {
    LinearLayout positiveView = findViewById(R.id.ll_positive);
    positiveView.setOnClickListener(new OnViewClickListener() {
      @Override
      public void onViewClick(View v) {
        dismiss();
      }
    });
    TextView messageTv = findViewById(R.id.tv_withdraw_warning);
    // A null message leaves the warning text empty.
    messageTv.setText(message);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Runs the base setup first, then sizes the window to 72% of the display width (a 720-pixel
    // display gives 518.4, truncated to 518) and turns off cancelling, so the back key also does
    // nothing.
    super.onCreate(savedInstanceState);
    // 获取 Dialog 窗口对象
    Window w = getWindow();
    // 获取 WindowManager 管理者
    WindowManager m = w.getWindowManager();
    // 从 WindowManager 中获取当前屏幕信息
    Display d = m.getDefaultDisplay();
    // 获取窗口布局属性参数
    WindowManager.LayoutParams params = w.getAttributes();
    // 设置窗口宽度占屏幕宽度的比例
    params.width = (int) (d.getWidth() * 0.72);
    // 应用修改的布局属性参数
    w.setAttributes(params);
    // 点不到外部
    setCancelable(false);
  }

}
