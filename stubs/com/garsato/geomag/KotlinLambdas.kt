package com.garsato.geomag

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionBase

// Stand-in for Kotlin's suspend-lambda bases, the suspended marker and function types under the
// names the recovered code calls. ContinuationBase is Kotlin, so that Kotlin subclasses see its resumeWith.

/**
 * Kotlin's continuation base: resuming runs invokeSuspend with the result in its raw form (a value
 * or a failure) and, unless it suspended again, hands its outcome on to the completion.
 */
abstract class ContinuationBase(@JvmField val completion: kotlin.coroutines.Continuation<Any?>?) : Continuation {
    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext get() = completion?.context ?: EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            invokeSuspend(result.exceptionOrNull()?.let { RuntimeHelpers.failure(it) } ?: result.getOrNull())
        } catch (failure: Throwable) {
            RuntimeHelpers.failure(failure)
        }
        // Each finished frame resumes its completion by a nested call, so the stack deepens along
        // the chain, and no intercepted continuation is released; Kotlin's BaseContinuationImpl
        // loops instead and releases it.
        if (outcome !== SuspendState.COROUTINE_SUSPENDED && completion != null) RuntimeHelpers.resume(completion, outcome)
    }
}

/** Kotlin's suspend lambda: create makes the instance that runs, with the given completion. */
abstract class SuspendingLambda(override val arity: Int, completion: Continuation?) :
    ContinuationBase(completion), FunctionBase<Any?> {
    abstract fun create(continuation: Continuation, value: Any?): Continuation
}

/** Kotlin's restricted suspend lambda: it runs with the empty context, as restricted suspension does. */
abstract class RestrictedSuspendingLambda(completion: Continuation?) : SuspendingLambda(2, completion) {
    override val context: CoroutineContext get() = EmptyCoroutineContext
}

/** Passes a kotlinx-coroutines continuation where the recovered code asks for its own continuation names. */
class ContinuationAdapter(private val delegate: kotlin.coroutines.Continuation<Any?>) : Continuation {
    override val context: CoroutineContext get() = delegate.context

    override fun resumeWith(result: Result<Any?>) = delegate.resumeWith(result)
}

/** The marker a suspending call returns until its value comes. */
object SuspendState {
    @JvmField val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

/** Calls a function of three arguments as the suspend function of two that it also stands for. */
internal suspend operator fun Function3<Any?, Any?, Any?, Any?>.invoke(first: Any?, second: Any?): Any? =
    suspendCoroutineUninterceptedOrReturn { invoke(first, second, it) }

typealias ActionBlock = () -> Unit
typealias UnaryBlock = (Any?) -> Unit

/** A state read through value. */
interface ValueState {
    val value: Any?
}

/** Kotlin's Ref.FloatRef: a float that a lambda and its coroutine share. */
class FloatHolder {
    @JvmField var value = 0f
}
