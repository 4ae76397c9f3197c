/*
 * Tests library pieces reached through DelegateHolder and similar wrappers, whose constructor
 * argument picks the behaviour. The pieces are flow blocks, pointer merging, canvas transforms, a
 * max-heap, protobuf writing, emoji-aware text fields, profile-install results, menus, state
 * merging, table schema checks, parcel factories, search suggestions, lifecycle scopes and a
 * deferred JSON adapter. Robolectric supplies the activity, the main looper, the captured logs and
 * SQLite.
 */
package com.garsato.geomag

import androidx.appcompat.widget.ActionMenuView
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import androidx.versionedparcelable.ParcelImpl
import androidx.versionedparcelable.VersionedParcelable
import android.app.Activity
import android.app.SearchManager
import android.app.SearchableInfo
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.method.DigitsKeyListener
import android.text.method.QwertyKeyListener
import android.view.AbsSavedState
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import com.squareup.moshi.Moshi
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    /**
     * Packs two floats into one value, used both as offsets and as sizes.
     */
    private fun offset(x: Float, y: Float) = CoroutineUtils.sizeOf(x, y)

    /**
     * Runs the main looper's work for the given time, including delayed posts that fall due in it.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun runSuspendCollectsTheBlock() = runBlocking {
        assertEquals(listOf(1, 2), DelegateHolder(FlowBlock { it.emit(1); it.emit(2) }).toList())
    }

    @Test
    fun mergeEntriesKeepsPointersWhileDown() {
        val holder = DelegateHolder(24)
        val mapper = object : LocalPositionMapper {
            // Maps a screen position to local by subtracting 10 from x.
            override fun screenToLocal(positionOnScreen: Long) = offset(PackedOffset.x(positionOnScreen) - 10f, 0f)
        }
        fun change(time: Long, x: Float, down: Boolean): LayoutResult {
            // Screen x is x + 10, so the mapper brings it back to x.
            val entry = EntryData(1, time, offset(x + 10f, 0f), offset(x, 0f), down, 1f, 1, listOf(), 0L, offset(x, 0f))
            return holder.mergeEntries(EmojiEditHelper(listOf(entry)), mapper).changes.values[0] as LayoutResult
        }
        change(100, 5f, true)
        val moved = change(116, 8f, false)
        // The change after a down remembers the earlier change's time, 100, its down state and its
        // x of 5.
        assertEquals(listOf(100L, true, 5f), listOf(moved.previousUptime, moved.previousDown, PackedOffset.x(moved.previousPosition)))
        // After an up, the next change sees its previous down as false.
        assertFalse(change(130, 9f, true).previousDown)
    }

    @Test
    fun drawingTransformsTheCanvas() {
        val steps = ArrayList<String>()
        val canvas = object : Canvas() {
            override fun translate(dx: Float, dy: Float) { steps.add("move $dx $dy") }
            override fun scale(sx: Float, sy: Float) { steps.add("scale $sx $sy") }
        }
        val context = DrawingContext(canvas, offset(100f, 50f))
        val holder = DelegateHolder(context)
        holder.translate(3f, 4f)
        // This call scales by 2 around the pivot (10, 10): it moves to the pivot, scales, then
        // moves back.
        holder.rotateAround(2f, 2f, offset(10f, 10f))
        // Insets of 10 and 20 on x and 5 and 5 on y shift the origin by (10, 5) and shrink 100 by
        // 50 to 70 by 40.
        holder.moveOrigin(10f, 5f, 20f, 5f)
        // Insets of 50 and 30 on x need 80, more than the 70 left, so the call throws.
        assertThrows(IllegalArgumentException::class.java) { holder.moveOrigin(50f, 0f, 30f, 0f) }
        assertEquals(offset(70f, 40f), context.size())
        assertEquals(listOf("move 3.0 4.0", "move 10.0 10.0", "scale 2.0 2.0", "move -10.0 -10.0", "move 10.0 5.0"), steps)
        assertEquals(listOf(10f, 0f), listOf(holder.wrapDelta(20f, 90f, 100f), holder.wrapDelta(5f, 90f, 100f)))
    }

    @Test
    fun heapPollsLargestFirst() {
        val heap = DelegateHolder(25)
        listOf(3, 9, 5, 9, 1, 7).forEach(heap::addSorted)
        // The second 9 was not stored: six adds leave five values, so a sixth poll throws.
        assertEquals(listOf(9, 7, 5, 3, 1), List(5) { heap.takeMax() })
        assertThrows(IllegalStateException::class.java, heap::takeMax)
    }

    /**
     * A minimal message whose info is a fixed string, so the factory chain's answer can be
     * recognised.
     */
    private class Reading : ProtoMessage() {
        override fun buildMessageInfo() = "reading"
    }

    @Test
    fun protobufWireFormatAndFactoryChain() {
        val bytes = ByteArrayOutputStream()
        val holder = ProtoWriter(bytes).fieldWriter as DelegateHolder
        val schema = object : ProtoSchema {
            // The nested schema writes one unsigned field and reports a size of 3 to match it.
            override fun writeTo(message: ProtoMessage?, writer: FieldWriter?) = (writer as DelegateHolder).writeUInt32(1, 150)
            override fun getSerializedSize(message: ProtoMessage?) = 3
        }
        holder.writeSInt32(1, -2)
        holder.writeFloat(2, 1f)
        holder.writeMessageField(5, null, schema)
        holder.writeGroup(6, null, schema)
        // Compares the four writes, in order, byte for byte against the expected hex.
        assertEquals("0803150000803f2a030896013308960134", bytes.toByteArray().joinToString("") { "%02x".format(it) })
        // DelegateHolder(0) wraps a chain that looks up message info by class.
        val chain = DelegateHolder(0).delegate as MessageInfoSource
        assertEquals("reading", chain.messageInfoFor(Reading::class.java))
    }

    @Test
    fun emojiFieldWaitsForTheLoad() {
        val editText = EditText(activity).also { activity.setContentView(it) }
        val holder = DelegateHolder(editText, 1)
        // The result stays false until the emoji load finishes.
        val loaded = holder.loadState()
        editText.setText("north")
        val watcher = ((holder.delegate as DelegateHolder).delegate as EmojiEditHelper).watcher as EmojiWatcher
        // The text watcher has registered a callback that runs when loading finishes.
        assertTrue(watcher.initCallback in InitManager.instance().initCallbacks)
        holder.setEnabledState(false)
        assertFalse(watcher.enabled || watcher.initCallback in InitManager.instance().initCallbacks)
        val processed = ArrayList<String>()
        assertEquals(false, loaded.value)
        InitManager.instance().loadFinished { processed.add(it.toString()) }
        assertEquals(true, loaded.value)
        // Enabling again after the load processes the current text once.
        holder.setEnabledState(true)
        assertEquals(listOf("north"), processed)
        // Once the load has finished, loadState returns a future that is already complete.
        assertTrue(holder.loadState() is ImmediateFuture)
        // A full-keyboard listener is wrapped, while a digits listener is returned as it is.
        assertTrue(holder.wrapKeyListener(QwertyKeyListener.getInstanceForFullKeyboard()) is EmojiKeyWrapper)
        val digits = DigitsKeyListener.getInstance("01")
        assertSame(digits, holder.wrapKeyListener(digits))
    }

    /**
     * Reports a compressed profile and an IO failure through DelegateHolder, which logs both and
     * sets the broadcast's result code.
     */
    class ResultReceiver : ProfileInstallReceiver() {
        override fun onReceive(context: Context, intent: Intent?) = DelegateHolder(this).run {
            onProfileCompressed()
            onResultReceived(ProfileInstaller.RESULT_IO_EXCEPTION, IOException("full"))
        }
    }

    @Test
    fun profileResultIsLoggedAndReturned() {
        activity.registerReceiver(ResultReceiver(), IntentFilter("PROFILE"), Context.RECEIVER_NOT_EXPORTED)
        var code = -1
        val last = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { code = resultCode }
        }
        // An ordered broadcast, so last runs after ResultReceiver and reads the result code it
        // set.
        activity.sendOrderedBroadcast(Intent("PROFILE"), null, last, null, 0, null, null)
        // Idling for 0 delivers the queued broadcast.
        idleFor(0)
        assertEquals(ProfileInstaller.RESULT_IO_EXCEPTION, code)
        val logs = ShadowLog.getLogsForTag("ProfileInstaller").map { it.msg to it.throwable?.message }
        assertEquals(listOf("DIAGNOSTIC_PROFILE_IS_COMPRESSED" to null, "RESULT_IO_EXCEPTION" to "full"), logs)
    }

    @Test
    fun menusCloseAndHoverAfterADelay() {
        val root = MenuModel()
        val events = ArrayList<String>()
        val recorder = object : MenuCallback, MenuModeCallback {
            override fun onItemChanged(menu: MenuModel, selected: Boolean) { events.add("close ${menu === root} $selected") }
            override fun onItemSelected(menu: MenuModel) = events.add("opened")
            override fun onItemOpened(menu: MenuModel) { events.add("mode") }
            override fun onMenuItemAction(item: MenuItem) {}
        }
        val sub = SubMenuModel(root, MenuItemModel(null))
        root.presenters.add(recorder)
        sub.presenters.add(recorder)
        val presenter = DelegateHolder(BasePresenter(root, recorder))
        // This one call yields the first two events: the root with false, then sub with true.
        presenter.onItemChanged(sub, true)
        // Only the submenu is accepted; the root is refused.
        assertTrue(presenter.onItemSelected(sub) && !presenter.onItemSelected(root))
        val menuView = ActionMenuView(activity).apply { C = recorder }
        val menuHolder = DelegateHolder(menuView).apply { onItemOpened(root) }
        val popup = DelegateHolder(CascadingPopup().apply { showingMenus.addAll(listOf(ShowingMenuInfo(root), ShowingMenuInfo(sub))) })
        var performed = 0
        val item = MenuItemModel { performed++ }
        // The delay is 200 ms: nothing has run at 199 ms, and it runs within the next 1 ms. The
        // second request is cancelled, so performed is still 1 after 300 ms more.
        popup.showWithDelay(root, item)
        idleFor(199)
        assertEquals(0, performed)
        idleFor(1)
        popup.showWithDelay(root, item)
        popup.cancelPending(root, RoboMenuItem())
        idleFor(300)
        assertEquals(1, performed)
        assertEquals(listOf("close true false", "close false true", "opened", "mode", "close false false"), events)
        val toolbar = ToolbarMenuHost()
        menuView.H = ToolbarItemClickHandler(toolbar)
        menuHolder.onMenuItemAction(RoboMenuItem())
        // Adding a provider of the wrong type makes the same action fail with a cast error.
        toolbar.O.providers.add(Any())
        assertThrows(ClassCastException::class.java) { menuHolder.onMenuItemAction(RoboMenuItem()) }
    }

    @Test
    fun stateMergeKeepsTheNewestVersion() {
        val store = DelegateHolder(11)
        assertSame(NullMarker, store.getState())
        // Version 2 is kept over version 1, even though version 1 arrived later.
        listOf(Content("a", 2), Content("old", 1)).forEach(store::updateState)
        assertEquals(Content("a", 2), store.getState())
        // Content replaces a pending failure even when its version, 0, is below the failure's 5.
        val failed = DelegateHolder(11).apply { updateState(Pending(IOException(), 5)); updateState(Content("c", 0)) }
        assertEquals(Content("c", 0), failed.getState())
    }

    /**
     * The expected table: model, time and position, a value and a Dot column for each of x, y, z,
     * h, f, d and i, and a primary key over model, time and position.
     */
    private val columns = "`model` TEXT NOT NULL, `time` TEXT NOT NULL, `altitude` REAL NOT NULL, `latitude` REAL NOT NULL, " +
        "`longitude` REAL NOT NULL, " + "xyzhfdi".map { "`$it` REAL NOT NULL, `${it}Dot` REAL NOT NULL, " }.joinToString("") +
        "PRIMARY KEY(`model`, `time`, `altitude`, `latitude`, `longitude`)"

    private fun checkRecords(columns: String): SchemaCheckResult {
        // A fresh in-memory database for each check.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE `records` ($columns)")
        return DelegateHolder.validateRecordsTable(SqlDatabase(db))
    }

    @Test
    fun recordsTableCheck() {
        assertTrue(checkRecords(columns).isValid)
        // A column declared DOUBLE is accepted where REAL is expected; SQLite gives both REAL
        // affinity.
        assertTrue(checkRecords(columns.replace("`x` REAL", "`x` DOUBLE")).isValid)
        // A wrong type, a missing column and a nullable column each fail, with a message that
        // names the table and its entity.
        for (wrong in listOf("`iDot` TEXT NOT NULL, ", "", "`iDot` REAL, ")) {
            val result = checkRecords(columns.replace("`iDot` REAL NOT NULL, ", wrong))
            assertFalse(result.isValid)
            assertTrue(result.message!!.startsWith("records(com.garsato.geomag.database.entity.RecordEntity).\n Expected:\n"))
        }
    }

    /**
     * Writes with the given block, rewinds and reads back through the factory of the given kind.
     * The array check ties newArray to the class it created.
     */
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
    fun parcelableFactoryReadsEveryKind() {
        val result = read(0, IntentResult(Intent("SHOW"), 7)) as IntentResult
        assertEquals(listOf(7, "SHOW"), listOf(result.resultCode, result.data!!.action))
        assertNull((read(0, IntentResult(null, 3)) as IntentResult).data)
        assertEquals(5, (read(1, IntWrapper(5)) as IntWrapper).value)
        // Kind 2 reads a string, an int and two bundles, the second of them null.
        val entry = read(2) { it.writeString("entry"); it.writeInt(4); it.writeBundle(Bundle()); it.writeBundle(null) }
        assertEquals("entry", (entry as SavedEntryState).id)
        val request = read(3) { it.writeParcelable(null, 0); it.writeParcelable(Intent("FILL"), 0); it.writeInt(1); it.writeInt(2) }
        // Kind 3 reads two parcelables, the first null, then two ints; the flags come from the
        // second int, 2.
        assertEquals(2, (request as SavedRequestState).flagsValues)
        assertEquals(9, (read(4, SavedPositionState(AbsSavedState.EMPTY_STATE).apply { position = 9 }) as SavedPositionState).position)
        assertNull((read(5, ParcelImpl(null as VersionedParcelable?)) as ParcelImpl).getVersionedParcel<VersionedParcelable>())
        assertEquals(1.5f, (read(6, ParcelableFloatState(1.5f)) as ParcelableFloatState).value)
        assertEquals(-2, (read(7, ParcelableIntState(-2)) as ParcelableIntState).value)
        // A value beyond 32 bits shows that kind 12 keeps the full long.
        assertEquals(1L shl 40, (read(12, ParcelableLongState(1L shl 40)) as ParcelableLongState).value)
    }

    @Test
    fun suggestionFilterQueriesVisibleViews() {
        // Always reports its window as visible, so the filter goes on to query.
        val searchView = object : View(activity) { override fun getWindowVisibility() = VISIBLE }
        val rows = MatrixCursor(arrayOf("_id", SearchManager.SUGGEST_COLUMN_TEXT_1)).apply { addRow(arrayOf(1, "north")) }
        val queries = ArrayList<String>()
        val adapter = object : SearchSuggestionsAdapter(activity, searchView, null) {
            override fun querySuggestions(searchable: SearchableInfo?, query: String): MatrixCursor {
                queries.add(query)
                // Throws for fail, so the filter's failure path must report zero results.
                return if (query == "fail") throw IllegalArgumentException(query) else rows
            }
        }
        val filter = adapter.filter as SuggestionFilter
        fun filtered(text: String?): Int {
            var count = -1
            filter.filter(text) { count = it }
            // The filter runs its work off the main thread and posts the result back to the main
            // looper. The loop therefore alternates sleeping and idling until the count arrives,
            // for at most about 5 seconds.
            repeat(1000) { if (count < 0) Thread.sleep(5).also { idleFor(0) } }
            return count
        }
        // A null constraint is queried as an empty string.
        assertEquals(1, filtered(null))
        rows.moveToFirst()
        assertEquals("north", filter.convertResultToString(rows))
        assertEquals(0, filtered("fail"))
        searchView.visibility = View.INVISIBLE
        // While the view is invisible the filter answers zero without querying, so n never reaches
        // queries.
        assertEquals(0, filtered("n"))
        assertEquals(listOf("", "fail"), queries)
        // After the failure and the skipped query, the adapter still holds the last good cursor.
        assertSame(rows, adapter.cursor)
    }

    @Test
    fun lifecycleScopeEndsOnDestroy() {
        val registry = LifecycleRegistryImpl(null)
        val job = Job()
        registry.addObserver(LifecycleScopeObserver(registry, CoroutineContextHolder(job)))
        registry.handleLifecycleEvent(LifecycleEvent.ON_CREATE)
        assertTrue(job.isActive)
        registry.handleLifecycleEvent(LifecycleEvent.ON_DESTROY)
        assertTrue(job.isCancelled)
        val late = Job()
        // An observer created for a lifecycle that is already destroyed cancels its job at once,
        // even without being added.
        LifecycleScopeObserver(registry, CoroutineContextHolder(late))
        assertTrue(late.isCancelled)
    }

    @Test
    fun deferredJsonAdapterNeedsItsDelegate() {
        val adapter = DeferredJsonAdapter(Map::class.java, "reading", null)
        // Without a delegate, toJson fails instead of writing.
        assertThrows(IllegalStateException::class.java) { adapter.toJson(mapOf("f" to 1.0)) }
        val moshi = Moshi.Builder().build().adapter(Any::class.java)
        adapter.delegate = object : Qq() {
            override fun c(writer: Vq, value: Any?) = moshi.toJson(writer.writer, value)
            override fun toString() = moshi.toString()
        }
        // The delegate writes the map through Moshi into the adapter's writer.
        assertEquals("{\"f\":48000.5}", adapter.toJson(mapOf("f" to 48000.5)))
        // toString is taken from the delegate.
        assertEquals(moshi.toString(), adapter.toString())
    }
}
