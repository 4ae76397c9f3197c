/*
 * Builds a producer block for GNSS status updates. It checks that location is enabled and
 * registers a listener built on this producer scope through a main-looper handler executor. It
 * suspends in awaitClose until the channel closes, then unregisters that same listener.
 */
package com.garsato.geomag

import android.content.Context
import android.location.GnssStatus
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal fun GnssStatusCollector(
    context: Context,
): suspend ProducerScope<GnssStatus>.() -> Unit = {
    val manager = checkNotNull(SystemServices.getSystemService(context, LocationManager::class.java))
    if (!LocationStatus.isEnabled(manager)) {
        close()
    }

    val locationManager = checkNotNull(SystemServices.getSystemService(context, LocationManager::class.java))
    val callback = GnssStatusListener(this)
    runCatching {
        AppLog.debug("registerGnssStatusCallback")
        val handler = Handler(Looper.getMainLooper())
        // The executor kind depends on the platform version
        if (Build.VERSION.SDK_INT >= 30) {
            GnssCallbackRegistry.register(locationManager, HandlerExecutor(handler, 0), callback)
        } else {
            GnssCallbackRegistry.register(locationManager, HandlerExecutor(handler, 1), callback)
        }
    }.onFailure {
        AppLog.error(it, "getGnssStatusAsFlow")
        // A registration failure is logged and closes the channel with that exception, so a
        // collector of the flow receives it as an error.
        close(it)
    }

    awaitClose { GnssCallbackRegistry.unregister(locationManager, callback) }
}
