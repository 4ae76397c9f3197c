package com.garsato.geomag;

import com.garsato.geomag.ui.activity.MainActivity;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * The type of owner depends on the method called: Function2, MainActivity or a result callback.
 * Any other type fails with ClassCastException.
 */
public final class CallbackAdapter implements KeepScreenCondition {
    public final Object owner;

    public CallbackAdapter(Object owner) {
        this.owner = owner;
    }

    public void removeObserver() {
        Function2 observer = (Function2) this.owner;
        synchronized (ObserverRegistry.lock) {
            ObserverRegistry.observers = ListUtils.minus(ObserverRegistry.observers, observer);
        }
    }

    @Override
    public boolean shouldKeepOnScreen() {
        MainActivity mainActivity = (MainActivity) this.owner;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        return mainActivity.keepOnScreen.getValue();
    }

    /**
     * Wraps the raw permission map in a PermissionsResult before passing it to the callback.
     */
    public void onResult(Object result) {
        Map map = (Map) result;
        Function1 callback = (Function1) this.owner;
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(map, "results");
        callback.invoke(new PermissionsResult(map));
    }
}
