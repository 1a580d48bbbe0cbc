/*
 * Runs the steps that follow a successful arrival at the destination. invoke ignores the result it
 * is given and calls the presenter, the activity and SpeechManager in a fixed order. It uses the
 * activity and the order detail captured when the callback was built.
 */
package com.dorrenor.ordermodule.presenter.operate;

import com.torsavio.module.rpc.response.order.OrderDetail;
import com.torsavio.module.ttsmodule.Scene;
import com.torsavio.module.ttsmodule.SpeechManager;
import com.dorrenor.ordermodule.OrderOperationActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

 /**
  * Success handler for arriveDestination. It pushes status 4 over TCP before reloading, so the
  * message is built from the cache before the reload replaces it. It then announces status 3 and
  * adds a navigation speech barrier.
  */
 class ArriveDestinationCallback implements Function1<Object, Unit> {
    final OrderOperationActivity activity;
    final OrderDetail detail;
    final OrderOperationPresenter presenter;

     ArriveDestinationCallback(OrderOperationPresenter presenter, OrderOperationActivity activity, OrderDetail detail) {
         this.presenter = presenter;
         this.activity = activity;
         this.detail = detail;
     }

    @Override
    public Unit invoke(Object result) {
        presenter.sendStatusUpdate(activity.getApplicationContext());

        // Only the order number is taken from detail. The field keeps the object passed in, and
        // the announcement below reads that same object.
        presenter.loadOrder(detail.getOrderNo(), activity);

        OrderOperationActivity.Companion.speakOrderStatus(activity, detail, OrderOperationActivity.STATUS_ARRIVE_END);
        activity.refreshBDMap();
        //为导航场景增加语音栅栏
        SpeechManager.INSTANCE.addBarrier(Scene.Navigation);
        return null;
    }
}
