package com.garsato.geomag;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Flags {

    /**
     * Process-wide flags that both start false. AtomicBoolean keeps reads and updates thread-safe.
     */
    public static final AtomicBoolean isRegistered = new AtomicBoolean(false);
    public static final AtomicBoolean isReady = new AtomicBoolean(false);
}
