package com.garsato.geomag;

import android.view.View;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

// Stand-in for Compose foundation's layout modifiers (padding, sizes, vertical scroll), arrangements,
// alignments and the column, row and box measure policies under the names the screens call. Padding
// and fill are the first commit's own PaddingModifier and FractionalSizeModifier.

interface UiModifier extends ModifierChain {
}

interface PaddingSpec {
}

interface PaddingValues extends InsetsValues, PaddingSpec {
}

final class LayoutElement implements Modifier {
    final MeasuringModifier layout;

    LayoutElement(MeasuringModifier layout) {
        this.layout = layout;
    }

    @Override
    public MeasureOutcome measure(MeasureContext scope, MeasurableChild inner, long constraints) {
        return (MeasureOutcome) layout.measure(scope, inner, constraints);
    }

    static Modifier padding(ModifierChain modifier, InsetsValues insets) {
        return ((Modifier) modifier).then(new LayoutElement(new PaddingModifier(insets)));
    }

    static Modifier fill(float fraction, int direction) {
        FractionalSizeModifier fill = new FractionalSizeModifier();
        fill.fraction = fraction;
        fill.direction = direction;
        return new LayoutElement(fill);
    }
}

final class SizeModifier implements Modifier {
    final float minWidth, maxWidth, minHeight, maxHeight;

    SizeModifier(float minWidth, float maxWidth, float minHeight, float maxHeight) {
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
    }

    private static int bound(Gg density, float dp, int incoming, int min, int max) {
        return Float.isNaN(dp) ? incoming : ForeignKeySets.coerceIn(density.l(dp), min, max);
    }

    @Override
    public MeasureOutcome measure(MeasureContext scope, MeasurableChild inner, long constraints) {
        int minW = ConstraintValues.minWidth(constraints), maxW = ConstraintValues.maxWidth(constraints);
        int minH = ConstraintValues.minHeight(constraints), maxH = ConstraintValues.maxHeight(constraints);
        int width = bound(scope, maxWidth, maxW, minW, maxW);
        int height = bound(scope, maxHeight, maxH, minH, maxH);
        long sized = ConstraintsFactory.create(Math.min(bound(scope, minWidth, minW, minW, maxW), width), width,
                Math.min(bound(scope, minHeight, minH, minH, maxH), height), height);
        return Modifier.super.measure(scope, inner, sized);
    }
}

final class ScrollState {
    int value;
}

final class ScrollModifier implements Modifier {
    final ScrollState state;

    ScrollModifier(ScrollState state) {
        this.state = state;
    }

    @Override
    public MeasureOutcome measure(MeasureContext scope, MeasurableChild inner, long constraints) {
        // This modifier only lays out and offsets the child in this stub; Compose's verticalScroll
        // also takes drag and fling input, clips its content and throws when measured with an
        // infinite maximum height.
        Placeable placeable = inner.measure(ConstraintsFactory.create(ConstraintValues.minWidth(constraints),
                ConstraintValues.maxWidth(constraints), 0, ConstraintValues.INFINITY));
        int height = ConstraintsFactory.constrainHeight(constraints, placeable.height);
        state.value = Math.min(state.value, Math.max(0, placeable.height - height));
        return scope.layout(ConstraintsFactory.constrainWidth(constraints, placeable.width), height, EmptyMap.INSTANCE,
                new PaddedPlacement(placeable, 0, -state.value));
    }
}

/** An element on the node's view: 0 sets its alpha, 2 runs value with it once laid out, others run value with it now. */
final class ViewElement implements Modifier {
    final int kind;
    final Object value;

    ViewElement(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void attach(View view) {
        if (kind == 0) {
            view.setAlpha((Float) value);
        } else if (kind == 2) {
            view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> ((Function1) value).invoke(v));
        } else {
            ((Function1) value).invoke(view);
        }
    }
}

final class ComposedModifier implements Modifier {
    final Function3 factory;

    /**
     * The factory is held but never run in this stub, while Compose's composed runs it when the
     * modifier is materialized.
     */
    ComposedModifier(Function3 factory) {
        this.factory = factory;
    }
}

interface HorizontalArrangement extends B6 {
}

final class StartArrangement implements HorizontalArrangement, D6 {
    final SpacedArrangement spaced = new SpacedArrangement(0);

    @Override
    public float a() {
        return 0;
    }

    @Override
    public void b(Gg density, int totalSize, int[] sizes, Cr layoutDirection, int[] outPositions) {
        spaced.b(density, totalSize, sizes, layoutDirection, outPositions);
    }

    @Override
    public void c(Gg density, int totalSize, int[] sizes, int[] outPositions) {
        spaced.c(density, totalSize, sizes, outPositions);
    }
}

final class Arrangements {
    static final StartArrangement start = new StartArrangement();
    static final StartArrangement top = start;
    static final StartArrangement TOP = start;
    static final StartArrangement rowStart = start;
    static final StartArrangement columnTop = start;
}

interface HorizontalAlignment extends A6 {
}

final class Alignments {
    static final E4 start = E4.w;
    static final E4 centerHorizontally = new E4(0f);
    static final E4 topStart = E4.w;
}

final class ColumnLayout {
    static MeasurePolicy columnMeasurePolicy(D6 arrangement, A6 alignment, Uc composer) {
        return new LinearPolicy(2, null, arrangement, ((E4) alignment).bias);
    }
}

final class RowLayout {
    static MeasurePolicy rowMeasurePolicy(B6 arrangement, Uc composer) {
        return new LinearPolicy(1, arrangement, null, -1f);
    }
}

final class ColumnPolicies {
    static LayoutPolicy columnMeasurePolicy(D6 arrangement, A6 alignment, Uc composer) {
        return (LayoutPolicy) ColumnLayout.columnMeasurePolicy(arrangement, alignment, composer);
    }

    static LayoutPolicy rememberColumnPolicy(D6 arrangement, A6 alignment, Uc composer) {
        return columnMeasurePolicy(arrangement, alignment, composer);
    }
}

final class RowPolicies {
    static LayoutPolicy rememberRowPolicy(B6 arrangement, Uc composer) {
        return (LayoutPolicy) RowLayout.rowMeasurePolicy(arrangement, composer);
    }
}

final class BoxPolicies {
    static LayoutPolicy rememberBoxPolicy(A6 alignment, boolean propagateMinConstraints, Uc composer) {
        // propagateMinConstraints is ignored in this stub; in Compose's Box, true passes the
        // incoming minimum size on to the children.
        return new LinearPolicy(0, null, null, ((E4) alignment).bias);
    }
}

final class LayoutComposables {
    static void spacer(Uc composer, Modifier modifier) {
        ComposeUiViews.spacer(composer, 0, 0);
        ComposeUiViews.modify(composer, modifier);
    }

    static Modifier verticalScroll(Modifier modifier, ScrollState state) {
        return modifier.then(new ScrollModifier(state));
    }

    static ScrollState rememberScrollState(Uc composer) {
        // A plain remembered slot keeps the state in this stub, while Compose's
        // rememberScrollState saves it with rememberSaveable so the position outlives recreation.
        Composer c = (Composer) composer;
        Object state = c.rememberedValue();
        if (state == Pc.a) {
            state = new ScrollState();
            c.updateRememberedValue(state);
        }
        return (ScrollState) state;
    }
}

final class CornerShapes {
    static Float rounded(float radius) {
        // Gives back the radius itself rather than a Shape, as Compose's RoundedCornerShape would.
        return radius;
    }
}

interface PlacementSource {
    int offsetX();

    int offsetY();
}

interface ModifierSource {
    Modifier modifier();
}

interface ElementSource extends ModifierSource {
}

class RememberedModifier implements Modifier {
    final ModifierSource source;

    RememberedModifier(ModifierSource source) {
        this.source = source;
    }

    @Override
    public void collect(List<Modifier> elements) {
        source.modifier().collect(elements);
    }
}

final class RememberedElement extends RememberedModifier {
    RememberedElement(ElementSource source) {
        super(source);
    }
}
