/*
 * Routes taps on the protocol dialog's disagree text through ClickAdvice, passing a closure over
 * this listener, the view and a fresh join point. finishOwnerActivity takes those same values and
 * finishes the dialog's owner activity.
 */
package com.torsavio.module.login;

import android.app.Activity;
import android.view.View;

import com.bralevex.library.http.advice.ClickAdvice;
import com.bralevex.library.http.protocol.DisagreeClickClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class DisagreeClickListener implements View.OnClickListener {

  public static JoinPoint.StaticPart clickJoinPoint;

  public final ProtocolDialog dialog;

  public DisagreeClickListener(ProtocolDialog dialog) {
    this.dialog = dialog;
  }

  public static void makeJoinPoints() {
    Factory factory = new Factory("ProtocolDialog.kt", DisagreeClickListener.class);
    clickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("11", "onClick", "com.torsavio.module.login.ProtocolDialog$initView$1",
            "android.view.View", "it", "", "void"), 57);
  }

  static {
    makeJoinPoints();
  }

  public static final void finishOwnerActivity(DisagreeClickListener listener, View view,
      JoinPoint joinPoint) {
    // The owner is null when the dialog was built from a non-Activity context, and then the tap
    // does nothing here. This method does not dismiss the dialog itself.
    Activity activity = listener.dialog.getOwnerActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  @Override
  public final void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
    ClickAdvice advice = ClickAdvice.getInstance();
    Object[] args = {this, view, joinPoint};
    advice.aroundClick(new DisagreeClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
