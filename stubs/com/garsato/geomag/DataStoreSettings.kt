package com.garsato.geomag

// Stand-in for AndroidX DataStore's store under the names ReadingCollector calls: string settings
// kept in a properties file, first read through ReadingCollector (which runs the init tasks), then
// updated under a lock, each write counted as a new version; the data read or written last is kept in
// DataStore's in-memory cache (DelegateHolder 11).

import java.io.File
import java.util.Properties
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

typealias Settings = Map<String, String>

/** What one read of the file gave. */
class ReadResult(@JvmField val value: Settings)

/** Counts the store's writes. */
class StoreCoordinator {
    private val counter = AtomicInteger()

    fun version() = counter.get()

    fun increment() = counter.incrementAndGet()
}

/** The tasks that run once before the first read (DataStore's migrations). */
class StoreInitializer(var tasks: List<suspend (StoreUpdater) -> Unit>?)

/** What an init task may do: change the data until initialization is complete. */
class StoreUpdater(
    private val lock: Mutex,
    private val initialized: Ref.BooleanRef,
    private val current: Ref.ObjectRef<Any?>,
    private val store: StateStore,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun updateData(transform: (Settings) -> Settings) = lock.withLock {
        check(!initialized.element) { "updateData should not be called after initialization is complete." }
        val value = transform(current.element as Settings)
        if (value != current.element) {
            store.write(value)
            current.element = value
        }
    }
}

class StateStore(private val file: File, private val initializer: StoreInitializer = StoreInitializer(null)) {
    val coordinator = StoreCoordinator()
    private val lock = Mutex()
    private val cache = DelegateHolder(11)

    fun readState(requireLock: Boolean): ReadResult {
        val properties = Properties()
        if (file.exists()) file.reader().use { properties.load(it) }
        return ReadResult(properties.stringPropertyNames().associateWith { properties.getProperty(it) })
    }

    fun write(value: Settings) {
        file.parentFile?.mkdirs()
        // DataStore writes to a scratch file and renames it over the target, so a failed write
        // leaves the old data. Here the file is overwritten in place.
        file.writer().use { writer -> Properties().apply { putAll(value) }.store(writer, null) }
        coordinator.increment()
    }

    private suspend fun current() = cache.getState() as? Content ?: ReadingCollector(this, initializer)().also(cache::updateState)

    /** The settings as they change, starting with those the file holds. */
    @Suppress("UNCHECKED_CAST")
    val data: Flow<Settings> = flow {
        lock.withLock { current() }
        emitAll((cache.delegate as AtomicState).flow.filterIsInstance<Content>().map { it.value as Settings })
    }

    /**
     * Writes transform's result of the settings as the file holds them: the location and the settings
     * model each keep a store on the same file.
     */
    suspend fun updateData(transform: (Settings) -> Settings): Settings = lock.withLock {
        current()
        // DataStore hands transform its cached data and writes only when the result differs. Here
        // the file is read again and always written, so every call raises the version.
        val value = transform(readState(true).value)
        write(value)
        cache.updateState(Content(value, coordinator.version()))
        value
    }
}
