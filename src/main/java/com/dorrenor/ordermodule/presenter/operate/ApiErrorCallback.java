package com.dorrenor.ordermodule.presenter.operate;

import com.torsavio.module.rpc.response.order.OrderDetail;
import com.dorrenor.ordermodule.OrderOperationActivity;
import com.bralevex.library.http.entity.VenusApiException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * API error while arriving at the destination. It uses the destination hint, so CONFIRM_ARRIVAL_CODE offers
 * a retry with flag 1.
 */
class ApiErrorCallback implements Function1<VenusApiException, Unit> {
    final OrderOperationPresenter presenter;
    final OrderDetail detail;
    final OrderOperationActivity activity;

     ApiErrorCallback(OrderOperationPresenter presenter, OrderDetail detail, OrderOperationActivity activity) {
         this.presenter = presenter;
         this.detail = detail;
         this.activity = activity;
     }

    @Override
    public Unit invoke(VenusApiException e) {
        presenter.handleArrivalError(detail,
                activity, e, "行程刚刚开始，确认到达目的地？");

        return null;
    }
}
