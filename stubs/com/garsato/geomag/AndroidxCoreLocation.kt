package com.garsato.geomag

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

// Stand-in for androidx.core's location pieces (ContextCompat.getSystemService, LocationManagerCompat,
// LocationRequestCompat and the handler executors) under the names the recovered
// code calls; the work is the platform LocationManager's.

object SystemServices {
    fun <T> get(context: Context, serviceClass: Class<T>): T? = context.getSystemService(serviceClass)

    fun <T> getSystemService(context: Context, serviceClass: Class<T>): T? = get(context, serviceClass)
}

object LocationManagers {
    fun isLocationEnabled(manager: LocationManager): Boolean =
        if (Build.VERSION.SDK_INT >= 28) {
            manager.isLocationEnabled
        } else {
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
}

object LocationStatus {
    fun isEnabled(manager: LocationManager): Boolean = LocationManagers.isLocationEnabled(manager)
}

/** LocationRequestCompat: a minimum update interval of -1 means the interval itself. */
class LocationRequestSpec(
    @JvmField val intervalMillis: Long,
    @JvmField val quality: Int,
    minUpdateIntervalMillis: Long,
    @JvmField val minUpdateDistanceMeters: Float,
) {
    @JvmField
    val minUpdateIntervalMillis = if (minUpdateIntervalMillis == -1L) intervalMillis else minUpdateIntervalMillis
}

object LocationRequests {
    fun toPlatformRequest(spec: LocationRequestSpec): LocationRequest =
        LocationRequest.Builder(spec.intervalMillis)
            .setQuality(spec.quality)
            .setMinUpdateIntervalMillis(spec.minUpdateIntervalMillis)
            .setMinUpdateDistanceMeters(spec.minUpdateDistanceMeters)
            .build()
}

object LocationUpdatesApi31 {
    fun request(
        locationManager: LocationManager,
        provider: String,
        locationRequest: LocationRequest,
        executor: Executor,
        listener: LocationListener,
    ) = locationManager.requestLocationUpdates(provider, locationRequest, executor, listener)
}

/** Below API 31: registers with the spec's interval and distance on the looper; true once registered. */
object LocationUpdatesFallback {
    /**
     * Always returns true after the interval-and-distance call. In LocationManagerCompat, the
     * attempt below API 31 goes through the platform LocationRequest by reflection and returns
     * false when that fails, leaving that plain call as the fallback.
     */
    fun tryRequest(
        locationManager: LocationManager,
        provider: String,
        spec: LocationRequestSpec,
        listener: LocationListener,
        looper: Looper,
    ): Boolean {
        locationManager.requestLocationUpdates(
            provider, spec.minUpdateIntervalMillis, spec.minUpdateDistanceMeters, listener, looper
        )
        return true
    }
}

/**
 * Runs tasks on the handler's thread. Kind 0 always posts (ExecutorCompat.create); kind 1 runs a
 * task at once when already on that thread (LocationManagerCompat's inline handler executor).
 */
class HandlerExecutor(@JvmField val handler: Handler, private val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        if (kind == 1 && Looper.myLooper() == handler.looper) {
            command.run()
        } else if (!handler.post(command)) {
            throw RejectedExecutionException("$handler is shutting down")
        }
    }
}

object GnssCallbackRegistry {
    fun register(manager: LocationManager, executor: HandlerExecutor, callback: android.location.GnssStatus.Callback): Boolean =
        if (Build.VERSION.SDK_INT >= 30) {
            manager.registerGnssStatusCallback(executor, callback)
        } else {
            manager.registerGnssStatusCallback(callback, executor.handler)
        }

    fun unregister(manager: LocationManager, callback: android.location.GnssStatus.Callback) =
        manager.unregisterGnssStatusCallback(callback)
}
