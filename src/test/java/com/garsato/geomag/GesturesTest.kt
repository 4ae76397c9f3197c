package com.garsato.geomag

import android.app.Activity
import android.os.Looper
import android.view.View
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class GesturesTest {
    private fun move(from: Float, to: Float, pressed: Boolean = true, consumed: Boolean = false) =
        PointerChange(1, Offsets.pack(0f, to), pressed, Offsets.pack(0f, from), from >= 0f, consumed)

    private fun drag(vararg changes: PointerChange): List<Any?> {
        val events = mutableListOf<Any?>()
        val completion = Completion()
        val scope = PointerScope(8f)
        val template = DelayedActionCoroutine({ events += Offsets.y((it as OffsetValue).packed) },
            SuspendBlock { _, amount -> events += amount }, { events += "end" }, { events += "cancel" }, completion)
        assertSame(SuspendState.COROUTINE_SUSPENDED, template.invoke(scope, completion))
        changes.forEach(scope::dispatch)
        assertSame(UnitValue.INSTANCE, completion.outcome!!.getOrThrow())
        return events
    }

    @Test
    fun delayedActionRunsAWholeDragThatEndsOrIsCancelled() {
        val down = move(-1f, 0f)
        assertEquals(listOf(12f, 4f, 8f, "end"), drag(down, move(0f, 5f), move(5f, 12f), move(12f, 20f), move(20f, 20f, false)))
        assertEquals(listOf(12f, 4f, "cancel"), drag(down, move(0f, 12f), move(12f, 20f, consumed = true)))
    }

    @Test
    fun nestedFlingConsumerScrollsAndFlingsInReverse() = runBlocking(InstantClock()) {
        var offset = 0f
        val target = object : ScrollableTarget {
            override fun isScrollInProgress() = false
            override fun dispatchRawDelta(delta: Float) = minOf(delta, 50f - offset).also { offset += it }
        }
        val logic = ScrollLogic(target, ScrollOrientation.Vertical, true)
        val consumer = NestedFlingConsumer(logic, true)
        assertEquals(0L, consumer.onPreScroll(0L, 2))
        assertEquals(true, logic.flingInProgress.value)
        assertEquals(-10f, Offsets.y(consumer.onPostScroll(0L, Offsets.pack(0f, -10f), 1)))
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
            override fun onPositionChanged() {
                moves++
            }
        }
        ShadowChoreographer.setPaused(true)
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { ScreenPositionWatcher(holder).watch(this) }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(20))
        val before = moves
        val x = holder.locationOnScreen[0]
        view.translationX = 5f
        looper.idleFor(Duration.ofMillis(40))
        scope.cancel()
        assertEquals(before + 1, moves)
        assertEquals(x + 5, holder.locationOnScreen[0])
    }

    @Test
    fun sliderStoresTheSnappedValue() {
        val state = SliderState(0f, 4, 0f..10f)
        SliderChangeListener(state).onValueChange(3.1f)
        assertEquals(4f, state.valueHolder.value)
        SliderChangeListener(state).onValueChange(12f)
        assertEquals(10f, state.valueHolder.value)
    }
}
