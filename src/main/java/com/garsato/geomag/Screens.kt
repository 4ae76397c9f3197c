/*
 * Builds the app's navigation: route names map to screen bodies, a back stack holds entries
 * created from that map, and show recomposes all of root from the top entry. Any new value on the
 * location service, records or settings flows calls show again, and so does every tap on a button
 * made with Composer.button. Flow changes redraw nothing until the first navigate puts an entry on
 * the stack.
 */
package com.garsato.geomag

import android.content.Context
import android.location.Location
import android.view.ViewGroup
import com.garsato.geomag.service.LocationService
import dev.garsato.geomag.MagneticField
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

// The app's screens and the navigation between them: each destination composes its screen through
// ContentLambda2 kinds 16 and 8; the back stack holds the entries the user went through, and the
// screens are composed again when what they show changes.

/** The screens and their back stack; the top entry's screen is composed into root. */
class Screens(private val context: Context, private val root: ViewGroup, private val scope: CoroutineScope, private val onLeave: () -> Unit) {
    private val backStack = ArrayList<BackStackEntry>()

    /** The back gesture: back to the previous screen, or leave from the first. */
    @JvmField val backListener = BackInvokedListener(1, Tap { if (!back()) onLeave() })

    private val records = RecordsViewModel(context)
    /**
     * Replaced on every visit to the JSON files screen, so each visit starts with the folder's
     * current files and no selection.
     */
    private var jsonFiles = JsonFilesViewModel(context)
    private var jsonFilesShown: Job? = null
    private val location = LocationViewModel(context)
    private val settings = SettingsViewModel(context)
    private val host = HostState { back() }
    /**
     * The record picked on the records screen. The record and share screens read it with !!, so
     * they throw if opened before it is set.
     */
    private var record: RecordItem? = null

    /**
     * Each body is wrapped so that its ComposeDestination composes it through ContentLambda2 kind
     * 8 with its entry. getValue in navigate throws NoSuchElementException for a route missing
     * from this map.
     */
    private val destinations = mapOf<String, (Composer) -> Unit>(
        OVERVIEW to ::overview, ABOUT to { c -> ComposeContentLambda(0, context).invoke(FixedInsets(16f, 16f, 16f, 16f), c, 0) },
        RECORDS to ::records, RECORD to ::record, SHARE to ::share, JSON_FILES to ::jsonFiles, LOCATION to ::location, SETTINGS to ::settings,
    ).mapValues { (route, screen) ->
        ComposeDestination(route) { _, entry, c, _ -> ContentLambda2(EntryContent { _, c8, _ -> screen(c8 as Composer) }, 8, entry).invoke(c, 0) }
    }

    init {
        showOnChange(LocationService.location, LocationService.magneticField, records.records, location.option, location.enabled,
            settings.number, settings.option)
    }

    /**
     * The emptiness check keeps show from calling last() on an empty stack, which would throw
     * NoSuchElementException. The collection lasts as long as scope.
     */
    private fun showOnChange(vararg flows: Flow<*>) = merge(*flows).onEach { if (backStack.isNotEmpty()) show() }.launchIn(scope)

    /** Opens route; the JSON files screen lists the files there are when it opens. */
    fun navigate(route: String) {
        if (route == JSON_FILES) {
            // The old collection is cancelled and the old view model cleared before the new one
            // replaces it, so only the new files and chooser state redraw the screen.
            jsonFilesShown?.cancel()
            jsonFiles.clear()
            jsonFiles = JsonFilesViewModel(context)
            jsonFilesShown = showOnChange(jsonFiles.files, jsonFiles.chooserVisible)
        }
        // Entries are always created resumed, and a route can be pushed again, so opening records
        // twice stacks two entries.
        backStack += ComponentDispatcher.createEntry(context, destinations.getValue(route), null, LifecycleState.RESUMED, null)
        show()
    }

    /** Returns to the previous screen; false when there is none. */
    fun back(): Boolean {
        // With one or zero entries nothing is popped, so the back listener calls onLeave instead.
        if (backStack.size < 2) return false
        backStack.removeAt(backStack.size - 1)
        show()
        return true
    }

    fun clear() = listOf(records, jsonFiles, location, settings).forEach { it.clear() }

    fun show() {
        // Recomposes root from the top entry through ContentLambda2 kind 16; every caller ensures
        // the stack is not empty first.
        Composer.compose(root, ContentLambda2(backStack.last(), 16, AnimatedVisibilityScope.INSTANCE))
    }

    /**
     * Builds a CompositeAction on receiver, identified by kind, with an empty name and signature.
     */
    private fun action(receiver: Any, kind: Int) = CompositeAction(1, receiver, receiver.javaClass, "", "", 0, kind)

    private fun Composer.text(text: String) = ScreenViews.text(this, text, null, null)

    /**
     * Every button redraws after its action, so changes that no watched flow carries, such as a
     * selection or the chosen record, still appear.
     */
    private fun Composer.button(label: String, onClick: () -> Unit) = ScreenViews.button(this, label, Tap { onClick(); show() })

    private fun Composer.screen(title: Int, body: () -> Unit) = ScreenViews.column(this) {
        ScreenViews.text(this, context.getString(title), null, (consume(TypographyLocals.localTypography) as Typography).titleLarge)
        body()
    }

    private fun overview(c: Composer) = c.screen(R.string.app_name) {
        ScreenViews.card(c, ComposeContentLambda(2, OverviewInfo(DateTimeValue(LocalDateTime.now()))))
        LocationService.location.value?.let { ScreenViews.card(c, ComposeContentLambda(4, it)) }
        LocationService.magneticField.value?.let { RecordComposables.recordDetails(it, null, c, 0, 0) }
        ContentLambda2({ records.saveCurrent() }, 7, OverviewActions { navigate(SETTINGS) }).invoke(c, 0)
        c.button(context.getString(R.string.location_toggle)) { action(location, 4).invoke(context) }
        for ((label, route) in listOf(R.string.records to RECORDS, R.string.json_files to JSON_FILES, R.string.location to LOCATION,
            R.string.settings to SETTINGS, R.string.about to ABOUT)) c.button(context.getString(label)) { navigate(route) }
    }

    private fun records(c: Composer) = c.screen(R.string.records) {
        for (item in records.records.value) {
            // Kind 12 reports whether item is selected; any result other than true counts as not
            // selected.
            val selected = action(records, 12).invoke(item) == true
            c.button((if (selected) "✓ " else "") + item.time) { action(records, 13).invoke(item) }
            // record is set before navigating because the record screen reads it as it composes.
            c.button(context.getString(R.string.open, item.time)) { record = item; navigate(RECORD) }
        }
        c.button(context.getString(R.string.export)) { action(records, 11).invoke(context) }
    }

    private fun record(c: Composer) = c.screen(R.string.record) {
        val item = record!!
        val position = Location("record").apply { latitude = item.latitude; longitude = item.longitude; altitude = item.altitude }
        // The instant is shown in the device's current zone. The field is computed again from the
        // stored position and time rather than taken from the stored values.
        val entry = RecordEntry(DateTimeValue(LocalDateTime.ofInstant(item.time.a, ZoneId.systemDefault())), position,
            MagneticField(item.latitude, item.longitude, item.altitude, item.time.a.toEpochMilli()))
        // The entry sits in a fixed MutableStateFlow, so it changes only when the screen is
        // composed again.
        ComposeContentLambda(8, RecordScreenState(MutableStateFlow(entry))).invoke(FixedInsets(0f, 0f, 0f, 0f), c, 0)
        c.button(context.getString(R.string.export)) { action(RecordViewModel(item), 18).invoke(context) }
        c.button(context.getString(R.string.about_share)) { navigate(SHARE) }
    }

    private fun share(c: Composer) = c.screen(R.string.about_share) {
        c.text(record!!.time.toString())
        ComposeSlotLambda(ShareViewModel(record!!), DrawContext(EmptyModifier.INSTANCE), host, 5).invoke(c, 0)
    }

    private fun jsonFiles(c: Composer) = c.screen(R.string.json_files) {
        for (file in jsonFiles.files.value) c.button((if (file in jsonFiles.selectedFiles) "✓ " else "") + file.name) { jsonFiles.select(file) }
        ComposeSlotLambda(jsonFiles, DrawContext(EmptyModifier.INSTANCE), host, 4).invoke(c, 0)
    }

    private fun location(c: Composer) = c.screen(R.string.location) {
        c.text(context.getString(R.string.location_option, location.option.value, location.enabled.value))
        for (option in Fb.entries) c.button(option.name) { action(location, 5).invoke(option) }
        // Stores the opposite of the enabled value read at tap time.
        c.button(context.getString(R.string.location_switch)) { action(location, 6).invoke(!location.enabled.value) }
    }

    private fun settings(c: Composer) = c.screen(R.string.settings) {
        c.text(context.getString(R.string.settings_values, settings.number.value, settings.option.value))
        // Adds one to the value read at tap time; at Int.MAX_VALUE it wraps to Int.MIN_VALUE.
        c.button("+1") { action(settings, 14).invoke(settings.number.value + 1) }
        for (option in Le.entries) c.button(option.name) { action(settings, 15).invoke(option) }
    }

    companion object {
        const val OVERVIEW = "overview"
        const val ABOUT = "about"
        const val RECORDS = "records"
        const val RECORD = "record"
        const val SHARE = "share"
        const val JSON_FILES = "json_files"
        const val LOCATION = "location"
        const val SETTINGS = "settings"
    }
}
