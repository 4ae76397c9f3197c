@file:OptIn(ExperimentalForInheritanceCoroutinesApi::class)

package com.garsato.geomag

import kotlin.coroutines.Continuation
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

// Stand-in for kotlinx-coroutines' sharing policies (SharingStarted.Eagerly and Lazily) and
// its NULL marker under the names the recovered code calls; flows and state
// are kotlinx-coroutines' own.

/** SharingStarted: turns the subscriber count into sharing commands. */
interface SharingPolicy {
    fun createElement(subscriptionCount: SubscriptionCount): CommandFlow
}

/** The subscriber count a sharing policy watches. */
interface SubscriptionCount : StateFlow<Int>

/** A flow of sharing commands. */
interface CommandFlow : Flow<SharingCommand>

/** Eagerly's flowOf(START); kind 3 is the only kind built. */
class ConstantFlow(@JvmField val kind: Int) : CommandFlow, Flow<SharingCommand> by flowOf(SharingCommand.START)

/** A flow that runs its block for each collector. */
class BlockFlow(block: suspend FlowCollector<SharingCommand>.() -> Unit) : CommandFlow,
    Flow<SharingCommand> by flow(block)

/** Lazily's block: waits for the first subscriber, then starts. */
class AwaitSubscribersBlock(
    private val subscriptionCount: SubscriptionCount,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (FlowCollector<SharingCommand>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<SharingCommand>) {
        subscriptionCount.first { it > 0 }
        collector.emit(SharingCommand.START)
    }
}

/** The marker a state flow keeps for null. */
class NullState
