/*
 * Shows a non-cancelable confirmation dialog for a withdrawal amount, with a coloured line saying
 * how many withdrawals are left today. The Builder creates the dialog up front, and build() copies
 * the amount, listener and remaining count onto it. initView reads those fields, so they must be
 * set before the view is set up. The positive row calls the listener with the amount and then
 * dismisses. The ll_negative row goes through NegativeClickListener.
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

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.torsavio.module.basecommon.base.dialog.BaseDialog;
import com.torsavio.module.business.R;
import com.bralevex.library.http.listener.OnViewClickListener;
import com.bralevex.library.http.resource.ColorHelper;

public final class WithdrawDialog extends BaseDialog {

  /**
   * Each field stays null until its with... call. build() copies the fields even when they are
   * null, so an unset count is shown as 1 and an unset listener only leads to a dismiss.
   */
  public final static class Builder {

    public String amount;
    public OnConfirmListener listener;
    public WithdrawDialog dialog;
    public Integer remainingCount;

    public Builder(@NonNull Context context) {
      dialog = new WithdrawDialog(context);
    }

    public final Builder withAmount(String amount) {
      this.amount = amount;
      return this;
    }

    public final Builder withRemainingCount(Integer remainingCount) {
      this.remainingCount = remainingCount;
      return this;
    }

    public final Builder withListener(OnConfirmListener listener) {
      this.listener = listener;
      return this;
    }

    public final WithdrawDialog build() {
      dialog.setListener(listener);
      dialog.setAmount(amount);
      WithdrawDialog.setRemainingCount(dialog, remainingCount);
      return dialog;
    }
  }

  /**
   * Called from the positive row before the dialog dismisses itself, with this dialog passed as a
   * BaseDialog.
   */
  public interface OnConfirmListener {

    void onConfirm(String amount, BaseDialog dialog);
  }

  public WithdrawDialog(@NonNull Context context) {
    super(context);
    // An owner activity is set only for an Activity context; with any other context this
    // constructor sets none.
    if (context instanceof Activity) {
      setOwnerActivity((Activity) context);
    }
  }

  public static final void setRemainingCount(WithdrawDialog dialog, Integer remainingCount) {
    dialog.remainingCount = remainingCount;
  }

  public OnConfirmListener listener;

  @Override
  public int getLayoutResId() {
    return R.layout.dialog_withdraw;
  }

  @Override
  public void initView() {
    setupWarning();
    LinearLayout negativeView = findViewById(R.id.ll_negative);
    negativeView.setOnClickListener(new NegativeClickListener(this));
    LinearLayout positiveView = findViewById(R.id.ll_positive);
    positiveView.setOnClickListener(new OnViewClickListener() {
      @Override
      public void onViewClick(View v) {
        // A missing listener is skipped, but the dialog is still dismissed below.
        if (listener != null) {
          listener.onConfirm(amount, WithdrawDialog.this);
        }
        dismiss();
      }
    });
    TextView amountTextView = findViewById(R.id.tv_withdraw_amount);
    amountTextView.setText(amount);
  }

  /**
   * Builds the text as three spans: a grey lead-in, the count in the primary colour, then grey
   * trailing text. For example, a count of 3 reads 今日还剩3次，本次提现, and a null count falls back to 1.
   * A layout without the warning view skips all of this.
   */
  public final void setupWarning() {
    TextView withdrawWarning = findViewById(R.id.tv_withdraw_warning);
    if (withdrawWarning != null) {
      SpanUtils spanUtils = new SpanUtils();
      withdrawWarning.setText(
          spanUtils.append("今日还剩").setForegroundColor(ColorHelper.getColor(getContext(), R.color.gray2))
              .append(String.valueOf(remainingCount != null ? remainingCount : 1))
              .setForegroundColor(ColorHelper.getColor(getContext(), R.color.colorPrimary))
              .append("次，本次提现").setForegroundColor(ColorHelper.getColor(getContext(), R.color.gray2))
              .create());
    }
  }

  public String amount;

  public Integer remainingCount;

  public final String getAmount() {
    return amount;
  }

  public final OnConfirmListener getListener() {
    return listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // After the base setup, the window is sized to 72% of the display width; a 1080-pixel display
    // gives 777.6, truncated to 777.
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
    // The back key no longer closes the dialog, so it has to be closed from its rows.
    setCancelable(false);
  }

  public final void setAmount(String amount) {
    this.amount = amount;
  }

  public final void setListener(OnConfirmListener listener) {
    this.listener = listener;
  }
}
