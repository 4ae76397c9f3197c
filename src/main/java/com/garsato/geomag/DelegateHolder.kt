package com.garsato.geomag

import android.os.SystemClock
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.Log
import android.util.SparseArray
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.widget.ActionMenuView
import androidx.core.util.Preconditions
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlin.math.abs

class DelegateHolder : MenuCallback, MenuModeCallback, FieldWriter, HoverListener, ProfileDiagnostics, FlowSource {
    /**
     * Every method reads its working object from this field. It is public and mutable, so a caller
     * can swap it, and the next call then casts the new value.
     */
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    /**
     * With id 15 the delegate is an EmojiEditHelper. Any other id produces a nested holder whose
     * own delegate is the helper, and setEnabledState expects that shape: for example, id 0 gives
     * outer holder, then inner holder, then EmojiEditHelper.
     */
    constructor(editText: EditText, id: Int) {
        when (id) {
            15 -> {
                Preconditions.checkNotNull(editText, "editText cannot be null")
                delegate = EmojiEditHelper(editText)
            }
            else -> delegate = DelegateHolder(editText, 15)
        }
    }

    /**
     * The id picks the delegate kind. Ids not matched below build a chain of message-info
     * factories.
     */
    constructor(id: Int) {
        when (id) {
            5 -> delegate = AtomicInteger(0)
            6 -> delegate = WireFormatHolder.defaultValue
            8 -> delegate = SyncState()
            11 -> delegate = CacheFactory.create(NullMarker)
            17 -> delegate = null
            19 -> delegate = SparseArray<Any>(10)
            21 -> {
                delegate = CopyOnWriteArrayList<Any>()
                HashMap<Any, Any>()
            }
            23 -> delegate = ComponentDispatcher(13)
            24 -> delegate = LongKeyedArray(null)
            25 -> delegate = ArrayList<Any>()
            else -> {
                // Looks up the protobuf descriptor factory by reflection. Any exception, including
                // a missing class, falls back to the shared defaultFactory, so the chain's second
                // slot is never left empty.
                var factory: MessageInfoSource
                try {
                    val factoryClass = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                    val getInstance = factoryClass.getDeclaredMethod("getInstance")
                    factory = getInstance.invoke(null) as MessageInfoSource
                } catch (e: Exception) {
                    factory = defaultFactory
                }
                val chain = MessageInfoFactoryChain()
                chain.factories = arrayOf<MessageInfoSource>(DefaultMessageInfoFactory.instance, factory)
                delegate = chain
            }
        }
    }

    /**
     * Leaves delegate null, so it has to be assigned before any method that casts it is called.
     */
    constructor()

    /**
     * Works only on a holder built with a non-15 id, because it reaches two levels down to the
     * EmojiWatcher. If the flag already matches, nothing changes.
     */
    fun setEnabledState(enabled: Boolean) {
        val watcher = ((delegate as DelegateHolder).delegate as EmojiEditHelper).watcher as EmojiWatcher
        if (watcher.enabled != enabled) {
            if (watcher.initCallback != null) {
                val initManager = InitManager.instance()
                val callback = watcher.initCallback
                Preconditions.checkNotNull(callback, "initCallback cannot be null")
                val lock = initManager.initLock
                // Removing the watcher's init callback happens under the manager's write lock. The
                // unlock sits in finally, so a throwing remove cannot leave the lock held.
                lock.writeLock().lock()
                try {
                    initManager.initCallbacks.remove(callback)
                } finally {
                    lock.writeLock().unlock()
                }
            }
            watcher.enabled = enabled
            if (enabled) {
                // Turning the watcher on reprocesses the text already in the field against the
                // manager's current load state.
                EmojiWatcher.processTextOnEnable(watcher.editText, InitManager.instance().loadState())
            }
        }
    }

    // Number key listeners are passed through; any other listener is wrapped once.
    fun wrapKeyListener(keyListener: KeyListener?): KeyListener? {
        var listener = keyListener
        if (listener !is NumberKeyListener) {
            // An existing EmojiKeyWrapper is returned as is, so repeated calls do not nest
            // wrappers. A null listener comes back as null.
            if (listener !is EmojiKeyWrapper) {
                if (listener == null) {
                    listener = null
                } else if (listener !is NumberKeyListener) {
                    listener = EmojiKeyWrapper(listener)
                }
            }
        }
        return listener
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Turns a ProfileInstaller result code into its constant's name for the log. An unknown code
     * gets an empty message.
     */
    override fun onResultReceived(code: Int, data: Any?) {
        val action = when (code) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        // The three failure codes are logged as errors, and for them data has to be a Throwable or
        // null or the cast throws. Every other code is logged at debug level. After logging, the
        // code is passed on to the delegate ProfileInstallReceiver in every case.
        if (
            code == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND ||
            code == ProfileInstaller.RESULT_IO_EXCEPTION ||
            code == ProfileInstaller.RESULT_PARSE_EXCEPTION
            ) {
            Log.e("ProfileInstaller", action, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", action)
        }

        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Passes the opened menu to the delegate view's C field when that field is non-null; otherwise
     * the call does nothing.
     */
    override fun onItemOpened(menu: MenuModel) {
        val callback = (delegate as ActionMenuView).C
        if (callback != null) {
            callback.onItemOpened(menu)
        }
    }

    /**
     * When a sub-menu changes, the whole menu tree is closed from its root before the presenter's
     * callback is told.
     */
    override fun onItemChanged(menu: MenuModel, selected: Boolean) {
        if (menu is SubMenuModel) {
            menu.parentMenu.rootMenu().close(false)
        }

        val callback = (delegate as BasePresenter).callback
        if (callback != null) {
            callback.onItemChanged(menu, selected)
        }
    }

    /**
     * The presenter's own menu yields false without calling back. Any other menu has to be a
     * SubMenuModel, or the cast below throws.
     */
    override fun onItemSelected(menu: MenuModel): Boolean {
        val presenter = delegate as BasePresenter
        if (menu === presenter.menu) {
            return false
        }
        (menu as SubMenuModel).item
        val callback = presenter.callback
        return if (callback != null) callback.onItemSelected(menu) else false
    }

    /**
     * Drops only the runnables posted with this menu as token, which are the ones showWithDelay
     * queues for it.
     */
    override fun cancelPending(menu: MenuModel?, item: MenuItem) {
        (delegate as CascadingPopup).hoverHandler.removeCallbacksAndMessages(menu)
    }

    /**
     * Clears every pending hover runnable, then finds the menu by identity among the menus being
     * shown. If the menu is not there, nothing is posted. For example, with [A, B, C] showing and
     * menu B, the index is 1 and next is C; for C, next is null.
     */
    override fun showWithDelay(menu: MenuModel, item: MenuItemModel) {
        val controller = delegate as CascadingPopup
        controller.hoverHandler.removeCallbacksAndMessages(null)

        val showing = controller.showingMenus
        val size = showing.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === showing[index].menu) {
                break
            }
            index++
        }

        if (index == -1) {
            return
        }

        index++
        val next = if (index < showing.size) showing[index] else null
        val runnable = HoverShowRunnable(this, next, item, menu)
        // postAtTime uses the uptime clock, so the 200 ms delay is added to uptimeMillis, and the
        // menu token lets cancelPending remove this runnable.
        val uptime = SystemClock.uptimeMillis() + 200L
        controller.hoverHandler.postAtTime(runnable, menu, uptime)
    }

    override fun onMenuItemAction(item: MenuItem) {
        val listener = (delegate as ActionMenuView).H
        if (listener != null) {
            val iterator = (listener as ToolbarItemClickHandler).toolbar.O.providers.iterator()
            // An empty provider list ends the call with no effect. A non-empty one passes its
            // first provider to TypeErrors.raise, and the NullPointerException after it is thrown
            // if raise returns.
            if (iterator.hasNext()) {
                TypeErrors.raise(iterator.next())
                throw NullPointerException()
            }
        }
    }

    /**
     * Runs the delegate flow block against a CheckedCollector bound to the caller's coroutine
     * context. Because release is in finally, it runs after normal completion, after an exception
     * and after cancellation.
     */
    override suspend fun runSuspend(collector: FlowSink) {
        val safeCollector = CheckedCollector(collector, coroutineContext)
        try {
            (delegate as FlowBlock).invoke(safeCollector)
        } finally {
            safeCollector.release()
        }
    }

    // Inserts into a max-heap kept in the list; a value already at either end is skipped.
    fun addSorted(value: Int) {
        val heap = delegate as MutableList<Int>
        // Only the root and the last slot are checked for duplicates, so equal values elsewhere
        // can still enter. For example, with [9, 5, 7], adding 7 is skipped but adding 5 is
        // stored; takeMax handles this by draining every copy.
        if (heap.isNotEmpty() && (heap[0] == value || heap[heap.lastIndex] == value)) {
            return
        }

        // hole starts at the index of the newly appended slot. The value is written there only
        // once its final position is known.
        var hole = heap.size.also { heap.add(value) }
        while (hole > 0) {
            // This equals (hole - 1) / 2 for hole > 0. For example, hole 4 gives (5 ushr 1) - 1 =
            // 1, and hole 5 gives 2.
            val parent = ((hole + 1) ushr 1) - 1
            val parentValue = heap[parent]
            // Only a strictly greater value moves up, so a value equal to its parent stops the
            // climb.
            if (value > parentValue) {
                heap[hole] = parentValue
                hole = parent
            } else {
                break
            }
        }
        heap[hole] = value
    }

    // Removes and returns the heap's maximum, dropping all copies of it.
    fun takeMax(): Int {
        val heap = delegate as MutableList<Int>
        // An empty heap goes to CollectionUtils.fail, and the NullPointerException is thrown if
        // fail returns.
        if (heap.size <= 0) {
            CollectionUtils.fail("Set is empty")
            throw NullPointerException()
        }

        val result = heap[0]
        // Repeats while the new root still equals the removed maximum. For example, [9, 9, 4]
        // gives 9 and leaves [4].
        while (heap.isNotEmpty() && heap[0] == result) {
            // Moves the last element to the root and shortens the list. With a single element,
            // this empties the heap and the sift-down loop does not run.
            heap[0] = heap.last()
            heap.removeAt(heap.size - 1)
            val size = heap.size
            // Indices below size / 2 have at least a left child. For example, size 5 gives limit
            // 2, and nodes 0 and 1 have children (1, 2) and (3, 4).
            val limit = (heap.size) ushr 1
            var hole = 0
            while (hole < limit) {
                val holeValue = heap[hole]
                val left = hole * 2 + 1
                val leftValue = heap[left]
                val right = hole * 2 + 2
                // When both children exist and the right one is larger, only the right one can
                // replace the hole. Equal children fall through to the left one.
                if (right < size) {
                    val rightValue = heap[right]
                    if (rightValue > leftValue) {
                        if (rightValue > holeValue) {
                            heap[hole] = rightValue
                            heap[right] = holeValue
                            hole = right
                            continue
                        } else {
                            break
                        }
                    }
                }
                if (leftValue > holeValue) {
                    heap[hole] = leftValue
                    heap[left] = holeValue
                    hole = left
                } else {
                    break
                }
            }
        }

        return result
    }

    fun getState(): ViewState = (delegate as AtomicState).value as ViewState

    /**
     * Compare-and-swap loop that retries if another thread changes the value between the read and
     * the swap. Pending or NullMarker is replaced, Content gives way only to a strictly higher
     * version, and Error stays. For example, current Content v3 with new v2 keeps v3, and a value
     * matching none of these branches throws.
     */
    fun updateState(newState: ViewState) {
        do {
            val atomicState = delegate as AtomicState
            val oldState = atomicState.value
            val current = oldState as ViewState?
            val mergedState = when (current) {
                is Pending, NullMarker -> newState
                is Content -> if (newState.version > current.version) newState else current
                is Error -> current
                else -> throw NoWhenBranchMatchedException()
            } ?: StateDefaults.Pending
        } while (!atomicState.compareAndSwap(oldState ?: StateDefaults.Pending, mergedState))
    }

    fun loadState(): LoadableState {
        val initManager = InitManager.instance()

        // A load that has succeeded completes at once with true. Otherwise a false state is
        // returned and a listener is registered to update it later.
        return if (initManager.loadState() == InitManager.LOAD_STATE_SUCCEEDED) {
            // A load that has already succeeded needs no callback, so nothing is registered on
            // this path.
            ImmediateFuture(true)
        } else {
            val result = CoroutineUtils.stateOf(false, StatePolicies.defaultPolicy)
            initManager.registerInitCallback(InitStateListener(result, this))
            result
        }
    }

    /**
     * Scales about the point packed into pivot by moving there, scaling, and moving back. With
     * pivot (10, 20) and scale 2, the point (10, 20) stays put and (11, 20) maps to (12, 20).
     */
    fun rotateAround(scaleX: Float, scaleY: Float, pivot: Long) {
        val context = delegate as DrawingContext
        context.transform().apply {
            translate(PackedOffset.x(pivot), PackedOffset.y(pivot))
            scale(scaleX, scaleY)
            translate(-PackedOffset.x(pivot), -PackedOffset.y(pivot))
        }
    }

    /**
     * Pairs each incoming entry with what the delegate store remembers for the same id. It builds
     * a fresh map of LayoutResults and then updates the store for the next call. For example, id 7
     * pressed at t = 100 and seen again at t = 116 gets previousUptime 100 and previousDown true.
     */
    fun mergeEntries(measured: EmojiEditHelper, mapper: PositionMapper): MeasuredResult {
        val entries = measured.entries as List<*>
        val valueMap = LongKeyedArray(entries.size)

        for (index in 0 until entries.size) {
            val entry = entries[index] as EntryData
            val previousEntries = delegate as LongKeyedArray
            val slot = ArrayLookup.binarySearch(previousEntries.keys, previousEntries.size, entry.id)
            var found: Any? = if (slot < 0) null else previousEntries.values[slot]
            // A slot holding the deleted marker counts as no entry.
            if (found === ArrayLookup.deleted) {
                found = null
            }
            val entryValue = found as EntryValue?

            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean

            // An id with no stored state uses its own uptime and position as the previous values,
            // with previousDown false.
            if (entryValue == null) {
                previousUptime = entry.uptime
                previousPosition = entry.position
                previousDown = false
            } else {
                // Positions are stored in screen coordinates and mapped to local space when read,
                // so mapper has to be a LocalPositionMapper.
                previousPosition = (mapper as LocalPositionMapper).screenToLocal(entryValue.screenPosition)
                previousUptime = entryValue.uptime
                previousDown = entryValue.down
            }

            valueMap.put(
                entry.id,
                LayoutResult(entry.id, entry.uptime, entry.position, entry.down, entry.pressure, previousUptime, previousPosition, previousDown, entry.type, entry.historical, entry.scrollDelta, entry.originalPosition)
            )

            // Only entries that are still down are kept, with their screen position. An entry that
            // is up is removed, so if its id reappears it starts fresh.
            if (entry.down) {
                previousEntries.put(entry.id, EntryValue(entry.uptime, entry.screenPosition, entry.down))
            } else {
                previousEntries.remove(entry.id)
            }
        }

        return MeasuredResult(valueMap, measured)
    }

    fun translate(dx: Float, dy: Float) {
        (delegate as DrawingContext).transform().translate(dx, dy)
    }

    /**
     * Shrinks the drawing size by the insets and shifts the origin by (left, top). For example,
     * 100 x 50 with insets 10, 5, 20, 5 becomes 70 x 40 and the origin moves by (10, 5). A
     * negative result throws IllegalArgumentException before the size or transform is changed.
     */
    fun moveOrigin(left: Float, top: Float, right: Float, bottom: Float) {
        val context = delegate as DrawingContext
        val transform = context.transform()
        val newSize = CoroutineUtils.sizeOf(
            PackedSize.width(context.size()) - (right + left),
            PackedSize.height(context.size()) - (bottom + top))
        require(PackedSize.width(newSize) >= 0f && PackedSize.height(newSize) >= 0f) {
            "Width and height must be greater than or equal to zero"
        }
        context.setSize(newSize)
        transform.translate(left, top)
    }

    /**
     * Returns 0 when the move stays within bounds. Otherwise it returns whichever is smaller in
     * magnitude: the requested delta or the overshoot. For example, total 90, delta 20, bounds 100
     * gives overshoot 10, so 10 is returned; delta 5 gives 0.
     */
    fun wrapDelta(deltaPx: Float, totalSize: Float, bounds: Float): Float {
        if ((deltaPx >= 0f) && (totalSize + deltaPx <= bounds))
            return 0f

        if ((deltaPx < 0f) && (totalSize + deltaPx > bounds))
            return 0f

        // If `deltaPx + totalSize` gets outside the bounds,
        // wrap the px back to go only up to the bound
        val wrappedPx = totalSize + deltaPx - bounds
        return if (abs(deltaPx) < abs(wrappedPx)) {
            deltaPx
        } else {
            wrappedPx
        }
    }

    fun writeBool(fieldNumber: Int, value: Boolean) {
        (delegate as ProtoWriter).writeBool(fieldNumber, value)
    }

    fun writeFixed32(fieldNumber: Int, value: Int) {
        (delegate as ProtoWriter).writeFixed32(fieldNumber, value)
    }

    /**
     * The Long and Double writers take the value before the field number, while the Int, Boolean
     * and Float ones take the field number first.
     */
    fun writeFixed64(value: Long, fieldNumber: Int) {
        (delegate as ProtoWriter).writeFixed64(value, fieldNumber)
    }

    fun writeInt32(fieldNumber: Int, value: Int) {
        (delegate as ProtoWriter).writeInt32(fieldNumber, value)
    }

    /**
     * In protobuf, int64 and uint64 share the same varint encoding, so the signed value goes out
     * through writeUInt64 unchanged.
     */
    fun writeInt64(value: Long, fieldNumber: Int) {
        (delegate as ProtoWriter).writeUInt64(value, fieldNumber)
    }

    fun writeMessageField(fieldNumber: Int, value: Any?, schema: ProtoSchema) {
        (delegate as ProtoWriter).writeMessage(fieldNumber, value as ProtoMessage?, schema)
    }

    fun writeUInt32(fieldNumber: Int, value: Int) {
        (delegate as ProtoWriter).writeUInt32(fieldNumber, value)
    }

    /**
     * Enums are written as int32 varints.
     */
    fun writeEnum(fieldNumber: Int, value: Int) {
        (delegate as ProtoWriter).writeInt32(fieldNumber, value)
    }

    fun writeBytes(fieldNumber: Int, value: ByteChunk) {
        (delegate as ProtoWriter).writeBytes(fieldNumber, value)
    }

    /**
     * ZigZag encoding keeps small negative numbers short. For example, 0 gives 0, -1 gives 1, 1
     * gives 2 and -2 gives 3.
     */
    fun writeSInt32(fieldNumber: Int, value: Int) {
        (delegate as ProtoWriter).writeUInt32(fieldNumber, value shl 1 xor (value shr 31))
    }

    fun writeSInt64(value: Long, fieldNumber: Int) {
        (delegate as ProtoWriter).writeUInt64(value shl 1 xor (value shr 63), fieldNumber)
    }

    /**
     * sfixed32 and fixed32 share the same four-byte layout, so the signed value is written as
     * fixed32 unchanged.
     */
    fun writeSFixed32(fieldNumber: Int, value: Int) {
        (delegate as ProtoWriter).writeFixed32(fieldNumber, value)
    }

    fun writeSFixed64(value: Long, fieldNumber: Int) {
        (delegate as ProtoWriter).writeFixed64(value, fieldNumber)
    }

    fun writeUInt64(value: Long, fieldNumber: Int) {
        (delegate as ProtoWriter).writeUInt64(value, fieldNumber)
    }

    /**
     * The float's IEEE bit pattern is written as a fixed 32-bit field; writeDouble does the same
     * with 64 bits.
     */
    fun writeFloat(fieldNumber: Int, value: Float) {
        (delegate as ProtoWriter).writeFixed32(fieldNumber, value.toRawBits())
    }

    fun writeDouble(value: Double, fieldNumber: Int) {
        (delegate as ProtoWriter).writeFixed64(value.toRawBits(), fieldNumber)
    }

    // Wire types 3 and 4 open and close the group.
    fun writeGroup(fieldNumber: Int, value: Any?, schema: ProtoSchema) {
        // The schema writes the message body through the writer's field writer between the two
        // tags, and the end tag has to repeat the same field number.
        val message = value as ProtoMessage?
        val writer = delegate as ProtoWriter
        writer.writeTag(fieldNumber, 3)
        schema.writeTo(message, writer.fieldWriter)
        writer.writeTag(fieldNumber, 4)
    }

    companion object {
        /**
         * Shared fallback that the id-based constructor uses when the reflective factory lookup
         * throws.
         */
        @JvmField
        val defaultFactory = DefaultMessageInfoFactory(1)

        // Compares the expected schema of the `records` table with the one found in the database.
        @JvmStatic
        fun validateRecordsTable(db: SqlDatabase): SchemaCheckResult {
            // model, time, altitude, latitude and longitude form the primary key in positions 1 to
            // 5. All listed columns are NOT NULL, and none has a default.
            val columns = HashMap<String, TableColumn>(19)
            columns.put("model", TableColumn("model", "TEXT", true, 1, null, 1))
            columns.put("time", TableColumn("time", "TEXT", true, 2, null, 1))
            columns.put("altitude", TableColumn("altitude", "REAL", true, 3, null, 1))
            columns.put("latitude", TableColumn("latitude", "REAL", true, 4, null, 1))
            columns.put("longitude", TableColumn("longitude", "REAL", true, 5, null, 1))
            columns.put("x", TableColumn("x", "REAL", true, 0, null, 1))
            columns.put("xDot", TableColumn("xDot", "REAL", true, 0, null, 1))
            columns.put("y", TableColumn("y", "REAL", true, 0, null, 1))
            columns.put("yDot", TableColumn("yDot", "REAL", true, 0, null, 1))
            columns.put("z", TableColumn("z", "REAL", true, 0, null, 1))
            columns.put("zDot", TableColumn("zDot", "REAL", true, 0, null, 1))
            columns.put("h", TableColumn("h", "REAL", true, 0, null, 1))
            columns.put("hDot", TableColumn("hDot", "REAL", true, 0, null, 1))
            columns.put("f", TableColumn("f", "REAL", true, 0, null, 1))
            columns.put("fDot", TableColumn("fDot", "REAL", true, 0, null, 1))
            columns.put("d", TableColumn("d", "REAL", true, 0, null, 1))
            columns.put("dDot", TableColumn("dDot", "REAL", true, 0, null, 1))
            columns.put("i", TableColumn("i", "REAL", true, 0, null, 1))
            columns.put("iDot", TableColumn("iDot", "REAL", true, 0, null, 1))
            // No foreign keys and no indices are expected, so any found on the table makes the
            // schemas differ.
            val foreignKeys = HashSet<ForeignKeyInfo>(0)
            val indices = HashSet<IndexInfo>(0)
            val expected = TableSchema(columns, foreignKeys, indices)

            // A result with no columns, as for a missing table, gives an empty map. A nonzero
            // notnull value counts as NOT NULL.
            val foundColumns: Map<String, TableColumn> = db.query("PRAGMA table_info(`records`)").use { cursor ->
                if (cursor.columnCount <= 0) {
                    emptyMap()
                } else {
                    val nameIndex = cursor.getColumnIndex("name")
                    val typeIndex = cursor.getColumnIndex("type")
                    val notNullIndex = cursor.getColumnIndex("notnull")
                    val pkIndex = cursor.getColumnIndex("pk")
                    val defaultValueIndex = cursor.getColumnIndex("dflt_value")
                    buildMap {
                        while (cursor.moveToNext()) {
                            val name = cursor.getString(nameIndex)
                            val type = cursor.getString(typeIndex)
                            val notNull = cursor.getInt(notNullIndex) != 0
                            val primaryKeyPosition = cursor.getInt(pkIndex)
                            val defaultValue = cursor.getString(defaultValueIndex)
                            put(name, TableColumn(name, type, notNull, primaryKeyPosition, defaultValue, 2))
                        }
                    }
                }
            }

            // The first pass collects every (id, seq, from, to) reference and sorts them. The
            // second pass emits one ForeignKeyInfo per key, at its seq 0 row, and gathers that
            // key's column pairs from the sorted list.
            val foundForeignKeys: Set<ForeignKeyInfo> = db.query("PRAGMA foreign_key_list(`records`)").use { cursor ->
                val idIndex = cursor.getColumnIndex("id")
                val seqIndex = cursor.getColumnIndex("seq")
                val tableIndex = cursor.getColumnIndex("table")
                val onDeleteIndex = cursor.getColumnIndex("on_delete")
                val onUpdateIndex = cursor.getColumnIndex("on_update")
                val refIdIndex = cursor.getColumnIndex("id")
                val refSeqIndex = cursor.getColumnIndex("seq")
                val fromIndex = cursor.getColumnIndex("from")
                val toIndex = cursor.getColumnIndex("to")
                val references = buildList<ForeignKeyRef> {
                    while (cursor.moveToNext()) {
                        val id = cursor.getInt(refIdIndex)
                        val sequence = cursor.getInt(refSeqIndex)
                        val from = cursor.getString(fromIndex)
                        val to = cursor.getString(toIndex)
                        add(ForeignKeyRef(id, sequence, from, to))
                    }
                }.sorted()
                // Rewinds the cursor so that moveToNext in the second pass starts again at the
                // first row.
                cursor.moveToPosition(-1)
                buildSet {
                    while (cursor.moveToNext()) {
                        if (cursor.getInt(seqIndex) != 0) {
                            continue
                        }
                        val id = cursor.getInt(idIndex)
                        val fromColumns = ArrayList<String>()
                        val toColumns = ArrayList<String>()
                        for (reference in references.filter { it.id == id }) {
                            fromColumns.add(reference.from)
                            toColumns.add(reference.to)
                        }
                        val table = cursor.getString(tableIndex)
                        val onDelete = cursor.getString(onDeleteIndex)
                        val onUpdate = cursor.getString(onUpdateIndex)
                        add(ForeignKeyInfo(table, onDelete, onUpdate, fromColumns, toColumns))
                    }
                }
            }

            // If any needed column is missing from index_list, or if any index's details cannot be
            // read, the whole found index set is null.
            val foundIndices: Set<IndexInfo>? = db.query("PRAGMA index_list(`records`)").use indexList@{ cursor ->
                val nameIndex = cursor.getColumnIndex("name")
                val originIndex = cursor.getColumnIndex("origin")
                val uniqueIndex = cursor.getColumnIndex("unique")
                if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                    return@indexList null
                }
                buildSet {
                    while (cursor.moveToNext()) {
                        // Only indexes with origin "c", which CREATE INDEX makes, are compared;
                        // those from UNIQUE or PRIMARY KEY constraints are skipped.
                        if ("c" != cursor.getString(originIndex)) {
                            continue
                        }
                        val name = cursor.getString(nameIndex)
                        val unique = cursor.getInt(uniqueIndex) == 1
                        val index = db.query("PRAGMA index_xinfo(`$name`)").use indexInfo@{ indexCursor ->
                            val seqnoIndex = indexCursor.getColumnIndex("seqno")
                            val cidIndex = indexCursor.getColumnIndex("cid")
                            val columnNameIndex = indexCursor.getColumnIndex("name")
                            val descIndex = indexCursor.getColumnIndex("desc")
                            if (seqnoIndex == -1 || cidIndex == -1 || columnNameIndex == -1 || descIndex == -1) {
                                return@indexInfo null
                            }
                            val columnsMap = TreeMap<Int, String>()
                            val ordersMap = TreeMap<Int, String>()
                            while (indexCursor.moveToNext()) {
                                // Rows with a negative cid, such as the rowid entry that
                                // index_xinfo adds, are not key columns and are skipped.
                                if (indexCursor.getInt(cidIndex) < 0) {
                                    continue
                                }
                                val seq = indexCursor.getInt(seqnoIndex)
                                val columnName = indexCursor.getString(columnNameIndex)
                                val order = if (indexCursor.getInt(descIndex) > 0) "DESC" else "ASC"
                                // TreeMaps keyed by seqno return the column names and their ASC or
                                // DESC orders in index order, whatever order the rows arrive in.
                                columnsMap.put(seq, columnName)
                                ordersMap.put(seq, order)
                            }
                            IndexInfo(name, unique, columnsMap.values.toList(), ordersMap.values.toList())
                        } ?: return@indexList null
                        add(index)
                    }
                }
            }

            val found = TableSchema(foundColumns, foundForeignKeys, foundIndices)
            // Any difference in columns, foreign keys or indices returns false with both schemas
            // printed, expected first. A match returns true with no message.
            if (expected != found) {
                return SchemaCheckResult(
                    "records(com.garsato.geomag.database.entity.RecordEntity).\n Expected:\n" + expected +
                        "\n Found:\n" + found,
                    false
                )
            }
            return SchemaCheckResult(null, true)
        }
    }
}
