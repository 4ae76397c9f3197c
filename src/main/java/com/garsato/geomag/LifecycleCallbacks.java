package com.garsato.geomag;

/**
 * Callbacks for the start, stop and destroy steps of an owning lifecycle.
 */
public interface LifecycleCallbacks {
    void onStart();

    void onStop();

    void onDestroy();
}
