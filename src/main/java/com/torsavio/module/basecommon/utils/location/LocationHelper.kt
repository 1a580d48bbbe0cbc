/*
 * A single LocationListener over the platform LocationManager's GPS provider. Every fix goes
 * through onLocationChanged, which replaces lastLocation with a VenusLocation; fixes come from
 * continuous updates, a one-off refresh or the last known position. getLastLocation only reads
 * that cache. Update requests are delivered on the main looper, and without fine-location
 * permission they do nothing. saveFailedLocation stands apart: it writes one unsent trip message
 * to the database.
 */
package com.torsavio.module.basecommon.utils.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import com.bralevex.library.http.location.LocationRefreshCallback
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.netty.data.NettyMsgEntity
import com.torsavio.module.basecommon.base.BaseApplication
import com.torsavio.module.business.model.db.AppDatabase
import com.torsavio.module.business.model.entity.TcpMsgEntity

/**
 * The device's position, from the platform's location service (GPS): updates while started, the
 * last known position, a one-off refresh, and the on-trip positions that could not be sent.
 */
class LocationHelper private constructor() : LocationListener {

    /**
     * The most recent fix, or null until one arrives. Each fix replaces it whole.
     */
    private var lastLocation: VenusLocation? = null

    /**
     * Looked up from the application context on every access, so no service reference is held.
     */
    private val locationManager: LocationManager
        get() = BaseApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Only fine location is checked, since every request here goes to the GPS provider.
     */
    private fun permitted(): Boolean = ContextCompat.checkSelfPermission(BaseApplication.getAppContext(),
        android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    @SuppressLint("MissingPermission")
    fun startLocation() {
        // Without permission the call returns silently, and the caller is not told.
        if (permitted()) {
            // The minimum time is UPDATE_INTERVAL and the minimum distance is 0, so fixes arrive
            // at most every 5 s even when the device does not move. Registering the same listener
            // again replaces its earlier request.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL, 0f, this, Looper.getMainLooper())
        }
    }

    /**
     * Removes every request made with this listener, from startLocation or requestLocation.
     * refreshLocation's one-shot listener is another object and is not removed here.
     */
    fun stopLocation() = locationManager.removeUpdates(this)

    /** Asks for positions every interval ms from now on. */
    @SuppressLint("MissingPermission")
    fun requestLocation(interval: Int) {
        if (permitted()) {
            // For example, interval 1000 gives fixes at most once a second. Because the listener
            // is the same, this replaces the rate that startLocation set.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval.toLong(), 0f, this, Looper.getMainLooper())
        }
    }

    /** Whether the device's location service (GPS) is switched on. */
    fun isLocationEnabled(context: Context): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)

    @SuppressLint("MissingPermission")
    fun getLastLocation(): VenusLocation? {
        // Falls back to the provider's last known fix only while no fix is cached. Once
        // lastLocation is set, it is returned however old it is.
        if (lastLocation == null && permitted()) {
            // Routing through onLocationChanged keeps the conversion in one place and caches the
            // result. A null last known fix leaves the cache null.
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { onLocationChanged(it) }
        }
        return lastLocation
    }

    /** Asks for the current position once; the callback tells whether one was had. */
    @SuppressLint("MissingPermission")
    fun refreshLocation(callback: LocationRefreshCallback) {
        // Without permission the callback gets false at once.
        if (!permitted()) {
            callback.onResult(false)
            return
        }
        // Once permission passes, the callback runs only when a fix arrives, and then with true.
        // On this path it is never called with false.
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // Updates the shared cache exactly as continuous updates do.
                this@LocationHelper.onLocationChanged(location)
                callback.onResult(true)
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }, Looper.getMainLooper())
    }

    /** Keeps an on-trip position whose message could not be sent (t_tcp_msg), so the trip's track stays whole. */
    fun saveFailedLocation(message: NettyMsgEntity, location: VenusLocation) {
        // A null body or id is stored as an empty string. The time comes from the location, not
        // from the message.
        AppDatabase.provider.getDatabase(BaseApplication.getAppContext()).getTcpMsgDao()
            .insert(TcpMsgEntity(message.body ?: "", location.time, message.id ?: ""))
    }

    override fun onLocationChanged(location: Location) {
        // Only these six values are copied; all other fields of the platform Location are dropped.
        lastLocation = VenusLocation(location.latitude, location.longitude, location.accuracy, location.bearing,
            location.speed, location.time)
    }

    /**
     * Status and provider changes are ignored. When the provider is disabled, fixes stop and
     * lastLocation keeps its last value.
     */
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}

    companion object {
        /**
         * 5000 ms between GPS fixes for startLocation.
         */
        private const val UPDATE_INTERVAL = 5_000L
        private val helper = LocationHelper()

        /** Kotlin callers read it as a property, the others call getInstance(). */
        @JvmStatic
        val instance: LocationHelper
            /**
             * JvmName keeps this getter from clashing with getInstance() below.
             */
            @JvmName("instance") get() = helper

        @JvmStatic
        fun getInstance(): LocationHelper = helper
    }
}
