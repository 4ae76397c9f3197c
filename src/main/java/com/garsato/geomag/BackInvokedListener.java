/*
 * Forwards a back-invoked event to a stored target, and kind decides how: kinds 0 to 2 invoke the
 * target as a Kotlin Function0, and any other kind runs it as a Runnable.
 */
package com.garsato.geomag;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BackInvokedListener implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackInvokedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onBackInvoked() {
        switch (this.kind) {
            // Kind 0 does nothing for a null target, while kind 2 fails in
            // Intrinsics.checkNotNullParameter before invoking.
            case 0:
                Function0 callback = (Function0) this.target;
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            // Kind 1 casts and invokes with no null check, so a null target throws
            // NullPointerException.
            case 1:
                ((Function0) this.target).invoke();
                return;
            case 2:
                Function0 callback2 = (Function0) this.target;
                Intrinsics.checkNotNullParameter(callback2, "$onBackInvoked");
                callback2.invoke();
                return;
            default:
                ((Runnable) this.target).run();
                return;
        }
    }
}
