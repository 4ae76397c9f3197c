package com.garsato.geomag;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pads its child using state, which onProvide derives from paddingValues and the ancestors'
 * consumed insets. It also provides cache to descendants under the CONSUMED key.
 */
public final class PaddingModifier implements MeasuringModifier, LocalValueProvider, LocalValueConsumer {
    public final InsetsValues paddingValues;
    public final MutableStateHolder state;
    public final MutableStateHolder cache;

    public PaddingModifier(InsetsValues insets) {
        this.paddingValues = insets;
        StructuralEquality policy = StructuralEquality.POLICY;
        // Both hold the raw insets until onProvide first runs.
        this.state = CoroutineUtils.mutableStateOf(insets, policy);
        this.cache = CoroutineUtils.mutableStateOf(insets, policy);
    }

    @Override
    public final MeasureOutput measure(MeasureContext scope, MeasurableChild measurable, long constraints) {
        int left = ((InsetsValues) this.state.getValue()).getLeft(scope, scope.getLayoutDirection());
        int top = ((InsetsValues) this.state.getValue()).getTop(scope);
        int right = ((InsetsValues) this.state.getValue()).getRight(scope, scope.getLayoutDirection());
        int bottom = ((InsetsValues) this.state.getValue()).getBottom(scope);
        // The child is measured with constraints shrunk by the total padding, and the reported
        // size adds it back within the constraints. For example, left 8, right 8 and a child width
        // of 100 give 116.
        int horizontal = left + right;
        PlacedItem placeable = measurable.measure(ConstraintsFactory.offset(constraints, -horizontal, -(top + bottom)));
        return scope.layout(ConstraintsFactory.constrainWidth(constraints, placeable.width + horizontal), ConstraintsFactory.constrainHeight(constraints, placeable.height + top + bottom), EmptyMapHolder.INSTANCE, new PaddedPlacement(placeable, left, top));
    }

    /**
     * Equality and hash use only paddingValues, never the derived state or cache.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        PaddingModifier paddingModifier = obj instanceof PaddingModifier ? (PaddingModifier) obj : null;
        if (paddingModifier == null) {
            return false;
        }
        return Intrinsics.areEqual(paddingModifier.paddingValues, this.paddingValues);
    }

    @Override
    public final LocalKey getKey() {
        return InsetsLocals.CONSUMED;
    }

    @Override
    public final Object getValue() {
        return (InsetsValues) this.cache.getValue();
    }

    @Override
    public final int hashCode() {
        return this.paddingValues.hashCode();
    }

    @Override
    public final void onProvide(LocalReadScope scope) {
        // Reads the insets consumed above this node; writing both states lets measure and
        // descendants see the new values.
        InsetsValues consumed = (InsetsValues) scope.read(InsetsLocals.CONSUMED);
        this.state.setValue(new ExcludedInsets(this.paddingValues, consumed));
        this.cache.setValue(new CombinedInsets(consumed, this.paddingValues));
    }
}
