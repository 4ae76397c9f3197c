/*
 * Replays a stored call to qs.d with the callback, enabled flag, number, text and default flags it
 * was built with, adding the composer it is invoked with, and returns Unit.
 */
package com.garsato.geomag;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ComposableLambda extends Lambda implements Function2 {
    public final Function0 callback;
    public final boolean enabled;
    public final int number;
    public final String text;
    public final int changedFlags;
    public final int defaultFlags;

    public ComposableLambda(Function0 callback, boolean enabled, int number, String text, int changedFlags, int defaultFlags) {
        super(2);
        this.callback = callback;
        this.enabled = enabled;
        this.number = number;
        this.text = text;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Uc composer = (Uc) composerArg;
        ((Number) changed).intValue();
        // Bit 0 is set on the stored changed flags before they pass through
        // RecomposeScopes.updateChangedFlags, so the replayed call carries that bit even when the
        // stored flags lack it, for example 4 becomes 5 before the update.
        int updatedFlags = RecomposeScopes.updateChangedFlags(this.changedFlags | 1);
        qs.d(this.callback, this.enabled, this.number, this.text, composer, updatedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
