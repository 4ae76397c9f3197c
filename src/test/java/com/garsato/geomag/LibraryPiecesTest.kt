package com.garsato.geomag

import android.app.SearchManager
import android.app.SearchableInfo
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.AbsSavedState
import android.view.View
import androidx.versionedparcelable.ParcelImpl
import androidx.versionedparcelable.VersionedParcelable
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    private fun read(kind: Int, write: (Parcel) -> Unit): Any {
        val parcel = Parcel.obtain()
        write(parcel)
        parcel.setDataPosition(0)
        val factory = ParcelableFactory(kind)
        val created = factory.createFromParcel(parcel)
        parcel.recycle()
        assertSame(created.javaClass, factory.newArray(1).javaClass.componentType)
        return created
    }

    private fun read(kind: Int, value: Parcelable) = read(kind) { value.writeToParcel(it, 0) }

    @Test
    fun parcelableFactoryReadsWhatEachKindWrites() {
        val result = read(0, IntentResult(Intent("geomag.SHOW"), 7)) as IntentResult
        assertEquals(7, result.resultCode)
        assertEquals("geomag.SHOW", result.data!!.action)
        assertNull((read(0, IntentResult(null, 3)) as IntentResult).data)
        assertEquals(5, (read(1, IntWrapper(5)) as IntWrapper).value)
        val entry = read(2) {
            it.writeString("entry")
            it.writeInt(4)
            it.writeBundle(Bundle().apply { putInt("page", 2) })
            it.writeBundle(null)
        } as SavedEntryState
        val entryAgain = read(2, entry) as SavedEntryState
        assertEquals("entry", entryAgain.id)
        assertEquals(4, entryAgain.destinationId)
        assertEquals(2, entryAgain.args!!.getInt("page"))
        val request = read(3) {
            it.writeParcelable(null, 0)
            it.writeParcelable(Intent("geomag.FILL"), 0)
            it.writeInt(1)
            it.writeInt(2)
        } as SavedRequestState
        assertEquals("geomag.FILL", (read(3, request) as SavedRequestState).fillInIntent!!.action)
        assertEquals(2, request.flagsValues)
        val position = SavedPositionState(AbsSavedState.EMPTY_STATE).apply { this.position = 9 }
        assertEquals(9, (read(4, position) as SavedPositionState).position)
        assertNull((read(5, ParcelImpl(null as VersionedParcelable?)) as ParcelImpl).getVersionedParcel<VersionedParcelable>())
        assertEquals(1.5f, (read(6, ParcelableFloatState(1.5f)) as ParcelableFloatState).value)
        assertEquals(-2, (read(7, ParcelableIntState(-2)) as ParcelableIntState).value)
        assertEquals(1L shl 40, (read(12, ParcelableLongState(1L shl 40)) as ParcelableLongState).value)
    }

    @Test
    fun suggestionFilterQueriesOnlyAVisibleViewAndSwapsInNewCursors() {
        val activity = RuntimeEnvironment.getApplication()
        val searchView = object : View(activity) {
            override fun getWindowVisibility() = VISIBLE
        }
        val rows = MatrixCursor(arrayOf("_id", SearchManager.SUGGEST_COLUMN_TEXT_1)).apply { addRow(arrayOf(1, "north")) }
        val queries = ArrayList<String>()
        val adapter = object : SearchSuggestionsAdapter(activity, searchView, null) {
            override fun querySuggestions(searchable: SearchableInfo?, query: String): Cursor {
                queries.add(query)
                return if (query == "fail") throw IllegalArgumentException(query) else rows
            }
        }
        val filter = adapter.filter as SuggestionFilter
        fun filtered(text: String?): Int {
            var count = -1
            filter.filter(text) { count = it }
            val deadline = System.currentTimeMillis() + 5000
            while (count < 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(5)
                shadowOf(Looper.getMainLooper()).idle()
            }
            return count
        }
        assertEquals(1, filtered(null))
        assertEquals(listOf(""), queries)
        assertSame(rows, adapter.cursor)
        rows.moveToFirst()
        assertEquals("north", filter.convertResultToString(rows))
        assertEquals(0, filtered("fail"))
        searchView.visibility = View.INVISIBLE
        assertEquals(0, filtered("n"))
        assertEquals(listOf("", "fail"), queries)
        assertSame(rows, adapter.cursor)
    }

    @Test
    fun lifecycleScopeIsCancelledOnDestroy() {
        val registry = LifecycleRegistryImpl(null)
        val job = Job()
        val scope = LifecycleScopeObserver(registry, CoroutineContextHolder(job))
        registry.addObserver(scope)
        val child = scope.launch(start = CoroutineStart.UNDISPATCHED) { awaitCancellation() }
        registry.handleLifecycleEvent(LifecycleEvent.ON_CREATE)
        assertTrue(child.isActive)
        registry.handleLifecycleEvent(LifecycleEvent.ON_DESTROY)
        assertTrue(job.isCancelled && child.isCancelled)
        val late = Job()
        LifecycleScopeObserver(registry, CoroutineContextHolder(late))
        assertTrue(late.isCancelled)
    }

    @Test
    fun deferredJsonAdapterWritesThroughItsDelegateOnceSet() {
        val adapter = DeferredJsonAdapter(Map::class.java, "reading", null)
        assertThrows(IllegalStateException::class.java) { adapter.toJson(mapOf("f" to 1.0)) }
        assertTrue(adapter.toString().startsWith("com.garsato.geomag.DeferredJsonAdapter@"))
        val moshi = Moshi.Builder().build().adapter(Any::class.java)
        adapter.delegate = object : Qq() {
            override fun c(writer: Vq, value: Any?) = moshi.toJson(writer.writer, value)
            override fun toString() = moshi.toString()
        }
        assertEquals("{\"f\":48000.5}", adapter.toJson(mapOf("f" to 48000.5)))
        assertEquals(moshi.toString(), adapter.toString())
    }
}
