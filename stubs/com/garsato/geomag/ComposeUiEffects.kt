package com.garsato.geomag

import kotlin.coroutines.Continuation as KotlinContinuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Stand-in for Compose material's ripple effect: the block that a ripple's LaunchedEffect runs.

/** Collects the interaction source (an ay) and hands each interaction on to the ripple (a ve). */
class SG(private val source: Any?, private val instance: Any?, completion: Any?) :
    (Any?, KotlinContinuation<Any?>) -> Any? {
    override fun invoke(scope: Any?, completion: KotlinContinuation<Any?>): Any? =
        suspend { (source as ay).interactions.collect { (instance as ve).onInteraction(it) } }
            .startCoroutineUninterceptedOrReturn(completion)
}

/** Arrangement.spacedBy with whole dp, as compiled Kotlin passes them. */
fun SpacedArrangement(spacing: Int) = SpacedArrangement(spacing.toFloat())
