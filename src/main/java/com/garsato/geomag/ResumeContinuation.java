/*
 * Continuation frame for Cz.b: it stores the resumed result, sets the sign bit of label, and calls
 * owner.b(0L, this) again.
 */
package com.garsato.geomag;

public final class ResumeContinuation extends Sd {
    public int label;
    public final Cz owner;
    public Object result;

    public ResumeContinuation(Cz owner, Rd completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object o(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.b(0L, this);
    }
}
