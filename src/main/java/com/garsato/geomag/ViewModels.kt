/*
 * Holds the view models behind the screens and the settings they keep. Each SettingsModel maps one
 * properties-backed StateStore's data into typed StateFlows, and SettingUpdate writes a value back
 * as text under its key. Records come from RecordsDatabase and are read again after each save;
 * JSON files are listed from the export folder and read again after deletion. Selections sit in
 * plain fields, so only the StateFlows tell observers about changes.
 */
package com.garsato.geomag

import android.content.Context
import com.garsato.geomag.service.LocationService
import dev.garsato.geomag.MagneticField
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The location provider option. */
enum class Fb { GPS, NETWORK }

/** The theme option. */
enum class Le { SYSTEM, LIGHT, DARK }

/** The settings file, kept across starts; ReadingCollector reads it first. */
object SettingsStore {
    const val LOCATION_OPTION = "location_option"
    const val LOCATION_SWITCH = "location_switch"
    const val SETTINGS_INT = "settings_int"
    const val SETTINGS_OPTION = "settings_option"

    @JvmStatic
    fun of(context: Context) = StateStore(File(context.filesDir, "datastore/settings.properties"))
}

/** A view model whose values are read from the settings store as they change. */
abstract class SettingsModel(context: Context) : CloseableRegistry() {
    @JvmField
    val store = SettingsStore.of(context)

    protected fun <T> setting(key: String, default: T, read: (String) -> T): StateFlow<T> =
        store.data.map { it[key]?.let(read) ?: default }.stateIn(lq.I(this), SharingStarted.Eagerly, default)

    /**
     * Values are stored as toString, so Fb.NETWORK is kept as NETWORK, which valueOf reads back;
     * the update copies the map with that key replaced.
     */
    suspend fun put(key: String, value: Any) = store.updateData { it + (key to value.toString()) }
}

/** A setting's update (CompositeAction kinds 5, 6, 14 and 15 launch it): keeps value under key. */
open class SettingUpdate(private val model: SettingsModel, private val key: String, private val value: Any) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.put(key, value)
    }
}

class LocationViewModel(context: Context) : SettingsModel(context) {
    @JvmField
    val option = setting(SettingsStore.LOCATION_OPTION, Fb.GPS, Fb::valueOf)

    @JvmField
    val enabled = setting(SettingsStore.LOCATION_SWITCH, false, String::toBoolean)
}

class LocationOptionUpdate(model: LocationViewModel, option: Fb, continuation: Any?) :
    SettingUpdate(model, SettingsStore.LOCATION_OPTION, option)

class LocationSwitchUpdate(model: LocationViewModel, enabled: Boolean, continuation: Any?) :
    SettingUpdate(model, SettingsStore.LOCATION_SWITCH, enabled)

class SettingsViewModel(context: Context) : SettingsModel(context) {
    @JvmField
    val number = setting(SettingsStore.SETTINGS_INT, 0, String::toInt)

    @JvmField
    val option = setting(SettingsStore.SETTINGS_OPTION, Le.SYSTEM, Le::valueOf)
}

class SettingsIntUpdate(model: SettingsViewModel, value: Int, continuation: Any?) :
    SettingUpdate(model, SettingsStore.SETTINGS_INT, value)

class SettingsOptionUpdate(model: SettingsViewModel, option: Le, continuation: Any?) :
    SettingUpdate(model, SettingsStore.SETTINGS_OPTION, option)

/** The saved records and the selection that is exported (CompositeAction kinds 11 to 13). */
class RecordsViewModel(context: Context) : CloseableRegistry() {
    private val database = RecordsDatabase(context)

    @JvmField
    val records = MutableStateFlow(database.list())

    @JvmField
    val items = gM()

    /** Whether the selection is being made; cleared by the export. */
    @JvmField
    val state = MutableStateFlow(false)

    fun save(item: RecordItem) {
        database.insert(item)
        // Reading the whole table again keeps the flow in time order and shows a replaced row only
        // once.
        records.value = database.list()
    }

    /** The overview's single action: saves the field at the current position and time as a record. */
    fun saveCurrent() {
        // Without a known location nothing is saved.
        val location = LocationService.location.value ?: return
        val time = ss.D()
        val field = MagneticField(location.latitude, location.longitude, location.altitude, time.a.toEpochMilli())
        with(field) {
            // Saved under the model name WMM; saving again at the same time and position replaces
            // the earlier row.
            save(RecordItem("WMM", time, location.altitude, location.latitude, location.longitude, x, xDot, y, yDot, z, zDot, h, hDot, f, fDot, d, dDot, i, iDot))
        }
    }

    override fun onCleared() = database.close()
}

/** One record (ComposeContentLambda kind 8 shows it). */
open class RecordViewModel(item: RecordItem) : CloseableRegistry() {
    @JvmField
    val record = MutableStateFlow(item)

    /** Writes the record to <time>.json in the cache's json folder and offers it to share. */
    fun export(context: Context) {
        CompositeAction(1, this, RecordViewModel::class.java, "export", "export(Landroid/content/Context;)V", 0, 18).invoke(context)
    }
}

/** The share sheet of a record: its action shares the record as JSON. */
class ShareViewModel(item: RecordItem) : RecordViewModel(item) {
    fun share(context: Context) = export(context)
}

/** The exported JSON files, the selection of them and its chooser bar. */
class JsonFilesViewModel(context: Context) : CloseableRegistry() {
    private val folder = JsonExport.folder(context)

    @JvmField
    val files = MutableStateFlow(list())

    @JvmField
    val selectedFiles = ArrayList<File>()

    @JvmField
    val chooserVisible = MutableStateFlow(false)

    /**
     * A missing folder gives an empty list, since listFiles then returns null; files sort by name,
     * ascending.
     */
    private fun list() = folder.listFiles()?.sortedBy { it.name }.orEmpty()

    fun select(file: File) {
        // remove returns false when the file is absent, so a tap adds an unselected file and
        // removes a selected one.
        if (!selectedFiles.remove(file)) selectedFiles.add(file)
        // The chooser shows exactly while something is selected.
        chooserVisible.value = selectedFiles.isNotEmpty()
    }

    fun closeChooser() {
        selectedFiles.clear()
        chooserVisible.value = false
    }

    /** Offers the first selected file to other apps. */
    fun shareJsonFile(context: Context) {
        selectedFiles.firstOrNull()?.let { JsonExport.share(context, it) }
    }

    fun deleteSelected(): Job = lq.I(this).launch {
        // Failed deletions are not reported; such a file stays and shows again in the refreshed
        // list.
        selectedFiles.forEach { it.delete() }
        closeChooser()
        files.value = list()
    }
}
