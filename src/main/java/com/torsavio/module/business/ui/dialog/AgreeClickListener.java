package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.bralevex.library.http.ea.a;
import com.bralevex.library.http.h5.d;
import com.bralevex.library.http.ha.b;

/**
 * Closes the Alipay tips dialog when its agree button is clicked.
 */
public final class AgreeClickListener implements View.OnClickListener {
   public static a.a_2 joinPoint = null;
   public final BindAlipayTipsDialog dialog;

   static {
      // The join point is built once, when the class loads, and every instance shares it.
      createJoinPoint();
   }

   public AgreeClickListener(BindAlipayTipsDialog dialog) {
      this.dialog = dialog;
   }

   public static void createJoinPoint() {
      b factory = new b("BindAlipayTipsDialog.kt", AgreeClickListener.class);
      // The descriptor strings given here are what the aspect receives for this click.
      joinPoint = factory.a("method-execution", factory.a("11", "onClick", "com.torsavio.module.business.ui.dialog.BindAlipayTipsDialog$initView$1", "android.view.View", "it", "", "void"), 43);
   }

   // The click is routed through the click aspect, which runs onClickBody
   @Override
   public final void onClick(View view) {
      a clickJoinPoint = b.a(joinPoint, this, this, view);
      com.bralevex.library.http.y3.a aspect = com.bralevex.library.http.y3.a.b();
      Object[] args = new Object[]{this, view, clickJoinPoint};
      aspect.a(new d(args).a(69648));
   }

   /**
    * Click behaviour belongs here, because onClick only hands the call to the aspect.
    */
   public static final void onClickBody(AgreeClickListener listener, View view, a clickJoinPoint) {
      listener.dialog.dismiss();
   }
}
