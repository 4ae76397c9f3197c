/*
 * Single-method contract that receives an Android Context through onInitialize.
 */
package com.garsato.geomag;

import android.content.Context;

public interface ContextInitializer {
    void onInitialize(Context context);
}
