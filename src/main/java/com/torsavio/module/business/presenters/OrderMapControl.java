/*
 * Binds one Baidu TextureMapView to an AndroidX lifecycle and keeps the route state for a single
 * order screen. The constructor runs initMap at once. The annotated onCreate, onResume and
 * onDestroy methods forward lifecycle events to the map view and switch location updates through
 * the OrderMapHelper singleton. updateMyLocation stores the latest fix in myLocationData and
 * mStartNode, and the planRoute methods fill mStartNode and mEndNode and pass both to
 * OrderMapHelper.searchDrivingRoute. navigateToDestination then combines mEndNode with the last
 * LocationHelper fix to start navigation through NaviHelper.
 */
package com.torsavio.module.business.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.blankj.utilcode.util.SizeUtils;
import com.torsavio.module.business.R;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.torsavio.module.basecommon.utils.location.LocationHelper;
import com.bralevex.library.http.util.NumberUtils;
import com.bralevex.library.http.util.ToastUtil;
import com.bralevex.library.http.route.OrderMapHelper;
import com.bralevex.library.location.common.entity.VenusLocation;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Drives one TextureMapView and its BaiduMap: the my-location layer, a single passenger marker,
 * route nodes and navigation. Its lifecycle events reach the map view.
 */
public final class OrderMapControl implements LifecycleObserver {
    /**
     * Set to -1 by the constructor; updateMyLocation compares it with -1 before using it in place
     * of a fix's bearing.
     */
    public final Integer defaultDirection;
    public final Context context;
    public final TextureMapView mapView;
    public final Bundle savedState;
    /**
     * Passenger marker overlay; addPassengerMarker adds a marker only while this is null.
     */
    public Overlay mMoveMarker;
    /**
     * Written by updateMyLocation, planRouteTo and planRouteBetween, and read by planRoute.
     */
    public PlanNode mStartNode;
    /**
     * Written by planRouteTo and planRouteBetween; navigateToDestination needs it to hold a
     * location.
     */
    public PlanNode mEndNode;
    /**
     * Null until initMap runs, so every use checks it first.
     */
    public BaiduMap mBaiduMap;
    /**
     * Last fix built by updateMyLocation and null before the first non-null fix; planRouteTo reads
     * its coordinates.
     */
    public MyLocationData myLocationData;

    /**
     * Removes every overlay from the map, the passenger marker included; does nothing before
     * initMap has set mBaiduMap.
     */
    public final void clearMap() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();

        }

    }

    public final void removeMarker() {
        if (mMoveMarker != null) {
            Boolean removed = mMoveMarker.isRemoved();
            if (removed == null) {
                Intrinsics.throwNpe();
            }

            // The marker is removed only if the map has not already removed it.
            if (!removed.booleanValue() && mMoveMarker != null) {
                mMoveMarker.remove();
            }

        }

        // Runs whether or not a marker existed, so all other overlays are cleared too.
        clearMap();
    }

    /**
     * Called from the constructor, so it runs before the ON_CREATE event reaches mapView.onCreate.
     */
    public final void initMap() {

        mBaiduMap = mapView.getMap();
        UiSettings uiSettings = mBaiduMap != null ? mBaiduMap.getUiSettings() : null;
        if (uiSettings != null) {
            uiSettings.setZoomGesturesEnabled(true);
        }

        mapView.showZoomControls(false);
        if (uiSettings != null) {
            uiSettings.setOverlookingGesturesEnabled(false);
        }

        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(false);
        }

        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(true);
        }


        // The navigation icon is scaled to a 20 dp square before it becomes the my-location icon.
        Bitmap scale = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_navi), SizeUtils.dp2px(20.0F), SizeUtils.dp2px(20.0F), true);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(scale);

        if (mBaiduMap != null) {
            // Both colours have alpha 0, so the accuracy circle is drawn fully transparent and
            // only the icon shows.
            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, icon, Color.argb(0, 0, 0, 0), Color.argb(0, 0, 0, 0)));
        }

        if (mBaiduMap != null) {
            mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public final void onMapLoaded() {
                    // Location updates are enabled only after the map has loaded, then the camera
                    // moves to the location from LocationHelper.getInstance().getLastLocation().
                    OrderMapControl.this.enableLocationUpdates();
                    OrderMapControl.this.centerMapOn(LocationHelper.getInstance().getLastLocation());
                }
            });
        }

        if (mBaiduMap != null) {
            mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                    Intrinsics.checkNotNullParameter(mapStatus, "mapStatus");
                    // 1: the change was started by a user gesture
                    if (reason == 1) {
                        // Only onMapLoaded and onResume call enableLocationUpdates again after a
                        // gesture has disabled them.
                        OrderMapControl.this.disableLocationUpdates();
                    }
                }
            });
        }
    }


    /**
     * Turns off the my-location layer before mapView.onDestroy(), then ends the route search (OrderMapHelper.release()).
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {

        Intrinsics.checkNotNullParameter(owner, "owner");

        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }

        // The location layer is switched off before the map view is destroyed.
        mapView.onDestroy();
        OrderMapHelper.getInstance().release();
    }


    public final void disableLocationUpdates() {
        OrderMapHelper.getInstance().setLocationUpdates(false);

    }

    public final void enableLocationUpdates() {
        OrderMapHelper.getInstance().setLocationUpdates(true);
    }

    /**
     * A null location leaves the camera unchanged; otherwise the camera centres on the fix at zoom
     * 18.
     */
    public final void centerMapOn(VenusLocation location) {
        if (location != null) {
            LatLng latlon = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus((new com.baidu.mapapi.map.MapStatus.Builder()).target(latlon).zoom(18.0F).build());
            if (mBaiduMap != null) {
                mBaiduMap.setMapStatus(mapStatusUpdate);
            }

        }
    }

    public final void updateMyLocation(VenusLocation location) {
        if (location != null) {
            MyLocationData.Builder locBuilder = (new MyLocationData.Builder()).accuracy(location.getAccuracy()).direction(location.getBearing()).latitude(location.getLatitude()).longitude(location.getLongitude());
            // A bearing of -1 is replaced only when defaultDirection is neither null nor -1; with
            // the constructor's -1 the bearing -1 is kept as the direction.
            if ((this.defaultDirection == null || this.defaultDirection != -1) && location.getBearing() == -1.0F) {
                locBuilder.direction(this.defaultDirection != null ? this.defaultDirection.intValue() : -1.0F);
            }

            myLocationData = locBuilder.build();
            double latitude;
            // myLocationData was just built, so the coordinates come from it, and the raw location
            // is only a fallback.
            if (myLocationData != null) {
                latitude = myLocationData.latitude;
            } else {
                latitude = location.getLatitude();
            }

            double longitude;
            if (myLocationData != null) {
                longitude = myLocationData.longitude;
            } else {
                longitude = location.getLongitude();
            }

            // Each non-null fix also becomes the start node for planRoute.
            mStartNode = this.createPlanNode(latitude, longitude);
        }

        // This also runs for a null location, so the map receives the previous myLocationData
        // again, or null before any fix.
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationData(myLocationData);
        }

    }

    /**
     * Reuses the stored nodes; no search starts while either node is null.
     */
    public final void planRoute(int driveType) {
        this.startRoutePlan(driveType, this.mStartNode, this.mEndNode);
    }

    /**
     * The pair holds latitude first and longitude second, as strings.
     */
    public final void planRouteTo(int driveType, Pair<String, String> endLocation) {
        Double coordinate;
        if (myLocationData != null) {
            coordinate = myLocationData.latitude;
        } else {
            coordinate = null;
        }

        // Throws through Intrinsics.throwNpe() if updateMyLocation has not yet stored a fix.
        if (coordinate == null) {
            Intrinsics.throwNpe();
        }
        double val = coordinate.doubleValue();
        if (myLocationData != null) {
            coordinate = myLocationData.longitude;
        } else {
            coordinate = null;
        }

        if (coordinate == null) {
            Intrinsics.throwNpe();
        }

        mStartNode = this.createPlanNode(val, coordinate.doubleValue());
        // A null pair or null element yields a null end node, and startRoutePlan then skips the
        // search, though both fields are still overwritten.
        mEndNode = this.pairToPlanNode(endLocation);
        this.startRoutePlan(driveType, mStartNode, mEndNode);
    }

    /**
     * Both nodes are overwritten even when a pair gives null, which also changes what planRoute
     * later uses.
     */
    public final void planRouteBetween(int driveType, Pair<String, String> startLocation, Pair<String, String> endLocation) {
        mStartNode = this.pairToPlanNode(startLocation);
        mEndNode = this.pairToPlanNode(endLocation);
        this.startRoutePlan(driveType, mStartNode, mEndNode);
    }

    public final void addPassengerMarker(String latitude, String longitude) {

        // TextUtils.isEmpty is true for null as well as an empty string, so either case skips the
        // marker.
        if (!TextUtils.isEmpty(latitude)) {
            // At most one marker is added; further calls do nothing while mMoveMarker is set.
            if (!TextUtils.isEmpty(longitude) && mMoveMarker == null) {
                LatLng latlon = new LatLng(NumberUtils.parseDouble(latitude, 0.0), NumberUtils.parseDouble(longitude, 0.0));
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_passenger_point);
                MarkerOptions markerOptions = new MarkerOptions().position(latlon).icon(bitmap);
                Intrinsics.checkNotNullExpressionValue(markerOptions, "MarkerOptions()\n        \u2026            .icon(bitmap)");
                // If the map is not set, no overlay is added and mMoveMarker stays null.
                this.mMoveMarker = mBaiduMap != null ? mBaiduMap.addOverlay(markerOptions) : null;
            }
        }
    }

    public final void startRoutePlan(int driveType, PlanNode startNode, PlanNode endNode) {

        // The route search runs only when both nodes are non-null; otherwise the call does
        // nothing.
        if (areBothNonNull(startNode, endNode)) {
            OrderMapHelper.getInstance().searchDrivingRoute(driveType, mBaiduMap, startNode, endNode);
        }

    }

    /**
     * Needs an end node with a location and a current location (LocationHelper). Otherwise it
     * shows the matching error string as a toast and does not start navigation.
     */
    public final void navigateToDestination(Context ctx, Function0<Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        // Navigation starts from the LocationHelper fix, not from myLocationData.
        VenusLocation venusLocation = LocationHelper.getInstance().getLastLocation();

        LatLng endLocation;
        // The destination check comes first, so without an end location the destination error is
        // shown even when the current location is also missing.
        if (mEndNode != null && (mEndNode != null ? mEndNode.getLocation() : null) != null) {
            if (venusLocation == null) {
                ToastUtil.show(ctx, ctx.getString(R.string.str_err_current_location));
            } else {

                List<BNRoutePlanNode> list = new ArrayList<>();

                // The start node is added before the end node, giving the order the list is passed
                // in.
                BNRoutePlanNode start = (new com.baidu.navisdk.adapter.BNRoutePlanNode.Builder()).longitude(venusLocation.getLongitude()).latitude(venusLocation.getLatitude()).build();
                Intrinsics.checkNotNullExpressionValue(start, "start");


                BNRoutePlanNode.Builder endBuilder = (new com.baidu.navisdk.adapter.BNRoutePlanNode.Builder());
                if (mEndNode != null) {
                    endLocation = mEndNode.getLocation();
                } else {
                    endLocation = null;
                }

                if (endLocation == null) {
                    Intrinsics.throwNpe();
                }

                // mEndNode.getLocation() is read again for each coordinate, and each read is
                // checked for null.
                endBuilder = endBuilder.longitude(endLocation.longitude);
                if (mEndNode != null) {
                    endLocation = mEndNode.getLocation();
                } else {
                    endLocation = null;
                }

                if (endLocation == null) {
                    Intrinsics.throwNpe();
                }

                BNRoutePlanNode end = endBuilder.latitude(endLocation.latitude).build();
                Intrinsics.checkNotNullExpressionValue(end, "end");
                list.add(start);
                list.add(end);


                // onSuccess is passed on to NaviHelper; this method does not invoke it itself.
                com.bralevex.library.http.navi.NaviHelper.getInstance().routePlanToNavi(ctx, list, null, onSuccess);
            }
        } else {
            ToastUtil.show(ctx, ctx.getString(R.string.str_err_destination));
        }

    }


    /**
     * Calls mapView.onCreate with the Bundle given to the constructor.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        mapView.onCreate(context, savedState);

    }



    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // The map view resumes before location updates are turned back on, which undoes a stop
        // caused by a user gesture.
        mapView.onResume();
        this.enableLocationUpdates();
    }






    /**
     * Example: Pair("31.2", "121.5") gives a node at latitude 31.2 and longitude 121.5, while a
     * null pair or a null element gives null.
     */
    public final PlanNode pairToPlanNode(Pair<String, String> location) {
        PlanNode node;
        if (areBothNonNull(location != null ? location.getFirst() : null, location != null ? location.getSecond() : null)) {
            LatLng startLatLng = this.parseLatLng(location != null ? location.getFirst() : null, location != null ? location.getSecond() : null);
            // The parsed coordinates are copied into a new LatLng for the node.
            node = PlanNode.withLocation(new LatLng(startLatLng.latitude, startLatLng.longitude));
        } else {
            node = null;
        }

        return node;
    }

    /**
     * Unlike pairToPlanNode, this always builds a node from the given numbers.
     */
    public final PlanNode createPlanNode(double latitude, double longitude) {
        PlanNode node = PlanNode.withLocation((new LatLng(latitude, longitude)));
        Intrinsics.checkNotNullExpressionValue(node, "PlanNode.withLocation(LatLng(latitude, longitude))");
        return node;
    }

    public final boolean areBothNonNull(Object value1, Object value2) {
        return value1 != null && value2 != null;
    }

    /**
     * Both strings go to NumberUtils.parseDouble with 0.0 as the second argument.
     */
    public final LatLng parseLatLng(String latitude, String longitude) {
        return new LatLng(NumberUtils.parseDouble(latitude, 0.0), NumberUtils.parseDouble(longitude, 0.0));
    }

    /**
     * defaultDirection is fixed at -1 here, and initMap runs before the constructor returns, so
     * mBaiduMap is set as soon as the object exists.
     */
    public OrderMapControl(Context context, TextureMapView mapView, Bundle savedState) {
        this.context = context;
        this.mapView = mapView;
        this.savedState = savedState;
        this.defaultDirection = Integer.valueOf(-1);
        this.initMap();
    }
}
