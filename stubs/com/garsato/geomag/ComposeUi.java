/*
 * Each composable here adds Android views to the composer's current node, and NodeView measures
 * them through the modifier chain and a LinearPolicy instead of Compose's layout nodes.
 */
package com.garsato.geomag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

// Stand-in for Compose UI, foundation and Material 3's composables under the names the recovered
// code calls: nodes are Android views that a measure policy lays out as a column, a row or a box;
// text, buttons, cards, spacers and icons are a TextView, a clickable node that runs its action, a
// framed node, a Space and an ImageView; ripple indications follow their interaction source.

/** A node: a view group whose modifier and measure policy measure and place its children. */
class NodeView extends ViewGroup {
    MeasurePolicy policy = LinearPolicy.BOX;
    Modifier modifier = EmptyModifier.INSTANCE;
    Placeable result;

    NodeView(Context context) {
        super(context);
    }

    void setMeasurePolicy(MeasurePolicy policy) {
        this.policy = policy;
        requestLayout();
    }

    void setModifier(Modifier modifier) {
        this.modifier = modifier;
        List<Modifier> elements = new ArrayList<>();
        modifier.collect(elements);
        for (Modifier element : elements) {
            element.attach(this);
        }
        requestLayout();
    }

    private static int minSize(int spec) {
        return MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(spec) : 0;
    }

    private static int maxSize(int spec) {
        return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? ConstraintValues.INFINITY : MeasureSpec.getSize(spec);
    }

    /** Measures the modifier's elements, outermost first, around the policy's measure of the children. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        ViewMeasureScope scope = new ViewMeasureScope(this);
        MeasurableChild measurable = constraints -> {
            List<Measurable> measurables = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                measurables.add(new ViewMeasurable(getChildAt(i)));
            }
            return new MeasuredPlaceable(policy.measure(scope, measurables, constraints));
        };
        List<Modifier> elements = new ArrayList<>();
        modifier.collect(elements);
        for (int i = elements.size() - 1; i >= 0; i--) {
            Modifier element = elements.get(i);
            MeasurableChild inner = measurable;
            measurable = constraints -> new MeasuredPlaceable(element.measure(scope, inner, constraints));
        }
        result = measurable.measure(ConstraintsFactory.create(minSize(widthSpec), maxSize(widthSpec), minSize(heightSpec), maxSize(heightSpec)));
        setMeasuredDimension(result.width, result.height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        result.placeAt(0, 0);
    }
}

/** A measure result as a placeable: placing it runs its placement block at that place. */
final class MeasuredPlaceable extends PlacedItem {
    final MeasureOutcome outcome;

    MeasuredPlaceable(MeasureOutcome outcome) {
        this.outcome = outcome;
        width = outcome.width;
        height = outcome.height;
    }

    @Override
    void placeAt(int x, int y) {
        outcome.place(x, y);
    }
}

/** Column, row and box measure policies; rows and columns place by their arrangement. */
final class LinearPolicy implements LayoutPolicy {
    static final LinearPolicy BOX = new LinearPolicy(0, null, null, -1f);
    final int axis;
    final B6 horizontal;
    final D6 vertical;
    final float crossBias;

    /** axis 0 a box, 1 a row, 2 a column; crossBias places across, -1 at the start, 0 centred. */
    LinearPolicy(int axis, B6 horizontal, D6 vertical, float crossBias) {
        this.axis = axis;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.crossBias = crossBias;
    }

    @Override
    public MeasureOutcome measure(MeasureContext scope, List measurables, long constraints) {
        int count = measurables.size();
        Placeable[] placeables = new Placeable[count];
        int[] sizes = new int[count];
        int main = 0;
        int cross = 0;
        long loose = ConstraintsFactory.create(0, ConstraintValues.maxWidth(constraints), 0, ConstraintValues.maxHeight(constraints));
        for (int i = 0; i < count; i++) {
            // Every child gets the whole loose maximum, while Compose's Row and Column give each
            // unweighted child only the main-axis space left by the children before it; weights
            // are not supported, so children together can overrun the main axis.
            placeables[i] = ((Measurable) measurables.get(i)).measure(loose);
            sizes[i] = axis == 1 ? placeables[i].width : placeables[i].height;
            int across = axis == 1 ? placeables[i].height : placeables[i].width;
            main = axis == 0 ? Math.max(main, sizes[i]) : main + sizes[i];
            cross = Math.max(cross, across);
        }
        float spacing = axis == 1 ? horizontal.a() : axis == 2 ? vertical.a() : 0;
        main += count > 1 ? scope.l(spacing) * (count - 1) : 0;
        int width = ConstraintsFactory.constrainWidth(constraints, axis == 1 ? main : cross);
        int height = ConstraintsFactory.constrainHeight(constraints, axis == 1 ? cross : main);
        int[] positions = new int[count];
        if (axis == 1) {
            horizontal.b(scope, width, sizes, scope.getLayoutDirection(), positions);
        } else if (axis == 2) {
            vertical.c(scope, height, sizes, positions);
        }
        return scope.layout(width, height, EmptyMap.INSTANCE, new PlacementLambda() {
            @Override
            public Object invoke(Object placementScope) {
                for (int i = 0; i < count; i++) {
                    Placeable placeable = placeables[i];
                    int x = Math.round((1 + crossBias) * (width - placeable.width) / 2f);
                    int y = Math.round((1 + crossBias) * (height - placeable.height) / 2f);
                    if (axis == 1) {
                        ((PlacementScope) placementScope).place(placeable, positions[i], y);
                    } else if (axis == 2) {
                        ((PlacementScope) placementScope).placeRelative(placeable, x, positions[i]);
                    } else {
                        ((PlacementScope) placementScope).placeRelative(placeable, x, y);
                    }
                }
                return Unit.INSTANCE;
            }
        });
    }
}

/** The views that composables add. */
final class ComposeUiViews {
    static TextView text(Uc composer, CharSequence value, TextStyle style, long color) {
        Composer c = (Composer) composer;
        TextView view = new TextView(c.context);
        view.setText(value);
        (style != null ? style : ((Typography) c.consume(TypographyLocals.localTypography)).bodyLarge).applyTo(view);
        // An omitted colour leaves the TextView's own default colour, while Material 3's Text
        // falls back to the style's colour and then LocalContentColor.
        if (color != 0L && color != Va.f) {
            view.setTextColor(Va.toArgb(color));
        }
        c.addView(view);
        return view;
    }

    static Space spacer(Uc composer, int widthDp, int heightDp) {
        Composer c = (Composer) composer;
        Space view = new Space(c.context);
        float density = c.context.getResources().getDisplayMetrics().density;
        view.setMinimumWidth(Math.round(widthDp * density));
        view.setMinimumHeight(Math.round(heightDp * density));
        c.addView(view);
        return view;
    }

    static ImageView icon(Uc composer, int drawable, long tint) {
        Composer c = (Composer) composer;
        ImageView view = new ImageView(c.context);
        view.setImageResource(drawable);
        // An omitted tint leaves the drawable's own colours, while Material 3's Icon tints with
        // LocalContentColor by default.
        if (tint != 0L && tint != Va.f) {
            view.setColorFilter(Va.toArgb(tint));
        }
        c.addView(view);
        return view;
    }

    /** Applies modifier to the view just added: the view moves into a box node that carries it. */
    static void modify(Uc composer, Modifier modifier) {
        if (modifier == null || modifier == EmptyModifier.INSTANCE) {
            return;
        }
        ViewGroup parent = ((Composer) composer).applier.current();
        View view = parent.getChildAt(parent.getChildCount() - 1);
        parent.removeView(view);
        NodeView box = new NodeView(view.getContext());
        box.setModifier(modifier);
        box.addView(view);
        parent.addView(box);
    }

    /** Opens a node whose content follows; end(true) closes it. */
    static NodeView node(Uc composer, MeasurePolicy policy) {
        Composer c = (Composer) composer;
        NodeView node = new NodeView(c.context);
        node.setMeasurePolicy(policy);
        c.openNode(node);
        return node;
    }

    /** Opens a card: a column framed by a rounded outline. */
    static NodeView card(Uc composer, float cornerDp) {
        Composer c = (Composer) composer;
        NodeView card = node(composer, new LinearPolicy(2, null, new SpacedArrangement(0), -1f));
        GradientDrawable frame = new GradientDrawable();
        float density = c.context.getResources().getDisplayMetrics().density;
        frame.setCornerRadius(cornerDp * density);
        ColorScheme scheme = (ColorScheme) c.consume(ColorLocals.localColorScheme);
        frame.setColor(Va.toArgb(scheme.surfaceContainerHighest));
        // Every card gets this 1dp outline, while Material 3's Card draws none unless a border is
        // passed; only OutlinedCard outlines by default.
        frame.setStroke(Math.round(density), Va.toArgb(scheme.outlineVariant));
        card.setBackground(frame);
        return card;
    }

    /** Opens a button: a row that runs onClick when clicked and enabled. */
    static NodeView button(Uc composer, Function0 onClick, boolean enabled) {
        Composer c = (Composer) composer;
        NodeView button = node(composer, new LinearPolicy(1, new SpacedArrangement(8), null, 0f));
        button.setEnabled(enabled);
        button.setClickable(true);
        button.setOnClickListener(view -> onClick.invoke());
        ColorScheme scheme = (ColorScheme) c.consume(ColorLocals.localColorScheme);
        // The fill is a square-cornered primary colour even when the button is disabled, while
        // Material 3's Button is pill-shaped and dims its container when disabled.
        button.setBackgroundColor(Va.toArgb(scheme.primary));
        return button;
    }
}

/** Material 3's Button under its recovered name (ButtonComposables.button). */
final class hR {
    static void w(Function0 onClick, Object modifier, boolean enabled, Object shape, Object colors, Object elevation, Object border,
                  Object contentPadding, Object interactionSource, Function3 content, Uc composer, int changed, int defaults) {
        ButtonComposables.button(onClick, (Modifier) modifier, enabled, shape, colors, elevation, border, contentPadding,
                interactionSource, content, composer, changed, defaults);
    }
}

/** A row's and a column's scope. */
final class RowScopeObject {
    static final RowScopeObject INSTANCE = new RowScopeObject();
}

final class ColumnScopeObject implements ColumnScope {
    public static final ColumnScopeObject INSTANCE = new ColumnScopeObject();
}

interface AnimatedVisibilityScope extends AnimatedScope {
    AnimatedVisibilityScope INSTANCE = new AnimatedVisibilityScope() {
    };
}

/** A modifier chain and an animation's enter and exit specs, as callers hand them on. */
interface ModifierChain {
}

interface EnterAnimation {
}

interface ExitAnimation {
}

/** Composable content that shows one string resource, as a button's label. */
final class bc extends Lambda implements Function3 {
    final int text;

    bc(int text) {
        super(3);
        this.text = text;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        Uc c = (Uc) composer;
        ComposeUiViews.text(c, ((Composer) c).context.getString(text), null, 0L);
        return Unit.INSTANCE;
    }
}

/** The confirm and dismiss labels. */
final class sc {
    static final bc e = new bc(android.R.string.ok);
}

final class wc {
    static final bc d = new bc(android.R.string.cancel);
}


/** A setting's row: its text and number, clicked to run callback when enabled (default true). */
final class qs {
    static void d(Function0 callback, boolean enabled, int number, String text, Uc composer, int changed, int defaults) {
        composer.V(1190711390);
        ComposeUiViews.button(composer, callback, (defaults & 2) != 0 || enabled);
        ComposeUiViews.text(composer, text, null, 0L);
        ComposeUiViews.text(composer, String.valueOf(number), null, 0L);
        composer.r(true);
        composer.r(false);
    }
}

/** An interaction source: the flow of interactions (presses and releases) on a component. */
interface ay {
    kotlinx.coroutines.flow.Flow getInteractions();
}

/** An indication: made for an interaction source in composition. */
interface ip {
    jp j(ay source, Uc composer);
}

interface jp {
}

/** A ripple's instance: its settings; each interaction on its source is handed to onInteraction. */
abstract class ve implements jp {
    final boolean bounded;
    final float radius;
    final sy color;
    final sy alpha;

    ve(boolean bounded, float radius, sy color, sy alpha) {
        this.bounded = bounded;
        this.radius = radius;
        this.color = color;
        this.alpha = alpha;
    }

    void onInteraction(Object interaction) {
    }
}

/** The ripple drawn by the component itself (in tool previews). */
final class Cb extends ve {
    Cb(boolean bounded, float radius, sy color, sy alpha) {
        super(bounded, radius, color, alpha);
    }
}

/** The ripple drawn in a view of the host's view group, redrawn on each interaction. */
final class i4 extends ve {
    final ViewGroup host;

    i4(boolean bounded, float radius, sy color, sy alpha, ViewGroup host) {
        super(bounded, radius, color, alpha);
        this.host = host;
    }

    @Override
    void onInteraction(Object interaction) {
        host.invalidate();
    }
}

/** Compose's invalidApplier and Material 3's Card. */
final class Composables {
    /** A node's applier is not the one the composable expects. */
    public static void invalidApplier() {
        throw new IllegalStateException("Invalid applier");
    }

    /** Material 3's Card: a framed column around content. */
    static void card(Modifier modifier, Float cornerRadius, Object colors, Object elevation, Object border,
                     kotlin.jvm.functions.Function3 content, Uc composer, int changed, int defaults) {
        // colors, elevation and border are ignored here, while Material 3's Card takes its
        // container colour and elevation from them.
        ComposeUiViews.card(composer, cornerRadius).setModifier(modifier);
        content.invoke(ColumnScopeObject.INSTANCE, composer, 6);
        composer.r(true);
    }
}
