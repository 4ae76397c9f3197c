package com.garsato.geomag;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.internal.Intrinsics;

public final class BackInvokedListener implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackInvokedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onBackInvoked() {
        // kind 0 allows a null callback. Kinds 1 and 2 expect a callback. Any other kind runs
        // target as a Runnable.
        switch (this.kind) {
            case 0:
                bn callback = (bn) this.target;
                if (callback != null) {
                    callback.a();
                    return;
                }
                return;
            case 1:
                ((bn) this.target).a();
                return;
            case 2:
                bn callback2 = (bn) this.target;
                Intrinsics.checkNotNullParameter(callback2, "$onBackInvoked");
                callback2.a();
                return;
            default:
                ((Runnable) this.target).run();
                return;
        }
    }
}
