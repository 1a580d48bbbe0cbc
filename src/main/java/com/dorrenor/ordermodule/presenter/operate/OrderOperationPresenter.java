/*
 * Drives the order-operation screen. It fetches order details through OrderApiHelper and caches a
 * summary of each fetched order in DriverDataManager. It then asks the status's state factory
 * which fragment and bottom bar to show. The driver's slide action moves the order forward by
 * status: arrive at pick-up, verify the passenger, arrive at the destination, or submit the bill.
 * Requests go through LxHttpUtil.exec with three callbacks in order: success, transport error
 * (VenusHttpError) and API error (VenusApiException). After release() nulls the API helper, the
 * request methods send nothing.
 */
package com.dorrenor.ordermodule.presenter.operate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenrano.api.DriverDataManager;
import com.fenrano.api.DialogHelper;
import org.jetbrains.annotations.NotNull;
import com.fenrano.api.OrderApiHelper;
import com.bralevex.library.http.util.ToastUtil;
import com.torsavio.library.map.entity.LatLon;
import com.torsavio.module.basecommon.LxApi;
import com.torsavio.module.rpc.request.SendBillRequest;
import com.torsavio.module.rpc.response.order.OrderDetail;
import com.torsavio.module.basecommon.response.order.OrderEntity;
import com.torsavio.module.basecommon.tcp.TcpConnectionChecker;
import com.bralevex.library.http.location.LocationMsgFactory;
import com.torsavio.module.business.tcp.TcpUtil;
import com.torsavio.module.basecommon.utils.location.LocationHelper;
import com.torsavio.module.ttsmodule.Scene;
import com.torsavio.module.ttsmodule.SpeechManager;
import com.torsavio.module.ttsmodule.SpeechTask;
import com.torsavio.module.business.ui.CompleteActivity;
import com.dorrenor.ordermodule.OrderOperationActivity;
import com.dorrenor.ordermodule.R;
import com.dorrenor.ordermodule.VerifyPassengerPhoneActivity;
import com.torsavio.module.basecommon.entity.UserEntity;
import com.bralevex.library.baselibrary.http.LxHttpUtil;
import com.bralevex.library.baselibrary.utils.BuglyUtil;
import com.bralevex.library.baselibrary.utils.JumpUtil;
import com.bralevex.library.http.util.UmengUtil;
import com.bralevex.library.http.entity.VenusApiException;
import com.bralevex.library.http.entity.VenusHttpError;
import com.bralevex.library.location.common.entity.VenusLocation;
import com.bralevex.library.log.LogUtil;
import com.bralevex.library.netty.data.NettyMsgEntity;
import com.bralevex.library.recoder.AudioRecorderManager;
import com.bralevex.library.util.app.ActivityLifecycleManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class OrderOperationPresenter {
    private static final String TAG = "OrderOperationPresenter";
    /**
     * handleArrivalError treats this API error code as needing the driver's confirmation. Any
     * other code only shows the error message.
     */
    private static final int CONFIRM_ARRIVAL_CODE = 1000019;
    /**
     * Not final, because release() sets it to null. That is why each request method checks it
     * first.
     */
    private OrderApiHelper orderApi;

    private final OrderStateFactoryProvider stateFactory;

    public OrderOperationPresenter(LxApi lxApi) {
        orderApi = new OrderApiHelper(lxApi);
        stateFactory = OrderStateFactoryProvider.getInstance();
    }

    /**
     * Reloads with a message on failure rather than the reload dialog. Used after a successful
     * pick-up arrival and after a location report.
     */
    public void loadOrder(String orderNo, OrderOperationActivity activity) {
        loadOrderDetail(orderNo, activity, false);
    }

    public void applyOrderDetail(OrderOperationActivity activity, OrderDetail orderDetail) {
        // Bad input sends the driver back to the main screen. If an activity is in the foreground,
        // this happens from an alert button on that activity; if none is, it jumps at once.
        if (activity == null || orderDetail == null || (orderDetail.getOrderStatus() == null)) {
            Activity foregroundActivity = ActivityLifecycleManager.INSTANCE.getForegroundActivity();
            if (foregroundActivity != null) {
                DialogHelper.Companion.showAlert(foregroundActivity,
                        foregroundActivity.getString(R.string.str_order_info_error_and_finish),
                        foregroundActivity.getString(R.string.btn_exit), () -> {
                            JumpUtil.INSTANCE.gotoMainActivity();
                            return null;
                        });
            } else {
                JumpUtil.INSTANCE.gotoMainActivity();
            }
            return;
        }
        int status = orderDetail.getOrderStatus();
        // Caching happens before the factory lookup, so the stored current order is refreshed even
        // when no factory exists for the status.
        cacheOrder(orderDetail);
        OrderStateFactory factory = stateFactory.getFactory(activity.getApplicationContext(), status);
        if (factory == null) {
            return;
        }
        OrderStateResult stateHandler = factory.createStateHandler(orderDetail);
        // State 1 is the success path. The cast requires the factory for this status to be a
        // BaseOrderStateFactory.
        if (stateHandler.getState() == 1) {
            activity.updateBottomBar(((BaseOrderStateFactory) factory).getBottomBar());
            StatePair<OrderDetail> pair = stateHandler.getPair();
            if (pair != null) {
                activity.switchFragment(pair.getFirst(), pair.getSecond());
            }
        } else {
            OrderStateError orderError = stateHandler.getError();
            if (orderError != null) {
                activity.showOrderError(orderError.getMessage(), true);
            }
        }
        // Statuses 2 through 7 inclusive toggle recording, even when the state handler reported an
        // error. Status 1 does not, and neither does a status with no factory, because that case
        // returns earlier.
        if(status >= 2 && status <= 7){
            activity.toggleRecord();
        }
    }

    public void onSlideAction(OrderOperationActivity activity, OrderDetail orderEntity) {
        if (activity == null) {
            return;
        }
        // An incomplete order reloads instead of acting. The empty status display text is treated
        // the same as a missing status.
        if (orderEntity == null || orderEntity.getOrderStatus() == null
                || TextUtils.isEmpty(orderEntity.getOrderStatusShow())) {
            activity.reloadOrder();
            return;
        }
        int currentStatus = orderEntity.getOrderStatus();
        // Each case logs its analytics event right after starting the step, whatever the step's
        // outcome. Case 2 hands off to the phone verification screen with REQUEST_CODE_CONFIRM,
        // and case 4 lets the activity submit the bill. Any other status reloads.
        switch(currentStatus){
            case 1:
                confirmArrival(activity, orderEntity, orderEntity.getFlag());
                UmengUtil.INSTANCE.onEvent(R.string.umeng_slide_passenger_arrival);
                break;
            case 2:
                OrderOperationActivity.Companion.speakOrderStatus(activity, orderEntity, OrderOperationActivity.STATUS_PASSENGER_ON);
                VerifyPassengerPhoneActivity.Companion.start(activity, orderEntity.getPassengerName(), OrderOperationActivity.REQUEST_CODE_CONFIRM);
                UmengUtil.INSTANCE.onEvent(R.string.umeng_slide_passenger_pick);
                break;
            case 3:
                checkNetworkThenArriveDestination(activity, orderEntity, orderEntity.getFlag());
                UmengUtil.INSTANCE.onEvent(R.string.umeng_slide_passenger_destination);
                break;
            case 4:
                activity.submitBill();
                UmengUtil.INSTANCE.onEvent(R.string.umeng_slide_passenger_destination_nav);
                break;
            default:
                activity.reloadOrder();
                break;
        }
    }

    /**
     * 缓存部分订单信息
     */
    private void cacheOrder(@NotNull OrderDetail orderDetail) {
        // Only the number, distance, addresses and status are copied into a new entity, which
        // replaces whatever entity was cached before.
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setOrderNo(orderDetail.getOrderNo());
        orderEntity.setDistance(orderDetail.getDistance());
        orderEntity.setStartAddr(orderDetail.getStartAddr());
        orderEntity.setEndAddr(orderDetail.getEndAddr());
        orderEntity.setOrderStatus(orderDetail.getOrderStatus());
        DriverDataManager.getInstance().setCurrentOrderEntity(orderEntity);
    }

    /**
     * 确认到达乘客上车点
     *
     * @param flag 误差标识, 用户确认后置为 1
     */
    private void confirmArrival(@NonNull OrderOperationActivity activity, @NonNull OrderDetail orderEntity,
                                int flag) {
        // Uses the last known location; with none, the request is not sent. On success the order
        // is reloaded and the arrival is announced. Both error kinds show a message, except the
        // API error case that handleArrivalError turns into a confirm dialog.
        VenusLocation location = LocationHelper.getInstance().getLastLocation();
        if (location == null) {
            activity.showMessage(activity.getString(R.string.str_location_error), false);
            return;
        }
        if (orderApi == null) {
            return;
        }
        LxHttpUtil.exec(orderApi.arrivePickup(location, orderEntity.getOrderNo(), flag), activity, true,
                o -> {
                    loadOrder(orderEntity.getOrderNo(), activity);
                    OrderOperationActivity.Companion.speakOrderStatus(activity, orderEntity, OrderOperationActivity.STATUS_ARRIVE_START);
                    return null;
                },
                e -> {
                    activity.showMessage(e.getMsg(), true);
                    return null;
                },
                e -> {
                    handleArrivalError(orderEntity, activity, e, "行程刚刚开始，确认到达乘客上车点？");
                    return null;
                });
    }

    /**
     * 通过 tcp 发送订单状态
     *
     * @param context
     */
    void sendStatusUpdate(Context context) {
        // Sets status 4 on the cached entity object itself before building the on-service message.
        // It sends nothing when there is no cached order or no location.
        OrderEntity orderEntity = DriverDataManager.getInstance().getCurrentOrderEntity();
        UserEntity userEntity = DriverDataManager.getInstance().getUserEntity();
        VenusLocation location = LocationHelper.getInstance().getLastLocation();
        if (orderEntity == null || location == null) {
            return;
        }
        orderEntity.setOrderStatus(4);
        NettyMsgEntity nettyMsgEntity = LocationMsgFactory.INSTANCE.createOnServiceMsg(context, orderEntity, userEntity, location);
        TcpUtil.Companion.getInstance().sendMsg(nettyMsgEntity);
    }

    private void startLocationUpdates() {
        // Called at every detail load, so location updates are requested again each time, with 10
        // * 1000 = 10000 as the argument.
        LocationHelper.getInstance().requestLocation(10 * 1000);
    }

    /**
     * rebuildIfLoadError picks, for both error kinds, between the reload dialog (which gets the
     * order number) and a plain message. A missing order number, API helper or cached order shows
     * a toast and finishes the activity.
     */
    public void loadOrderDetail(String orderNo, OrderOperationActivity activity, boolean rebuildIfLoadError) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo) || orderApi == null
                || DriverDataManager.getInstance().getCurrentOrderEntity() == null) {
            ToastUtil.show(activity, activity.getString(R.string.str_order_info_error_and_finish));
            activity.finish();
            return;
        }
        OrderEntity orderEntity = DriverDataManager.getInstance().getCurrentOrderEntity();
        String cacheOrderNo = (orderEntity != null ? orderEntity.getOrderNo() : "");
        // For example, if "A" is passed while "B" is cached, the mismatch is reported and "B" is
        // requested. The reload dialog also receives "B".
        if (!TextUtils.isEmpty(cacheOrderNo) && !cacheOrderNo.equals(orderNo)) {
            BuglyUtil.postCatchedException("1.4.5-loadOrderDetail orderNo = " + orderNo + ", cacheOrderNo = " + cacheOrderNo);
            // 以缓存的单号为准
            orderNo = cacheOrderNo;
        }
        startLocationUpdates();
        // An effectively final copy for the lambdas, needed because orderNo may have been
        // reassigned above.
        String finalOrderNo = orderNo;
        LxHttpUtil.exec(orderApi.getOrderDetail(orderNo), activity, true,
                orderDetail -> {
                    applyOrderDetail(activity, orderDetail);
                    return null;
                }, e -> {
                    if (rebuildIfLoadError) {
                        activity.showReloadDialog(finalOrderNo, e.getMsg());
                    } else {
                        activity.showMessage(e.getMsg(), true);
                    }
                    return null;
                },
                e -> {
                    if (rebuildIfLoadError) {
                        activity.showReloadDialog(finalOrderNo, e.getMsg());
                    } else {
                        activity.showMessage(e.getMsg(), true);
                    }
                    return null;
                });
    }

    private void checkNetworkThenArriveDestination(@NonNull OrderOperationActivity activity, @NonNull OrderDetail orderEntity,
                                           int flag) {
        // The destination request is sent only if the TCP connection is up, a last location exists
        // and the API helper is still set. Each failed check shows a message, except the missing
        // helper, which returns silently.
        TcpConnectionChecker.getInstance().checkConnection(isConnected -> {
            if (!isConnected) {
                activity.showMessage(activity.getString(R.string.str_tcp_network_error), true);
                return;
            }
            VenusLocation location = LocationHelper.getInstance().getLastLocation();
            if (location == null) {
                activity.showMessage(activity.getString(R.string.str_location_error), true);
                return;
            }
            if (orderApi == null) {
                return;
            }
            // The callbacks are separate classes. ApiErrorCallback routes to handleArrivalError
            // with the destination hint, so a confirmation retries case 3 with flag 1.
            LxHttpUtil.exec(orderApi.arriveDestination(location, orderEntity.getOrderNo(), flag), activity, true,
                    new ArriveDestinationCallback(this, activity, orderEntity),
                    new NetworkErrorCallback(this, activity),
                    new ApiErrorCallback(this, orderEntity, activity));
        });
    }

    public void retryLocationReport(OrderOperationActivity activity, OrderDetail orderEntity) {
        sendLocationThenReload(activity, orderEntity);
    }

    /**
     * Reads the last location again for the request after the null check. On success the order is
     * reloaded; both error kinds show the message.
     */
    private void sendLocationThenReload(@NonNull OrderOperationActivity activity, @NonNull OrderDetail orderEntity) {
        if (LocationHelper.getInstance().getLastLocation() == null) {
            activity.showMessage(activity.getString(R.string.str_location_error), false);
            return;
        }
        if (orderApi == null) {
            return;
        }
        LxHttpUtil.exec(orderApi.reportLocation(LocationHelper.getInstance().getLastLocation(), orderEntity.getOrderNo()), activity, true,
                o -> {
                    loadOrder(orderEntity.getOrderNo(), activity);
                    return null;
                },
                e -> {
                    activity.showMessage(e.getMsg(), true);
                    return null;
                },
                e -> {
                    activity.showMessage(e.getMsg(), true);
                    return null;
                });
    }

    public void loadOrderStatus(OrderOperationActivity activity, String orderNo) {
        // If any precondition fails, nothing is sent and onOrderStatusChanged is not called. Both
        // error kinds report a null status, so the activity must handle null as a failed lookup.
        if (activity != null && !TextUtils.isEmpty(orderNo) && orderApi != null
                && DriverDataManager.getInstance().getCurrentOrderEntity() != null) {
            OrderEntity orderEntity = DriverDataManager.getInstance().getCurrentOrderEntity();
            String cacheOrderNo = (orderEntity != null ? orderEntity.getOrderNo() : "");
            if (!TextUtils.isEmpty(cacheOrderNo) && !cacheOrderNo.equals(orderNo)) {
                BuglyUtil.postCatchedException("1.4.5-getOrderStatus orderNo = " + orderNo + ", cacheOrderNo = " + cacheOrderNo);
                // 以缓存的单号为准
                orderNo = cacheOrderNo;
            }
            LxHttpUtil.exec(orderApi.getOrderStatus(orderNo), activity, false,
                    new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer status) {
                            activity.onOrderStatusChanged(status);
                            return null;
                        }
                    }, new Function1<VenusHttpError, Unit>() {
                        @Override
                        public Unit invoke(VenusHttpError e) {
                            activity.onOrderStatusChanged((Integer) null);
                            return null;
                        }
                    }, new Function1<VenusApiException, Unit>() {
                        @Override
                        public Unit invoke(VenusApiException e) {
                            activity.onOrderStatusChanged((Integer) null);
                            return null;
                        }
                    });
        }
    }


    /**
     * 提交账单
     */
    public void submitBill(OrderOperationActivity activity, SendBillRequest sendBillRequest,
                           OrderDetail orderEntity, String passengerName) {
        // On success the cached order data is cleared first, then the completion steps run. Any
        // exception in them is reported and the activity is still finished.
        if (orderApi == null) {
            return;
        }
        UmengUtil.INSTANCE.onEvent(R.string.umeng_click_rev_money);
        LxHttpUtil.exec(orderApi.sendBill(sendBillRequest), activity, true,
                p -> {
                    DriverDataManager.getInstance().clearOrderData();
                    try {
                        String tips = activity.getString(R.string.send_bill);
                        // When the order's advance equals 0, the spoken tip names the passenger.
                        // Otherwise the plain sent-bill text is used.
                        if (orderEntity != null && orderEntity.getAdvance() != null
                                && orderEntity.getAdvance().equals(0)) {
                            tips = activity.getString(R.string.str_bill_were_sent_to_passengers, passengerName);
                        }
                        SpeechManager.INSTANCE.speak(tips, Scene.Application, SpeechTask.PRIORITY_URGENT);
                        CompleteActivity.start(activity, sendBillRequest.getOrderNo());
                        if (orderEntity != null) {
                            AudioRecorderManager.INSTANCE.onStopRecordAudio(orderEntity.getOrderNo());
                        }
                        activity.finish();
                    } catch (Exception e) {
                        BuglyUtil.postCatchedException("1.4.5-订单结束异常 : " + activity + " Cause " + e.getMessage());
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                    return null;
                },
                e -> {
                    activity.showMessage(e.getMsg(), true);
                    return null;
                },
                e -> {
                    activity.showMessage(e.getMsg(), true);
                    return null;
                });
    }

    /**
     * Shared by the pick-up and destination arrival requests. Confirming sets flag 1 on the same
     * order object and reruns onSlideAction, so the same status case is retried. Cancelling
     * reapplies the order already held, without fetching it again.
     */
    void handleArrivalError(OrderDetail orderEntity, OrderOperationActivity activity, VenusApiException e,
                            String confirmHint) {
        if (e.getCode() == CONFIRM_ARRIVAL_CODE) {
            DialogHelper.Companion.showConfirm(activity,
                    confirmHint,
                    "确认", "取消",
                    () -> {
                        orderEntity.setFlag(1);
                        onSlideAction(activity, orderEntity);
                        return null;
                    },
                    () -> {
                        applyOrderDetail(activity, orderEntity);
                        return null;
                    });
        } else {
            activity.showMessage(e.getMsg(), true);
        }
    }

    /**
     * 获取行程价格
     */
    public void loadPrice(String orderNo, OrderOperationActivity activity) {
        LogUtil.i(TAG, "getPrice");
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        if (orderApi == null) {
            return;
        }
        // Errors and a null response leave the price unchanged. This call uses the exec form
        // without the boolean argument.
        LxHttpUtil.exec(orderApi.getRealFee(orderNo), activity,
                realFeeResponse -> {
                    if (realFeeResponse != null) {
                        activity.updatePrice(realFeeResponse.getDriverTotalAmount());
                    }
                    return null;
                }, e -> {
                    return null;
                }, e -> {
                    return null;
                });
    }

    /**
     * 上传导航路线信息至后台
     */
    public void uploadNavRoute(OrderOperationActivity activity, String orderNo, List<LatLon> routeNodeList) {
        // A cached current order must exist. Success is only logged, and both error kinds are
        // ignored.
        if (activity == null || TextUtils.isEmpty(orderNo)) {
            return;
        }
        if (DriverDataManager.getInstance().getCurrentOrderEntity() == null) {
            return;
        }
        if (orderApi == null) {
            return;
        }
        LxHttpUtil.exec(orderApi.uploadNavRoute(orderNo, routeNodeList), activity, false,
                o -> {
                    LogUtil.d(TAG, "uploadFirstNavRoute success");
                    return null;
                },
                e -> null,
                e -> null);
    }

    /**
     * Afterwards loadOrderDetail toasts and finishes the activity, and every other request method
     * returns before sending.
     */
    public void release() {
        orderApi = null;
    }
}
