package com.garsato.geomag

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

// Stand-in for kotlinx-coroutines internals under the names the recovered code calls (shared-flow
// slots and their subscription count, the collectors of channel flows, withContext), and
// for the small suspending owners that the recovered collectors call; handing on to kotlinx-coroutines.

/** A shared flow's slot, held by one collector at a time. */
internal abstract class Slot {
    abstract fun tryAllocate(pool: SlotPool): Boolean

    /** Frees the slot; returns the emitters to resume. */
    abstract fun release(pool: SlotPool): Array<kotlin.coroutines.Continuation<Unit>?>
}

/** The count of a shared flow's collectors as a state flow, kept in a replaying shared flow. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
internal class SubscriptionCountFlow private constructor(private val counts: MutableSharedFlow<Int>) :
    StateFlow<Int>, SharedFlow<Int> by counts {
    constructor(replay: Int, bufferCapacity: Int, overflow: BufferOverflow) :
        this(MutableSharedFlow(replay, bufferCapacity - replay, overflow))

    /**
     * Unlike a StateFlow, this shared flow hands collectors every count, even one equal to the
     * last. value also throws NoSuchElementException until setInitial has emitted.
     */
    override val value: Int get() = synchronized(this) { counts.replayCache.last() }

    fun setInitial(count: Int) {
        counts.tryEmit(count)
    }

    fun increment(delta: Int) {
        synchronized(this) { counts.tryEmit(value + delta) }
    }
}

/** kotlinx-coroutines' sending collector: each value is sent to the channel. kind tells merged lambdas apart. */
class ChannelCollector(private val channel: SendChannel<Any?>, kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = channel.send(value)
}

/** The block that collects flow into scope's channel, in the context it is run with. */
class CollectInContextBlock(private val flow: Flow<Any?>, private val scope: ProducerScope<Any?>, completion: Continuation?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(context: CoroutineScope) = flow.collect(ChannelCollector(scope, 2))
}

/** kotlinx-coroutines' withContext, held by CacheFactory for the recovered calls. */
class ContextSwitch {
    suspend operator fun <T> invoke(context: CoroutineContext, block: suspend (CoroutineScope) -> T): T =
        withContext(context, block)
}

/** Sets a state flow's value, as Compose's mutable state is set. */
fun <T> MutableStateFlow<T>.setValue(value: T) {
    this.value = value
}

/** The owner of a suspending block that runs with the owner itself. */
open class Owner(@JvmField val block: suspend (Owner) -> Unit)

interface DataRequest

/** Handles requests within the caller's coroutine. */
interface Repository {
    suspend fun process(request: DataRequest)
}

/** Compose's modifier locals; CURRENT holds the provider of the nearest parent. */
enum class ProviderLocals { CURRENT }

/** Compose's bring-into-view parent: follow brings target into view, using block's bounds. */
interface IdFollowTargetProvider {
    suspend fun follow(target: Any, block: () -> Unit)
}

/** A node that reads modifier locals, has a default provider and finds its target, when placed. */
interface ContextOwner {
    fun lookup(local: ProviderLocals): Any?

    val defaultProvider: IdFollowTargetProvider

    fun findTarget(): Any?
}
