/*
 * Turns an order detail into a non-null OrderStateResult; OrderOperationPresenter obtains one
 * implementation per order status.
 */
package com.dorrenor.ordermodule.presenter.operate;

import org.jetbrains.annotations.NotNull;
import com.torsavio.module.rpc.response.order.OrderDetail;

public interface OrderStateFactory {
    public @NotNull OrderStateResult createStateHandler(@NotNull OrderDetail orderEntity);
}
