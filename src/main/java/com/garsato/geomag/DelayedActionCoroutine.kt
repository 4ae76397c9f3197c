/*
 * Runs a drag gesture as a coroutine that suspends at three points: waiting for the first down,
 * waiting for the pointer to pass the touch slop, and following the drag until it ends. `label`
 * records which point was reached, so a resume continues from there, and each step's result
 * arrives through `result`. Between suspensions the pointer scope lives in `scope`, and the slop
 * holder filled by SlopCallback lives in `overSlop`. Both are cleared before the final suspension,
 * since no later step reads them.
 */
package com.garsato.geomag

/**
 * Drag gesture loop: waits for a down event and the touch slop, reports the start to [input] and
 * the moves to [content], then runs [onEnd] or [onCancel] depending on how the drag finished.
 */
class DelayedActionCoroutine(
    @JvmField val input: UnaryBlock,
    @JvmField val content: Function2<Any?, Any?, Any?>,
    @JvmField val onEnd: ActionBlock,
    @JvmField val onCancel: ActionBlock,
    continuation: Continuation
) : RestrictedSuspendingLambda(continuation), Function2<Any?, Any?, Any?> {
    @JvmField
    var overSlop: FloatHolder? = null

    /**
     * Resume point: 0 = not started, 1 = waiting for the first down, 2 = waiting for slop, 3 =
     * dragging. Any other value fails the resume.
     */
    @JvmField
    var label = 0

    @JvmField
    var scope: Any? = null

    public override operator fun invoke(value: Any?, other: Any?): Any? {
        val pointerScope = value as PointerScope
        return (create(other as Continuation, pointerScope) as DelayedActionCoroutine).invokeSuspend(Unit)
    }

    override fun create(continuation: Continuation, value: Any?): Continuation {
        val coroutine = DelayedActionCoroutine(input, content, onEnd, onCancel, continuation)
        coroutine.scope = value
        return coroutine
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendState.COROUTINE_SUSPENDED
        var outcome = result
        val label = this.label
        if (label == 3) {
            RuntimeHelpers.throwOnFailure(outcome)
        } else {
            val pointerScope: PointerScope
            val slop: FloatHolder?
            if (label == 2) {
                slop = this.overSlop
                pointerScope = scope as PointerScope
                RuntimeHelpers.throwOnFailure(outcome)
            } else {
                when (label) {
                    1 -> {
                        pointerScope = scope as PointerScope
                        RuntimeHelpers.throwOnFailure(outcome)
                    }
                    0 -> {
                        RuntimeHelpers.throwOnFailure(outcome)
                        pointerScope = scope as PointerScope
                        scope = pointerScope
                        this.label = 1
                        val firstDown = GestureHelpers.awaitFirstDown(pointerScope, this, 2)
                        if (firstDown === suspended) {
                            return suspended
                        }
                        outcome = firstDown
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // wait until the pointer has moved past the touch slop
                val down = outcome as PointerChange
                // The holder is filled by the slop callback while awaitSlop runs. It is kept in
                // `overSlop` so its value survives a suspension at label 2.
                val created = FloatHolder()
                val downId = down.id
                val slopCallback = SlopCallback(created, 1)
                scope = pointerScope
                overSlop = created
                this.label = 2
                outcome = DragGestures.awaitSlop(pointerScope, downId, down.type, slopCallback, this)
                if (outcome === suspended) {
                    return suspended
                }
                slop = created
            }
            // A null change from awaitSlop ends the gesture with no callbacks at all: neither
            // input, onEnd nor onCancel runs.
            val change = outcome as PointerChange? ?: return Unit
            // The start position goes to `input` first. The first drag call then receives the
            // change and the amount moved beyond the slop.
            input.invoke(OffsetValue(change.position))
            val slopValue = slop!!.value
            val onDrag = this.content
            onDrag.invoke(change, slopValue)
            val dragCallback = DragCallback(onDrag, 1)
            scope = null
            overSlop = null
            this.label = 3
            outcome = DragGestures.drag(pointerScope, change.id, dragCallback, this)
            if (outcome === suspended) {
                return suspended
            }
        }
        // The drag result decides the ending: true runs onEnd and false runs onCancel. Exactly one
        // of them runs for a gesture that passed the slop.
        if (outcome as Boolean) {
            onEnd.invoke()
        } else {
            onCancel.invoke()
        }
        return Unit
    }
}
