/*
 * Packs many small two-argument callbacks into one class: `kind` picks the body in `invoke`, and
 * `first` and `second` carry whatever that body captured, cast to the type it expects. Most kinds
 * are composable bodies that take a composer and a flags number, skip when allowed, and otherwise
 * emit a box, row or column node or forward to other content. Kinds 0, 9 and 18 apply animation or
 * pointer updates. Kinds 4 and 12 are measure blocks that return a measure result rather than
 * Unit, and the default branch moves a drag offset. Kind 4 creates a kind-3 instance for its
 * subcomposed content, and AnimateFloatCoroutine creates kind 18. Pairing a kind with captured
 * values of the wrong types fails at the first cast.
 */
package com.garsato.geomag

import android.os.Build
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

/**
 * Two-argument lambda whose body is chosen by [kind]; [first] and [second] hold the captured values.
 */
class ContentLambda2 : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch of `invoke`. 0 to 18 have their own bodies; every other value runs the
     * drag-offset branch.
     */
    @JvmField
    val kind: Int

    /**
     * Second captured value. Its type depends on `kind`, for example the offset holder for kind 18
     * or the child content for kinds 1 and 5.
     */
    @JvmField
    val second: Any?

    @JvmField
    val first: Any?

    constructor(offsetState: FloatHolder, scrollHandle: ScrollHandle) : super(2) {
        kind = 18
        second = offsetState
        first = scrollHandle
    }

    /**
     * General form. The argument order is first, kind, second, which differs from the field order.
     */
    constructor(first: Any?, kind: Int, second: Any?) : super(2) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    public override operator fun invoke(value: Any?, other: Any?): Any? {
        val empty = SlotMarkers.empty
        val none = Modifiers.none
        val unit = Unit
        val first = this.first
        val second = this.second
        // Composable kinds share one pattern. If the flags number masked with 3 or 0xb equals 2
        // and the composer can skip, the previous output is kept. For example, flags 2 skip under
        // either mask, flags 6 skip under mask 3 (6 and 3 = 2) but not under 0xb (6 and 0xb = 2?
        // no, 6 and 11 = 2, so it also skips), and flags 10 never skip under 0xb (10 and 11 = 10).
        return when (kind) {
            0 -> {
                // animation frame: store the value and velocity
                val floatValue = (value as Number).toFloat()
                val velocity = (other as Number).toFloat()
                val animationState = (first as AnimationHolder).animationState
                // The value and velocity are written to the animation state before the float
                // holder, so readers of either see the same frame value.
                animationState.valueState.setFloat(floatValue)
                animationState.velocityState.setFloat(velocity)
                (second as FloatHolder).value = floatValue
                unit
            }
            1 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 3) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // The dialog description is read from resources on each composition, and it
                    // keys the remembered semantics block below.
                    val description = MaterialStrings.getString(R.string.m3c_dialog, composer)
                    val minWidth = DialogSizes.minWidth
                    val maxWidth = DialogSizes.maxWidth
                    val sized = androidx.compose.foundation.layout.d.j(first as UiModifier, minWidth, 0.0f, maxWidth, 10)
                    composer.startReplaceableGroup(-874813489)
                    val changed = composer.changedValue(description)
                    // On first composition the slot holds the empty marker. Either that or a
                    // changed description builds a new StringLambda; otherwise the remembered one
                    // is reused.
                    var semanticsBlock = composer.rememberedValue()
                    if (changed || semanticsBlock === empty) {
                        semanticsBlock = StringLambda(description, 0)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    val properties = semanticsBlock as UnaryBlock
                    composer.end(false)
                    val modifier = sized.then(SemanticsModifiers.semantics(none, false, properties))
                    composer.startReplaceableGroup(733328855)
                    val measurePolicy = BoxPolicies.rememberBoxPolicy(Alignments.topStart, true, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentLocalMap()
                    val factory = UiNodeOps.nodeFactory
                    val materializer = ComposeHelpers.materializerOf(modifier)
                    // A node can only be emitted through a NodeApplier. For any other applier,
                    // invalidApplier is called and the branch ends by throwing.
                    if (composer.applier !is NodeApplier) {
                        Composables.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    // While inserting, a new node is created from the factory. During
                    // recomposition the existing node at this position is reused instead.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    UiFunctions.setNodeValue(composer, UiNodeOps.setMeasurePolicy, measurePolicy)
                    UiFunctions.setNodeValue(composer, UiNodeOps.setLocals, localMap)
                    val setKeyHash = UiNodeOps.setKeyHash
                    // The compound key hash is written again only for new nodes, or when the
                    // remembered value no longer equals the current hash.
                    if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                        LayoutSupport.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    LayoutSupport.applyMaterializer(0, materializer, NodeUpdateScope(composer), composer, 2058660585)
                    (second as Function2<Any?, Any?, Any?>).invoke(composer, 0)
                    // These end calls close, in reverse order, what was opened above: the node
                    // from startReusableNode (the `true` call) and the surrounding groups. Their
                    // count and order must stay matched to the starts, or the composer's group
                    // structure is left unbalanced.
                    composer.end(false)
                    composer.end(true)
                    composer.end(false)
                    composer.end(false)
                }
                unit
            }
            2 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 3) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // Builds a wrapping node whose content comes from `second`. A position
                    // callback is remembered per PositionState instance.
                    val semantics = SemanticsModifiers.semantics(none, false, ContentSemantics.properties)
                    val positionState = first as PositionState
                    val changed = composer.changedInstance(positionState)
                    var callback = composer.rememberedValue()
                    // A new PositionCallback is built only when the PositionState instance changed
                    // or nothing is remembered yet. Otherwise the callback from the previous
                    // composition is reused.
                    if (changed || callback === empty) {
                        callback = PositionCallback(positionState, 1)
                        composer.updateRememberedValue(callback)
                    }
                    // hidden until the position can be calculated
                    val modifier = ComposeUtils.alpha(
                        androidx.compose.ui.layout.a.e(semantics, callback as UnaryBlock),
                        if (positionState.canCalculatePosition) 1.0f else 0.0f
                    )
                    // The StateContent wrapper around `second` is remembered under a fixed key, so
                    // recomposition does not allocate a new content lambda.
                    val content = ComposeUtils.rememberLambda(606497925, composer, StateContent(second as ValueState, 2))
                    val measurePolicy = WrapMeasurePolicy.instance
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentLocalMap()
                    val materialized = ComposeUtils.materializeModifier(composer, modifier)
                    val factory = UiNodeOps.nodeFactory
                    if (composer.applier !is NodeApplier) {
                        Composables.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    UiFunctions.setNodeValue(composer, UiNodeOps.setMeasurePolicy, measurePolicy)
                    UiFunctions.setNodeValue(composer, UiNodeOps.setLocals, localMap)
                    val setKeyHash = UiNodeOps.setKeyHash
                    if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                        LayoutSupport.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    // Unlike the materializer-based kinds, the modifier is materialized up front
                    // and set directly on the node. One end(true) then closes the node.
                    UiFunctions.setNodeValue(composer, UiNodeOps.setModifier, materialized)
                    content.invoke(composer, 6)
                    composer.end(true)
                }
                unit
            }
            3 -> {
                val composer = value as UiComposer
                // Kind 3 is the subcomposed body made by kind 4. It calls the captured
                // three-argument content with the constraint-carrying scope as its receiver.
                if (((other as Number).toInt() and 0xb) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    (first as Function3<Any?, Any?, Any?, Any?>).invoke(second as androidx.compose.foundation.layout.b, composer, 0)
                }
                unit
            }
            4 -> {
                val scope = value as SubcomposeScope
                // The constraints arrive boxed, and their packed value is used both for the
                // content scope and for the final measure call.
                val constraints = (other as ConstraintsValue).packed
                val constraintsScope = androidx.compose.foundation.layout.b(constraints, scope)
                val inner = ContentLambda2(second as Function3<Any?, Any?, Any?, Any?>, 3, constraintsScope)
                // The child content is subcomposed under the Unit slot id, and the resulting
                // measurables go to the captured MeasureRule. Its result is what this branch
                // returns.
                val measurables = scope.subcompose(unit, ComposableBlock(-1945019079, true, inner))
                (first as MeasureRule).measure(scope, measurables, constraints)
            }
            5 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 3) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // A row whose node has minimum item width and height plus the captured
                    // padding. Children start at the row's start.
                    val modifier = androidx.compose.foundation.layout.c.f(
                        androidx.compose.foundation.layout.d.a(ItemSizes.minWidth, ItemSizes.minHeight),
                        first as PaddingSpec
                    )
                    val arrangement = Arrangements.rowStart
                    composer.startReplaceableGroup(693286680)
                    val measurePolicy = RowPolicies.rememberRowPolicy(arrangement, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentLocalMap()
                    val factory = UiNodeOps.nodeFactory
                    val materializer = ComposeHelpers.materializerOf(modifier)
                    if (composer.applier !is NodeApplier) {
                        Composables.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    UiFunctions.setNodeValue(composer, UiNodeOps.setMeasurePolicy, measurePolicy)
                    UiFunctions.setNodeValue(composer, UiNodeOps.setLocals, localMap)
                    val setKeyHash = UiNodeOps.setKeyHash
                    if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                        LayoutSupport.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    LayoutSupport.applyMaterializer(0, materializer, NodeUpdateScope(composer), composer, 2058660585)
                    (second as Function3<Any?, Any?, Any?, Any?>).invoke(RowContentScope.instance, composer, 6)
                    LayoutSupport.endGroups(composer, false, true, false, false)
                }
                unit
            }
            6 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 0xb) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // Delegates the whole screen to ScreenContent.render with the captured state
                    // and callback.
                    ScreenContent.render(first as ContentState, second as UnaryBlock, composer, 0)
                }
                unit
            }
            7 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 0xb) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = androidx.compose.foundation.layout.d.a
                    // A column with spacing 4 between children, aligned to the start, holding two
                    // icon-text buttons.
                    val verticalArrangement = SpacedArrangement(4)
                    composer.startReplaceableGroup(-483455358)
                    val measurePolicy = ColumnPolicies.rememberColumnPolicy(verticalArrangement, Alignments.start, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentLocalMap()
                    val factory = UiNodeOps.nodeFactory
                    val materializer = ComposeHelpers.materializerOf(modifier)
                    if (composer.applier !is NodeApplier) {
                        Composables.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    UiFunctions.setNodeValue(composer, UiNodeOps.setMeasurePolicy, measurePolicy)
                    UiFunctions.setNodeValue(composer, UiNodeOps.setLocals, localMap)
                    val setKeyHash = UiNodeOps.setKeyHash
                    if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                        LayoutSupport.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    LayoutSupport.applyMaterializer(0, materializer, NodeUpdateScope(composer), composer, 2058660585)
                    val singleLabel = ComposeResources.stringResource(R.string.overview_single, composer)
                    // The first button uses the captured ActionBlock directly. The second wraps
                    // the captured OverviewActions in a ClickAction.
                    UiFunctions.iconTextButton(first as ActionBlock, false, R.drawable.player_play_filled, singleLabel, composer, 0, 2)
                    val customizedLabel = ComposeResources.stringResource(R.string.overview_customized, composer)
                    UiFunctions.iconTextButton(
                        ClickAction(second as OverviewActions, 0), false, R.drawable.variable_plus, customizedLabel, composer, 48, 0
                    )
                    LayoutSupport.endGroups(composer, false, true, false, false)
                }
                unit
            }
            8 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 0xb) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // Renders the captured entry content for the given back stack entry.
                    val content = (first as EntryContent).content
                    content.invoke(second as BackStackEntry, composer, 8)
                }
                unit
            }
            9 -> {
                // Pointer drag step: the change is fed to the velocity recorder and then consumed,
                // and the packed offset is kept in the LongHolder for later use.
                val change = value as PointerChange
                val offset = (other as OffsetValue).packed
                RuntimeHelpers.addPointerChange(first as VelocityRecorder, change)
                change.consume()
                (second as LongHolder).value = offset
                unit
            }
            10 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 3) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // The active flag is read from state during composition, so a change to it
                    // recomposes this group.
                    val active = (first as ActiveFlagHolder).active.value as Boolean
                    // The reusable group is keyed on the flag. When inactive, its previous content
                    // is deactivated rather than run, and `changed` tells the composer whether the
                    // flag differs from last time.
                    composer.startReusableGroup(active)
                    val changed = composer.changedBoolean(active)
                    composer.startReplaceGroup(-869707859)
                    if (active) {
                        (second as Function2<Any?, Any?, Any?>).invoke(composer, 0)
                    } else {
                        composer.deactivateToEndGroup(changed)
                    }
                    composer.end(false)
                    composer.endReusableGroup()
                }
                unit
            }
            11 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 0xb) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val factory = first as ItemContentFactory
                    val provider = factory.itemProvider.invoke() as ItemProvider
                    val content = second as CachedItemContent
                    // The cached index is checked against the current item count first, so keyAt
                    // is never called with an index at or past the count. Example: a cached index
                    // of 5 with 3 items forces a lookup by key. If the key is now at 1, the cache
                    // becomes 1. If the lookup gives -1, the cache keeps its old value and the
                    // item is treated as absent.
                    var index = content.lastKnownIndex
                    val count = provider.itemCount()
                    val key = content.key
                    // the cached index is stale: look the key up again
                    if (index >= count || !Intrinsics.areEqual(provider.keyAt(index), key)) {
                        index = provider.keyIndexMap.indexOf(key)
                        if (index != -1) {
                            content.lastKnownIndex = index
                        }
                    }
                    val present = index != -1
                    // The reusable group is keyed on whether the item still exists. A missing item
                    // deactivates the group's content instead of composing it.
                    composer.startReusableGroup(present)
                    val changed = composer.changedBoolean(present)
                    if (present) {
                        ComposeFunctions.skippableItem(provider, factory.stateHolder, index, content.key, composer, 0)
                    } else {
                        composer.deactivateToEndGroup(changed)
                    }
                    composer.endReusableGroup()
                    // A disposable effect keyed on the item key wraps the cached content, so it is
                    // disposed and recreated when the key changes.
                    Effects.disposableEffect(key, DisposeAction(23, content), composer)
                }
                unit
            }
            12 -> {
                val scope = value as SubcomposeScope
                val constraints = (other as ConstraintsValue).packed
                // Lazy measure step: the item factory and subcompose scope are wrapped into one
                // measure scope, and the constraints are boxed again before the captured measure
                // block is called. Its result is returned.
                val measureScope = LazyMeasureScope(first as ItemContentFactory, scope)
                val wrapped = ConstraintsValue(constraints)
                (second as Function2<Any?, Any?, Any?>).invoke(measureScope, wrapped) as MeasureOutcome
            }
            13 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 0xb) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // The state is obtained and written into the host before the content runs, so
                    // the content reads the current value in the same composition.
                    val current = ComposeResources.obtainState(composer)
                    val host = first as HostState
                    host.state.value = current
                    (second as Function3<Any?, Any?, Any?, Any?>).invoke(host, composer, 8)
                }
                unit
            }
            14 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 3) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    // Supplies the body style from the captured typography as the text style
                    // around the child content.
                    TextComponents.provideTextStyle((first as TypographySet).bodyStyle, second as Function2<Any?, Any?, Any?>, composer, 0)
                }
                unit
            }
            15 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 3) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val semantics = SemanticsModifiers.semantics(none, false, LayerSemantics.properties)
                    // The box carries semantics and a drawing layer driven by the captured
                    // EffectState. A further layer is appended only when the API level check
                    // passes; otherwise the empty modifier is appended.
                    val drawBlock = DrawLambda(10, first as EffectState)
                    val layered = semantics.then(LayerElement(drawBlock))
                    var platformLayer: UiModifier = none
                    // extra layer only on API 33 and above
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        val platformBlock = PlatformLambda(3, 29)
                        platformLayer = LayerElement(platformBlock)
                    }
                    val modifier = layered.then(platformLayer)
                    composer.startReplaceableGroup(733328855)
                    val measurePolicy = BoxPolicies.rememberBoxPolicy(Alignments.topStart, false, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentLocalMap()
                    val factory = UiNodeOps.nodeFactory
                    val materializer = ComposeHelpers.materializerOf(modifier)
                    if (composer.applier !is NodeApplier) {
                        Composables.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    UiFunctions.setNodeValue(composer, UiNodeOps.setMeasurePolicy, measurePolicy)
                    UiFunctions.setNodeValue(composer, UiNodeOps.setLocals, localMap)
                    val setKeyHash = UiNodeOps.setKeyHash
                    if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                        LayoutSupport.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    LayoutSupport.applyMaterializer(0, materializer, NodeUpdateScope(composer), composer, 2058660585)
                    ((second as ValueState).value as Function2<Any?, Any?, Any?>).invoke(composer, 0)
                    composer.end(false)
                    composer.end(true)
                    composer.end(false)
                    composer.end(false)
                }
                unit
            }
            16 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 0xb) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val entry = first as BackStackEntry
                    // The entry's destination is cast to ComposeDestination, and its content runs
                    // with the captured AnimatedScope and the entry.
                    val destination = entry.destination as ComposeDestination
                    destination.content.invoke(second as AnimatedScope, entry, composer, 72)
                }
                unit
            }
            17 -> {
                val composer = value as UiComposer
                if (((other as Number).toInt() and 0xb) == 2 && composer.canSkip()) {
                    composer.skipToGroupEnd()
                } else {
                    val horizontalAlignment = Alignments.start
                    composer.startReplaceableGroup(-483455358)
                    // A column aligned to the start, with children placed from the top. It holds
                    // the title and an optional subtitle.
                    val measurePolicy = ColumnPolicies.rememberColumnPolicy(Arrangements.columnTop, horizontalAlignment, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentLocalMap()
                    val factory = UiNodeOps.nodeFactory
                    val materializer = ComposeHelpers.materializerOf(none)
                    if (composer.applier !is NodeApplier) {
                        Composables.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    UiFunctions.setNodeValue(composer, UiNodeOps.setMeasurePolicy, measurePolicy)
                    UiFunctions.setNodeValue(composer, UiNodeOps.setLocals, localMap)
                    val setKeyHash = UiNodeOps.setKeyHash
                    if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                        LayoutSupport.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    LayoutSupport.applyMaterializer(0, materializer, NodeUpdateScope(composer), composer, 2058660585)
                    val typographyLocal = TypographyLocals.localTypography
                    // The title style is read from the typography local, so it follows whatever
                    // typography the surrounding theme provides.
                    val titleStyle = (composer.readLocal(typographyLocal) as TypographySet).titleStyle
                    TextComponents.text(
                        first as String, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, titleStyle,
                        composer, 0, 3120, 55294
                    )
                    // The subtitle sits inside its own replace group, so the group structure stays
                    // the same whether or not a subtitle is shown.
                    composer.startReplaceGroup(1452493829)
                    val subtitle = second as String?
                    // optional second line
                    if (subtitle != null) {
                        // The subtitle uses the subtitle style and the supporting color from the
                        // color local.
                        val subtitleStyle = (composer.readLocal(typographyLocal) as TypographySet).subtitleStyle
                        TextComponents.text(
                            subtitle, null, (composer.readLocal(ColorLocals.localColors) as ColorPalette).supportingColor, 0L,
                            null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, subtitleStyle, composer, 0, 3120, 55290
                        )
                    }
                    LayoutSupport.endGroups(composer, false, false, true, false)
                    composer.end(false)
                }
                unit
            }
            18 -> {
                // animation frame: scroll by the change since the last frame
                val floatValue = (value as Number).toFloat()
                (other as Number).toFloat()
                // The frame value is the animated absolute offset, and the holder keeps how much
                // has actually been scrolled. Only the difference is requested, and the holder
                // advances by what scrollBy consumed. Example: the holder is at 30 and the new
                // frame value is 50, so 20 is requested. If scrollBy returns 12, the holder
                // becomes 42, and a next frame at 60 asks for 18.
                val holder = second as FloatHolder
                val previous = holder.value
                holder.value = (first as ScrollHandle).scrollBy(floatValue - previous) + previous
                unit
            }
            else -> {
                // Drag-offset branch: the second argument is the drag delta, and the first
                // argument is not read.
                val delta = (other as Number).toFloat()
                val state = second as OffsetState
                // skip while the offset is unspecified (both coordinates NaN)
                if (!OffsetValue.equalsPacked(ComposeHelpers.readOffset(state), 9205357640488583168L)) {
                    // Axis ordinal 0 adds the delta to the y coordinate and ordinal 1 adds it to
                    // x. Any other ordinal throws UnmatchedBranchError.
                    val ordinal = (first as DragAxis).ordinal
                    val updated: Long
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw UnmatchedBranchError()
                        }
                        val packed = (state.value as OffsetValue).packed
                        updated = OffsetValue.copy(OffsetValue.x((state.value as OffsetValue).packed) + delta, 0.0f, 2, packed)
                    } else {
                        val packed = (state.value as OffsetValue).packed
                        updated = OffsetValue.copy(0.0f, OffsetValue.y((state.value as OffsetValue).packed) + delta, 1, packed)
                    }
                    // The state is written with a new boxed offset, so readers of the state
                    // observe the change.
                    state.value = OffsetValue(updated)
                }
                unit
            }
        }
    }
}
