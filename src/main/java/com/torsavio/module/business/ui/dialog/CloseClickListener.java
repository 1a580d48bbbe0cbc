package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.bralevex.library.http.ea.a;
import com.bralevex.library.http.h5.e;
import com.bralevex.library.http.ha.b;

/**
 * Closes the verify code dialog when the close icon is clicked.
 */
public final class CloseClickListener implements View.OnClickListener {
   public static a.a_2 joinPoint = null;
   public final GetVerifyCodeDialog dialog;

   static {
      // The join point is built once, when the class loads, and every instance shares it.
      createJoinPoint();
   }

   public CloseClickListener(GetVerifyCodeDialog dialog) {
      this.dialog = dialog;
   }

   public static void createJoinPoint() {
      b factory = new b("GetVerifyCodeDialog.kt", CloseClickListener.class);
      // The descriptor strings given here are what the aspect receives for this click.
      joinPoint = factory.a("method-execution", factory.a("11", "onClick", "com.torsavio.module.business.ui.dialog.GetVerifyCodeDialog$initView$2", "android.view.View", "it", "", "void"), 54);
   }

   // The click is routed through the click aspect, which runs onClickBody
   @Override
   public final void onClick(View view) {
      a clickJoinPoint = b.a(joinPoint, this, this, view);
      com.bralevex.library.http.y3.a aspect = com.bralevex.library.http.y3.a.b();
      Object[] args = new Object[]{this, view, clickJoinPoint};
      aspect.a(new e(args).a(69648));
   }

   /**
    * Click behaviour belongs here, because onClick only hands the call to the aspect.
    */
   public static final void onClickBody(CloseClickListener listener, View view, a clickJoinPoint) {
      listener.dialog.dismiss();
   }
}
