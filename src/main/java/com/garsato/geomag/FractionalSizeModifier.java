package com.garsato.geomag;

/**
 * Sizes the child to fraction of the incoming maximum on each allowed axis, clamped into the
 * min..max range.
 */
public final class FractionalSizeModifier extends ModifierNodeBase implements LayoutNodeModifier {

    public float fraction;

    // 1 leaves the width alone, 2 leaves the height alone.
    public int direction;

    @Override
    public final MeasureOutput measure(MeasureContext scope, MeasurableChild measurable, long constraints) {
        int minWidth;
        int maxWidth;
        // Only a bounded axis is sized. For example, max 400 with fraction 0.5 fixes both min and
        // max at 200.
        if (ConstraintValues.hasBoundedWidth(constraints) && this.direction != 1) {
            minWidth = ForeignKeySets.coerceIn(CacheFactory.roundToInt(ConstraintValues.maxWidth(constraints) * this.fraction), ConstraintValues.minWidth(constraints), ConstraintValues.maxWidth(constraints));
            maxWidth = minWidth;
        } else {
            // An unbounded or excluded axis passes the original constraints through unchanged.
            minWidth = ConstraintValues.minWidth(constraints);
            maxWidth = ConstraintValues.maxWidth(constraints);
        }
        int minHeight;
        int maxHeight;
        if (ConstraintValues.hasBoundedHeight(constraints) && this.direction != 2) {
            minHeight = ForeignKeySets.coerceIn(CacheFactory.roundToInt(ConstraintValues.maxHeight(constraints) * this.fraction), ConstraintValues.minHeight(constraints), ConstraintValues.maxHeight(constraints));
            maxHeight = minHeight;
        } else {
            minHeight = ConstraintValues.minHeight(constraints);
            maxHeight = ConstraintValues.maxHeight(constraints);
        }
        PlacedItem placeable = measurable.measure(ConstraintsFactory.create(minWidth, maxWidth, minHeight, maxHeight));
        return scope.layout(placeable.width, placeable.height, EmptyMapHolder.INSTANCE, new PlaceAction(placeable, 3));
    }
}
