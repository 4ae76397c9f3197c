package com.garsato.geomag

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnimationTest {
    private fun state(value: Any?) = object : ValueState {
        override val value = value
    }

    @Test
    fun zeroAnimationStateMovesToZeroFrameByFrame() = runBlocking(InstantClock()) {
        val state = ZeroAnimationState(MotionSpec(64))
        state.value = 1f
        var moved = 0f
        var frames = 0
        state.animateToZero({ moved += it }, object : TransitionFunction {
            override fun invoke(): Any? = frames++
        })
        assertEquals(0f, state.value)
        assertEquals(1f, moved, 1e-6f)
        assertTrue(frames > 2)
        assertFalse(state.isAnimating)
        assertEquals(Long.MIN_VALUE, state.startTime)

        // With a zero duration scale one frame ends it.
        state.value = 5f
        frames = 0
        kotlinx.coroutines.withContext(object : DurationScale {
            override fun scaleFactor() = 0f
        }) {
            state.animateToZero({}, object : TransitionFunction {
                override fun invoke(): Any? = frames++
            })
        }
        assertEquals(1, frames)
        assertEquals(0f, state.value)
    }

    @Test
    fun stateObserverSuspendsInTheAnimationThenReports() {
        val sheet = AnimatedHolder(ExpandedState.Hidden, HolderSettings { MotionSpec(100) })
        val reported = mutableListOf<Any?>()
        val callback = state({ value: Any? -> reported += value })
        val completion = Completion()
        val observer = StateObserverCoroutine(ExpandedState.Expanded, sheet, state(MotionSpec(100)), callback, completion)
        val scope = CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined)

        assertSame(SuspendState.COROUTINE_SUSPENDED, observer.invoke(scope, completion))
        assertEquals(ExpandedState.Expanded, sheet.targetState.value)
        assertEquals(ExpandedState.Hidden, sheet.currentValue())
        assertNull(completion.outcome)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(listOf<Any?>(ExpandedState.Expanded), reported)
        assertSame(UnitValue.INSTANCE, completion.outcome!!.getOrThrow())

        // Already at its target: it returns at once and reports nothing.
        assertSame(UnitValue.INSTANCE, observer.invoke(scope, Completion()))
        assertEquals(1, reported.size)
    }

    @Test
    fun transitionProbeReadsExitAndTotalDuration() {
        val transition = Transition(TransitionState.PostExit)
        assertEquals(true, TransitionProbe(transition, 0).invoke())
        transition.targetState.value = TransitionState.Visible
        assertEquals(false, TransitionProbe(transition, 0).invoke())

        assertEquals(0L, transition.totalDurationNanos.value)
        transition.animations += AnimationState(MotionSpec(100))
        transition.animations += AnimationState(MotionSpec(300))
        val child = Transition(TransitionState.Visible)
        child.animations += AnimationState(MotionSpec(500))
        transition.childTransitions += child
        assertEquals(500_000_000L, TransitionProbe(transition, 1).invoke())
    }
}
