/*
 * Runs one float animation from 0 up to targetValue and turns each frame into a scroll on the
 * handle that `invoke` receives. `invoke` builds a fresh copy through `create`, stores the handle
 * in `scope`, and starts it. `invokeSuspend` hands `animate` a kind-18 ContentLambda2 as the
 * per-frame block, which keeps the distance scrolled so far in offsetState.
 */
package com.garsato.geomag

/**
 * Animates from 0 to [targetValue] with [animationSpec], scrolling the received handle on every frame.
 */
class AnimateFloatCoroutine(
    @JvmField val targetValue: Float,
    @JvmField val animationSpec: MotionSpec,
    @JvmField val offsetState: FloatHolder,
    continuation: Continuation
) : SuspendingLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Resume point: 0 before `animate` is called, 1 once it has been started. Any other value
     * fails the resume.
     */
    @JvmField
    var label = 0

    @JvmField
    var scope: Any? = null

    public override operator fun invoke(value: Any?, other: Any?): Any? {
        val handle = value as ScrollHandle
        return (create(other as Continuation, handle) as AnimateFloatCoroutine).invokeSuspend(Unit)
    }

    override fun create(continuation: Continuation, value: Any?): Continuation {
        val coroutine = AnimateFloatCoroutine(targetValue, animationSpec, offsetState, continuation)
        coroutine.scope = value
        return coroutine
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendState.COROUTINE_SUSPENDED
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            RuntimeHelpers.throwOnFailure(result)
        } else {
            RuntimeHelpers.throwOnFailure(result)
            val handle = scope as ScrollHandle
            val frameBlock = ContentLambda2(offsetState, handle)
            // The label is set before calling `animate`, so a later resume goes to the finish
            // branch instead of starting the animation again.
            this.label = 1
            if (ComposeFunctions.animate(0.0f, targetValue, 0.0f, animationSpec, frameBlock, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
