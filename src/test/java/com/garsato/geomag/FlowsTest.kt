/*
 * Drives small coroutine pieces by hand: a slot pool, collectors that forward into targets,
 * suspending steps, animations, drags, scrolls and a watcher on an Android view. InstantClock
 * answers every frame request at once and moves time forward per frame. Animations therefore
 * finish inside a blocking test, and the time they took can still be read. Completion stores how a
 * coroutine started by hand ended. Where the code posts to the main thread, looper idling takes
 * the place of real waiting.
 */
package com.garsato.geomag

import android.app.Activity
import android.os.Looper
import android.view.View
import java.time.Duration
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Frames at once, 16 ms apart, with other coroutines let run between them. */
class InstantClock : FrameClock {
    /**
     * Frame time in nanoseconds, starting at 0; each frame adds 16_000_000.
     */
    var time = 0L

    /**
     * Hands out the time before advancing it, so the first frame sees 0 and the second 16 ms.
     */
    override suspend fun <R> withFrame(onFrame: (Long) -> R): R = onFrame(time).also { time += 16_000_000; yield() }
}

/** Keeps the outcome; empty context. */
class Completion : Continuation {
    /**
     * Null until the coroutine finishes; then it holds the success or failure passed to
     * resumeWith.
     */
    var outcome: Result<Any?>? = null
    override val context: CoroutineContext get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        outcome = result
    }
}

@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalCoroutinesApi::class)
class FlowsTest {
    /**
     * A slot that can be taken once at a time. Release frees it and returns emitter as the one
     * continuation to resume.
     */
    private class TestSlot : Slot() {
        var taken = false
        val emitter = Completion()

        /**
         * also runs after taken is read, so the old value decides the result, and the slot is
         * marked taken either way.
         */
        override fun tryAllocate(pool: SlotPool) = !taken.also { taken = true }

        override fun release(pool: SlotPool): Array<kotlin.coroutines.Continuation<Unit>?> {
            taken = false
            @Suppress("UNCHECKED_CAST")
            return arrayOf(emitter as kotlin.coroutines.Continuation<Unit>)
        }
    }

    @Test
    fun slotPoolAllocatesFreesAndCountsSubscribers() {
        val pool = object : SlotPool() {
            override fun newSlot() = TestSlot()
            // Slot arrays start with two places, so the third allocation makes the pool grow, here
            // to four.
            override fun newSlotArray() = arrayOfNulls<Slot>(2)
        }
        val first = pool.allocate()
        val second = pool.allocate() as TestSlot
        pool.allocate()
        assertEquals(4, pool.slots!!.size)
        // The count reflects the three slots already allocated, and it follows later frees.
        val count = pool.getSubscriptionCountLocked()
        assertEquals(3, count.value)
        pool.free(second)
        // Freeing resumes the continuation that release returned, which completes emitter with
        // Unit.
        assertEquals(Unit, second.emitter.outcome!!.getOrNull())
        assertEquals(2, count.value)
        pool.free(first)
        pool.free(pool.slots!![2]!!)
        assertEquals(0, count.value)
        // The first slot is free again and is found first, so allocate hands it back.
        assertSame(first, pool.allocate())
    }

    @Test
    fun collectorsForwardIntoTheirTargets() = runBlocking {
        val got = mutableListOf<Any?>()
        val into = FlowCollector<Any?> { got += it }
        var seen: ContextualCollector? = null
        // ForwardingCollector gives its block a collector that records the calling coroutine's
        // context, and what that collector emits reaches into.
        ForwardingCollector({ seen = it; it.emit(1) }, into)(this)
        assertSame(coroutineContext, seen!!.collectContext)

        val owner = Owner { got += it }
        // forward passes owner itself to its callback, which is why owner appears in got.
        ForwardingInvoker(owner).forward()

        val block: suspend (CoroutineScope, FlowCollector<Any?>) -> Unit = { _, c -> c.emit(2) }
        val gate = object : Function3<Any?, Any?, Any?, Any?> {
            @Suppress("UNCHECKED_CAST")
            override fun invoke(a: Any?, b: Any?, c: Any?) = (block as (Any?, Any?, Any?) -> Any?)(a, b, c)
        }
        // The gate runs block with the scope and the target, so 2 reaches into.
        GatedCollector(gate, into).collect(this)

        // With an empty context and with Dispatchers.Default alike, the flow's value arrives in
        // the producer's channel.
        got.addAll(produce { ConditionalCollector(EmptyCoroutineContext, flowOf(3)).collect(this) }.toList())
        got.addAll(produce { ConditionalCollector(Dispatchers.Default, flowOf(4)).collect(this) }.toList())
        // The order 1, owner, 2, 3, 4 shows that each step finished before the next one began.
        assertEquals(listOf(1, owner, 2, 3, 4), got)
    }

    @Test
    fun suspendingStepsRunInTheCallersCoroutine() = runBlocking(InstantClock()) {
        val request = object : DataRequest {}
        var processed: DataRequest? = null
        SuspendingAction(object : Repository {
            override suspend fun process(request: DataRequest) = run { processed = request }
        }, request).run()
        assertSame(request, processed)

        // A sheet that starts hidden, with a 100 ms motion spec.
        val sheet = StateHolder(ExpandedState.Hidden, MotionSpec(100))
        // Collecting expands the sheet; under InstantClock the animation ends before collect
        // returns.
        ExpandedStateCollector(sheet).collect()
        assertEquals(ExpandedState.Expanded, sheet.anchoredState.currentValue())
        SuspendingStep(sheet).run()
        assertEquals(ExpandedState.Hidden, sheet.anchoredState.currentValue())
        // Two 100 ms animations at 16 ms per frame push the clock to at least 200 ms.
        assertTrue((coroutineContext[ContextKeys.FRAME_CLOCK] as InstantClock).time >= 200_000_000)
    }

    @Test
    fun contextRunnerFollowsTheTargetWithTheDefaultProvider() = runBlocking {
        val followed = mutableListOf<Any>()
        var target: Any? = null
        val owner = object : ContextOwner {
            override fun lookup(local: ProviderLocals): Any? = null
            override val defaultProvider = object : IdFollowTargetProvider {
                override suspend fun follow(target: Any, block: () -> Unit) = block().also { followed += target }
            }
            override fun findTarget() = target
        }
        var runs = 0
        // With no target yet, the runner does nothing: no follow and no run.
        ContextRunner(owner) { runs++ }.run()
        target = "node"
        // Once a target exists, the default provider follows it, and the block runs once inside
        // that call.
        ContextRunner(owner) { runs++ }.run()
        assertEquals(listOf<Any>("node"), followed)
        assertEquals(1, runs)
    }

    /**
     * Wraps any value as a ValueState whose value never changes.
     */
    private fun state(value: Any?) = object : ValueState {
        override val value = value
    }

    @Test
    fun combinedFlowCollectorSendsTheStateOnceTheExitFinishes() = runBlocking(InstantClock()) {
        val transition = Transition(TransitionState.Visible)
        transition.animations += AnimationState(MotionSpec(100))
        // The collector sends the PM value into the channel only after the transition's exit has
        // finished.
        val sent = produce<Any?> { CombinedFlowCollector(transition, object : PM { override val value: Any? = "gone" }).collect(this) }
        // Launched separately so that the animation can advance while receive is waiting.
        launch { transition.animateTo(TransitionState.PostExit) }
        assertEquals("gone", sent.receive())
        // The 100 ms animation had to run to its end on the test clock before the value was sent.
        assertTrue((coroutineContext[ContextKeys.FRAME_CLOCK] as InstantClock).time >= 100_000_000)
        // runBlocking waits for its children, so the producer has to be cancelled for the test to
        // return.
        sent.cancel()
    }

    @Test
    fun zeroAnimationStateMovesToZeroFrameByFrame() = runBlocking(InstantClock()) {
        val state = ZeroAnimationState(MotionSpec(64))
        // Starts one unit away from zero, so the steps reported to moved must add up to 1.
        state.value = 1f
        var moved = 0f
        var frames = 0
        val counting = object : Function0<Any?> {
            override fun invoke(): Any? = frames++
        }
        // Each frame reports its step and calls counting. A 64 ms spec at 16 ms per frame needs
        // several frames.
        state.animateToZero({ moved += it }, counting)
        assertEquals(0f, state.value)
        assertEquals(1f, moved, 1e-6f)
        assertTrue(frames > 2)
        assertFalse(state.isAnimating)

        // With a zero duration scale one frame ends it.
        state.value = 5f
        frames = 0
        // DurationScale is read from the coroutine context, so withContext changes it for this one
        // call only.
        withContext(object : DurationScale {
            override fun scaleFactor() = 0f
        }) { state.animateToZero({}, counting) }
        assertEquals(1, frames)
        assertEquals(0f, state.value)
    }

    @Test
    fun stateObserverSuspendsInTheAnimationThenReports() {
        val sheet = AnimatedHolder(ExpandedState.Hidden, HolderSettings { MotionSpec(100) })
        val reported = mutableListOf<Any?>()
        val callback = state({ value: Any? -> reported += value })
        val completion = Completion()
        // Targets Expanded on a hidden sheet with a 100 ms spec. It reports through callback and
        // finishes into completion.
        val observer = StateObserverCoroutine(ExpandedState.Expanded, sheet, state(MotionSpec(100)), callback, completion)
        // Unconfined runs the coroutine in the calling thread until it first suspends.
        val scope = CoroutineScope(Dispatchers.Unconfined)

        // The first invoke starts the animation and suspends: the target is already Expanded, but
        // the current value is still Hidden.
        assertSame(SuspendState.COROUTINE_SUSPENDED, observer.invoke(scope, completion))
        assertEquals(ExpandedState.Expanded, sheet.targetState.value)
        assertEquals(ExpandedState.Hidden, sheet.currentValue())

        // Idling the main looper for 300 ms lets the 100 ms animation end. The callback then gets
        // Expanded once, and the coroutine completes with Unit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(listOf<Any?>(ExpandedState.Expanded), reported)
        assertSame(Unit, completion.outcome!!.getOrThrow())

        // Already at its target: no animation, no report.
        assertSame(Unit, observer.invoke(scope, Completion()))
        assertEquals(1, reported.size)
    }

    @Test
    fun transitionProbeReadsExitAndTotalDuration() {
        val transition = Transition(TransitionState.PostExit)
        // Kind 0 is true while the target state is PostExit and false once it is Visible.
        assertEquals(true, TransitionProbe(transition, 0).invoke())
        transition.targetState.value = TransitionState.Visible
        assertEquals(false, TransitionProbe(transition, 0).invoke())

        transition.animations += AnimationState(MotionSpec(100))
        transition.animations += AnimationState(MotionSpec(300))
        val child = Transition(TransitionState.Visible)
        child.animations += AnimationState(MotionSpec(500))
        transition.childTransitions += child
        // Kind 1 gives the longest duration in nanoseconds, counting the child's animations too:
        // max(100, 300, 500) ms is 500_000_000.
        assertEquals(500_000_000L, TransitionProbe(transition, 1).invoke())
    }

    /**
     * Moves pointer 1 along y from from to to. The fifth argument is true only when from >= 0,
     * which makes move(-1f, 0f) the one change that differs there; the tests use it as the down.
     */
    private fun move(from: Float, to: Float, pressed: Boolean = true, consumed: Boolean = false) =
        PointerChange(1, Offsets.pack(0f, to), pressed, Offsets.pack(0f, from), from >= 0f, consumed)

    private fun drag(vararg changes: PointerChange): List<Any?> {
        val events = mutableListOf<Any?>()
        val completion = Completion()
        val scope = PointerScope(8f)
        // Records the y of the start position, each drag amount, and then end or cancel.
        val template = DelayedActionCoroutine({ events += Offsets.y((it as OffsetValue).packed) },
            { _: Any?, amount: Any? -> events += amount }, { events += "end" }, { events += "cancel" }, completion)
        // The coroutine suspends waiting for pointer input; dispatch then feeds it the changes one
        // by one.
        assertSame(SuspendState.COROUTINE_SUSPENDED, template.invoke(scope, completion))
        changes.forEach(scope::dispatch)
        // The last change must end or cancel the drag, so the coroutine has completed by now.
        assertSame(Unit, completion.outcome!!.getOrThrow())
        return events
    }

    @Test
    fun delayedActionRunsAWholeDragThatEndsOrIsCancelled() {
        val down = move(-1f, 0f)
        // With 8 given to PointerScope, the move to 5 stays within it and reports nothing. At 12
        // the drag starts and is reported at 12. Its first amount is 12 - 8 = 4, the next move
        // adds 20 - 12 = 8, and the release ends it.
        assertEquals(listOf(12f, 4f, 8f, "end"), drag(down, move(0f, 5f), move(5f, 12f), move(12f, 20f), move(20f, 20f, false)))
        // A consumed change after the start cancels the drag instead of adding its amount.
        assertEquals(listOf(12f, 4f, "cancel"), drag(down, move(0f, 12f), move(12f, 20f, consumed = true)))
    }

    @Test
    fun nestedFlingConsumerScrollsAndFlingsInReverse() = runBlocking(InstantClock()) {
        var offset = 0f
        val target = object : ScrollableTarget {
            override fun isScrollInProgress() = false
            // Takes only what brings offset to 50 and returns what it took.
            override fun dispatchRawDelta(delta: Float) = minOf(delta, 50f - offset).also { offset += it }
        }
        val logic = ScrollLogic(target, ScrollOrientation.Vertical, true)
        val consumer = NestedFlingConsumer(logic, true)
        // A pre-scroll with source 2 consumes nothing but marks a fling as in progress.
        assertEquals(0L, consumer.onPreScroll(0L, 2))
        assertEquals(true, logic.flingInProgress.value)
        assertEquals(-10f, Offsets.y(consumer.onPostScroll(0L, Offsets.pack(0f, -10f), 1)))
        // A fling of -2000 drives the target the opposite way, up to its 50 limit, and only part
        // of the velocity counts as consumed.
        val consumed = Offsets.y(consumer.onPostFling(0L, Offsets.pack(0f, -2000f)).packedValue)
        assertEquals(50f, offset, 0.5f)
        assertEquals(true, consumed < 0f && consumed > -2000f)
        assertEquals(false, logic.flingInProgress.value)
    }

    @Test
    fun flowEmitterKindsTrackTheirInteractions() = runBlocking {
        val press = hE()
        val dragStart = Sh()
        val pressOnly = gM()
        val withDrags = gM()
        // With kind 0, two of the three values stay in pressOnly. With kind 1, only dragStart
        // stays in withDrags.
        flowOf(press, dragStart, uo()).collect(FlowEmitter(pressOnly, 0))
        flowOf(press, dragStart, iE(press)).collect(FlowEmitter(withDrags, 1))
        assertEquals(2, pressOnly.size)
        assertEquals(listOf<Any?>(dragStart), withDrags)
        FlowEmitter(withDrags, 1).d(Th(dragStart), null)
        assertEquals(0, withDrags.size)
    }

    @Test
    fun screenPositionWatcherReportsMovesEachFrame() {
        val view = View(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        var moves = 0
        val holder = object : PositionHolder(view) {
            override fun onPositionChanged() { moves++ }
        }
        // While the choreographer is paused, frames come only as the looper's clock advances.
        ShadowChoreographer.setPaused(true)
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { ScreenPositionWatcher(holder).watch(this) }
        val looper = shadowOf(Looper.getMainLooper())
        // The first 20 ms let the watcher take its initial position before the baseline count is
        // read.
        looper.idleFor(Duration.ofMillis(20))
        val before = moves
        val x = holder.locationOnScreen[0]
        // One translation must give exactly one more report over the following frames, and the
        // stored x must move by 5.
        view.translationX = 5f
        looper.idleFor(Duration.ofMillis(40))
        // Cancelling ends the per-frame loop.
        scope.cancel()
        assertEquals(before + 1, moves)
        assertEquals(x + 5, holder.locationOnScreen[0])
    }

    @Test
    fun sliderStoresTheSnappedValue() {
        val state = SliderState(0f, 4, 0f..10f)
        // Four steps over 0..10 give stops at 0, 2, 4, 6, 8 and 10. So 3.1 snaps to 4, 5 lies
        // midway and goes to 4, and 12 is clamped to 10.
        SliderChangeListener(state).onValueChange(3.1f)
        assertEquals(4f, state.valueHolder.value)
        SliderChangeListener(state).onValueChange(5f)
        assertEquals(4f, state.valueHolder.value)
        SliderChangeListener(state).onValueChange(12f)
        assertEquals(10f, state.valueHolder.value)
    }
}
