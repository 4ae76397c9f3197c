package com.garsato.geomag;

import kotlin.jvm.internal.Intrinsics;

/**
 * Cancels its coroutine context and unregisters itself once the lifecycle is destroyed.
 */
public final class LifecycleScopeObserver implements LifecycleEventListener, ScopeOwner {
    public final LifecycleRegistryImpl lifecycle;
    public final CoroutineContextHolder coroutineContext;

    public LifecycleScopeObserver(LifecycleRegistryImpl lifecycle, CoroutineContextHolder coroutineContextHolder) {
        Intrinsics.checkNotNullParameter(coroutineContextHolder, "coroutineContext");
        this.lifecycle = lifecycle;
        this.coroutineContext = coroutineContextHolder;
        // A lifecycle that is already destroyed sends no later event, so the context is cancelled
        // here.
        if (lifecycle.state == LifecycleState.DESTROYED) {
            CacheFactory.cancel(coroutineContextHolder, null);
        }
    }

    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        LifecycleRegistryImpl registry = this.lifecycle;
        // The comparison matches DESTROYED and any state ordered before it.
        if (registry.state.compareTo(LifecycleState.DESTROYED) <= 0) {
            registry.removeObserver(this);
            CacheFactory.cancel(getCoroutineContext(), null);
        }
    }

    @Override
    public final CoroutineContextHolder getCoroutineContext() {
        return this.coroutineContext;
    }
}
