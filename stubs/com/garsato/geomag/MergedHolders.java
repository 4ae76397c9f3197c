package com.garsato.geomag;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

// Stand-ins for holders that the recovery merged from several libraries (Kotlin, kotlinx-coroutines,
// AndroidX lifecycle, Compose): one class a name, with the members that the recovered code calls.

/** Kotlin's lambda base; the other lambda-base names extend it. */
abstract class LambdaBase extends Lambda {
    LambdaBase(int arity) {
        super(arity);
    }
}

/** A function of three arguments: composable content with a scope, the composer and its flags. */
interface ComposeContentFunction extends Function3 {
}

/** Kotlin's checks under another name. */
class Checks extends KotlinIntrinsics {
}

/** A lifecycle's states, in order. */
enum LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}

/** A state cell that is read and compare-and-set. */
class AtomicState {
}

class StateDefaults {
}

/** A node of a modifier chain. */
abstract class ModifierNodeBase {
}

class StructuralEquality {
}

class CollectionUtils {
    /** Material3's animateTo of an anchored state, called as a suspend function from Kotlin. */
    static final HolderAnimation animateTo = new HolderAnimation();
}

class CacheFactory {
    /** kotlinx-coroutines' withContext, called as a suspend function from Kotlin. */
    static final ContextSwitch withContext = new ContextSwitch();
}

class CoroutineUtils {
}
