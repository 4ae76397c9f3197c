package com.garsato.geomag;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// Stand-in for the Compose pieces ComponentDispatcher serves and calls (runtime: the running
// recomposers and the snapshot apply observers; ui: hit testing over layout and modifier nodes,
// shapes, outlines and geometry; text: font weight and style), under the names the recovered code
// calls. Rectangles are android.graphics.RectF.

/** The Recomposer's set of running recomposers, held in a state flow. */
final class LinkedStateStore {
    static final AtomicState state = new AtomicState(LinkedSetSnapshot.EMPTY);
}

/** Snapshot's apply observers and their lock. */
final class ObserverRegistry {
    static final Object lock = new Object();
    static List observers = Collections.emptyList();
}

/** A type ComponentDispatcher serves; no caller uses a member of it. */
interface ItemSelectedListener {
}

/** Shape: the outline for a size. */
interface NodeTraversal {
    ShapeOutline createEffect(long size, LayoutDir layoutDirection, DensityScope density);
}

/** LayoutDirection. */
enum LayoutDir {
    LTR, RTL
}

/** Density. */
interface DensityScope {
}

/** Outline. */
abstract class ShapeOutline {
}

/** Outline.Rectangle. */
final class RectangleOutline extends ShapeOutline {
    final RectF rect;

    RectangleOutline(RectF rect) {
        this.rect = rect;
    }
}

/** Offset and Size pack two floats in a long (x or width high, y or height low); Rect is RectF. */
final class Rects {
    static float first(long packed) {
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    static float second(long packed) {
        return Float.intBitsToFloat((int) packed);
    }

    static long pack(float first, float second) {
        return ((long) Float.floatToRawIntBits(first) << 32) | (Float.floatToRawIntBits(second) & 0xffffffffL);
    }

    static RectF fromOffsetAndSize(long offset, long size) {
        return new RectF(first(offset), second(offset), first(offset) + first(size), second(offset) + second(size));
    }
}

/** FontWeight: equal when the weights are. */
final class FontWeightSpec {
    static final FontWeightSpec NORMAL = new FontWeightSpec(400);

    final int weight;

    /**
     * Any int is taken as a weight in this stub, while Compose's FontWeight requires a weight from
     * 1 to 1000 and throws otherwise.
     */
    FontWeightSpec(int weight) {
        this.weight = weight;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FontWeightSpec && ((FontWeightSpec) other).weight == weight;
    }

    @Override
    public int hashCode() {
        return weight;
    }
}

/** FontStyle: 0 normal, 1 italic. */
final class FontStyles {
    static boolean matches(int style, int other) {
        return style == other;
    }
}

/** HitTestSource: pointer input (ComponentDispatcher kind 9) or semantics. */
interface HitTestTarget {
    int getPriority();

    boolean interceptsOutOfBounds(ModifierNodeBase node);

    boolean shouldHitTestChildren(LayoutTreeNode node);

    void requestLocationPermissions(LayoutTreeNode node, long pointerPosition, HitTestResults results,
            boolean isTouchEvent, boolean isInLayer);
}

/** HitTestResult: the modifier nodes hit, outermost layout first. */
final class HitTestResults {
    final List<ModifierNodeBase> hits = new ArrayList<>();
}

/** SemanticsConfiguration. */
final class SemanticsSettings {
    boolean isClearingSemantics;
}

/** A pointer-input modifier node. */
interface PointerNode {
    void checkOutOfBounds();
}

/** DelegatingNode: its delegates are chained through child. */
abstract class DelegatingNodeBase extends ModifierNodeBase {
    ModifierNodeBase delegate;
}

/** LayoutNode: a placed box with its modifier nodes (through child), children and semantics. */
class LayoutTreeNode {
    final NodeChain nodes = new NodeChain();
    final List<LayoutTreeNode> children = new ArrayList<>();
    final ModifierNodeBase head;
    final SemanticsSettings semanticsSettings;

    LayoutTreeNode(float x, float y, float width, float height, ModifierNodeBase head, SemanticsSettings semanticsSettings) {
        this.nodes.outerCoordinator = new NodeCoordinatorBase(this, x, y, width, height);
        this.head = head;
        this.semanticsSettings = semanticsSettings;
    }

    SemanticsSettings getSemanticsSettings() {
        return semanticsSettings;
    }

    /** Pointer-input hit test; the position is in the parent's coordinates. */
    void hitTest(long pointerPosition, HitTestResults results, boolean isTouchEvent, boolean isInLayer) {
        NodeCoordinatorBase outer = nodes.outerCoordinator;
        outer.hitTestChild(NodeCoordinatorBase.POINTER_INPUT_SOURCE, outer.fromParentPosition(pointerPosition, true),
                results, isTouchEvent, isInLayer);
    }
}

/** NodeChain. */
final class NodeChain {
    NodeCoordinatorBase outerCoordinator;
}

/** NodeCoordinator: a node's box in its parent. */
final class NodeCoordinatorBase {
    static final HitTestTarget POINTER_INPUT_SOURCE = new ComponentDispatcher(9);
    static final HitTestTarget SEMANTICS_SOURCE = new ComponentDispatcher(10);

    final LayoutTreeNode layoutNode;
    final float x;
    final float y;
    final float width;
    final float height;

    NodeCoordinatorBase(LayoutTreeNode layoutNode, float x, float y, float width, float height) {
        this.layoutNode = layoutNode;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    long fromParentPosition(long position, boolean includeMotionFrameOfReference) {
        // Only the box's offset is taken away in this stub, and includeMotionFrameOfReference is
        // ignored; Compose's NodeCoordinator also maps the position through its layer's inverse
        // transform.
        return Rects.pack(Rects.first(position) - x, Rects.second(position) - y);
    }

    /**
     * Hit-tests a position in this box's coordinates: inside it, the node's modifier nodes of the
     * source's kind are hit, then the children, topmost first, when the source tests them.
     */
    void hitTestChild(HitTestTarget source, long position, HitTestResults results, boolean isTouchEvent, boolean isInLayer) {
        float px = Rects.first(position);
        float py = Rects.second(position);
        // A position outside the box is never hit in this stub, even for a touch event, and
        // isInLayer is ignored; Compose can still count a touch that misses the box but lies
        // within the minimum touch target around it.
        if (px < 0 || py < 0 || px >= width || py >= height) {
            return;
        }
        for (ModifierNodeBase node = layoutNode.head; node != null; node = node.child) {
            if ((node.kindSet & source.getPriority()) != 0) {
                results.hits.add(node);
            }
        }
        if (source.shouldHitTestChildren(layoutNode)) {
            for (int i = layoutNode.children.size() - 1; i >= 0; i--) {
                source.requestLocationPermissions(layoutNode.children.get(i), position, results, isTouchEvent, isInLayer);
            }
        }
    }
}

/** MutableVector of modifier nodes. */
final class NodeVector {
    private ModifierNodeBase[] content;
    private int size;

    NodeVector(ModifierNodeBase[] content) {
        this.content = content;
    }

    void add(ModifierNodeBase node) {
        if (size == content.length) {
            content = Arrays.copyOf(content, size * 2);
        }
        content[size++] = node;
    }

    ModifierNodeBase removeLast() {
        ModifierNodeBase last = content[--size];
        content[size] = null;
        return last;
    }

    boolean isEmpty() {
        return size == 0;
    }
}

final class NodeVectors {
    static ModifierNodeBase popOrNull(NodeVector vector) {
        return vector == null || vector.isEmpty() ? null : vector.removeLast();
    }
}
