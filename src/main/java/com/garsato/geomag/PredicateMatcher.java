package com.garsato.geomag;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes a value when the selector's result for it equals expected.
 */
public final class PredicateMatcher implements ValuePredicate {

    public final UnaryFunction selector;

    public final Object expected;

    public PredicateMatcher(Object obj, CompositeAction compositeAction) {
        this.expected = obj;
        this.selector = compositeAction;
    }

    @Override
    public final boolean test(Object obj) {
        return Intrinsics.areEqual(this.selector.invoke(obj), this.expected);
    }
}
