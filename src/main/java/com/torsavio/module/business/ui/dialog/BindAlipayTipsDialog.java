/*
 * Tips dialog for Alipay binding that the user closes through its agree text, which dismisses it
 * by way of AgreeClickListener. The owner activity is set only when the context is an Activity.
 * onCreate sizes the window to 72% of the display width and makes the dialog non-cancelable.
 */
package com.torsavio.module.business.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torsavio.module.basecommon.base.dialog.BaseDialog;
import com.torsavio.module.business.R;
import kotlin.jvm.internal.Intrinsics;

public final class BindAlipayTipsDialog extends BaseDialog {
   public BindAlipayTipsDialog(Context context) {
      super(context);
      if (context instanceof Activity) {
         this.setOwnerActivity((Activity)context);
      }

   }

   @Override
   public int getLayoutResId() {
      return R.layout.dialog_bind_alipay_tips;
   }

   @Override
   public void initViews() {
      TextView agreeView = (TextView)this.findViewById(R.id.tv_agree);
      // The null check lets a layout without tv_agree load without a crash.
      if (agreeView != null) {
         agreeView.setOnClickListener(new AgreeClickListener(this));
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Window window = this.getWindow();
      if (window == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         WindowManager windowManager = window.getWindowManager();
         Display display = windowManager.getDefaultDisplay();
         WindowManager.LayoutParams attributes = window.getAttributes();
         // The width is truncated to an int, so a 1080-pixel-wide display gives 777 (1080 × 0.72 =
         // 777.6).
         attributes.width = (int)(display.getWidth() * 0.72);
         window.setAttributes(attributes);
         // Back presses and outside taps do not close the dialog, so the agree text is the user's
         // way out.
         this.setCancelable(false);
      }
   }
}
