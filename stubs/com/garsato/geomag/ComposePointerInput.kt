// Stand-in for Compose's pointer input internals: a pointer's event data, the data kept of a pointer
// that is down, the change made of both, the event of all changes, the screen-to-local position
// calculator, and androidx.collection's LongSparseArray with its binary search.
package com.garsato.geomag

/** One pointer of an event; positions are packed offsets. */
class EntryData(
    val id: Long, val uptime: Long, val screenPosition: Long, val position: Long, val down: Boolean,
    val pressure: Float, val type: Int, val historical: List<Any?>, val scrollDelta: Long, val originalPosition: Long,
)

/** What is kept of a pointer while it is down. */
class EntryValue(val uptime: Long, val screenPosition: Long, val down: Boolean)

/** A pointer's change: where it is now and where it was before. */
class LayoutResult(
    val id: Long, val uptime: Long, val position: Long, val down: Boolean, val pressure: Float,
    val previousUptime: Long, val previousPosition: Long, val previousDown: Boolean, val type: Int,
    val historical: List<Any?>, val scrollDelta: Long, val originalPosition: Long,
)

/** The changes of an event by pointer id, with the event they were made from. */
class MeasuredResult(val changes: LongKeyedArray, val event: EmojiEditHelper)

interface PositionMapper

interface LocalPositionMapper : PositionMapper {
    fun screenToLocal(positionOnScreen: Long): Long
}

object ArrayLookup {
    /** What a removed slot holds until the array is compacted. */
    @JvmField val deleted = Any()

    /** The index of key among the first size keys, or the inverted index it would go in. */
    @JvmStatic
    fun binarySearch(keys: LongArray, size: Int, key: Long): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val middle = (low + high) ushr 1
            val value = keys[middle]
            when {
                value < key -> low = middle + 1
                value > key -> high = middle - 1
                else -> return middle
            }
        }
        return low.inv()
    }
}

/** Values by long key, kept sorted; a removal leaves ArrayLookup.deleted until the next compaction. */
class LongKeyedArray(capacity: Int?) {
    var keys = LongArray(capacity ?: 10)
    var values = arrayOfNulls<Any?>(keys.size)
    /**
     * size counts removed slots until put compacts a full array, whereas LongSparseArray.size()
     * compacts first and so counts live entries only.
     */
    var size = 0

    fun put(key: Long, value: Any?) {
        var slot = ArrayLookup.binarySearch(keys, size, key)
        if (slot >= 0) {
            values[slot] = value
            return
        }
        slot = slot.inv()
        if (slot < size && values[slot] === ArrayLookup.deleted) {
            keys[slot] = key
            values[slot] = value
            return
        }
        // Compaction happens only here, when a put finds the arrays full. LongSparseArray also
        // compacts before size, keyAt, valueAt and index lookups.
        if (size >= keys.size && values.any { it === ArrayLookup.deleted }) {
            compact()
            slot = ArrayLookup.binarySearch(keys, size, key).inv()
        }
        if (size >= keys.size) {
            keys = keys.copyOf(size * 2 + 1)
            values = values.copyOf(keys.size)
        }
        keys.copyInto(keys, slot + 1, slot, size)
        values.copyInto(values, slot + 1, slot, size)
        keys[slot] = key
        values[slot] = value
        size++
    }

    fun remove(key: Long) {
        val slot = ArrayLookup.binarySearch(keys, size, key)
        if (slot >= 0) {
            values[slot] = ArrayLookup.deleted
        }
    }

    private fun compact() {
        var kept = 0
        for (index in 0 until size) {
            if (values[index] !== ArrayLookup.deleted) {
                keys[kept] = keys[index]
                values[kept++] = values[index]
            }
        }
        values.fill(null, kept, size)
        size = kept
    }
}
