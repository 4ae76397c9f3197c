package com.garsato.geomag;

public final class ResumeState extends ContinuationBase {
    public Object result;
    public final SuspendSource this$0;
    public int labelBits;

    public ResumeState(SuspendSource source, ContinuationRef continuation) {
        super(continuation);
        this.this$0 = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit in labelBits marks that collect is re-entered with a stored result.
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }
}
