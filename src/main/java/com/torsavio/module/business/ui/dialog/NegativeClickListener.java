/*
 * Handles taps on the withdraw dialog's ll_negative row. It does not act on the tap itself: it
 * packs this listener, the clicked view and a per-click join point into an argument array and
 * hands a closure over that array to the shared ClickAdvice. dismissOnClick takes those same three
 * values and dismisses the dialog.
 */
package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.bralevex.library.http.advice.ClickAdvice;
import com.bralevex.library.http.withdraw.NegativeClickClosure;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class NegativeClickListener implements View.OnClickListener {

  /**
   * Built once in the static initializer and shared by every instance, so each click only creates
   * a new join point around it.
   */
  public static JoinPoint.StaticPart clickJoinPoint;

  public final WithdrawDialog dialog;

  public NegativeClickListener(WithdrawDialog dialog) {
    this.dialog = dialog;
  }

  public static void makeJoinPoints() {
    Factory factory = new Factory("WithdrawDialog.kt", NegativeClickListener.class);
    clickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("11", "onClick", "com.torsavio.module.business.ui.dialog.WithdrawDialog$initView$1",
            "android.view.View", "it", "", "void"), 53);
  }

  static {
    makeJoinPoints();
  }

  public static final void dismissOnClick(NegativeClickListener listener, View view,
      JoinPoint joinPoint) {
    listener.dialog.dismiss();
  }

  @Override
  public final void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
    ClickAdvice advice = ClickAdvice.getInstance();
    Object[] args = {this, view, joinPoint};
    advice.aroundClick(new NegativeClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
