package com.garsato.geomag

// Stand-in for the Compose state holders and the coroutine scope helper that GeomagState calls: each
// holder keeps its value in the Compose stand-in's MutableStateHolder, so a write composes again.

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** The state policies: DEFAULT is structural equality. */
object StatePolicy {
    @JvmField
    val DEFAULT: Any = StructuralEquality.POLICY
}

/** MutableState: a value whose change (by its policy) composes the screen again. */
open class ComposeState<T>(value: T, policy: Any) {
    /**
     * A policy other than StructuralEquality fails this cast, while Compose's mutableStateOf
     * accepts any mutation policy.
     */
    private val holder = CoroutineUtils.mutableStateOf(value, policy as StructuralEquality)

    @Suppress("UNCHECKED_CAST")
    var value: T
        get() = holder.value as T
        set(value) = holder.setValue(value)
}

class MutableFloatState(value: Float) : ComposeState<Float>(value, StatePolicy.DEFAULT)

fun <T> mutableStateOf(value: T, policy: Any) = ComposeState(value, policy)

fun mutableFloatStateOf(value: Float) = MutableFloatState(value)

/** coroutineScope: runs block in a scope of its own and returns when it and its children end. */
suspend fun runScoped(block: suspend CoroutineScope.() -> Unit) = coroutineScope(block)
