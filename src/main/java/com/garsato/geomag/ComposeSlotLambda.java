/*
 * One Function2 class serves six composable bodies chosen by variant: cases 0 to 4 each have their
 * own body, and any other value runs the share sheet. The three Object fields are untyped slots
 * that each case casts to its own types, so a slot holding the wrong type for the chosen variant
 * fails with ClassCastException at invoke. Every case first masks the changed argument, and when
 * the result is 2 and the composer is skipping, it skips to the group end without emitting
 * content.
 */
package com.garsato.geomag;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ComposeSlotLambda extends Lambda implements Function2 {
    // Selects which composable body this instance runs.
    public final int variant;
    /**
     * Meaning depends on variant: for example Density in case 0, ActionTarget in case 1 and
     * JsonFilesViewModel in case 4.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ComposeSlotLambda(Object first, Object second, Object third, int variant) {
        super(2);
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        // Cases 0 and 3 mask the changed value with 3, and the others mask it with 11. A masked
        // value of 2 together with isSkipping means the body is not rerun.
        switch (this.variant) {
            case 0:
                ComposerState composer = (ComposerState) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                ProvidedContent.render((Density) this.first, (ContentParams) this.second, (Function2) this.third, composer, 0);
                return Unit.INSTANCE;
            case 1:
                ComposerState composer2 = (ComposerState) composerArg;
                if ((((Number) changed).intValue() & 11) == 2 && composer2.isSkipping()) {
                    composer2.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // The replaceable group brackets the remember step, so the TargetActionLambda is
                // created only while the slot still holds EMPTY and is reused on later
                // invocations.
                composer2.startReplaceableGroup(-528310826);
                Object remembered = composer2.rememberedValue();
                if (remembered == ComposerMarkers.EMPTY) {
                    remembered = new TargetActionLambda((ActionTarget) this.first, 3);
                    composer2.updateRememberedValue(remembered);
                }
                Function0 transitionFunction = (Function0) remembered;
                composer2.endGroup(false);
                // Renders a selected item with the remembered action, with the second slot wrapped
                // in a SlotContentLambda and the third in a StateContentLambda. The trailing
                // integer arguments are fixed constants.
                SelectableItem.render(true, transitionFunction, ComposableLambdas.composableLambda(388813686, composer2, new SlotContentLambda(4, (SlotData) this.second)), null, false, null, ComposableLambdas.composableLambda(568934266, composer2, new StateContentLambda((LoadableState) this.third, 3)), null, null, null, null, null, composer2, 1573302, 0, 4024);
                return Unit.INSTANCE;
            case 2:
                ComposerState composer3 = (ComposerState) composerArg;
                if ((((Number) changed).intValue() & 11) == 2 && composer3.isSkipping()) {
                    composer3.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                StructuralEquality structuralEquality = StructuralEquality.INSTANCE;
                // Scroll and hover state both come from the ScrollIndicatorState held in the
                // second slot.
                boolean scrolling = ((ScrollIndicatorState) this.second).isScrollInProgress();
                boolean hovered = ((ScrollIndicatorState) this.second).interactions.isHovered();
                IndicatorColors colors = (IndicatorColors) this.first;
                InteractionTracker interactionSource = (InteractionTracker) this.third;
                // getClass throws NullPointerException if the first slot is null, just as the next
                // line does for interactionSource.
                colors.getClass();
                Intrinsics.checkNotNullParameter(interactionSource, "interactionSource");
                composer3.startReplaceableGroup(1228691931);
                // The color is derived from the active and idle colors plus the scroll and hover
                // flags, inside its own replaceable group.
                long color = IndicatorColors.resolveColor(colors.activeColor, colors.idleColor, scrolling, hovered, interactionSource, composer3, 0);
                composer3.endGroup(false);
                structuralEquality.drawIndicator(color, ScrollAxis.Vertical, 0.0f, composer3, 3120, 4);
                return Unit.INSTANCE;
            case 3:
                ComposerState composer4 = (ComposerState) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer4.isSkipping()) {
                    composer4.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Case 3 lays out a column by hand. The first slot's modifier gets content padding
                // and the insets from the second slot, and the third slot's Function3 then runs as
                // the column's content.
                float padding = Dimens.contentPadding;
                ModifierChain modifier = ScreenComponents.insetsPadding(androidx.compose.foundation.layout.c.k(androidx.compose.foundation.layout.c.i((ModifierChain) this.first, 0.0f, padding, 1)), (InsetsSpec) this.second);
                composer4.startKeyedGroup(-483455358);
                LayoutPolicy policy = ColumnPolicies.columnMeasurePolicy(Arrangements.TOP, StructuralEquality.START, composer4);
                composer4.startKeyedGroup(-1323940314);
                int keyHash = composer4.compoundKeyHash;
                LocalValues locals = composer4.currentLocalValues();
                NodeFactory.COMPANION.getClass();
                NodeConstructor constructor = NodeSetters.CONSTRUCTOR;
                ComposableBlock materializer = LayoutHelpers.materializerOf(modifier);
                // Nodes can only be emitted through a NodeApplier; any other applier ends in
                // invalidApplier and a throw.
                if (!(composer4.applier instanceof NodeApplier)) {
                    Composables.invalidApplier();
                    throw null;
                }
                composer4.startNode();
                // A new node is created on first insertion; on recomposition the existing node is
                // reused and only updated.
                if (composer4.inserting) {
                    composer4.createNode(constructor);
                } else {
                    composer4.useNode();
                }
                Updaters.set(composer4, NodeSetters.SET_MEASURE_POLICY, policy);
                Updaters.set(composer4, NodeSetters.SET_LOCALS, locals);
                NodeSetter keyHashSetter = NodeSetters.SET_KEY_HASH;
                // The key hash is written only when inserting or when the remembered value differs
                // from the current compoundKeyHash, so an unchanged hash causes no update.
                if (composer4.inserting || !Intrinsics.areEqual(composer4.rememberedValue(), keyHash)) {
                    UnexpectedElement.applyKeyHash(keyHash, composer4, keyHash, keyHashSetter);
                }
                UnexpectedElement.materialize(0, materializer, new NodeUpdater(composer4), composer4, 2058660585);
                ((Function3) this.third).invoke(ColumnScopeObject.INSTANCE, composer4, 6);
                UnexpectedElement.endColumn(composer4, false, true, false, false);
                return Unit.INSTANCE;
            case 4:
                ComposerState composer5 = (ComposerState) composerArg;
                if ((((Number) changed).intValue() & 11) == 2 && composer5.isSkipping()) {
                    composer5.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // The chooser bar gets the view model's visibility flag and selection count, plus
                // references bound to closeChooser, shareJsonFile and deleteSelected as its
                // callbacks.
                ScreenComponents.chooserBar(((Boolean) ((JsonFilesViewModel) this.first).chooserVisible.getValue()).booleanValue(), ((JsonFilesViewModel) this.first).selectedFiles.size(), new BoundMemberRef(0, (JsonFilesViewModel) this.first, JsonFilesViewModel.class, "closeChooser", "closeChooser()V", 0, 8), new CompositeAction(1, (JsonFilesViewModel) this.first, JsonFilesViewModel.class, "shareJsonFile", "shareJsonFile(Landroid/content/Context;)V", 0, 11), new AdaptedMemberRef(0, JsonFilesViewModel.class, (JsonFilesViewModel) this.first, "deleteSelected", "deleteSelected()Lkotlinx/coroutines/Job;"), (DrawContext) this.second, (HostState) this.third, composer5, 2097152);
                return Unit.INSTANCE;
            // Any variant outside 0 to 4 lands here. It shows the share sheet for the
            // ShareViewModel in the first slot, passing the same HostState both to a callback and
            // to the sheet.
            default:
                ComposerState composer6 = (ComposerState) composerArg;
                if ((((Number) changed).intValue() & 11) == 2 && composer6.isSkipping()) {
                    composer6.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                ShareViewModel shareViewModel = (ShareViewModel) this.first;
                LayoutHelpers.shareSheet(new CompositeAction(1, shareViewModel, ShareViewModel.class, "share", "share(Landroid/content/Context;)V", 0, 18), new CallbackLambda(shareViewModel, 21, (HostState) this.third), (DrawContext) this.second, (HostState) this.third, composer6, 4096);
                return Unit.INSTANCE;
        }
    }
}
