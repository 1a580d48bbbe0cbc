package com.torsavio.module.login;

import android.view.View;

import com.bralevex.library.http.advice.ClickAdvice;
import com.bralevex.library.http.prefs.Prefs;
import com.bralevex.library.http.protocol.AgreeClickClosure;
import com.bralevex.library.http.weave.WovenPoint;
import com.bralevex.library.http.weavefactory.PointFactory;

/**
 * Agree handler. The click goes through ClickAdvice via AgreeClickClosure;
 * acceptProtocolAndDismiss holds the action.
 */
public final class AgreeClickListener implements View.OnClickListener {

  public static WovenPoint.StaticPoint clickJoinPoint;

  public final ProtocolDialog dialog;

  public AgreeClickListener(ProtocolDialog dialog) {
    this.dialog = dialog;
  }

  public static void makeJoinPoints() {
    PointFactory factory = new PointFactory("ProtocolDialog.kt", AgreeClickListener.class);
    clickJoinPoint = factory.makeStaticPoint("method-execution",
        factory.makeMethodSignature("11", "onClick", "com.torsavio.module.login.ProtocolDialog$initView$2",
            "android.view.View", "it", "", "void"), 60);
  }

  static {
    // The static initializer builds the join point once, before any onClick.
    makeJoinPoints();
  }

  public static final void acceptProtocolAndDismiss(AgreeClickListener listener, View view,
      WovenPoint joinPoint) {
    // The consent flag is stored before dismissing, and the owner activity stays open.
    Prefs.Companion.putBoolean("PROTOCOL_DIALOG_SHOWED", true);
    listener.dialog.dismiss();
  }

  @Override
  public final void onClick(View view) {
    WovenPoint joinPoint = PointFactory.makePoint(clickJoinPoint, this, this, view);
    ClickAdvice advice = ClickAdvice.getInstance();
    Object[] args = {this, view, joinPoint};
    advice.aroundClick(new AgreeClickClosure(args).link(69648));
  }
}
