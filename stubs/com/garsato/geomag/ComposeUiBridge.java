package com.garsato.geomag;

import kotlin.jvm.functions.Function3;

/** Public entry points of the Compose stand-in for the stand-ins under androidx package names. */
public final class ComposeUiBridge {
    private ComposeUiBridge() {
    }

    /** AnimatedVisibility: while visible, content composes into a box with its scope. */
    public static void animatedVisibility(boolean visible, Function3 content, Object composer) {
        Composer c = (Composer) composer;
        c.startReplaceableGroup(-1193460702);
        // Content here is composed or dropped at once, with no enter or exit animation. Compose's
        // AnimatedVisibility animates the change and keeps hidden content composed until its exit
        // animation ends.
        if (visible) {
            ComposeUiViews.node(c, LinearPolicy.BOX);
            content.invoke(AnimatedVisibilityScope.INSTANCE, c, 0);
            c.end(true);
        }
        c.end(false);
    }

    public static Modifier padding(Object modifier, float start, float top, float end, float bottom) {
        return LayoutElement.padding((ModifierChain) modifier, new FixedInsets(start, top, end, bottom));
    }

    public static Modifier padding(Object modifier, Object values) {
        return LayoutElement.padding((ModifierChain) modifier, (InsetsValues) values);
    }

    public static Modifier size(Object modifier, float minWidth, float maxWidth, float minHeight, float maxHeight) {
        return ((Modifier) modifier).then(new SizeModifier(minWidth, maxWidth, minHeight, maxHeight));
    }

    public static Modifier fillMaxWidth(Object modifier) {
        return ((Modifier) modifier).then(LayoutElement.fill(1f, 2));
    }

    public static Modifier onPositioned(Object modifier, Object callback) {
        return ((Modifier) modifier).then(new ViewElement(2, callback));
    }

    public static Modifier empty() {
        return EmptyModifier.INSTANCE;
    }

    public static float maxSizeDp(long constraints, Object scope, int part) {
        int max = ConstraintValues.part(constraints, part);
        return max == ConstraintValues.INFINITY ? Float.POSITIVE_INFINITY : max / ((Gg) scope).getDensity();
    }
}
