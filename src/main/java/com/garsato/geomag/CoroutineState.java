/*
 * Continuation frame for fi.C0: it holds the label, the last result and saved locals, and when
 * resumed it re-enters C0 with itself.
 */
package com.garsato.geomag;

public final class CoroutineState extends Sd {
    public int label;
    public final fi owner;
    public Object result;
    public fi scratchFi;
    public je scratchJe;
    public Fh scratchFh;
    public Sh scratchSh;

    public CoroutineState(fi owner, Rd completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object o(Object result) {
        this.result = result;
        // The sign bit of label is set before re-entry, and this frame is passed as C0's last
        // argument.
        this.label |= Integer.MIN_VALUE;
        return fi.C0(this.owner, null, null, this);
    }
}
