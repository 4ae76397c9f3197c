/*
 * Qj subclass whose B returns the Thread given to its constructor.
 */
package com.garsato.geomag;

public final class ThreadContext extends Qj {
    public final Thread thread;

    public ThreadContext(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread B() {
        return this.thread;
    }
}
