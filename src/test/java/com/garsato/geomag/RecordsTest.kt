/*
 * Checks how magnetic readings are stored and shared. View models save readings to a records
 * database, list and select them, export them as JSON files and hand those files to a share
 * chooser. They also keep location and settings choices across instances. Each export is verified
 * by taking the chooser intent from the application shadow and reading the shared file back
 * through its content URI. Actions run through CompositeAction with a kind number, and results are
 * read from the view models' value holders.
 */
package com.garsato.geomag

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.net.Uri
import android.os.Looper
import androidx.core.content.FileProvider
import com.garsato.geomag.service.LocationService
import dev.garsato.geomag.MagneticField
import java.io.File
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds a fixed WMM reading in which only the time in epoch seconds and the latitude vary, so
     * records can be told apart by latitude.
     */
    private fun reading(seconds: Long, latitude: Double) = RecordItem(
        "WMM", DateTimeInstant(Instant.ofEpochSecond(seconds)), 10.0, latitude, 8.5,
        21000.0, 5.0, 1500.0, 10.0, 43000.0, 20.0, 21050.0, 6.0, 47900.0, 25.0, 0.07, 0.001, 1.12, 0.0002,
    )

    /**
     * Wraps the receiver in a CompositeAction. The kind number selects which operation invoke
     * performs on that receiver.
     */
    private fun action(receiver: Any, kind: Int) = CompositeAction(1, receiver, receiver.javaClass, "f", "f()V", 0, kind)

    /** The name and text of the file offered by the last ACTION_SEND chooser, read through its URI. */
    private fun shared(): Pair<String, String> {
        // Each call consumes one started activity, so calls must follow the order of the exports.
        val chooser = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        return uri.lastPathSegment!! to context.contentResolver.openInputStream(uri)!!.reader().readText()
    }

    /** FileProvider keeps each authority's folders for the process; each test has a folder of its own. */
    @Before
    fun forgetFileRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun savedRecordsAreListedSelectedAndExportedAsOneJsonFileThenTheSelectionClears() {
        val model = RecordsViewModel(context)
        // saveCurrent reads the shared location at the moment of the call. The value is reset to
        // null afterwards so it does not carry into later steps.
        LocationService.location.value = Location("gps").apply { latitude = 48.0; longitude = 8.5; altitude = 120.0 }
        model.saveCurrent()
        LocationService.location.value = null
        model.save(reading(1_700_000_000, 49.0))
        // A fresh view model reads both rows back from the database, with the record saved second
        // listed first.
        val records = RecordsViewModel(context).records.value
        assertEquals(listOf(49.0, 48.0), records.map { it.latitude })
        // The record built from the location carries a field strength equal to MagneticField
        // computed at its own stored time, within 1e-6.
        assertEquals(MagneticField(48.0, 8.5, 120.0, records[1].time.a.toEpochMilli()).f, records[1].f, 1e-6)
        val toggle = action(model, 13)
        val selected = action(model, 12)
        // Toggling every record selects both. Toggling the first again leaves only the second
        // selected, and a third toggle restores both before the export.
        records.forEach { toggle.invoke(it) }
        toggle.invoke(records[0])
        assertFalse(PredicateMatcher(true, selected).test(records[0]))
        assertTrue(PredicateMatcher(true, selected).test(records[1]))
        toggle.invoke(records[0])
        // With the state set to true, the export action writes all selected records into one JSON
        // file and shares it.
        model.state.value = true
        action(model, 11).invoke(context)
        // Latitudes are pulled from the JSON text with a regex, so their order and the other
        // fields do not matter.
        val latitudes = Regex("\"latitude\":([0-9.]+)").findAll(shared().second).map { it.groupValues[1] }
        assertEquals(setOf("48.0", "49.0"), latitudes.toSet())
        assertEquals(1, JsonExport.folder(context).listFiles()!!.size)
        // Exporting clears the selection and sets the state back to false.
        assertTrue(model.items.isEmpty())
        assertFalse(model.state.value)
    }

    @Test
    fun aRecordsTableOfAnotherShapeFailsTheCheckOnOpen() {
        val file = context.getDatabasePath("records.db").apply { parentFile!!.mkdirs() }
        // records.db is created with only two columns before the view model opens it, so the view
        // model's table check throws IllegalStateException.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { it.execSQL("CREATE TABLE records (model TEXT NOT NULL, time TEXT NOT NULL)") }
        assertThrows(IllegalStateException::class.java) { RecordsViewModel(context) }
    }

    @Test
    fun oneRecordExportsToItsTimeAndTheShareSheetSharesIt() {
        val record = reading(1_700_000_000, 48.0)
        RecordViewModel(record).export(context)
        val (name, json) = shared()
        // The exported file is named after the record's time in ISO-8601 form, with a .json
        // suffix.
        assertEquals("2023-11-14T22:13:20Z.json", name)
        assertTrue(json.contains("\"latitude\":48.0"))
        // Sharing through ShareViewModel offers a file with the same name as the export.
        action(ShareViewModel(record), 18).invoke(context)
        assertEquals(name, shared().first)
    }

    @Test
    fun locationAndSettingsAreKeptAndReadBackByNewViewModels() {
        val location = LocationViewModel(context)
        action(location, 5).invoke(Fb.NETWORK)
        action(location, 6).invoke(true)
        val settings = SettingsViewModel(context)
        action(settings, 14).invoke(3)
        action(settings, 15).invoke(Le.DARK)
        // idle lets the view models finish writing before they are cleared.
        idle()
        location.clear()
        settings.clear()
        val location2 = LocationViewModel(context)
        val settings2 = SettingsViewModel(context)
        // New view models load their stored values on the looper, so it runs before the values are
        // read.
        idle()
        assertEquals(Fb.NETWORK, location2.option.value)
        assertTrue(location2.enabled.value)
        assertEquals(3, settings2.number.value)
        assertEquals(Le.DARK, settings2.option.value)
    }

    @Test
    fun jsonFilesAreListedSharedAndDeleted() {
        val folder = JsonExport.folder(context).apply { mkdirs() }
        File(folder, "a.json").writeText("[1]")
        File(folder, "b.json").writeText("[2]")
        val model = JsonFilesViewModel(context)
        // The view model lists the folder's files in name order.
        assertEquals(listOf("a.json", "b.json"), model.files.value.map { it.name })
        // Selecting a file shows the chooser. The share action then sends that file's exact text.
        model.select(model.files.value[1])
        assertTrue(model.chooserVisible.value)
        action(model, 11).invoke(context)
        assertEquals("b.json" to "[2]", shared())
        // Once the looper has run, deleting removes the selected file from the list and hides the
        // chooser.
        model.deleteSelected()
        idle()
        assertEquals(listOf("a.json"), model.files.value.map { it.name })
        assertFalse(model.chooserVisible.value)
    }
}
