package androidx.compose.ui.layout;

import com.garsato.geomag.ComposeUiBridge;
import com.garsato.geomag.Modifier;

/** Stand-in for Compose UI's OnGloballyPositionedModifier. */
public final class a {
    private a() {
    }

    /** onGloballyPositioned(callback). */
    public static Modifier e(Object modifier, Object callback) {
        return ComposeUiBridge.onPositioned(modifier, callback);
    }
}
