package com.garsato.geomag;

import java.util.Objects;
import java.util.function.BiPredicate;

final class MutableLoadableState implements LoadableState {
    private final BiPredicate<Object, Object> policy;
    private volatile Object value;

    MutableLoadableState(Object value, BiPredicate<Object, Object> policy) {
        this.value = value;
        this.policy = policy;
    }

    @Override
    public Object getValue() {
        return value;
    }

    void setValue(Object newValue) {
        if (!policy.test(value, newValue)) {
            value = newValue;
        }
    }
}

final class StatePolicies {
    /** Compose's structural equality policy. */
    static final BiPredicate<Object, Object> defaultPolicy = Objects::equals;
}
