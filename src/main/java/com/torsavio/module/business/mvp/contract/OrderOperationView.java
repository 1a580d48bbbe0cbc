package com.torsavio.module.business.mvp.contract;

import androidx.annotation.Keep;

/**
 * @className: OrderOperationView
 * @packageName: com.torsavio.module.business.mvp.contract
 */
@Keep
public interface OrderOperationView {

    void showReloadDialog(String orderId, String msg);

    void showMessage(String msg, boolean close);

    void hideLoading();

    void showLoading();

    final class DefaultImpls {
        /**
         * Calls {@link OrderOperationView#showReloadDialog(String, String)} with an empty message when bit 2 of the mask is set.
         */
        public static void showReloadDialog(OrderOperationView view, String orderId, String msg, int mask, Object marker) {
            // A non-null marker is always rejected, so callers must pass null.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showReloadDialog");
            }
            // Only the 2 bit is tested. For example, mask 3 also blanks the message, while masks 0
            // and 1 pass the message unchanged.
            view.showReloadDialog(orderId, (mask & 2) != 0 ? "" : msg);
        }

        public static void hideLoading(OrderOperationView view) {
        }

        public static void showLoading(OrderOperationView view) {
        }
    }
}
