/*
 * Verification-code dialog for binding an Alipay account. When its views are set up it masks the
 * user's phone number, wires the close, resend and code-input views, sets the resend link from the
 * view model and asks the view model to send a code to that phone. A completed code goes with the
 * Alipay account to viewModel.bindAlipay. Countdown and verification outcomes arrive through the
 * VerifyCallback methods, which switch the resend view between a seconds label and an enabled 重新发送
 * link.
 */
package com.torsavio.module.business.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.module.basecommon.base.dialog.BaseDialog;
import com.torsavio.module.business.R;
import com.torsavio.module.business.ui.BindAliPayActivity.VerifyCallback;
import com.torsavio.module.uicomponent.custom.VerificationCodeInputView;
import com.bralevex.library.http.viewmodel.BaseBalanceViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class GetVerifyCodeDialog extends BaseDialog implements VerifyCallback {
   public BaseBalanceViewModel viewModel;
   public String aliAccount;
   /**
    * Read once in the constructor from the cached user. While it is null, the masked text is not
    * shown and no code is requested.
    */
   public final String phone;

   public GetVerifyCodeDialog(Context context, String aliAccount, BaseBalanceViewModel viewModel) {
      super(context);

      this.aliAccount = aliAccount;
      this.viewModel = viewModel;
      if (context instanceof Activity) {
         this.setOwnerActivity((Activity)context);
      }

      this.phone = com.bralevex.library.baselibrary.cache.UserCacheModel.Companion.getInstance().getUser().getPhone();
   }

   @Override
   public void onCodeVerified() {
      // Once a code is accepted, the resend link is disabled so no further code can be requested.
      this.setResendEnabled(false);
   }

   @Override
   public int getLayoutResId() {
      return R.layout.dialog_get_verify_code;
   }

   @Override
   public void initViews() {
      // Indices 0–3 and 7–11 keep the first three and last four characters of an 11-character
      // number, and **** replaces the four characters between them.
      if (this.phone != null) {
         TextView sentView = (TextView)this.findViewById(R.id.tv_verify_code_has_been_sent);
         if (sentView != null) {
            // Show the phone number with its middle digits masked
            sentView.setText("验证码已发送" + this.phone.subSequence(0, 3) + " **** " + this.phone.subSequence(7, 11));
         }
      }

      ImageView closeView = (ImageView)this.findViewById(R.id.iv_close);
      if (closeView != null) {
         closeView.setOnClickListener(new CloseClickListener(this));
      }

      TextView resendView = (TextView)this.findViewById(R.id.tv_get_verify_code_again);
      if (resendView != null) {
         resendView.setOnClickListener(new ResendClickListener(this));
      }

      VerificationCodeInputView codeInputView = (VerificationCodeInputView)this.findViewById(R.id.verificationCodeInput);
      if (codeInputView != null) {
         codeInputView.setOnCompleteListener(new VerificationCodeInputView.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
               // This fires each time the input is filled, and each completion submits the entered
               // code again.
               GetVerifyCodeDialog.this.submitCode(content);
            }
         });
      }

      // Resend starts in the state the view model reports, and a code is then requested at once,
      // so each run of initViews attempts a send.
      this.setResendEnabled(this.viewModel.canResend());
      this.startCodeRequest();
   }

   public final void submitCode(String code) {
      this.viewModel.bindAlipay(this.aliAccount, code);
   }

   public final void sendVerifyCode() {
      if (this.phone != null) {
         this.viewModel.sendVerificationCode(this.phone);
      }

   }

   public final void startCodeRequest() {
      // This only delegates to sendVerifyCode, which skips the request when the phone is null.
      this.sendVerifyCode();
   }

   @Override
   public void onCountdownFinished() {
      this.setResendEnabled(true);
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
         // The width is 72% of the display, truncated to an int, and the dialog cannot be
         // dismissed by back press or outside tap.
         attributes.width = (int)(display.getWidth() * 0.72);
         window.setAttributes(attributes);
         this.setCancelable(false);
      }
   }

   @Override
   public void onCountdownTick(Long seconds) {
      TextView resendView = (TextView)this.findViewById(R.id.tv_get_verify_code_again);
      if (resendView != null) {
         // For example, 42 gives the label 42s后可重发.
         resendView.setText(seconds + "s后可重发");
      }

   }

   /**
    * Enabling sets the view enabled, gives it the primary color and sets the text 重新发送. Disabling
    * only clears enabled and turns it gray, leaving the current text, such as the last countdown
    * label, in place.
    */
   public final void setResendEnabled(boolean enabled) {
      if (enabled) {
         TextView resendView = (TextView)this.findViewById(R.id.tv_get_verify_code_again);
         if (resendView != null) {
            resendView.setEnabled(true);
         }

         resendView = (TextView)this.findViewById(R.id.tv_get_verify_code_again);
         if (resendView != null) {
            resendView.setTextColor(androidx.core.content.ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
         }

         resendView = (TextView)this.findViewById(R.id.tv_get_verify_code_again);
         if (resendView != null) {
            resendView.setText("重新发送");
         }
      } else {
         TextView resendView = (TextView)this.findViewById(R.id.tv_get_verify_code_again);
         if (resendView != null) {
            resendView.setEnabled(false);
         }

         resendView = (TextView)this.findViewById(R.id.tv_get_verify_code_again);
         if (resendView != null) {
            resendView.setTextColor(androidx.core.content.ContextCompat.getColor(this.getContext(), R.color.text_gray));
         }
      }

   }
}
