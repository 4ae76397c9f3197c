/*
 * Composer.compose clears root, cancels the previous composer's effect scope and runs content
 * against a new UiComposer kept in current. Groups push and pop compoundKeyHash, and nodes push
 * and pop views on ViewApplier's stack. A MutableStateHolder write posts at most one main-thread
 * recompose of current from scratch.
 */
package com.garsato.geomag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// Stand-in for the Compose runtime under the names the recovered code calls: one composer (Composer,
// ComposerState, UiComposer and Uc are one object), groups, remember, composition locals, nodes as
// Android views, state holders and effects. It never skips: every composition starts from scratch,
// each remembered slot starts EMPTY, and a state write composes the screen again.

/** The composer's obfuscated names; each calls the named method. */
interface Uc {
    void V(int key);

    void r(boolean node);

    Object l(CompositionLocal local);

    Object K();

    void e0(Object value);

    boolean g(Object value);

    boolean A();

    void P();
}

/** The empty marker of a remembered slot that holds nothing yet. */
interface f1 {
}

final class EmptyMarker implements f1 {
    @Override
    public String toString() {
        return "Empty";
    }
}

final class Pc {
    static final EmptyMarker a = new EmptyMarker();
}

final class ComposerCompanion {
    static final EmptyMarker EMPTY = Pc.a;
}

final class ComposerMarkers {
    static final EmptyMarker EMPTY = Pc.a;
}

final class SlotMarkers {
    public static final EmptyMarker empty = Pc.a;
}

/** The node tree's applier; nodes are Android views. */
interface Applier {
}

interface NodeApplier extends Applier {
}

/** Makes a node's view. */
interface NodeFactory {
    ComposeUiNode COMPANION = ComposeUiNode.Companion;

    View create(Context context);
}

/** Keeps the node being filled: down enters a new node, up leaves it. */
final class ViewApplier implements NodeApplier {
    final ArrayDeque<ViewGroup> nodes = new ArrayDeque<>();

    ViewApplier(ViewGroup root) {
        nodes.push(root);
    }

    ViewGroup current() {
        return nodes.peek();
    }

    void insert(View view) {
        current().addView(view);
    }

    void down(ViewGroup node) {
        insert(node);
        nodes.push(node);
    }

    void up() {
        nodes.pop();
    }
}

/** A composition local: its value comes from the provided ones, else from the composer's root. */
final class CompositionLocal {
    final Function1<Composer, Object> fromRoot;

    CompositionLocal(Function1<Composer, Object> fromRoot) {
        this.fromRoot = fromRoot;
    }
}

interface LocalValues {
}

final class CompositionLocalMap extends HashMap<CompositionLocal, Object> implements LocalValues {
}

/** Android's locals: the context, its configuration, and the view that hosts the composition. */
final class AndroidLocals {
    static final CompositionLocal localContext = new CompositionLocal(composer -> composer.context);
    static final CompositionLocal localConfiguration = new CompositionLocal(composer -> composer.context.getResources().getConfiguration());
}

final class l3 {
    static final CompositionLocal f = new CompositionLocal(composer -> composer.root);
}

/** The composer. */
class Composer implements Uc {
    static Composer current;
    static boolean recomposePending;

    public final ViewGroup root;
    public final Context context;
    public final ViewApplier applier;
    /**
     * Fixed at true, whereas Compose's composer reports inserting only while it adds groups that
     * were not composed before.
     */
    public final boolean inserting = true;
    public int compoundKeyHash;
    final Function2 content;
    final CompositionLocalMap provided = new CompositionLocalMap();
    final ArrayDeque<Integer> groups = new ArrayDeque<>();
    final CoroutineScope effects;

    Composer(ViewGroup root, Function2 content) {
        this.root = root;
        this.context = root.getContext();
        this.applier = new ViewApplier(root);
        this.content = content;
        this.effects = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
    }

    /** Composes content into root from scratch, in place of what it showed. */
    static UiComposer compose(ViewGroup root, Function2 content) {
        if (current != null) {
            CoroutineScopeKt.cancel(current.effects, null);
        }
        root.removeAllViews();
        UiComposer composer = new UiComposer(root, content);
        current = composer;
        content.invoke(composer, 1);
        return composer;
    }

    /** Asks for the current screen to be composed again, once, on the main thread. */
    static void invalidate() {
        Composer screen = current;
        if (screen != null && !recomposePending) {
            recomposePending = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                recomposePending = false;
                if (current == screen) {
                    compose(screen.root, screen.content);
                }
            });
        }
    }

    public void startReplaceableGroup(int key) {
        groups.push(compoundKeyHash);
        compoundKeyHash = Integer.rotateLeft(compoundKeyHash, 3) ^ key;
    }

    public void startKeyedGroup(int key) {
        startReplaceableGroup(key);
    }

    public void startReplaceGroup(int key) {
        startReplaceableGroup(key);
    }

    public void startReusableGroup(Object key) {
        startReplaceableGroup(key == null ? 0 : key.hashCode());
    }

    public void startReusableNode() {
        startReplaceableGroup(125);
    }

    public void startNode() {
        startReusableNode();
    }

    /** Ends the current group; with node true it also leaves the node the group made. */
    public void end(boolean node) {
        compoundKeyHash = groups.pop();
        if (node) {
            applier.up();
        }
    }

    public void endGroup(boolean node) {
        end(node);
    }

    public void endReusableGroup() {
        end(false);
    }

    /** Nothing was composed before, so there is nothing to skip or deactivate. */
    public void skipToGroupEnd() {
    }

    public void deactivateToEndGroup(boolean changed) {
    }

    public boolean getSkipping() {
        return false;
    }

    public boolean isSkipping() {
        return false;
    }

    public boolean canSkip() {
        return false;
    }

    /**
     * Always true here, where Compose compares value with the one stored in the current slot and
     * reports a change only when they differ.
     */
    public boolean changed(Object value) {
        return true;
    }

    public boolean changedValue(Object value) {
        return true;
    }

    public boolean changedInstance(Object value) {
        return true;
    }

    public boolean changedBoolean(boolean value) {
        return true;
    }

    /** Each slot read in a composition is a new one, so it holds nothing yet. */
    public Object rememberedValue() {
        return Pc.a;
    }

    /** Nothing is kept: the next composition starts from scratch. */
    public void updateRememberedValue(Object value) {
    }

    public Object consume(CompositionLocal local) {
        return provided.containsKey(local) ? provided.get(local) : local.fromRoot.invoke(this);
    }

    public Object readLocal(CompositionLocal local) {
        return consume(local);
    }

    public CompositionLocalMap currentCompositionLocalMap() {
        CompositionLocalMap map = new CompositionLocalMap();
        map.putAll(provided);
        return map;
    }

    public CompositionLocalMap currentLocalMap() {
        return currentCompositionLocalMap();
    }

    public CompositionLocalMap currentLocalValues() {
        return currentCompositionLocalMap();
    }

    /** Makes a node's view, adds it to the current node and enters it. */
    public void createNode(NodeFactory factory) {
        applier.down((ViewGroup) factory.create(context));
    }

    /**
     * Compose's useNode reuses the existing node during recomposition; here it always throws.
     */
    public void useNode() {
        throw new IllegalStateException("Every composition inserts its nodes");
    }

    /** Adds a leaf view to the current node. */
    void addView(View view) {
        applier.insert(view);
    }

    /** Adds a group view to the current node and enters it, in a node group that end(true) closes. */
    void openNode(ViewGroup node) {
        startReusableNode();
        applier.down(node);
    }

    /** Runs block in this composition's effect scope; the next composition cancels it. */
    void launchEffect(Function2 block) {
        BuildersKt.launch(effects, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    @Override
    public void V(int key) {
        startReplaceableGroup(key);
    }

    @Override
    public void r(boolean node) {
        end(node);
    }

    @Override
    public Object l(CompositionLocal local) {
        return consume(local);
    }

    @Override
    public Object K() {
        return rememberedValue();
    }

    @Override
    public void e0(Object value) {
        updateRememberedValue(value);
    }

    @Override
    public boolean g(Object value) {
        return changed(value);
    }

    @Override
    public boolean A() {
        return getSkipping();
    }

    @Override
    public void P() {
        skipToGroupEnd();
    }
}

class ComposerState extends Composer {
    ComposerState(ViewGroup root, Function2 content) {
        super(root, content);
    }
}

class UiComposer extends ComposerState {
    UiComposer(ViewGroup root, Function2 content) {
        super(root, content);
    }
}

/** A readable state; ValueState is its other name. */
interface PM extends ValueState {
}

interface sy extends PM {
}

/** A state holder: a write of a new value (by its policy) composes the screen again. */
class MutableStateHolder implements sy, LoadableState {
    final StructuralEquality policy;
    Object value;

    MutableStateHolder(Object value, StructuralEquality policy) {
        this.value = value;
        this.policy = policy;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(Object newValue) {
        if (!policy.equivalent(value, newValue)) {
            value = newValue;
            Composer.invalidate();
        }
    }

    public void setFloat(float newValue) {
        setValue(newValue);
    }
}

/** rememberUpdatedState: a remembered state that holds the latest value. */
final class ls {
    static sy L(Object value, Uc composer) {
        Composer c = (Composer) composer;
        Object state = c.rememberedValue();
        if (state == Pc.a) {
            state = CoroutineUtils.mutableStateOf(value, StructuralEquality.POLICY);
            c.updateRememberedValue(state);
        }
        ((MutableStateHolder) state).setValue(value);
        return (sy) state;
    }
}

/** LaunchedEffect with two keys: the block runs in the composition's effect scope. */
final class d3 {
    /**
     * key1 and key2 are ignored, so block is launched on every composition. Compose's
     * LaunchedEffect instead keeps a running effect until a key changes or the effect leaves the
     * composition.
     */
    static void i(Object key1, Object key2, Function2 block, Uc composer) {
        ((Composer) composer).launchEffect(block);
    }

    /** requireOwner: the view that owns a hosted view's focus node. */
    static Object S(Ml node) {
        return node.owner;
    }
}

/** Compose's update of a recompose scope's changed flags. */
final class RecomposeScopes {
    /**
     * A recompose passes the captured arguments again: each Different (0b10) becomes Same (0b01);
     * Same, Static and the force bit stay.
     */
    static int updateChangedFlags(int flags) {
        int lowBits = flags & 0x92492492;
        int highBits = flags & 0x24924924;
        return (flags & 0x49249249) | lowBits | (highBits >>> 1) | ((lowBits << 1) & highBits);
    }
}
