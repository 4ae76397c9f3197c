package com.garsato.geomag;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Stand-in for AndroidX lifecycle's owner, events, observer and registry, and for the coroutine scope
// and context a lifecycle scope carries (handing on to kotlinx-coroutines).

/** A lifecycle owner. */
interface LifecycleSource {
    LifecycleRegistryImpl getLifecycle();
}

/** Lifecycle events and the state each one leads to. */
enum LifecycleEvent {
    ON_CREATE(LifecycleState.CREATED), ON_START(LifecycleState.STARTED), ON_RESUME(LifecycleState.RESUMED),
    ON_PAUSE(LifecycleState.STARTED), ON_STOP(LifecycleState.CREATED), ON_DESTROY(LifecycleState.DESTROYED);

    final LifecycleState targetState;

    LifecycleEvent(LifecycleState targetState) {
        this.targetState = targetState;
    }
}

/** Lifecycle's LifecycleEventObserver. */
interface LifecycleEventListener {
    void onStateChanged(LifecycleSource source, LifecycleEvent event);
}

/** A coroutine scope. */
interface ScopeOwner extends CoroutineScope {
}

/** A coroutine context, handing every call on to the context it holds. */
final class CoroutineContextHolder implements CoroutineContext {
    final CoroutineContext context;

    CoroutineContextHolder(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        return context.get(key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        return context.fold(initial, operation);
    }

    @Override
    public CoroutineContext plus(CoroutineContext other) {
        return context.plus(other);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return context.minusKey(key);
    }
}

/** Lifecycle's registry: it keeps the state and tells its observers of each event. */
final class LifecycleRegistryImpl {
    final LifecycleSource owner;
    volatile LifecycleState state = LifecycleState.INITIALIZED;
    private final CopyOnWriteArrayList<LifecycleEventListener> observers = new CopyOnWriteArrayList<>();

    LifecycleRegistryImpl(LifecycleSource owner) {
        this.owner = owner;
    }

    void addObserver(LifecycleEventListener observer) {
        // A new observer gets no events for states already reached, whereas Lifecycle's registry
        // replays them up to the current state.
        observers.addIfAbsent(observer);
    }

    void removeObserver(LifecycleEventListener observer) {
        observers.remove(observer);
    }

    void handleLifecycleEvent(LifecycleEvent event) {
        // Any event is taken here in any order and on any thread, unlike Lifecycle's registry,
        // which checks both.
        state = event.targetState;
        for (LifecycleEventListener observer : observers) {
            observer.onStateChanged(owner, event);
        }
    }
}
