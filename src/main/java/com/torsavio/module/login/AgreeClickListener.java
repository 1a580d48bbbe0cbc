/*
 * Routes taps on the protocol dialog's agree text through ClickAdvice, passing a closure over this
 * listener, the view and a per-click join point. acceptProtocolAndDismiss takes those same values,
 * writes true under PROTOCOL_DIALOG_SHOWED in Prefs, and then closes the dialog.
 */
package com.torsavio.module.login;

import android.view.View;

import com.bralevex.library.http.advice.ClickAdvice;
import com.bralevex.library.http.prefs.Prefs;
import com.bralevex.library.http.protocol.AgreeClickClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class AgreeClickListener implements View.OnClickListener {

  /**
   * Created once in the static initializer and shared by every instance. Each click wraps it in a
   * fresh join point, with this listener as both this and target and the view as the argument.
   */
  public static JoinPoint.StaticPart clickJoinPoint;

  public final ProtocolDialog dialog;

  public AgreeClickListener(ProtocolDialog dialog) {
    this.dialog = dialog;
  }

  public static void makeJoinPoints() {
    Factory factory = new Factory("ProtocolDialog.kt", AgreeClickListener.class);
    clickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("11", "onClick", "com.torsavio.module.login.ProtocolDialog$initView$2",
            "android.view.View", "it", "", "void"), 60);
  }

  static {
    makeJoinPoints();
  }

  public static final void acceptProtocolAndDismiss(AgreeClickListener listener, View view,
      JoinPoint joinPoint) {
    Prefs.Companion.putBoolean("PROTOCOL_DIALOG_SHOWED", true);
    listener.dialog.dismiss();
  }

  @Override
  public final void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
    ClickAdvice advice = ClickAdvice.getInstance();
    Object[] args = {this, view, joinPoint};
    advice.aroundClick(new AgreeClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
