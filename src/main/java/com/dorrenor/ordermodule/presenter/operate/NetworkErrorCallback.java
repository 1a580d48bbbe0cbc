package com.dorrenor.ordermodule.presenter.operate;

import com.dorrenor.ordermodule.OrderOperationActivity;
import com.bralevex.library.http.entity.VenusHttpError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

 /**
  * Transport failure while arriving at the destination. It only shows the message, and the presenter
  * reference goes unused.
  */
 class NetworkErrorCallback implements Function1<VenusHttpError, Unit> {
    final OrderOperationActivity activity;
    final OrderOperationPresenter presenter;

     NetworkErrorCallback(OrderOperationPresenter presenter, OrderOperationActivity activity) {
         this.presenter = presenter;

         this.activity = activity;
     }

    @Override
    public Unit invoke(VenusHttpError e) {
        activity.showMessage(e.getMsg(), true);
        return null;
    }
}
