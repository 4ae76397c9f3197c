/*
 * Animates a holder toward `key` as a coroutine and then reports the holder's current value to an
 * optional callback. The spec and callback are read from state holders when they are used, not
 * when the coroutine is created. If the holder already targets the key, the coroutine returns at
 * once and the callback is not called.
 */
package com.garsato.geomag

import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope

/**
 * Animates [stateHolder] to [key] unless it already targets it, then reports the current value
 * to the callback held by [callbackProvider].
 */
class StateObserverCoroutine(
    @JvmField val key: Any?,
    @JvmField val stateHolder: AnimatedHolder,
    @JvmField val valueProvider: ValueState,
    @JvmField val callbackProvider: ValueState,
    continuation: Continuation
) : SuspendingLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Resume point: 0 = not started, 1 = waiting in animateTo. Any other value fails the resume.
     */
    @JvmField
    var label = 0

    public override operator fun invoke(value: Any?, other: Any?): Any? {
        val scope = value as CoroutineScope
        return (create(other as Continuation, scope) as StateObserverCoroutine).invokeSuspend(Unit)
    }

    override fun create(continuation: Continuation, value: Any?): Continuation {
        // The scope passed to `invoke` is not kept, because the body never reads it.
        return StateObserverCoroutine(key, stateHolder, valueProvider, callbackProvider, continuation)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendState.COROUTINE_SUSPENDED
        val label = this.label
        val holder = this.stateHolder
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            RuntimeHelpers.throwOnFailure(result)
        } else {
            RuntimeHelpers.throwOnFailure(result)
            val target = holder.targetState.value
            val key = this.key
            if (Intrinsics.areEqual(key, target)) {
                return Unit
            }
            // The spec is read at launch time, so a spec change after this point does not affect
            // an animation that is already running.
            val spec = valueProvider.value as MotionSpec
            this.label = 1
            if (AnimatedHolder.animateTo(holder, key, spec, this) === suspended) {
                return suspended
            }
        }
        // The callback is read after the animation finishes, so the latest callback receives the
        // holder's value. A null callback skips the report.
        val callback = callbackProvider.value as UnaryBlock?
        if (callback != null) {
            callback.invoke(holder.currentValue())
        }
        return Unit
    }
}
