package androidx.compose.foundation.layout;

import com.garsato.geomag.ComposeUiBridge;
import com.garsato.geomag.Modifier;

/** Stand-in for Compose foundation's padding modifiers (PaddingKt); sizes in dp. */
public final class c {
    private c() {
    }

    /** padding(PaddingValues). */
    public static Modifier f(Object modifier, Object values) {
        return ComposeUiBridge.padding(modifier, values);
    }

    /** padding(all). */
    public static Modifier g(Object modifier, float all) {
        return ComposeUiBridge.padding(modifier, all, all, all, all);
    }

    /** padding(horizontal, vertical). */
    public static Modifier h(Object modifier, float horizontal, float vertical) {
        return ComposeUiBridge.padding(modifier, horizontal, vertical, horizontal, vertical);
    }

    /** padding(horizontal, vertical) with its defaults mask: a bit set leaves that value 0. */
    public static Modifier i(Object modifier, float horizontal, float vertical, int defaults) {
        return h(modifier, (defaults & 1) != 0 ? 0f : horizontal, (defaults & 2) != 0 ? 0f : vertical);
    }

    /** padding(start, top, end, bottom) with its defaults mask. */
    public static Modifier j(Object modifier, float start, float top, float end, float bottom, int defaults) {
        return ComposeUiBridge.padding(modifier, (defaults & 1) != 0 ? 0f : start, (defaults & 2) != 0 ? 0f : top,
                (defaults & 4) != 0 ? 0f : end, (defaults & 8) != 0 ? 0f : bottom);
    }

    /** The recovery's fillMaxWidth after padding. */
    public static Modifier k(Object modifier) {
        return ComposeUiBridge.fillMaxWidth(modifier);
    }
}
