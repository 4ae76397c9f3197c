package com.garsato.geomag

import android.view.View
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.sign
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

// Stand-in for Compose's pointer input, vertical drag detection and nested scrolling under the names
// the recovered code calls: pointer changes arrive through a kotlinx-coroutines channel, and a fling
// decays on the frame clock.

/** Compose's packed offsets and velocities: x in the high 32 bits and y in the low (Rects packs them). */
object Offsets {
    @JvmStatic fun x(packed: Long) = Rects.first(packed)

    @JvmStatic fun y(packed: Long) = Rects.second(packed)

    @JvmStatic fun pack(x: Float, y: Float) = Rects.pack(x, y)
}

/** Compose's Offset. */
class OffsetValue(@JvmField val packed: Long) {
    companion object {
        @JvmStatic fun x(packed: Long) = Offsets.x(packed)

        @JvmStatic fun y(packed: Long) = Offsets.y(packed)

        @JvmStatic fun equalsPacked(first: Long, second: Long) = first == second

        /** Offset.copy with its defaults mask: bit 1 keeps packed's x, bit 2 its y. */
        @JvmStatic fun copy(x: Float, y: Float, defaults: Int, packed: Long) =
            Offsets.pack(if (defaults and 1 != 0) x(packed) else x, if (defaults and 2 != 0) y(packed) else y)
    }
}

/** Compose's Velocity, in pixels a second. */
class VelocityValue(@JvmField val packedValue: Long) {
    companion object {
        @JvmStatic fun subtract(first: Long, second: Long) =
            Offsets.pack(Offsets.x(first) - Offsets.x(second), Offsets.y(first) - Offsets.y(second))
    }
}

/** Compose's pointer input change of one pointer; positions are packed offsets. */
class PointerChange(
    @JvmField val id: Long,
    @JvmField val position: Long,
    @JvmField val pressed: Boolean,
    @JvmField val previousPosition: Long,
    @JvmField val previousPressed: Boolean,
    @JvmField var isConsumed: Boolean = false,
    @JvmField val type: Int = 1,
) {
    fun consume() {
        isConsumed = true
    }
}

/** Compose's AwaitPointerEventScope for one pointer: changes come through a channel, in order. */
class PointerScope(@JvmField val touchSlop: Float) {
    private val changes = Channel<PointerChange>(Channel.UNLIMITED)

    fun dispatch(change: PointerChange) {
        changes.trySend(change)
    }

    suspend fun awaitPointerEvent(): PointerChange = changes.receive()

    suspend fun awaitFirstDown(): PointerChange {
        var change: PointerChange
        // A down that is already consumed still counts in this stub, unlike Compose's
        // awaitFirstDown, which by default skips consumed changes.
        do change = awaitPointerEvent() while (!change.pressed || change.previousPressed)
        return change
    }

    /** The move past the touch slop, after onSlop consumed it; null once the pointer is up, gone or taken. */
    suspend fun awaitSlop(id: Long, onSlop: (PointerChange, Float) -> Unit): PointerChange? {
        var total = 0f
        while (true) {
            val change = awaitPointerEvent()
            // A change of any other pointer ends the wait with null in this stub, and so does
            // lifting this one; Compose's slop wait ignores other pointers and, on release,
            // carries on with another pointer still down.
            if (change.id != id || change.isConsumed || !change.pressed) return null
            total += Offsets.y(change.position) - Offsets.y(change.previousPosition)
            if (abs(total) >= touchSlop) {
                onSlop(change, total - sign(total) * touchSlop)
                if (change.isConsumed) return change
                total = 0f
            }
        }
    }

    /** Hands each move to onDrag; true once the pointer is up, false once it is gone or taken. */
    suspend fun drag(id: Long, onDrag: (PointerChange) -> Unit): Boolean {
        while (true) {
            val change = awaitPointerEvent()
            // Another pointer's change also ends the drag in this stub, and a release returns true
            // even with another pointer down, where Compose hands the drag on to that pointer.
            if (change.id != id || change.isConsumed) return false
            if (!change.pressed) return true
            if (change.position != change.previousPosition) onDrag(change)
        }
    }
}

/** The awaits of the recovered gesture loops: each returns SuspendState.COROUTINE_SUSPENDED until its value comes. */
object GestureHelpers {
    /** defaults is the compiled mask of defaulted arguments: all are defaults here. */
    @JvmStatic
    fun awaitFirstDown(scope: PointerScope, continuation: kotlin.coroutines.Continuation<Any?>, defaults: Int): Any? =
        suspend { scope.awaitFirstDown() }.startCoroutineUninterceptedOrReturn(continuation)
}

object DragGestures {
    /** type is the pointer's type: every type has the scope's slop here. */
    @JvmStatic
    fun awaitSlop(scope: PointerScope, id: Long, type: Int, onSlop: SlopCallback, continuation: kotlin.coroutines.Continuation<Any?>): Any? =
        suspend { scope.awaitSlop(id, onSlop) }.startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun drag(scope: PointerScope, id: Long, onDrag: DragCallback, continuation: kotlin.coroutines.Continuation<Any?>): Any? =
        suspend { scope.drag(id, onDrag) }.startCoroutineUninterceptedOrReturn(continuation)
}

/** Consumes the move that passed the slop and keeps the distance beyond it. kind tells merged lambdas apart. */
class SlopCallback(private val overSlop: FloatHolder, kind: Int) : (PointerChange, Float) -> Unit {
    override fun invoke(change: PointerChange, over: Float) {
        change.consume()
        overSlop.value = over
    }
}

/** Hands each drag move and its vertical change to onDrag, then consumes it. */
class DragCallback(private val onDrag: Function2<Any?, Any?, Any?>, kind: Int) : (PointerChange) -> Unit {
    override fun invoke(change: PointerChange) {
        onDrag.invoke(change, Offsets.y(change.position) - Offsets.y(change.previousPosition))
        change.consume()
    }
}

/** The view whose place on the screen is followed: onPositionChanged runs when it moved. */
abstract class PositionHolder(@JvmField val view: View) {
    @JvmField val locationOnScreen = IntArray(2)

    abstract fun onPositionChanged()
}

/** Compose's nested scroll connection; offsets and velocities packed. */
interface ScrollConnection {
    fun onPreScroll(available: Long, source: Int): Long

    fun onPostScroll(available: Long, velocity: Long, source: Int): Long

    suspend fun onPostFling(available: Long, velocity: Long): VelocityValue
}

enum class ScrollOrientation { Vertical, Horizontal }

/** Compose's scrollable state: dispatchRawDelta scrolls by delta at once and returns what it used. */
interface ScrollableTarget {
    fun isScrollInProgress(): Boolean

    fun dispatchRawDelta(delta: Float): Float
}

/** Compose's scrolling logic: a scrollable state along one orientation, and its fling. */
class ScrollLogic(
    @JvmField val scrollableState: ScrollableTarget,
    @JvmField val orientation: ScrollOrientation,
    @JvmField val reverseDirection: Boolean,
) {
    @JvmField val flingInProgress = MutableStateFlow(false)

    fun toOffset(delta: Float): Long =
        if (orientation == ScrollOrientation.Horizontal) Offsets.pack(delta, 0f) else Offsets.pack(0f, delta)

    /** Scrolls by a velocity that decays each frame; returns the velocity left when the state stops taking it. */
    suspend fun doFling(velocity: Long): VelocityValue {
        // The fling decays exponentially with a fixed friction in this stub, while Compose's
        // default fling behaviour uses a spline-based decay.
        val sign = if (reverseDirection) -1f else 1f
        var left = sign * if (orientation == ScrollOrientation.Horizontal) Offsets.x(velocity) else Offsets.y(velocity)
        val clock = frameClockOf(coroutineContext)
        var last = clock.withFrame { it }
        var taken = true
        while (taken && abs(left) > 1f) {
            taken = clock.withFrame { time ->
                val decayed = left * exp(FRICTION * (time - last) / 1e9f)
                val delta = (decayed - left) / FRICTION
                last = time
                left = decayed
                abs(scrollableState.dispatchRawDelta(delta) - delta) < 0.5f
            }
        }
        return VelocityValue(toOffset(sign * left))
    }

    private companion object {
        const val FRICTION = -4.2f
    }
}
