package com.garsato.geomag

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.hardware.GeomagneticField
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garsato.geomag.service.LocationService
import com.garsato.geomag.ui.activity.MainActivity
import java.time.Year
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's start: launches MainActivity, feeds the position of -Dposition=latitude,longitude,altitude
 * as the GPS fix and taps through the screens, printing what each shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val root: ViewGroup = activity.findViewById(android.R.id.content)!!

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun texts(view: View = root): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(title: String): List<String> {
        idle()
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return texts().also { println("== $title\n" + it.joinToString("\n") { "  $it" }) }
    }

    private fun tap(label: String) {
        fun find(view: View): View? = if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            ?: view.takeIf { it.hasOnClickListeners() && texts(it).contains(label) } else null
        find(root)!!.performClick()
        idle()
    }

    @Test
    fun tapThroughTheScreens() {
        val (latitude, longitude, altitude) = System.getProperty("position", "47.37,8.54,408").split(",").map { it.toDouble() }
        idle()
        assertFalse(activity.keepOnScreen.value)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val first = show("Overview")
        assertTrue(first.containsAll(listOf("Date and time", "Decimal year")) && first.any { it.startsWith(Year.now().toString() + ".") })
        tap("Location on or off")
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        Robolectric.buildService(LocationService::class.java).create()
        idle()
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; this.altitude = altitude; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        val field = GeomagneticField(latitude.toFloat(), longitude.toFloat(), altitude.toFloat(), fix.time)
        val overview = show("Overview")
        assertTrue(overview.containsAll(listOf("Latitude", UnexpectedElement.formatValue(latitude, "º N"), "Total intensity (F)")))
        assertTrue(overview.any { it.startsWith(UnexpectedElement.formatValue(field.fieldStrength.toDouble(), " nT")) })
        tap("About")
        assertTrue(show("About").containsAll(listOf("Geomagnetic Field", "Version 0.5.12.f7f3565 (394)")))
        tap("App info")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        tap("Share")
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
        activity.onBackPressed()
        assertEquals(overview, show("Overview"))
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
