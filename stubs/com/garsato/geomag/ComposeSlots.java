package com.garsato.geomag;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Stand-in for the Compose foundation and Material 3 pieces that ComposeSlotLambda's bodies call: the
// chooser bar and share sheet of the JSON files and share screens, a navigation item, the scroll
// indicator, provided content, insets padding, and the member references bound to their view models.

final class ContentParams {
    final TextStyle style;

    ContentParams(TextStyle style) {
        this.style = style;
    }
}

final class ProvidedContent {
    static void render(Density density, ContentParams params, SuspendBlock content, Uc composer, int changed) {
        TextComposables.provideTextStyle(params.style, content, composer, changed);
    }
}

interface ActionTarget {
    void onAction();
}

final class TargetActionLambda extends LambdaBase implements TransitionFunction {
    final ActionTarget target;

    TargetActionLambda(ActionTarget target, int kind) {
        super(0);
        this.target = target;
    }

    @Override
    public Object invoke() {
        target.onAction();
        return UnitValue.INSTANCE;
    }
}

final class SlotData {
    final int icon;

    SlotData(int icon) {
        this.icon = icon;
    }
}

final class SlotContentLambda extends LambdaBase implements Function2 {
    final SlotData data;

    SlotContentLambda(int kind, SlotData data) {
        super(2);
        this.data = data;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ComposeUiViews.icon((Uc) composer, data.icon, 0L);
        return UnitValue.INSTANCE;
    }
}

final class StateContentLambda extends LambdaBase implements Function2 {
    final LoadableState state;

    StateContentLambda(LoadableState state, int kind) {
        super(2);
        this.state = state;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ScreenViews.text((Uc) composer, String.valueOf(state.getValue()), null, null);
        return UnitValue.INSTANCE;
    }
}

/** A navigation item: a button showing icon and label; enabled, the fifth argument, defaults (bit 16) to true. */
final class SelectableItem {
    static void render(boolean selected, Function0 onClick, ComposableBlock icon, Object modifier, boolean enabled, Object colors,
                       ComposableBlock label, Object a, Object b, Object c, Object d, Object e, Uc composer, int changed, int changed1, int defaults) {
        ComposeUiViews.button(composer, onClick::invoke, (defaults & 16) != 0 || enabled).setSelected(selected);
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

final class ScreenComponents {
    static Modifier insetsPadding(ModifierChain modifier, InsetsSpec insets) {
        return LayoutElement.padding(modifier, insets);
    }

    static void chooserBar(boolean visible, int count, Function0 close, Function1 share, Function0 delete, DrawContext bar,
                           HostState host, Uc composer, int changed) {
        if (visible) {
            Composer c = (Composer) composer;
            ComposeUiViews.node(c, RowLayout.rowMeasurePolicy(new SpacedArrangement(8), c)).setModifier(bar.modifier);
            ScreenViews.text(c, c.context.getString(R.string.chooser_selected, count), null, null);
            ScreenViews.button(c, c.context.getString(R.string.close), close::invoke);
            ScreenViews.button(c, c.context.getString(R.string.about_share), () -> share.invoke(c.context));
            ScreenViews.button(c, c.context.getString(R.string.delete), delete::invoke);
            c.end(true);
        }
    }
}

final class LayoutHelpers extends ComposeHelpers {
    static void shareSheet(Function1 share, Function0 dismiss, DrawContext sheet, HostState host, Uc composer, int changed) {
        Composer c = (Composer) composer;
        ComposeUiViews.card(c, 16f).setModifier(sheet.modifier);
        ScreenViews.button(c, c.context.getString(R.string.about_share), () -> share.invoke(c.context));
        ScreenViews.button(c, c.context.getString(android.R.string.cancel), dismiss::invoke);
        c.end(true);
    }
}

final class CallbackLambda extends LambdaBase implements Function0 {
    final HostState host;

    CallbackLambda(Object owner, int kind, HostState host) {
        super(0);
        this.host = host;
    }

    @Override
    public Object invoke() {
        return host.dismiss.invoke();
    }
}

/** A bound reference to a JsonFilesViewModel member without arguments: calls the member it names. */
class BoundMemberRef extends kn implements Function0 {
    BoundMemberRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, flags, owner, receiver, name, signature);
    }

    @Override
    public Object invoke() {
        JsonFilesViewModel model = (JsonFilesViewModel) j;
        if (getName().equals("deleteSelected")) {
            model.deleteSelected();
        } else {
            model.closeChooser();
        }
        return UnitValue.INSTANCE;
    }
}

/** The same reference adapted to return Unit, as deleteSelected returns its job. */
final class AdaptedMemberRef extends BoundMemberRef {
    AdaptedMemberRef(int arity, Class owner, Object receiver, String name, String signature) {
        super(arity, receiver, owner, name, signature, 0, 0);
    }
}
