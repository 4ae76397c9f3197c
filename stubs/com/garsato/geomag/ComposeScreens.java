/*
 * Composes straight into Android views: each call here builds its views anew, and many arguments
 * that the real composables act on are dropped.
 */
package com.garsato.geomag;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.math.BigDecimal;
import java.math.MathContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Stand-in for the Compose runtime and UI pieces that the screens' compiled code drives by hand: the
// node constructor and setters, the updater handed to a modifier's materializer, composable lambdas,
// the group helpers, and Material 3's text, button, icon and string resources.

final class ComposeUiNode {
    static final ComposeUiNode Companion = new ComposeUiNode();
}

interface ColumnScope {
}

interface NodeConstructor extends NodeFactory {
}

final class NodeSetter implements Function2 {
    final int kind;

    NodeSetter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object node, Object value) {
        NodeView view = (NodeView) node;
        // Kinds 1 and 2, the locals and the compound key hash, are kept by no view, since nothing reads them.
        if (kind == 0) {
            view.setMeasurePolicy((MeasurePolicy) value);
        } else if (kind == 3) {
            view.setModifier((Modifier) value);
        }
        return Unit.INSTANCE;
    }

    static void set(Uc composer, NodeSetter setter, Object value) {
        // The value is applied on every call, while Compose's Updater.set applies it only when
        // inserting or when it differs from the remembered value.
        setter.invoke(((Composer) composer).applier.current(), value);
    }
}

final class NodeSetters {
    static final NodeConstructor constructor = NodeView::new;
    static final NodeConstructor CONSTRUCTOR = constructor;
    static final NodeSetter setMeasurePolicy = new NodeSetter(0);
    static final NodeSetter setCompositionLocalMap = new NodeSetter(1);
    static final NodeSetter setCompositeKeyHash = new NodeSetter(2);
    static final NodeSetter setModifier = new NodeSetter(3);
    static final NodeSetter SET_MEASURE_POLICY = setMeasurePolicy;
    static final NodeSetter SET_LOCALS = setCompositionLocalMap;
    static final NodeSetter SET_KEY_HASH = setCompositeKeyHash;
}

final class Updaters {
    static void set(Uc composer, NodeSetter setter, Object value) {
        NodeSetter.set(composer, setter, value);
    }
}

class SkippableUpdater {
    public final Composer composer;

    SkippableUpdater(Composer composer) {
        this.composer = composer;
    }
}

final class NodeUpdater extends SkippableUpdater {
    NodeUpdater(Composer composer) {
        super(composer);
    }
}

/** A composable lambda; its key and tracking serve only a composer that skips, which this one never does. */
final class ComposableBlock implements Function2, Function3 {
    final Object block;

    ComposableBlock(int key, boolean tracked, Object block) {
        this.block = block;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return ((Function2) block).invoke(composer, changed);
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        return ((Function3) block).invoke(scope, composer, changed);
    }
}

final class ComposableLambdas {
    static ComposableBlock composableLambda(int key, Uc composer, Object block) {
        // The composer and key are ignored, so nothing is remembered; Compose's composableLambda
        // stores the lambda in the composition and reuses it there.
        return new ComposableBlock(key, true, block);
    }
}

final class LayoutMaterializer {
    static ComposableBlock modifierMaterializerOf(Modifier modifier) {
        return new ComposableBlock(-1586257396, true, new ComposeContentLambda(3, modifier));
    }
}

final class ModifierMaterializer {
    static Modifier materialize(Uc composer, Modifier modifier) {
        List<Modifier> elements = new ArrayList<>();
        modifier.collect(elements);
        Modifier result = EmptyModifier.INSTANCE;
        for (Modifier element : elements) {
            if (element instanceof ComposedModifier) {
                // The factory's result is used as it is, while Compose materializes it again, so
                // composed modifiers nested inside it are resolved there but not here.
                element = (Modifier) ((ComposedModifier) element).factory.invoke(EmptyModifier.INSTANCE, composer, 0);
            }
            result = result.then(element);
        }
        return result;
    }
}

final class UnexpectedElement {
    static void updateCompositeKeyHash(int hash, Uc composer, int value, NodeSetter setter) {
        ((Composer) composer).updateRememberedValue(hash);
        NodeSetter.set(composer, setter, value);
    }

    static void applyKeyHash(int hash, Uc composer, int value, NodeSetter setter) {
        updateCompositeKeyHash(hash, composer, value, setter);
    }

    static void invokeContent(int flags, Function3 materializer, SkippableUpdater updater, Uc composer, int key) {
        materializer.invoke(updater, composer, flags);
        ((Composer) composer).startReplaceableGroup(key);
    }

    static void materialize(int flags, Function3 materializer, SkippableUpdater updater, Uc composer, int key) {
        invokeContent(flags, materializer, updater, composer, key);
    }

    static void endGroups(Uc composer, boolean first, boolean second, boolean third, boolean fourth) {
        Composer c = (Composer) composer;
        c.end(first);
        c.end(second);
        c.end(third);
        c.end(fourth);
    }

    static void endColumn(Uc composer, boolean first, boolean second, boolean third, boolean fourth) {
        endGroups(composer, first, second, third, fourth);
    }

    static String formatValue(double value, String unit) {
        return new BigDecimal(value).round(new MathContext(6)).stripTrailingZeros().toPlainString() + unit;
    }
}

class TextComposables {
    static final CompositionLocal localTextStyle = new CompositionLocal(composer -> null);

    static void text(String text, Modifier modifier, long color, long fontSize, Object fontStyle, Object fontWeight,
                     Object fontFamily, long letterSpacing, Object decoration, Object align, long lineHeight,
                     int overflow, boolean softWrap, int maxLines, int minLines, Object onTextLayout, TextStyle style,
                     Uc composer, int changed, int changed1, int defaults) {
        if ((defaults & 1 << 16) != 0) {
            style = (TextStyle) ((Composer) composer).consume(localTextStyle);
        }
        // Only text, colour, style, maxLines and overflow reach the view; fontSize, fontStyle,
        // fontWeight, fontFamily, letterSpacing, decoration, align, lineHeight, softWrap, minLines
        // and onTextLayout are ignored, whereas Material 3's Text applies them.
        TextView view = ComposeUiViews.text(composer, text, style, (defaults & 4) != 0 ? 0L : color);
        if ((defaults & 1 << 13) == 0) {
            view.setMaxLines(maxLines);
            view.setEllipsize((defaults & 1 << 11) == 0 && overflow == 2 ? TextUtils.TruncateAt.END : null);
        }
        ComposeUiViews.modify(composer, modifier);
    }

    static void provideTextStyle(TextStyle style, Function2 content, Uc composer, int changed) {
        Composer c = (Composer) composer;
        // The given style replaces the current one, while Material 3's ProvideTextStyle first
        // merges it into the current LocalTextStyle.
        Object previous = c.provided.put(localTextStyle, style);
        content.invoke(c, 0);
        c.provided.put(localTextStyle, previous);
    }
}

/** Material 3's Button: onClick, modifier, enabled, shape, colours, elevation, border, padding, interactions, content. */
final class ButtonComposables {
    static void button(Function0 onClick, Modifier modifier, boolean enabled, Object shape, Object colors, Object elevation,
                       Object border, Object contentPadding, Object interactionSource, Function3 content, Uc composer,
                       int changed, int defaults) {
        composer.V(-2116133464);
        // shape, colors, elevation, border, contentPadding and interactionSource are ignored here,
        // while Material 3's Button draws with them.
        ComposeUiViews.button(composer, onClick, (defaults & 4) != 0 || enabled);
        content.invoke(RowScopeObject.INSTANCE, composer, 6);
        composer.r(true);
        composer.r(false);
        ComposeUiViews.modify(composer, modifier);
    }
}

final class ComposeResources {
    static Object obtainState(Uc composer) {
        return ((Composer) composer).context;
    }

    static String stringResource(int id, Uc composer) {
        return ((Composer) composer).context.getString(id);
    }

    static void coloredIcon(int drawable, Modifier modifier, String description, long tint, long background, float scale,
                            Uc composer, int changed, int defaults) {
        NodeView circle = ComposeUiViews.node(composer, LinearPolicy.BOX);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Va.toArgb(background));
        circle.setBackground(shape);
        circle.setModifier(modifier);
        ImageView icon = ComposeUiViews.icon(composer, drawable, tint);
        icon.setContentDescription(description);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setScaleX(scale);
        icon.setScaleY(scale);
        ((Composer) composer).end(true);
    }
}
