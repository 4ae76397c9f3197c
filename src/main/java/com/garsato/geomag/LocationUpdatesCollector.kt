/*
 * Streams location updates from the "gps" provider into a producer scope until that scope closes.
 * It checks whether location is enabled, builds a request spec, and registers a listener that
 * feeds the scope, on the main looper. The registration path depends on SDK level and on whether a
 * fallback accepts the request. Any failure during registration is logged and closes the scope
 * with that error. The call then suspends in awaitClose, whose block removes the same listener.
 */
package com.garsato.geomag

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class LocationUpdatesCollector(private val context: Context) {

    public suspend fun collect(scope: ProducerScope<Location>) {
        var locationManager = checkNotNull(SystemServices.get(context, LocationManager::class.java))
        if (!LocationManagers.isLocationEnabled(locationManager)) {
            scope.close(null)
        }

        locationManager = checkNotNull(SystemServices.get(context, LocationManager::class.java))
        // Create a listener that sends each new location into the coroutine's channel
        val listener = ChannelLocationListener(scope)
        val request = LocationRequestSpec(
            /* intervalMillis =          */ 1L,
            /* priority =                */ 100,
            /* minUpdateIntervalMillis = */ minOf(-1L, 1L),
            /* minUpdateDistanceMeters = */ 0f
        )

        runCatching {
            // Start receiving location updates
            Logger.shared.debug("requestLocationUpdates")
            val mainLooper = Looper.getMainLooper()
            // From SDK 31 the spec becomes a platform request delivered through an executor backed
            // by a main-looper Handler. Below that, the fallback is tried first, and the plain
            // provider, interval and distance overload is used only when it returns false.
            if (Build.VERSION.SDK_INT >= 31) {
                val locationRequest = LocationRequests.toPlatformRequest(request)
                val handler = Handler(mainLooper)
                LocationUpdatesApi31.request(
                    /* locationManager = */ locationManager,
                    /* provider =        */ "gps",
                    /* locationRequest = */ locationRequest,
                    /* executor =        */ HandlerExecutor(handler, 0),
                    /* listener =        */ listener
                )
            } else if (!LocationUpdatesFallback.tryRequest(locationManager, "gps", request, listener, mainLooper)) {
                locationManager.requestLocationUpdates(
                    "gps", 1L, 0f, listener, mainLooper
                )
            }
        }.onFailure {
            Logger.shared.error(it, "getLocationAsFlow")
            // Closing with the exception ends collection with that error; awaitClose below still
            // runs its block, so the listener is removed either way.
            scope.close(it)
        }

        // Remove the listener when the flow collection is cancelled
        scope.awaitClose {
            locationManager.removeUpdates(listener)
        }
    }
}
