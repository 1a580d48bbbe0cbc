/*
 * Listens for clicks on the resend text of GetVerifyCodeDialog and sends each click through
 * ClickAdvice.aroundClick instead of acting directly. A static join point describing the onClick
 * execution is built once when the class loads. Each click pairs it with this listener and the
 * view, and the closure carries them to onClickBody.
 */
package com.torsavio.module.business.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import com.bralevex.library.http.alipay.ResendClickClosure;
import org.aspectj.runtime.reflect.Factory;
import com.bralevex.library.http.advice.ClickAdvice;

public final class ResendClickListener implements View.OnClickListener {
   public static JoinPoint.StaticPart joinPoint = null;
   public final GetVerifyCodeDialog dialog;

   static {
      createJoinPoint();
   }

   public ResendClickListener(GetVerifyCodeDialog dialog) {
      this.dialog = dialog;
   }

   public static void createJoinPoint() {
      Factory factory = new Factory("GetVerifyCodeDialog.kt", ResendClickListener.class);
      joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.torsavio.module.business.ui.dialog.GetVerifyCodeDialog$initView$3", "android.view.View", "it", "", "void"), 57);
   }

   // The click is routed through the click aspect, which runs onClickBody
   @Override
   public final void onClick(View view) {
      JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
      ClickAdvice aspect = ClickAdvice.getInstance();
      // The array order of listener, view and join point matches the parameters of onClickBody.
      Object[] args = new Object[]{this, view, clickJoinPoint};
      aspect.aroundClick(new ResendClickClosure(args).linkClosureAndJoinPoint(69648));
   }

   public static final void onClickBody(ResendClickListener listener, View view, JoinPoint clickJoinPoint) {
      // This asks the dialog to send a new code to its phone and does nothing when the phone is
      // null. The resend link's enabled state is left to the dialog's callbacks.
      listener.dialog.sendVerifyCode();
   }
}
