/*
 * Runs as a started service that cannot be bound, pushing location updates and GNSS status into
 * companion StateFlows that any screen can read. onCreate raises isRunning and starts two
 * coroutines on the main dispatcher. Each coroutine turns a collector's callbacks into a flow.
 * Every new location also yields a MagneticField built from its latitude, longitude, altitude and
 * time. onDestroy cancels both coroutines and lowers isRunning, but the last location, status and
 * field stay in their flows.
 */
package com.garsato.geomag.service

import android.app.Service
import android.content.Intent
import android.location.GnssStatus
import android.location.Location
import android.os.IBinder
import com.garsato.geomag.AppLog
import com.garsato.geomag.GnssStatusCollector
import com.garsato.geomag.LocationUpdatesCollector
import dev.garsato.geomag.MagneticField
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * While it runs, collects positions and GNSS status on the main thread and computes the magnetic
 * field for each position; the latest of each is kept for the overview.
 */
class LocationService : Service() {
    /**
     * SupervisorJob keeps one failing collection from cancelling the other, and the handler logs
     * the error instead of letting it end the process.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, error -> AppLog.error(error, "LocationService") }
    )

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        isRunning.value = true
        scope.launch {
            callbackFlow { LocationUpdatesCollector(this@LocationService).collect(this) }.collect {
                location.value = it
                // A new MagneticField is built for each update, so magneticField always belongs to
                // the value just stored in location.
                magneticField.value = MagneticField(it.latitude, it.longitude, it.altitude, it.time)
            }
        }
        scope.launch {
            callbackFlow(GnssStatusCollector(this@LocationService)).collect { gnssStatus.value = it }
        }
    }

    override fun onDestroy() {
        // Both coroutines run on the main dispatcher, the same thread as onDestroy, so after this
        // cancel no update can land once isRunning is false.
        scope.cancel()
        isRunning.value = false
        super.onDestroy()
    }

    companion object {
        @JvmField
        val isRunning = MutableStateFlow(false)

        @JvmField
        val location = MutableStateFlow<Location?>(null)

        @JvmField
        val gnssStatus = MutableStateFlow<GnssStatus?>(null)

        @JvmField
        val magneticField = MutableStateFlow<MagneticField?>(null)
    }
}
