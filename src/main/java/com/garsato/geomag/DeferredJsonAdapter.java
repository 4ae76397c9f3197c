/*
 * Forwards writing and toString to a delegate adapter that is assigned after construction; writing
 * before then throws IllegalStateException, while toString falls back to the default text.
 */
package com.garsato.geomag;

import java.lang.reflect.Type;

public final class DeferredJsonAdapter extends Qq {
    /**
     * The constructor leaves this null; it must be assigned before c is called.
     */
    public Qq delegate;
    public final Type type;
    public final String name;
    public final Object value;

    public DeferredJsonAdapter(Type type, String name, Object value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void c(Vq writer, Object value) {
        Qq adapter = this.delegate;
        if (adapter == null) {
            throw new IllegalStateException("JsonAdapter isn't ready");
        }
        adapter.c(writer, value);
    }

    @Override
    public final String toString() {
        Qq adapter = this.delegate;
        return adapter != null ? adapter.toString() : super.toString();
    }
}
