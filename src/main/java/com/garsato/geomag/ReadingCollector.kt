/*
 * Builds a suspend reader that seeds a shared current value from the store. It runs and then
 * clears the initializer's pending tasks with an updater, and returns a StoreState snapshot.
 */
package com.garsato.geomag

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * In the snapshot, the first field is the value's hash, or 0 when the value is null.
 */
internal fun ReadingCollector(
    store: StateStore,
    initializer: StoreInitializer,
): suspend () -> StoreState = {
    val updateLock = Mutex()
    // Shared with the updater handed to the init tasks
    val initialized = Ref.BooleanRef()
    val current = Ref.ObjectRef<Any?>()
    current.element = store.readState(true).value

    val updater = StoreUpdater(updateLock, initialized, current, store)
    initializer.tasks?.forEach { it(updater) }
    initializer.tasks = null

    updateLock.withLock { initialized.element = true }

    val value = current.element
    StoreState(value?.hashCode() ?: 0, store.coordinator.version(), value)
}
