/*
 * Loads the bill detail for an OrderSendBillFragment and retries one second after a null result or
 * either kind of error. A static counter caps the attempts. The counter is reset by a successful
 * load and by the alert shown when the cap is hit. Because it is static, one count is shared by
 * all fragments and orders. The early return for a detached fragment leaves it as it was, so a
 * later order can start with a nonzero count.
 */
package com.dorrenor.ordermodule.presenter.operate;

import android.text.TextUtils;

import com.fenrano.api.DialogHelper;
import com.fenrano.api.HandlerManager;
import com.bralevex.library.http.util.ToastUtil;
import com.torsavio.module.basecommon.LxApi;
import com.torsavio.module.rpc.response.order.BillDetail;
import com.dorrenor.ordermodule.R;
import com.dorrenor.ordermodule.fragments.OrderSendBillFragment;
import com.bralevex.library.baselibrary.base.BaseFullScreenActivity;
import com.bralevex.library.http.appconfig.AppConfig;
import com.bralevex.library.baselibrary.http.LxHttpUtil;
import com.bralevex.library.http.entity.VenusApiException;
import com.bralevex.library.http.entity.VenusHttpError;
import com.bralevex.library.log.LogUtil;
import com.bralevex.library.util.app.AppHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class OrderSendBillPresenter {
    private static final String TAG = "OrderSendBillPresenter";

    /**
     * Not reset when retries stop because the fragment was detached.
     */
    static int retryCount = 0;

    public static void loadBillDetail(String orderNo, OrderSendBillFragment fragment,
                                      LxApi lxApi) {
        LogUtil.i(TAG, "getBillDetail.count:",retryCount);
        // A fragment no longer on screen (the driver has left the bill) ends the retries.
        if (TextUtils.isEmpty(orderNo) || fragment == null || !fragment.isAdded()) {
            return;
        }

        // The counter reaches 6 after six requests, so the seventh call shows the notice instead
        // of requesting. The dialog action calls support, or toasts when no phone is configured,
        // then finishes the host. This assumes the host is a BaseActivity.
        if (retryCount >= 6) {
            retryCount = 0;
            DialogHelper.Companion.showAlert(fragment.requireActivity(),
                    fragment.getString(R.string.str_order_state_error),
                    fragment.getString(R.string.str_contact_customer_service),
                    new Function0<Unit>() {

                        @Override
                        public Unit invoke() {
                            String supportPhone = AppConfig.Companion.getInstance()
                                    .getConfig()
                                    .getSupportPhone();
                            if (supportPhone != null) {
                                AppHelper.callPage(fragment.requireActivity(), supportPhone);
                            } else {
                                ToastUtil.show(fragment.requireActivity(),
                                        fragment.requireActivity().getString(R.string.support_busy));
                            }
                            ((BaseFullScreenActivity) (fragment.requireActivity())).finish();
                            return null;
                        }
                    });
            return;
        }

        // Counted before the request is sent, so an attempt counts even if its response never
        // arrives.
        retryCount++;


        // Passes null for the activity and false as the flag. The success, transport-error and
        // API-error callbacks each either show the bill or schedule a retry.
        LxHttpUtil.exec(lxApi.getBillDetail(orderNo),
                null, false,
                new Function1<BillDetail, Unit>() {
                    @Override
                    public Unit invoke(BillDetail detail) {
                        // A null detail counts as a failure and is retried like an error.
                        if (detail != null) {
                            // 接口调用成功，清0次数
                            retryCount = 0;
                            fragment.showBillDetail(detail);
                        } else {
                            retryLoadBillDetail(orderNo, fragment, lxApi);
                        }
                        return null;
                    }
                }, new Function1<VenusHttpError, Unit>() {
                    @Override
                    public Unit invoke(VenusHttpError e) {
                        retryLoadBillDetail(orderNo, fragment, lxApi);
                        return null;
                    }
                }, new Function1<VenusApiException, Unit>() {
                    @Override
                    public Unit invoke(VenusApiException e) {
                        retryLoadBillDetail(orderNo, fragment, lxApi);
                        return null;
                    }
                });
    }

    /**
     * Posts to the main handler after 1000 ms and re-enters loadBillDetail. That call checks again
     * that the fragment is still added and that the cap is not reached.
     */
    private static void retryLoadBillDetail(String orderNo, OrderSendBillFragment fragment,
                                            LxApi lxApi) {
        HandlerManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBillDetail(orderNo, fragment, lxApi);
            }
        }, 1000);
    }

}
