/*
 * Function reference labelled Xv.max with signature max(II)I, shared as MAX; invoke returns the
 * larger int value of both Numbers, boxed, so 3 and 7.9 give 7.
 */
package com.garsato.geomag;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MaxIntFunction extends FunctionReferenceImpl implements Function2 {

    public static final MaxIntFunction MAX = new MaxIntFunction(2, Xv.class, "max", "max(II)I", 1);

    @Override
    public final Object invoke(Object first, Object second) {
        return Integer.valueOf(Math.max(((Number) first).intValue(), ((Number) second).intValue()));
    }

    public MaxIntFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
