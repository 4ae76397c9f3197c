package com.garsato.geomag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

// Stand-in for the Compose UI, foundation and Material 3 pieces that ContentLambda2's bodies call:
// subcomposition, lazy item content, semantics and layers, dialogs' sizes, icon buttons, the
// animatable's state and the scroll handle.

final class UiNodeOps {
    static final NodeConstructor nodeFactory = NodeSetters.constructor;
    static final NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
    static final NodeSetter setLocals = NodeSetters.setCompositionLocalMap;
    static final NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
    static final NodeSetter setModifier = NodeSetters.setModifier;
}

final class NodeUpdateScope extends SkippableUpdater {
    NodeUpdateScope(Composer composer) {
        super(composer);
    }
}

final class LayoutSupport {
    static void updateKeyHash(int hash, Uc composer, int value, NodeSetter setter) {
        UnexpectedElement.updateCompositeKeyHash(hash, composer, value, setter);
    }

    static void applyMaterializer(int flags, Function3 materializer, SkippableUpdater updater, Uc composer, int key) {
        UnexpectedElement.invokeContent(flags, materializer, updater, composer, key);
    }

    static void endGroups(Uc composer, boolean first, boolean second, boolean third, boolean fourth) {
        UnexpectedElement.endGroups(composer, first, second, third, fourth);
    }
}

final class Modifiers {
    static final EmptyModifier none = EmptyModifier.INSTANCE;
}

final class UiFunctions {
    static void setNodeValue(Uc composer, NodeSetter setter, Object value) {
        NodeSetter.set(composer, setter, value);
    }

    static void iconTextButton(Function0 onClick, boolean outlined, int icon, String label, Uc composer, int changed, int defaults) {
        ButtonComposables.button(onClick, null, true, null, null, null, null, null, null, (Function3) (scope, c, flags) -> {
            ComposeUiViews.icon((Uc) c, icon, 0L);
            ScreenViews.text((Uc) c, label, null, null);
            return Unit.INSTANCE;
        }, composer, 0, 510);
    }
}

final class ComposeUtils {
    static Modifier alpha(ModifierChain modifier, float alpha) {
        return ((Modifier) modifier).then(new ViewElement(0, alpha));
    }

    static ComposableBlock rememberLambda(int key, Uc composer, Object block) {
        return ComposableLambdas.composableLambda(key, composer, block);
    }

    static Modifier materializeModifier(Uc composer, ModifierChain modifier) {
        return ModifierMaterializer.materialize(composer, (Modifier) modifier);
    }
}

final class SemanticsModifiers {
    static Modifier semantics(ModifierChain modifier, boolean mergeDescendants, Function1 properties) {
        // mergeDescendants is ignored here. In Compose, true merges the semantics of this node's
        // descendants into it, so accessibility services treat the subtree as one element.
        return ((Modifier) modifier).then(new ViewElement(3, properties));
    }
}

final class StringLambda extends Lambda implements Function1 {
    final String description;

    StringLambda(String description, int kind) {
        super(1);
        this.description = description;
    }

    @Override
    public Object invoke(Object view) {
        ((View) view).setContentDescription(description);
        return Unit.INSTANCE;
    }
}

final class ContentSemantics {
    static final Function1 properties = view -> {
        ((ViewGroup) view).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        return Unit.INSTANCE;
    };
}

final class LayerSemantics {
    static final Function1 properties = ContentSemantics.properties;
}

final class MaterialStrings {
    static String getString(int id, Uc composer) {
        return ComposeResources.stringResource(id, composer);
    }
}

final class DialogSizes {
    static final float minWidth = 280f;
    static final float maxWidth = 560f;
}

final class ItemSizes {
    static final float minWidth = 48f;
    static final float minHeight = 48f;
}

final class PositionState {
    boolean canCalculatePosition;
    final int[] position = new int[2];
}

final class PositionCallback extends Lambda implements Function1 {
    final PositionState state;

    PositionCallback(PositionState state, int kind) {
        super(1);
        this.state = state;
    }

    @Override
    public Object invoke(Object view) {
        ((View) view).getLocationInWindow(state.position);
        state.canCalculatePosition = true;
        return Unit.INSTANCE;
    }
}

final class WrapMeasurePolicy {
    static final LayoutPolicy instance = LinearPolicy.BOX;
}

final class RowContentScope {
    static final RowScopeObject instance = RowScopeObject.INSTANCE;
}

interface AnimatedScope {
}

final class EntryContent {
    final Function3 content;

    EntryContent(Function3 content) {
        this.content = content;
    }
}

final class ConstraintsValue {
    final long packed;

    ConstraintsValue(long packed) {
        this.packed = packed;
    }
}

interface MeasureRule {
    MeasureOutcome measure(MeasureContext scope, List measurables, long constraints);
}

interface SubcomposeScope extends MeasureContext {
    List<Measurable> subcompose(Object slotId, Function2 content);
}

final class SubcomposeNode extends NodeView {
    final SubcomposeScope scope = new NodeSubcomposeScope(this);

    SubcomposeNode(android.content.Context context, Function2 measureBlock) {
        super(context);
        setMeasurePolicy((s, measurables, constraints) -> (MeasureOutcome) measureBlock.invoke(scope, new ConstraintsValue(constraints)));
    }
}

final class NodeSubcomposeScope implements SubcomposeScope {
    final ViewGroup node;
    final java.util.Map<Object, List<View>> slots = new java.util.HashMap<>();

    NodeSubcomposeScope(ViewGroup node) {
        this.node = node;
    }

    @Override
    public float getDensity() {
        return new ViewMeasureScope(node).getDensity();
    }

    @Override
    public Cr getLayoutDirection() {
        return new ViewMeasureScope(node).getLayoutDirection();
    }

    @Override
    public List<Measurable> subcompose(Object slotId, Function2 content) {
        // Compose keeps each slot's composition across measure passes and recomposes it in place.
        // Here the slot's earlier views are removed and its content is composed anew on every
        // call, so state held in that content is lost.
        List<View> views = slots.computeIfAbsent(slotId, key -> new ArrayList<>());
        views.forEach(node::removeView);
        views.clear();
        int first = node.getChildCount();
        content.invoke(new UiComposer(node, content), 0);
        List<Measurable> measurables = new ArrayList<>();
        for (int i = first; i < node.getChildCount(); i++) {
            views.add(node.getChildAt(i));
            measurables.add(new ViewMeasurable(node.getChildAt(i)));
        }
        return measurables;
    }
}

interface ItemProvider {
    int itemCount();

    Object keyAt(int index);

    List<Object> getKeyIndexMap();

    void item(int index, Uc composer);
}

final class ItemContentFactory {
    final Function0 itemProvider;
    final Object stateHolder;

    ItemContentFactory(Function0 itemProvider, Object stateHolder) {
        this.itemProvider = itemProvider;
        this.stateHolder = stateHolder;
    }
}

final class CachedItemContent {
    final Object key;
    int lastKnownIndex;

    CachedItemContent(Object key, int lastKnownIndex) {
        this.key = key;
        this.lastKnownIndex = lastKnownIndex;
    }
}

final class LazyMeasureScope implements SubcomposeScope {
    final ItemContentFactory factory;
    final SubcomposeScope scope;

    LazyMeasureScope(ItemContentFactory factory, SubcomposeScope scope) {
        this.factory = factory;
        this.scope = scope;
    }

    @Override
    public float getDensity() {
        return scope.getDensity();
    }

    @Override
    public Cr getLayoutDirection() {
        return scope.getLayoutDirection();
    }

    @Override
    public List<Measurable> subcompose(Object slotId, Function2 content) {
        return scope.subcompose(slotId, content);
    }

    List<Placeable> measure(int index, long constraints) {
        // Compose's lazy measure scope caches the placeables of an index within a pass. Here every
        // call subcomposes the item again, which also detaches the views that an earlier call
        // measured for the same key.
        ItemProvider provider = (ItemProvider) factory.itemProvider.invoke();
        List<Placeable> placeables = new ArrayList<>();
        for (Measurable measurable : subcompose(provider.keyAt(index), (c, flags) -> {
            ComposeFunctions.skippableItem(provider, factory.stateHolder, index, provider.keyAt(index), (Uc) c, 0);
            return Unit.INSTANCE;
        })) {
            placeables.add(measurable.measure(constraints));
        }
        return placeables;
    }
}

final class ComposeFunctions {
    static Object animate(float initial, float target, float velocity, MotionSpec spec, Function2 block,
                          kotlin.coroutines.Continuation<Object> continuation) {
        // velocity is dropped here, so every animation starts at rest; Compose's animate starts
        // from the given initial velocity.
        return ComposeAnimateKt.animateFrames(initial, target, spec, block, continuation);
    }

    static void skippableItem(ItemProvider provider, Object stateHolder, int index, Object key, Uc composer, int changed) {
        ((Composer) composer).startReusableGroup(key);
        provider.item(index, composer);
        ((Composer) composer).end(false);
    }
}

final class Effects {
    static void disposableEffect(Object key, Function0 onDispose, Uc composer) {
        // key is ignored, and onDispose runs only when the job of the composer's effects scope
        // completes. Compose's DisposableEffect also disposes and restarts on a key change, and
        // disposes when the effect leaves the composition.
        kotlinx.coroutines.JobKt.getJob(((Composer) composer).effects.getCoroutineContext()).invokeOnCompletion(cause -> {
            onDispose.invoke();
            return kotlin.Unit.INSTANCE;
        });
    }
}

final class DisposeAction extends Lambda implements Function0 {
    final CachedItemContent content;

    DisposeAction(int kind, CachedItemContent content) {
        super(0);
        this.content = content;
    }

    @Override
    public Object invoke() {
        content.lastKnownIndex = -1;
        return Unit.INSTANCE;
    }
}

final class ActiveFlagHolder {
    final MutableStateHolder active = CoroutineUtils.mutableStateOf(false, StructuralEquality.POLICY);
}

final class LongHolder {
    long value;
}

final class HostState {
    final MutableStateHolder state = CoroutineUtils.mutableStateOf(null, StructuralEquality.POLICY);
    final Function0 dismiss;

    HostState(Function0 dismiss) {
        this.dismiss = dismiss;
    }
}

final class TextComponents extends TextComposables {
}

final class AnimationHolder {
    final FloatAnimationState animationState = new FloatAnimationState();
}

final class FloatAnimationState {
    final MutableStateHolder valueState = CoroutineUtils.mutableStateOf(0f, StructuralEquality.POLICY);
    final MutableStateHolder velocityState = CoroutineUtils.mutableStateOf(0f, StructuralEquality.POLICY);
}

final class LayerElement implements Modifier {
    final Function1 block;

    LayerElement(Function1 block) {
        this.block = block;
    }

    @Override
    public void attach(View view) {
        block.invoke(view);
    }
}

final class EffectState {
    final MutableStateHolder alpha = CoroutineUtils.mutableStateOf(1f, StructuralEquality.POLICY);
}

final class DrawLambda extends Lambda implements Function1 {
    final EffectState state;

    DrawLambda(int kind, EffectState state) {
        super(1);
        this.state = state;
    }

    @Override
    public Object invoke(Object view) {
        ((View) view).setAlpha((Float) state.alpha.getValue());
        return Unit.INSTANCE;
    }
}

final class PlatformLambda extends Lambda implements Function1 {
    PlatformLambda(int kind, int sdk) {
        super(1);
    }

    @Override
    public Object invoke(Object view) {
        ((View) view).setClipToOutline(true);
        return Unit.INSTANCE;
    }
}

final class ContentState {
    final MutableStateHolder text = CoroutineUtils.mutableStateOf("", StructuralEquality.POLICY);
}

final class ScreenContent {
    static void render(ContentState state, Function1 onChange, Uc composer, int changed) {
        ScreenViews.button(composer, (String) state.text.getValue(), () -> onChange.invoke(state.text.getValue()));
    }
}

final class VelocityRecorder {
    final List<Long> positions = new ArrayList<>();
}

final class StateContent extends Lambda implements Function2 {
    final ValueState state;

    StateContent(ValueState state, int kind) {
        super(2);
        this.state = state;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return ((Function2) state.getValue()).invoke(composer, 0);
    }
}

final class OffsetState extends MutableStateHolder {
    OffsetState(Object offset) {
        super(offset, StructuralEquality.POLICY);
    }
}

enum DragAxis {
    Vertical, Horizontal
}

final class UnmatchedBranchError extends kotlin.NoWhenBranchMatchedException {
}
