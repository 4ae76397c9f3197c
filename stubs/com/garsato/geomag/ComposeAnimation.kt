package com.garsato.geomag

import android.view.Choreographer
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.math.ceil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

// Stand-in for Compose's frame clock (Android's Choreographer, awaited through kotlinx-coroutines),
// animation context keys, a tween spec, the anchored state of a sheet, transitions, snapshot lists
// and the slider state, under the names the recovered code calls.

/** Compose's frame clock: withFrame waits for the next frame and runs onFrame with its time in nanoseconds. */
interface FrameClock : CoroutineContext.Element {
    suspend fun <R> withFrame(onFrame: (Long) -> R): R

    override val key: CoroutineContext.Key<*> get() = ContextKeys.FRAME_CLOCK
}

/** The frames of the calling thread's Choreographer. */
object ChoreographerClock : FrameClock {
    override suspend fun <R> withFrame(onFrame: (Long) -> R): R {
        val choreographer = Choreographer.getInstance()
        return onFrame(suspendCancellableCoroutine { frame ->
            val callback = Choreographer.FrameCallback { frame.resume(it) }
            choreographer.postFrameCallback(callback)
            frame.invokeOnCancellation { choreographer.removeFrameCallback(callback) }
        })
    }
}

fun frameClockOf(context: CoroutineContext): FrameClock = context[ContextKeys.FRAME_CLOCK] ?: ChoreographerClock

/** Lets the frames of durationNanos pass on the caller's frame clock. */
suspend fun awaitFrames(durationNanos: Long) {
    val clock = frameClockOf(coroutineContext)
    val start = clock.withFrame { it }
    while (clock.withFrame { it - start } < durationNanos) continue
}

/** Compose's motion duration scale: animations last scaleFactor times as long; 0 ends them at once. */
interface DurationScale : CoroutineContext.Element {
    fun scaleFactor(): Float

    override val key: CoroutineContext.Key<*> get() = ContextKeys.DURATION_SCALE
}

/** Compose's infinite-animation policy: verify throws where its context refuses endless frame loops. */
interface FramePolicy : CoroutineContext.Element {
    fun verify()

    override val key: CoroutineContext.Key<*> get() = ContextKeys.FRAME_POLICY
}

object ContextKeys {
    @JvmField val FRAME_CLOCK: CoroutineContext.Key<FrameClock> = object : CoroutineContext.Key<FrameClock> {}
    @JvmField val DURATION_SCALE: CoroutineContext.Key<DurationScale> = object : CoroutineContext.Key<DurationScale> {}
    @JvmField val FRAME_POLICY: CoroutineContext.Key<FramePolicy> = object : CoroutineContext.Key<FramePolicy> {}
}

object FrameChecks {
    fun verify(policy: FramePolicy?) {
        policy?.verify()
    }
}

object FrameCallbacks {
    @JvmField val ON_FRAME: (Long) -> Unit = {}
}

/** Compose's converters of animated values; DEFAULT is Float's, which needs no change. */
enum class InitialState { DEFAULT }

/** Compose's tween: the value moves in a straight line from initial to target in durationMillis. */
open class MotionSpec(durationMillis: Int) {
    @JvmField val durationNanos = durationMillis * 1_000_000L

    /** The spec for values of converter; for floats, the spec itself. */
    fun create(converter: InitialState): MotionSpec = this

    /**
     * Progress is a straight line from initial to target, unlike Compose's tween, whose default
     * easing is FastOutSlowInEasing; so velocityAt gives the same value on every frame until the
     * end.
     */
    fun valueAt(playTimeNanos: Long, initial: Float, target: Float): Float =
        if (playTimeNanos >= durationNanos) target else initial + (target - initial) * playTimeNanos / durationNanos

    fun velocityAt(playTimeNanos: Long, initial: Float, target: Float): Float =
        if (playTimeNanos >= durationNanos) 0f else (target - initial) * 1e9f / durationNanos
}

typealias StateFactory = MotionSpec
typealias StateCell = MotionSpec
typealias Spec = (Float) -> Unit

/** An animation vector of one float. */
class AnimationValue(@JvmField val value: Float)

/** A frame of ZeroAnimationState: moves value toward 0 along its spec and hands the change to beforeFrame. */
internal class FrameStep(private val state: ZeroAnimationState, private val scale: Float, private val beforeFrame: Spec, kind: Int) :
    (Long) -> Unit {
    override fun invoke(frameTime: Long) {
        if (state.startTime == Long.MIN_VALUE) state.startTime = frameTime
        val spec = state.valueState
        val playTime = if (scale == 0f) spec.durationNanos else ((frameTime - state.startTime) / scale).toLong()
        val initial = state.value
        state.velocity = AnimationValue(spec.velocityAt(playTime, initial, 0f))
        state.value = spec.valueAt(playTime, initial, 0f)
        state.startTime = frameTime
        beforeFrame(initial - state.value)
    }
}

/** The last frame of ZeroAnimationState: hands the rest of the value to beforeFrame and ends at 0. */
internal class SettleStep(private val state: ZeroAnimationState, kind: Int, private val beforeFrame: Spec) : (Long) -> Unit {
    override fun invoke(frameTime: Long) {
        beforeFrame(state.value)
        state.value = 0f
    }
}

/**
 * Material3's anchored draggable state, for its value: animateTo sets the target, lets frames pass
 * for the spec's duration, then makes the target current.
 */
open class AnimatedHolder(initial: Any?, @JvmField val settings: HolderSettings) {
    @JvmField val targetState = MutableStateFlow(initial)
    private var current = initial

    fun currentValue(): Any? = current

    /**
     * Only waits out the duration and then swaps the value. Material3's anchored state moves an
     * offset between anchors frame by frame and settles its current value from that offset.
     */
    suspend fun animateTo(target: Any?, spec: MotionSpec) {
        targetState.value = target
        awaitFrames(spec.durationNanos)
        current = target
    }

    companion object {
        @JvmStatic
        fun animateTo(holder: AnimatedHolder, target: Any?, spec: MotionSpec, continuation: kotlin.coroutines.Continuation<Any?>): Any? =
            suspend { holder.animateTo(target, spec) }.startCoroutineUninterceptedOrReturn(continuation)
    }
}

class HolderSettings(@JvmField val animationSpec: () -> MotionSpec)

/** Material3's animateTo of an anchored state, held by CollectionUtils for the recovered calls. */
class HolderAnimation {
    suspend operator fun invoke(holder: AnimatedHolder, target: Any?, spec: MotionSpec) = holder.animateTo(target, spec)
}

enum class ExpandedState { Hidden, Expanded, PartiallyExpanded }

/** Material3's sheet state: its anchored state holds the sheet's value. */
class StateHolder(initial: ExpandedState, spec: MotionSpec) {
    @JvmField val anchoredState = AnimatedHolder(initial, HolderSettings { spec })

    /**
     * Animates to Hidden with no skipHiddenState check; Material3's SheetState.hide throws when
     * skipHiddenState is set.
     */
    suspend fun hide() = anchoredState.animateTo(ExpandedState.Hidden, anchoredState.settings.animationSpec())
}

enum class TransitionState { PreEnter, Visible, PostExit }

/**
 * Compose's transition: states, animations and child transitions; its total duration is derived on each
 * read. animateTo sets the target, lets its animations run their total duration, then makes it current.
 */
class Transition(initial: Any?) {
    private var current = initial

    fun currentState(): Any? = current

    suspend fun animateTo(target: Any?) {
        targetState.value = target
        awaitFrames(totalDurationNanos.value as Long)
        current = target
    }

    @JvmField val targetState = MutableStateFlow(initial)
    @JvmField val animations = SnapshotList()
    @JvmField val childTransitions = SnapshotList()
    @JvmField val totalDurationNanos = DerivedState(TransitionProbe(this, 1))
}

/** Compose's derived state: its value is calculated when read. */
class DerivedState(private val calculation: () -> Any?) : ValueState {
    /**
     * Runs calculation on every read, unlike derivedStateOf, which caches its value until a state
     * it read changes; each read of totalDurationNanos recomputes it.
     */
    override val value: Any? get() = calculation()
}

/** A transition's animation state: its animation runs spec. */
class AnimationState(private val spec: MotionSpec) {
    fun animation(): MotionSpec = spec
}

/** Compose's snapshot state list, as a list whose list iterator is the eo that callers cast to. */
open class SnapshotList : ArrayList<Any?>() {
    /**
     * A plain ArrayList: changes are neither recorded in snapshots nor observed by readers, unlike
     * SnapshotStateList.
     */
    override fun listIterator(): MutableListIterator<Any?> = eo(super.listIterator())
}

class gM : SnapshotList()

class eo(iterator: MutableListIterator<Any?>) : MutableListIterator<Any?> by iterator

/** Material3's slider state: a value in valueRange, snapped to the nearest of steps ticks between its ends (the lower on a tie). */
class SliderState(initial: Float, private val steps: Int, private val valueRange: ClosedFloatingPointRange<Float>) {
    @JvmField val valueHolder = MutableStateFlow(initial)

    fun convert(value: Float): Float {
        val coerced = value.coerceIn(valueRange)
        if (steps == 0) return coerced
        val tick = (valueRange.endInclusive - valueRange.start) / (steps + 1)
        return valueRange.start + ceil((coerced - valueRange.start) / tick - 0.5f) * tick
    }
}

fun interface FloatConsumer {
    fun onValueChange(value: Float)
}

object ValueHolders {
    @JvmStatic
    fun set(holder: MutableStateFlow<Float>, value: Float) {
        holder.value = value
    }
}
