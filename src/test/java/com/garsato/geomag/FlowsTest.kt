package com.garsato.geomag

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Frames that come at once, 16 ms apart. */
class InstantClock : FrameClock {
    var time = 0L

    override suspend fun <R> withFrame(onFrame: (Long) -> R): R = onFrame(time).also { time += 16_000_000 }
}

/** A completion with the empty context that keeps the outcome. */
class Completion : Continuation {
    var outcome: Result<Any?>? = null
    override val context: CoroutineContext get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        outcome = result
    }
}

@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalCoroutinesApi::class)
class FlowsTest {
    private class TestSlot : Slot() {
        var taken = false
        val emitter = Completion()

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
            override fun newSlotArray() = arrayOfNulls<Slot>(2)
        }
        val first = pool.allocate()
        val second = pool.allocate() as TestSlot
        pool.allocate()
        assertEquals(4, pool.slots!!.size)
        val count = pool.getSubscriptionCountLocked()
        assertEquals(3, count.value)
        pool.free(second)
        assertEquals(Unit, second.emitter.outcome!!.getOrNull())
        assertEquals(2, count.value)
        pool.free(first)
        pool.free(pool.slots!![2]!!)
        assertEquals(0, count.value)
        assertSame(first, pool.allocate())
    }

    @Test
    fun collectorsForwardIntoTheirTargets() = runBlocking {
        val got = mutableListOf<Any?>()
        val into = FlowCollector<Any?> { got += it }
        var seen: ContextualCollector? = null
        ForwardingCollector({ seen = it; it.emit(1) }, into)(this)
        assertSame(coroutineContext, seen!!.collectContext)

        val owner = Owner { got += it }
        ForwardingInvoker(owner).forward()

        val block: suspend (CoroutineScope, FlowCollector<Any?>) -> Unit = { _, collector -> collector.emit(2) }
        val gate = object : ComposeContentFunction {
            @Suppress("UNCHECKED_CAST")
            override fun invoke(scope: Any?, collector: Any?, continuation: Any?) =
                (block as (Any?, Any?, Any?) -> Any?)(scope, collector, continuation)
        }
        GatedCollector(gate, into).collect(this)

        got.addAll(produce { ConditionalCollector(EmptyCoroutineContext, flowOf(3)).collect(this) }.toList())
        got.addAll(produce { ConditionalCollector(Dispatchers.Default, flowOf(4)).collect(this) }.toList())
        assertEquals(listOf(1, owner, 2, 3, 4), got)
    }

    @Test
    fun suspendingStepsRunInTheCallersCoroutine() = runBlocking(InstantClock()) {
        val request = object : DataRequest {}
        var processed: DataRequest? = null
        SuspendingAction(object : Repository {
            override suspend fun process(request: DataRequest) {
                processed = request
            }
        }, request).run()
        assertSame(request, processed)

        val sheet = StateHolder(ExpandedState.Hidden, MotionSpec(100))
        ExpandedStateCollector(sheet).collect()
        assertEquals(ExpandedState.Expanded, sheet.anchoredState.currentValue())
        SuspendingStep(sheet).run()
        assertEquals(ExpandedState.Hidden, sheet.anchoredState.currentValue())
        assertTrue((coroutineContext[ContextKeys.FRAME_CLOCK] as InstantClock).time >= 200_000_000)
    }

    @Test
    fun contextRunnerFollowsTheTargetWithTheDefaultProvider() = runBlocking {
        val followed = mutableListOf<Any>()
        var target: Any? = null
        val owner = object : ContextOwner {
            override fun lookup(local: ProviderLocals): Any? = null
            override val defaultProvider = object : IdFollowTargetProvider {
                override suspend fun follow(target: Any, block: () -> Unit) {
                    followed += target
                    block()
                }
            }
            override fun findTarget() = target
        }
        var runs = 0
        ContextRunner(owner) { runs++ }.run()
        target = "node"
        ContextRunner(owner) { runs++ }.run()
        assertEquals(listOf<Any>("node"), followed)
        assertEquals(1, runs)
    }
}
