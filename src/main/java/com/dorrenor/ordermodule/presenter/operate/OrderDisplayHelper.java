/*
 * Turns an order and its route data into display text and screen actions: a route hint, the
 * order's detail page, a call to the passenger, and the map icon. The hint wraps numbers with
 * StringUtil.wrapHtmlFont in "black" and formats them into string resources, choosing the delivery
 * or pick-up template by order status. One Calendar instance is shared by every buildRouteHint
 * call and reset from the order's belong time each time. Each public method first checks for a
 * null order or a null status and then does nothing, or returns "" or -1.
 */
package com.dorrenor.ordermodule.presenter.operate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bralevex.library.http.util.ToastUtil;
import com.torsavio.module.basecommon.event.RouteInfoEvent;
import com.torsavio.module.basecommon.response.order.OrderDetail;
import com.dorrenor.ordermodule.R;
import com.bralevex.library.log.LogUtil;
import com.bralevex.library.util.app.AppHelper;
import com.bralevex.library.util.base.ConvertHelper;
import com.bralevex.library.util.base.DateUtils;
import com.bralevex.library.util.base.StringUtil;

import java.util.Calendar;

public class OrderDisplayHelper {
    /**
     * Held as the application context, so the helper keeps no reference to the Activity that
     * created it.
     */
    private Context appContext;

    private Calendar calendar = Calendar.getInstance();
    /**
     * The arrival time last shown, worked out anew for each hint.
     */
    private String cachedHint;

    public OrderDisplayHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Returns "" when the order, its status or its belong time is missing, and also when the
     * pick-up branch fails to parse the time.
     */
    public String buildRouteHint(OrderDetail orderEntity, RouteInfoEvent routeData) {
        if(orderEntity == null || orderEntity.getOrderStatus() == null ||
                TextUtils.isEmpty(orderEntity.getOrderBelongTime())) {
            return "";
        }
        String unit;
        String digit;
        // Distances above 500 are shown in kilometres: 1234 is divided by 1000 to 1.234 before
        // rounding. Distances of 500 or less stay in metres and are cast to int.
        if(routeData.getDistance() > 500) {
            unit = appContext.getString(R.string.str_km);
            digit = StringUtil.wrapHtmlFont(String.valueOf(ConvertHelper.round(routeData.getDistance() / 1000.0, 1)),
                    "black");
        } else {
            unit = appContext.getString(R.string.str_meter);
            digit = StringUtil.wrapHtmlFont(String.valueOf(((int)ConvertHelper.round(routeData.getDistance(),2))), "black");
        }
        // Status 3 uses the delivery template with a travel time. Every other status uses the
        // pick-up template with a clock time.
        if(orderEntity.getOrderStatus() == 3) {
            String deliverHint = appContext.getString(R.string.str_route_and_time_hint_deliver);
            int times = routeData.getDuration();
            String hourUnit = "";
            // The duration is split by 60. For example, 135 gives the hour text "2" plus the hour
            // label, and a remainder of 15 followed by the minute label. Below 60, for example 45,
            // no hour part appears and only "45" is wrapped.
            if(times >= 60) {
                int hours = times / 60;
                hourUnit = hours + appContext.getString(R.string.str_hour);
            }

            int minutes = times % 60;
            String minuteUnit = appContext.getString(R.string.str_minute);

            return String.format(deliverHint, digit, unit, StringUtil.wrapHtmlFont(hourUnit + minutes , "black"), minuteUnit);
        } else {
            String strHint = appContext.getString(R.string.str_route_and_time_hint_pick_up);
            int seconds = routeData.getDuration();
            try {
                // Belong time is parsed as epoch milliseconds and the duration is added as
                // seconds. A non-numeric value throws, is logged below, and the method returns
                // "". Worked out on every call, so each route update and order shows its own time.
                calendar.setTimeInMillis(Long.parseLong(orderEntity.getOrderBelongTime() == null ? "0" : orderEntity.getOrderBelongTime()));
                calendar.add(Calendar.SECOND, seconds);
                cachedHint = StringUtil.wrapHtmlFont(DateUtils.dateToShortString(calendar.getTime()),
                        "black");
                return String.format(strHint, digit, unit, cachedHint);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return "";
    }



    /**
     * Orders with no status or no order number are ignored. Otherwise the order number goes to the
     * "/order/detail" route as ORDER_NO_EXTRA.
     */
    public void openOrderDetail(Activity activity, OrderDetail orderEntity) {
        if(orderEntity == null || orderEntity.getOrderStatus() == null || orderEntity.getOrderNo() == null) {
            return;
        }
        ARouter.getInstance().build("/order/detail")
                .withString("ORDER_NO_EXTRA", orderEntity.getOrderNo())
                .navigation();
    }

    public void callPassenger(Activity activity, OrderDetail orderEntity) {
        // The status display text must be non-empty before dialling. A missing phone number shows
        // a toast instead.
        if(activity == null || orderEntity == null || TextUtils.isEmpty(orderEntity.getOrderStatusShow())) {
            return;
        }
        if(TextUtils.isEmpty(orderEntity.getPassengerMobile())) {
            ToastUtil.show(activity, "乘客电话不存在");
            return;
        }
        AppHelper.callPage(activity, orderEntity.getPassengerMobile());
    }

    /**
     * Status 1 gives the passenger pick-up icon, and statuses 2 and 3 give the ending-point icon.
     * Any other status, or a missing one, gives -1, so callers must check for it before using it
     * as a resource.
     */
    public int getNavIcon(OrderDetail orderEntity) {
        if(orderEntity == null || orderEntity.getOrderStatus() == null) {
            return -1;
        }
        int orderStatus = orderEntity.getOrderStatus();
        if(orderStatus == 1) {
            return R.drawable.ic_location_passenger_point;
        } else if(orderStatus == 2 || orderStatus == 3) {
            return R.drawable.ic_location_ending_point;
        }
        return -1;
    }
}
