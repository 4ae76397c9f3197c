/*
 * Each piece here draws at once into plain views or calls straight through, keeping only the
 * arguments its body reads.
 */
package com.garsato.geomag;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Stand-in for the Compose foundation and Material 3 pieces that ComposeSlotLambda's bodies call: a
// navigation item, the scroll indicator, provided content and insets padding.

final class ContentParams {
    final TextStyle style;

    ContentParams(TextStyle style) {
        this.style = style;
    }
}

final class ProvidedContent {
    static void render(Density density, ContentParams params, Function2 content, Uc composer, int changed) {
        TextComposables.provideTextStyle(params.style, content, composer, changed);
    }
}

interface ActionTarget {
    void onAction();
}

final class TargetActionLambda extends Lambda implements Function0 {
    final ActionTarget target;

    TargetActionLambda(ActionTarget target, int kind) {
        super(0);
        this.target = target;
    }

    @Override
    public Object invoke() {
        target.onAction();
        return Unit.INSTANCE;
    }
}

final class SlotData {
    final int icon;

    SlotData(int icon) {
        this.icon = icon;
    }
}

final class SlotContentLambda extends Lambda implements Function2 {
    final SlotData data;

    SlotContentLambda(int kind, SlotData data) {
        super(2);
        this.data = data;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ComposeUiViews.icon((Uc) composer, data.icon, 0L);
        return Unit.INSTANCE;
    }
}

final class StateContentLambda extends Lambda implements Function2 {
    final LoadableState state;

    StateContentLambda(LoadableState state, int kind) {
        super(2);
        this.state = state;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ScreenViews.text((Uc) composer, String.valueOf(state.getValue()), null, null);
        return Unit.INSTANCE;
    }
}

/** A navigation item: a button showing icon and label; enabled, the fifth argument, defaults (bit 16) to true. */
final class SelectableItem {
    static void render(boolean selected, Function0 onClick, ComposableBlock icon, Object modifier, boolean enabled, Object colors,
                       ComposableBlock label, Object a, Object b, Object c, Object d, Object e, Uc composer, int changed, int changed1, int defaults) {
        // modifier, colors and the trailing arguments are ignored here, while Material 3's
        // navigation items apply their modifier and colours.
        ComposeUiViews.button(composer, onClick, (defaults & 16) != 0 || enabled).setSelected(selected);
        icon.invoke(composer, 0);
        label.invoke(composer, 0);
        composer.r(true);
    }
}

final class InteractionTracker {
    boolean hovered;

    boolean isHovered() {
        return hovered;
    }
}

final class ScrollIndicatorState {
    final InteractionTracker interactions = new InteractionTracker();
    boolean scrolling;

    boolean isScrollInProgress() {
        return scrolling;
    }
}

final class IndicatorColors {
    final long activeColor;
    final long idleColor;

    IndicatorColors(long activeColor, long idleColor) {
        this.activeColor = activeColor;
        this.idleColor = idleColor;
    }

    static long resolveColor(long active, long idle, boolean scrolling, boolean hovered, InteractionTracker source, Uc composer, int changed) {
        return scrolling || hovered ? active : idle;
    }
}

enum ScrollAxis {
    Vertical, Horizontal
}

final class Dimens {
    static final float contentPadding = 16f;
}

interface InsetsSpec extends InsetsValues {
}

final class DrawContext {
    final Modifier modifier;

    DrawContext(Modifier modifier) {
        this.modifier = modifier;
    }
}

/** Compose foundation's windowInsetsPadding, which the screens' ScreenComponents inherit. */
class InsetsPadding {
    static Modifier insetsPadding(ModifierChain modifier, InsetsSpec insets) {
        return LayoutElement.padding(modifier, insets);
    }
}
