package com.garsato.geomag;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Passes a value when the selector's result for it equals expected.
 */
public final class PredicateMatcher implements ValuePredicate {

    public final Function1 selector;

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
