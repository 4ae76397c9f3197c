/*
 * Drives the app end to end in one Robolectric test. MainActivity is built when the test instance
 * is made, location permissions are granted, and LocationService is started and fed a GPS fix
 * taken from the position system property. The screens are then walked by clicking views found
 * through their text. All helpers work on the activity's content root: texts flattens the
 * TextViews under a view into strings, show idles the main looper before reading and printing
 * them, and tap clicks a matching view, idles and can check the action of the next started
 * activity. Every step expects the screen that the previous tap or back left open, so the order of
 * the steps matters. At the end, a second activity must show the settings chosen earlier.
 */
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
import java.io.File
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
class StartAppTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist
     * when root is read below. JUnit makes a new test instance per method, so each test gets a
     * fresh activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val root: ViewGroup = activity.findViewById(android.R.id.content)!!

    /**
     * Runs every task queued on the paused main looper. Taps, the service and the location fix
     * post work there, so a check made without idling would see the screen before it updated.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth-first in child order: a group holding TextView "A" and a group with "B" and "C" gives
     * [A, B, C]. Buttons are TextViews, so their labels count too.
     */
    private fun texts(view: View = root): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(title: String): List<String> {
        idle()
        return texts().also { println("== $title\n" + it.joinToString("\n") { "  $it" }) }
    }

    private fun tap(label: String, started: String? = null) {
        // Children are searched before the view itself, so the deepest matching group wins. Only a
        // ViewGroup can match, so a clickable leaf such as a lone Button is never returned.
        fun find(view: View): View? = if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            ?: view.takeIf { it.hasOnClickListeners() && texts(it).contains(label) } else null
        // The !! fails the test with a NullPointerException when no clickable group on screen
        // holds the label.
        find(root)!!.performClick()
        idle()
        // nextStartedActivity takes the oldest start the shadow recorded, so expected starts are
        // checked in the order the taps made them; no start at all fails on null.
        if (started != null) assertEquals(started, shadowOf(app).nextStartedActivity.action)
    }

    private fun back() = activity.onBackPressed()

    /**
     * The !! fails the test when the json folder under the cache directory does not exist yet;
     * names are sorted so the listing does not depend on file system order.
     */
    private fun jsonFiles() = File(app.cacheDir, "json").list()!!.sorted()

    @Test
    fun tapThroughTheScreens() {
        // With no property set, the default gives latitude 47.37, longitude 8.54 and altitude 408.
        // Fewer than three parts fails the destructuring, and a part that is not a number throws
        // NumberFormatException.
        val (latitude, longitude, altitude) = System.getProperty("position", "47.37,8.54,408").split(",").map { it.toDouble() }
        idle()
        assertFalse(activity.keepOnScreen.value)
        println("== The splash screen ended")
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        assertTrue(show("Overview").containsAll(listOf("Date and time", "Decimal year")))
        tap("Location on or off")
        // Robolectric only records the service intent, so the next line creates the service by
        // hand for its onCreate to run.
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        Robolectric.buildService(LocationService::class.java).create()
        idle()
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; this.altitude = altitude; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        // The expected strength comes from the platform's GeomagneticField for the same position
        // and fix time, so the check holds for any position passed in.
        val f = GeomagneticField(latitude.toFloat(), longitude.toFloat(), altitude.toFloat(), fix.time).fieldStrength.toDouble()
        val overview = show("Overview")
        assertTrue(overview.contains(UnexpectedElement.formatValue(latitude, "º N")) && overview.contains(UnexpectedElement.formatValue(longitude, "º E")) && overview.any { it.startsWith(UnexpectedElement.formatValue(f, " nT")) })

        tap("Single")
        tap("Records")
        // Exactly one "Open " entry must exist after the single record, or single throws. Its
        // suffix is the record's time, which later serves as a label and as the JSON file name.
        val time = show("Records").single { it.startsWith("Open ") }.removePrefix("Open ")
        tap(time)
        assertTrue(show("Records").contains("✓ $time"))
        tap("Export", Intent.ACTION_CHOOSER)
        assertEquals(1, jsonFiles().size)
        assertTrue(show("Records").contains(time))
        tap("Open $time")
        assertTrue(show("Record").containsAll(listOf("Latitude", "Inclination (I)")))
        tap("Export", Intent.ACTION_CHOOSER)
        assertTrue(jsonFiles().contains("$time.json"))
        tap("Share")
        show("Share")
        tap("Share", Intent.ACTION_CHOOSER)
        tap("Cancel")
        back()
        back()
        tap("JSON files")
        tap("$time.json")
        assertTrue(show("JSON files").contains("1 selected"))
        tap("Share", Intent.ACTION_CHOOSER)
        tap("Delete")
        assertFalse(show("JSON files").contains("$time.json"))
        back()

        tap("Customized")
        tap("+1")
        tap("DARK")
        assertTrue(show("Settings").contains("Number 1, theme DARK"))
        back()
        tap("Location")
        tap("NETWORK")
        tap("Switch")
        assertTrue(show("Location").contains("Provider NETWORK, switch true"))
        back()
        tap("About")
        assertTrue(show("About").contains("Version 0.5.12.f7f3565 (394)"))
        tap("App info", Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        tap("Share", Intent.ACTION_CHOOSER)
        back()
        assertTrue(show("Overview").contains("Decimal year"))
        back()
        assertTrue(activity.isFinishing)

        // This activity reads the same application's state, so the number and theme chosen in the
        // first activity must appear on its settings screen.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        next.screens.navigate(Screens.SETTINGS)
        idle()
        assertTrue(texts(next.findViewById(android.R.id.content)!!).contains("Number 1, theme DARK"))
    }
}
