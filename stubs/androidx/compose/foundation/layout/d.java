package androidx.compose.foundation.layout;

import com.garsato.geomag.ComposeUiBridge;
import com.garsato.geomag.Modifier;

/** Stand-in for Compose foundation's size modifiers (SizeKt); sizes in dp, NaN where unspecified. */
public final class d {
    /** fillMaxWidth(). */
    public static final Modifier a = ComposeUiBridge.fillMaxWidth(ComposeUiBridge.empty());

    private d() {
    }

    /** defaultMinSize(minWidth, minHeight). */
    public static Modifier a(float minWidth, float minHeight) {
        return ComposeUiBridge.size(ComposeUiBridge.empty(), minWidth, Float.NaN, minHeight, Float.NaN);
    }

    /** height(height). */
    public static Modifier e(Object modifier, float height) {
        return ComposeUiBridge.size(modifier, Float.NaN, Float.NaN, height, height);
    }

    /** size(size). */
    public static Modifier h(Object modifier, float size) {
        return ComposeUiBridge.size(modifier, size, size, size, size);
    }

    /** sizeIn(minWidth, minHeight, maxWidth) with its defaults mask: bit 1 leaves minHeight unspecified. */
    public static Modifier j(Object modifier, float minWidth, float minHeight, float maxWidth, int defaults) {
        return ComposeUiBridge.size(modifier, minWidth, maxWidth, (defaults & 2) != 0 ? Float.NaN : minHeight, Float.NaN);
    }
}
