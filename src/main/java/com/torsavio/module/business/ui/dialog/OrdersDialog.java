/*
 * Order alert dialog that shows an order's distance and start and end addresses, then runs a
 * three-second countdown with a progress bar. When the countdown ends, it opens the
 * order-operation page for the order and dismisses itself. The timer is created in initViews and
 * kept in countDownTimer so that onDetachedFromWindow can cancel it. Cancelling the timer stops
 * onFinish from opening the page after the dialog has left the window.
 */
package com.torsavio.module.business.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsavio.module.basecommon.base.dialog.BaseDialog;
import com.torsavio.module.basecommon.response.order.OrderEntity;
import com.torsavio.module.business.R;
import com.torsavio.module.business.ui.OrderOperationActivity;
import com.bralevex.library.http.util.DistanceUtils;

import java.math.BigDecimal;

public final class OrdersDialog extends BaseDialog {
   public CountDownTimer countDownTimer;
   /**
    * Fixed at 3 in the constructor, and it sets both the first label and the timer length.
    */
   public final int countdownSeconds;
   public OrderEntity orderEntity;

   public OrdersDialog(Context context, OrderEntity entity) {
      super(context);

      this.orderEntity = entity;
      this.countdownSeconds = 3;
      if (context instanceof Activity) {
         this.setOwnerActivity((Activity)context);
      }

   }

   public final void bindOrderInfo() {
      // A null entity leaves the three text views unchanged.
      OrderEntity entity = this.orderEntity;
      if (entity != null) {
         String distanceText = null;
         String distance = entity.getDistance();
         if (distance != null) {
            // Below 500 the distance is shown in meters, otherwise in kilometers
            distanceText = new BigDecimal(distance).compareTo(new BigDecimal(500)) < 0 ? String.valueOf((new BigDecimal(distance)).intValue()) + "m" : DistanceUtils.toKilometres(new BigDecimal(distance)).toString() + "km";
         }

         TextView textView = (TextView)this.findViewById(R.id.tv_distance_km);
         if (textView != null) {
            textView.setText(distanceText);
         }

         textView = (TextView)this.findViewById(R.id.tv_starting_point_address);
         if (textView != null) {
            textView.setText(entity.getStartAddr());
         }

         textView = (TextView)this.findViewById(R.id.tv_ending_point_address);
         if (textView != null) {
            textView.setText(entity.getEndAddr());
         }
      }

   }

   public final void openOrderOperation() {
      OrderOperationActivity.Launcher launcher = OrderOperationActivity.Launcher;
      OrderEntity entity = this.orderEntity;
      // A null entity passes a null order number, and the owner activity is null when the dialog
      // was built from a context that is not an Activity.
      launcher.launch(entity != null ? entity.getOrderNo() : null, this.getOwnerActivity());
      this.dismiss();
   }

   @Override
   public int getLayoutResId() {
      return R.layout.dialog_orders;
   }

   @Override
   public void initViews() {
      this.bindOrderInfo();
      this.startCountdown();
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (this.countDownTimer != null) {
         this.countDownTimer.cancel();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Window window = this.getWindow();
      if (window == null) {
         kotlin.jvm.internal.Intrinsics.throwNpe();
         throw null;
      } else {
         WindowManager windowManager = window.getWindowManager();
         Display display = windowManager.getDefaultDisplay();
         WindowManager.LayoutParams attributes = window.getAttributes();
         // On a 1920 × 1080 display this gives a height of 672 and a width of 972, both truncated
         // to ints.
         attributes.height = (int)(display.getHeight() * 0.35);
         attributes.width = (int)(display.getWidth() * 0.9);
         window.setAttributes(attributes);
         // Back presses and outside taps cannot close the dialog, so the countdown is what ends
         // it.
         this.setCancelable(false);
      }
   }

   public final void setCountdownText(int seconds) {
      TextView textView = (TextView)this.findViewById(R.id.tv_start_the_trip_after_seconds);
      if (textView != null) {
         textView.setText(this.getContext().getString(R.string.placeholder_start_the_trip_after_seconds, Integer.valueOf(seconds)));
      }

   }

   public final void startCountdown() {
      this.setCountdownText(this.countdownSeconds);
      // With 3 seconds this is 3000 ms, and the tick interval is 3000 / 300 = 10 ms.
      final int totalMillis = this.countdownSeconds * 1000;
      this.countDownTimer = new CountDownTimer(totalMillis, totalMillis / 300) {
         @Override
         public void onFinish() {
            ProgressBar progressBar = (ProgressBar)OrdersDialog.this.findViewById(R.id.progressBar);
            if (progressBar != null) {
               // The last tick can stop just short of 100, so the bar is set full before the page
               // opens.
               progressBar.setProgress(100);
            }

            OrdersDialog.this.openOrderOperation();
         }

         @Override
         public void onTick(long millisUntilFinished) {
            ProgressBar progressBar = (ProgressBar)OrdersDialog.this.findViewById(R.id.progressBar);
            if (progressBar != null) {
               // Progress is elapsed time in units of one percent of the total. For example, with
               // 1500 ms left, (3000 − 1500) / 30 = 50.
               progressBar.setProgress((int)((totalMillis - millisUntilFinished) / (totalMillis / 100)));
            }

            // Adding 1 rounds up, so 2400 ms shows 3 and 999 ms shows 1, and the label never reads
            // 0 before onFinish.
            int secondsLeft = (int)(millisUntilFinished / 1000) + 1;
            OrdersDialog.this.setCountdownText(secondsLeft);
         }
      };
      if (this.countDownTimer != null) {
         this.countDownTimer.start();
      }

   }
}
