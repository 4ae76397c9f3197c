/*
 * Measures Android views by turning packed constraints into MeasureSpecs, and places them by
 * running a measure result's placement block, which calls View.layout at offsets mirrored for
 * right to left. Density turns dp into pixels, and insets join by taking the larger side or by
 * subtracting, never below zero.
 */
package com.garsato.geomag;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Stand-in for Compose UI's layout types (constraints, density, layout direction, measure scopes,
// measurables, placeables, arrangements and alignments, window insets and modifier locals) under the
// names the recovered code calls. Measurables are Android views, measured and laid out by Android.

/** Packed constraints: min and max width and height, 16 bits each; 0xFFFF stands for no bound. */
final class ConstraintValues {
    static final int INFINITY = Integer.MAX_VALUE;

    static int part(long constraints, int index) {
        int value = (int) (constraints >>> (16 * index)) & 0xFFFF;
        return value == 0xFFFF ? INFINITY : value;
    }

    static int minWidth(long constraints) {
        return part(constraints, 0);
    }

    static int maxWidth(long constraints) {
        return part(constraints, 1);
    }

    static int minHeight(long constraints) {
        return part(constraints, 2);
    }

    static int maxHeight(long constraints) {
        return part(constraints, 3);
    }

    static boolean hasBoundedWidth(long constraints) {
        return maxWidth(constraints) != INFINITY;
    }

    static boolean hasBoundedHeight(long constraints) {
        return maxHeight(constraints) != INFINITY;
    }
}

final class ConstraintsFactory {
    static long create(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        // Each bound is packed into 16 bits with no check, so a size above 0xFFFE is clipped to
        // 0xFFFE and min may exceed max. Compose's Constraints gives one dimension wider fields
        // and throws for a negative or inverted range or a size it cannot represent.
        return pack(minWidth) | pack(maxWidth) << 16 | pack(minHeight) << 32 | pack(maxHeight) << 48;
    }

    private static long pack(int value) {
        return value == ConstraintValues.INFINITY ? 0xFFFF : Math.min(value, 0xFFFE);
    }

    private static int addMax(int max, int value) {
        return max == ConstraintValues.INFINITY ? max : Math.max(0, max + value);
    }

    /** The constraints grown (or, with negative values, shrunk) by the given amounts. */
    static long offset(long constraints, int horizontal, int vertical) {
        return create(Math.max(0, ConstraintValues.minWidth(constraints) + horizontal),
                addMax(ConstraintValues.maxWidth(constraints), horizontal),
                Math.max(0, ConstraintValues.minHeight(constraints) + vertical),
                addMax(ConstraintValues.maxHeight(constraints), vertical));
    }

    static int constrainWidth(long constraints, int width) {
        return ForeignKeySets.coerceIn(width, ConstraintValues.minWidth(constraints), ConstraintValues.maxWidth(constraints));
    }

    static int constrainHeight(long constraints, int height) {
        return ForeignKeySets.coerceIn(height, ConstraintValues.minHeight(constraints), ConstraintValues.maxHeight(constraints));
    }
}

/** Constraints boxed, as a measure block receives them. */
final class Constraints {
    public final long value;

    Constraints(long value) {
        this.value = value;
    }
}

/** Kotlin's coerceIn for ints. */
final class ForeignKeySets {
    static int coerceIn(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        return Math.max(min, Math.min(max, value));
    }
}

/** A layout direction. */
interface DirectionMode {
}

enum Cr implements DirectionMode {
    Ltr, Rtl
}

/** Density: dp to pixels. */
interface Gg {
    float getDensity();

    /** roundToPx: dp rounded to whole pixels; an infinite size stays unbounded. */
    default int l(float dp) {
        float px = dp * getDensity();
        return Float.isInfinite(px) ? ConstraintValues.INFINITY : Math.round(px);
    }
}

interface Density extends Gg {
}

/** A measure scope: density, layout direction, and the layout call that ends a measure. */
interface MeasureScope extends Density {
    Cr getLayoutDirection();

    default MeasureOutcome layout(int width, int height, Map<?, ?> alignmentLines, Function1 placement) {
        // alignmentLines is ignored here, whereas Compose's layout reports them to the parent.
        // Compose also throws for a width or height too large to pack, which this stub never
        // checks.
        return new MeasureOutcome(width, height, getLayoutDirection(), placement);
    }
}

interface MeasureContext extends MeasureScope {
}

/** A measure scope on a view's display metrics and layout direction. */
final class ViewMeasureScope implements MeasureContext {
    final View view;

    ViewMeasureScope(View view) {
        this.view = view;
    }

    @Override
    public float getDensity() {
        return view.getResources().getDisplayMetrics().density;
    }

    @Override
    public Cr getLayoutDirection() {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? Cr.Rtl : Cr.Ltr;
    }
}

interface MeasureOutput {
}

/** A measure result; place runs its placement block inside a parent of the given width. */
class MeasureOutcome implements MeasureOutput {
    public final int width;
    public final int height;
    final Cr direction;
    final Function1 placement;

    MeasureOutcome(int width, int height, Cr direction, Function1 placement) {
        this.width = width;
        this.height = height;
        this.direction = direction;
        this.placement = placement;
    }

    void place() {
        place(0, 0);
    }

    /** Runs the placement block with its origin at x and y. */
    void place(int x, int y) {
        placement.invoke(new PlacementScope(width, direction, x, y));
    }
}

/** Where placements go: placeRelative mirrors x inside the parent right to left. */
final class PlacementScope {
    final int parentWidth;
    final Cr direction;
    final int originX;
    final int originY;

    PlacementScope(int parentWidth, Cr direction, int originX, int originY) {
        this.parentWidth = parentWidth;
        this.direction = direction;
        this.originX = originX;
        this.originY = originY;
    }

    void placeRelative(Placeable placeable, int x, int y) {
        place(placeable, direction == Cr.Rtl ? parentWidth - placeable.width - x : x, y);
    }

    void place(Placeable placeable, int x, int y) {
        placeable.placeAt(originX + x, originY + y);
    }
}

abstract class Placeable {
    public int width;
    public int height;

    abstract void placeAt(int x, int y);
}

abstract class PlacedItem extends Placeable {
}

interface Measurable {
    Placeable measure(long constraints);
}

interface MeasurableChild extends Measurable {
    @Override
    PlacedItem measure(long constraints);
}

/** A view as a measurable: Android measures it within the constraints and lays it out. */
final class ViewMeasurable implements MeasurableChild {
    final View view;

    ViewMeasurable(View view) {
        this.view = view;
    }

    private static int spec(int min, int max) {
        if (max == ConstraintValues.INFINITY) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(max, min == max ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    @Override
    public PlacedItem measure(long constraints) {
        // Nothing stops a second measure of the same view in one pass, which Compose's measurables
        // reject with an exception.
        view.measure(spec(ConstraintValues.minWidth(constraints), ConstraintValues.maxWidth(constraints)),
                spec(ConstraintValues.minHeight(constraints), ConstraintValues.maxHeight(constraints)));
        PlacedItem placeable = new PlacedItem() {
            @Override
            void placeAt(int x, int y) {
                view.layout(x, y, x + width, y + height);
            }
        };
        placeable.width = ConstraintsFactory.constrainWidth(constraints, view.getMeasuredWidth());
        placeable.height = ConstraintsFactory.constrainHeight(constraints, view.getMeasuredHeight());
        return placeable;
    }
}

/** A measure policy: measures the measurables within the constraints. */
interface MeasurePolicy {
    MeasureOutcome measure(MeasureContext scope, List measurables, long constraints);
}

interface LayoutPolicy extends MeasurePolicy {
}

/** A layout modifier: measures its one child. */
interface MeasuringModifier {
    MeasureOutput measure(MeasureContext scope, MeasurableChild measurable, long constraints);
}

interface LayoutNodeModifier extends MeasuringModifier {
}

/** Places the measured child at its left and top padding, which the modifier resolved for the layout direction. */
class PaddedPlacement extends Lambda implements Function1 {
    final Placeable placeable;
    final int left;
    final int top;

    PaddedPlacement(Placeable placeable, int left, int top) {
        super(1);
        this.placeable = placeable;
        this.left = left;
        this.top = top;
    }

    @Override
    public Object invoke(Object scope) {
        ((PlacementScope) scope).place(placeable, left, top);
        return Unit.INSTANCE;
    }
}

/** Places the measured child at the origin. */
final class PlaceAction extends PaddedPlacement {
    PlaceAction(Placeable placeable, int kind) {
        super(placeable, 0, 0);
    }
}

/** Placement blocks; EMPTY places nothing. */
class PlacementLambda extends Lambda implements Function1 {
    static final PlacementLambda EMPTY = new PlacementLambda(null, 0, null);
    final Placeable placeable;
    final int kind;
    final PlacementSource source;

    PlacementLambda() {
        this(null, 0, null);
    }

    /** Kind 6 places placeable at source's offset. */
    PlacementLambda(Placeable placeable, int kind, PlacementSource source) {
        super(1);
        this.placeable = placeable;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object invoke(Object scope) {
        if (kind == 6) {
            ((PlacementScope) scope).placeRelative(placeable, source.offsetX(), source.offsetY());
        }
        return Unit.INSTANCE;
    }
}

/** The empty alignment-line map. */
final class EmptyMap {
    static final Map<Object, Object> INSTANCE = Collections.emptyMap();
}

final class EmptyMapHolder {
    static final Map<Object, Object> INSTANCE = EmptyMap.INSTANCE;
}

/** A view that takes its layout direction from its parent layout's. */
class LayoutDirectionView extends FrameLayout {
    DirectionMode parentLayoutDirection = Cr.Ltr;

    LayoutDirectionView(Context context) {
        super(context);
    }

    void setParentLayoutDirection(DirectionMode direction) {
        parentLayoutDirection = direction;
        setLayoutDirection(direction == Cr.Rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }
}

/** An alignment. */
interface A6 {
}

/** A horizontal alignment by bias, -1 the start and 1 the end. */
final class E4 implements HorizontalAlignment {
    static final E4 w = new E4(-1f);
    final float bias;

    E4(float bias) {
        this.bias = bias;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof E4 && Float.compare(((E4) other).bias, bias) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(bias);
    }

    @Override
    public String toString() {
        return "Horizontal(bias=" + bias + ')';
    }
}

final class E6 {
    static final A6 a = E4.w;
}

/** Dp values: equality and text. */
final class DpValues {
    static boolean areEqual(float first, float second) {
        return Float.compare(first, second) == 0;
    }

    static String toString(float dp) {
        return Float.isNaN(dp) ? "Dp.Unspecified" : dp + ".dp";
    }
}

/** An arrangement along a row: its spacing and its placement of children. */
interface B6 {
    float a();

    void b(Gg density, int totalSize, int[] sizes, Cr layoutDirection, int[] outPositions);
}

/** An arrangement along a column. */
interface D6 {
    float a();

    void c(Gg density, int totalSize, int[] sizes, int[] outPositions);
}

/** Window insets, in pixels, for a density and layout direction. */
interface InsetsValues {
    int getLeft(Gg density, Cr direction);

    int getTop(Gg density);

    int getRight(Gg density, Cr direction);

    int getBottom(Gg density);
}

/** Fixed insets in dp. */
final class FixedInsets implements PaddingValues {
    final float left, top, right, bottom;

    FixedInsets(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public int getLeft(Gg density, Cr direction) {
        return density.l(left);
    }

    @Override
    public int getTop(Gg density) {
        return density.l(top);
    }

    @Override
    public int getRight(Gg density, Cr direction) {
        return density.l(right);
    }

    @Override
    public int getBottom(Gg density) {
        return density.l(bottom);
    }
}

/** Two insets joined side by side. */
abstract class JoinedInsets implements InsetsValues {
    final InsetsValues first, second;

    JoinedInsets(InsetsValues first, InsetsValues second) {
        this.first = first;
        this.second = second;
    }

    abstract int join(int first, int second);

    @Override
    public int getLeft(Gg density, Cr direction) {
        return join(first.getLeft(density, direction), second.getLeft(density, direction));
    }

    @Override
    public int getTop(Gg density) {
        return join(first.getTop(density), second.getTop(density));
    }

    @Override
    public int getRight(Gg density, Cr direction) {
        return join(first.getRight(density, direction), second.getRight(density, direction));
    }

    @Override
    public int getBottom(Gg density) {
        return join(first.getBottom(density), second.getBottom(density));
    }
}

/** Insets less the excluded ones, never below zero. */
final class ExcludedInsets extends JoinedInsets {
    ExcludedInsets(InsetsValues included, InsetsValues excluded) {
        super(included, excluded);
    }

    @Override
    int join(int included, int excluded) {
        return Math.max(0, included - excluded);
    }
}

/** The union of two insets: the larger on each side. */
final class CombinedInsets extends JoinedInsets {
    CombinedInsets(InsetsValues first, InsetsValues second) {
        super(first, second);
    }

    @Override
    int join(int first, int second) {
        return Math.max(first, second);
    }
}

/** A modifier-local key with its default value. */
final class LocalKey {
    final Object defaultValue;

    LocalKey(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}

final class InsetsLocals {
    static final LocalKey CONSUMED = new LocalKey(new FixedInsets(0, 0, 0, 0));
}

/** Reads modifier locals provided above a node. */
interface LocalReadScope {
    Object read(LocalKey key);
}

interface LocalValueProvider {
    LocalKey getKey();

    Object getValue();
}

interface LocalValueConsumer {
    void onProvide(LocalReadScope scope);
}
