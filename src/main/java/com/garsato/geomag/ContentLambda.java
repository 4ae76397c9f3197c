/*
 * Composable content lambda with two variants that differ only in the content argument given to
 * hR.w: sc.e for kind 0, and wc.d for any other kind.
 */
package com.garsato.geomag;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ContentLambda extends Lambda implements Function2 {
    public final int kind;
    public final Function0 callback;

    public ContentLambda(Function0 callback, int kind) {
        super(2);
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.kind) {
            case 0:
                Uc composer = (Uc) composerArg;
                // When the changed mask ANDed with 11 equals 2 and composer.A() is true, P is
                // called and nothing is emitted; for example, masks 2 and 6 give 2 and can skip,
                // while 3 gives 3 and always emits.
                if ((((Number) changed).intValue() & 11) == 2 && composer.A()) {
                    composer.P();
                } else {
                    hR.w(this.callback, null, false, null, null, null, null, null, null, sc.e, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            // Every kind other than 0 takes this branch, which repeats the skip check of kind 0.
            default:
                Uc composer2 = (Uc) composerArg;
                if ((((Number) changed).intValue() & 11) == 2 && composer2.A()) {
                    composer2.P();
                } else {
                    hR.w(this.callback, null, false, null, null, null, null, null, null, wc.d, composer2, 805306368, 510);
                }
                return Unit.INSTANCE;
        }
    }
}
