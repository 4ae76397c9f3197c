/*
 * Measures as an empty 0 by 0 layout that places nothing; its only effect is to push the stored
 * direction onto the view.
 */
package com.garsato.geomag;

import java.util.List;

public final class ParentLayoutMeasurePolicy implements LayoutPolicy {
    public final LayoutDirectionView view;
    public final DirectionMode direction;

    public ParentLayoutMeasurePolicy(LayoutDirectionView view, DirectionMode direction) {
        this.view = view;
        this.direction = direction;
    }

    @Override
    public final MeasureOutcome measure(MeasureContext scope, List measurables, long constraints) {
        // Runs on every measure pass, so the view picks up the direction again on each remeasure.
        this.view.setParentLayoutDirection(this.direction);
        PlacementLambda placementBlock = PlacementLambda.EMPTY;
        return scope.layout(0, 0, EmptyMap.INSTANCE, placementBlock);
    }
}
