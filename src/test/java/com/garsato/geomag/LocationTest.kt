/*
 * Drives the location side of the app under Robolectric. It covers the main activity's splash
 * hold, the path from a permission request to starting LocationService, the service's field
 * computation from simulated fixes, and the two collectors with location turned off. Shadows stand
 * in for the main looper, the application and LocationManager, so each test posts work and then
 * calls idle to run it before asserting. LocationService exposes its state through shared values
 * that the tests read directly. Started services are taken from the application shadow one at a
 * time.
 */
package com.garsato.geomag

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.hardware.GeomagneticField
import android.location.GnssStatus
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.ViewGroup
import com.garsato.geomag.service.LocationService
import com.garsato.geomag.ui.activity.MainActivity
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(LocationManager::class.java)
    private val permissions = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)

    /**
     * Runs every task queued on the main looper. Callbacks from the activity, the service and the
     * simulated location manager only take effect after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Takes the next started service off the shadow queue and returns its class name, or null when
     * none is left. Each call consumes one start.
     */
    private fun startedService() = shadowOf(app).nextStartedService?.component?.className

    @Test
    fun mainActivityKeepsTheSplashUntilReady() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        // Before the looper runs, the splash is held and dispatchOnPreDraw returns true, which on
        // Android cancels the pending draw.
        assertTrue(CallbackAdapter(activity).shouldKeepOnScreen())
        assertTrue(root.viewTreeObserver.dispatchOnPreDraw())
        idle()
        // Once the queued work has run, the hold is released and the draw is allowed to proceed.
        assertFalse(CallbackAdapter(activity).shouldKeepOnScreen())
        assertFalse(root.viewTreeObserver.dispatchOnPreDraw())
    }

    @Test
    fun permissionRequestGoesThroughTheRegistry() {
        // Grant results use the platform codes, 0 for granted and -1 for denied. The first round
        // denies coarse location and the second grants both.
        for (grants in listOf(intArrayOf(0, -1), intArrayOf(0, 0))) {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            LocationHelper.requestLocationPermissions(activity)
            val request = shadowOf(activity).lastRequestedPermission
            assertArrayEquals(permissions, request.requestedPermissions)
            // Permissions are granted to the app before the result arrives, so a recheck inside
            // the callback sees them held.
            if (grants[1] == 0) shadowOf(app).grantPermissions(*permissions)
            activity.onRequestPermissionsResult(request.requestCode, permissions, grants)
        }
        // Only the fully granted round starts LocationService: one start is queued and nothing
        // follows it.
        assertEquals(LocationService::class.java.name, startedService())
        assertNull(startedService())
        // With permissions already held, a new activity starts the service directly and shows no
        // request.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        LocationHelper.requestLocationPermissions(activity)
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(LocationService::class.java.name, startedService())
    }

    @Test
    fun serviceComputesTheFieldUntilStopped() {
        // The service has to see the permissions when it is created, so they are granted before it
        // is built.
        shadowOf(app).grantPermissions(*permissions)
        val service = Robolectric.buildService(LocationService::class.java).create()
        idle()
        assertTrue(LocationService.isRunning.value)
        val fix = Location("gps").apply { latitude = 48.1; longitude = 11.6; altitude = 520.0; time = 1_750_000_000_000 }
        shadowOf(manager).simulateLocation(fix)
        val status = GnssStatus.Builder().build()
        shadowOf(manager).simulateGnssStatus(status)
        idle()
        // The location and the GNSS status reach the shared values unchanged once the looper has
        // run.
        assertEquals(listOf(48.1, status), listOf(LocationService.location.value!!.latitude, LocationService.gnssStatus.value))
        // The expected strength comes from the platform GeomagneticField at the same position,
        // altitude and fix time. The service's value must agree within 1e-3.
        val expected = GeomagneticField(48.1f, 11.6f, 520f, fix.time).fieldStrength.toDouble()
        assertEquals(expected, LocationService.magneticField.value!!.f, 1e-3)

        // Destroying the service clears the running flag and unregisters every location listener.
        service.destroy()
        idle()
        assertFalse(LocationService.isRunning.value)
        assertTrue(shadowOf(manager).locationUpdateListeners.isEmpty())
    }

    @Test
    fun withLocationOffBothFlowsCloseWithoutError() = runBlocking {
        shadowOf(manager).setLocationEnabled(false)
        // toList returns only after the flow closes and rethrows any failure. An empty list
        // therefore shows that each collector closes without error when location is off.
        assertTrue(callbackFlow { LocationUpdatesCollector(app).collect(this) }.toList().isEmpty())
        assertTrue(callbackFlow(GnssStatusCollector(app)).toList().isEmpty())
    }
}
