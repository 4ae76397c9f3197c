/*
 * Builds several Compose UI pieces from one shared three-argument body: an about column with logo,
 * version line, buttons and card; two overview lists; a magnetic-field card; a text-style wrapper;
 * a label; a record column; a layout measure step; a node modifier update; and two remembered
 * values. Callers create it with a kind and a captured target, then invoke it with a receiver or
 * scope, a Composer and an int of changed flags. Cases that build layout nodes open replaceable
 * groups and a reusable node on the composer and must close them in reverse order before
 * returning, or later slots would be misread.
 */
package com.garsato.geomag;

import android.content.Context;
import android.location.Location;

import androidx.compose.foundation.layout.c;
import androidx.compose.foundation.layout.d;

import dev.garsato.geomag.MagneticField;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One three-argument lambda class that serves several composable and layout bodies. The value of
 * kind picks the body, and target holds the single captured value. The type of target depends on
 * kind: Context for 0, PlacementSource for 1, OverviewInfo for 2, Modifier for 3, Location for 4,
 * MagneticField for 5, Function2 for 6, String for 7, RecordScreenState for 8,
 * ModifierSource for 9, and ElementSource for any other kind. If target has the wrong type, the
 * cast throws ClassCastException.
 */
public final class ComposeContentLambda extends Lambda implements Function3 {
    public final int kind;
    public final Object target;

    public ComposeContentLambda(int kind, Object target) {
        // The arity of 3 tells the Kotlin Lambda base that invoke takes three arguments.
        super(3);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 1, 9 and the default return a layout result or a remembered object. Every other kind
     * returns Unit.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        // This is the composer's empty-slot marker. Kind 9 and the default case compare the
        // remembered slot against it to detect that nothing has been stored yet.
        EmptyMarker localEmpty = ComposerCompanion.EMPTY;
        // Modifier chains built in these cases start from this empty modifier, except kind 3,
        // which materializes the captured one.
        EmptyModifier modifier = EmptyModifier.INSTANCE;
        Unit unitValue = Unit.INSTANCE;

        switch (kind) {
            // Kind 0 builds a scrollable, horizontally centered column inside the given padding.
            // It holds a spacer, a tinted launcher icon, the app name, a version line, a first
            // button, a row with a second button, and a rounded card.
            case 0: {
                PaddingValues innerPadding = (PaddingValues) arg1;
                Composer composer = (Composer) arg2;
                int changed = ((Number) arg3).intValue();
                Intrinsics.checkNotNullParameter(innerPadding, "innerPadding");
                // When innerPadding has no bits set in the low part of changed, composer.changed
                // fills them in with 4 or 2. If the flags masked with 91 then equal 18 and the
                // composer is skipping, the earlier output stays and nothing below runs, so no
                // groups are opened.
                if ((((changed & 14) == 0 ? changed | (composer.changed(innerPadding) ? 4 : 2) : changed) & 91) == 18 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return unitValue;
                }
                Modifier columnModifier = LayoutComposables.verticalScroll(c.f(modifier, innerPadding).then(d.a), LayoutComposables.rememberScrollState(composer));
                HorizontalAlignment alignment = Alignments.centerHorizontally;
                // This group and the next stay open until the final endGroups call, so any return
                // added between them would leave the composer unbalanced.
                composer.startReplaceableGroup(-483455358);
                MeasurePolicy columnMeasurePolicy = ColumnLayout.columnMeasurePolicy(Arrangements.top, alignment, composer);
                composer.startReplaceableGroup(-1323940314);
                // The key hash and local map are captured before the node is created so that both
                // can be written into that node below.
                int compositeKeyHash = composer.compoundKeyHash;
                CompositionLocalMap compositionLocalMap = composer.currentCompositionLocalMap();
                ComposeUiNode.Companion.getClass();
                NodeFactory nodeFactory = NodeSetters.constructor;
                ComposableBlock columnContent = LayoutMaterializer.modifierMaterializerOf(columnModifier);
                // The result is stored and checked again for the row node further down.
                boolean hasNodeApplier = composer.applier instanceof Applier;
                // A composer without a node applier cannot build layout nodes, so invalidApplier
                // is called and the throw ends the path.
                if (!hasNodeApplier) {
                    Composables.invalidApplier();
                    throw null;
                }
                // In insert mode a fresh node is made from the factory; otherwise the node already
                // at this slot is reused.
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
                // The measure policy and local map are handed to ComposeHelpers.set on every pass,
                // so a changed policy or local map can reach the node.
                ComposeHelpers.set(composer, setMeasurePolicy, columnMeasurePolicy);
                NodeSetter setLocalMap = NodeSetters.setCompositionLocalMap;
                ComposeHelpers.set(composer, setLocalMap, compositionLocalMap);
                NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
                // The key hash is rewritten only when inserting or when the remembered value
                // differs from the current hash. For example, an unchanged position on
                // recomposition makes no hash update.
                if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compositeKeyHash)) {
                    UnexpectedElement.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setKeyHash);
                }
                // Runs the column's modifier block through the updater, then opens the content
                // group that the last endGroups call closes, as the row below does explicitly.
                UnexpectedElement.invokeContent(0, columnContent, new SkippableUpdater(composer), composer, 2058660585);
                Modifier logoSpacer = d.e(modifier, 20);
                LayoutComposables.spacer(composer, logoSpacer);
                Modifier logoModifier = d.h(modifier, 65);
                int drawable = R.drawable.launcher_outline;
                CompositionLocal localColors = ColorLocals.localColorScheme;
                // Both colors come from the color-scheme local at composition time, so a scheme
                // change alters the icon's tint.
                ComposeResources.coloredIcon(drawable, logoModifier, null, ((ColorScheme) composer.consume(localColors)).onPrimary, ((ColorScheme) composer.consume(localColors)).primary, 0.65f, composer, 196656, 4);
                Modifier titleSpacer = d.e(modifier, 20);
                LayoutComposables.spacer(composer, titleSpacer);
                String appName = ComposeResources.stringResource(R.string.app_name, composer);
                CompositionLocal localTypography = TypographyLocals.localTypography;
                TextComposables.text(appName, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Typography) composer.consume(localTypography)).titleLarge, composer, 0, 0, 65534);
                // The version name and code are literals here, not values read from the installed
                // package at run time.
                String versionName = "0.5.12.f7f3565";
                int aboutVersionCode = 394;
                // The result is discarded; the call only records a read of the configuration local
                // before resources are used.
                composer.consume(AndroidLocals.localConfiguration);
                // The two format arguments go in as name then code, the order the
                // about_app_version format receives them in.
                String versionText = ((Context) composer.consume(AndroidLocals.localContext)).getResources().getString(R.string.about_app_version, Arrays.copyOf(new Object[]{versionName, aboutVersionCode}, 2));

                TextStyle bodyMedium = ((Typography) composer.consume(localTypography)).bodyMedium;
                long onSurfaceVariant = ((ColorScheme) composer.consume(localColors)).onSurfaceVariant;
                TextComposables.text(versionText, c.j(modifier, 0.0f, 5, 0.0f, 0.0f, 13), onSurfaceVariant, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyMedium, composer, 48, 0, 65528);
                Modifier versionSpacer = d.e(modifier, 20);
                LayoutComposables.spacer(composer, versionSpacer);
                // One captured Context feeds both buttons; the second ContextAction argument, 0 or
                // 1, selects each button's action.
                Context context = (Context) target;

                ButtonComposables.button(
                    new ContextAction(context, 0),
                    null, false, null, null, null, null, null, null,
                    AboutComposables.firstButtonContent, composer, 805306368, 510
                );

                Modifier rowModifier = c.j(modifier, 0.0f, 8, 0.0f, 0.0f, 13);
                float horizontal = 8;
                // SpacedArrangement with 8 sets the gap between the row's children.
                SpacedArrangement rowSpacing = new SpacedArrangement(horizontal);
                // The row repeats the column's node setup with its own measure policy, key hash
                // and local map. It reuses the factory, setters and applier check from above.
                composer.startReplaceableGroup(693286680);
                MeasurePolicy rowMeasurePolicy = RowLayout.rowMeasurePolicy(rowSpacing, composer);
                composer.startReplaceableGroup(-1323940314);
                int rowKeyHash = composer.compoundKeyHash;
                CompositionLocalMap rowLocalMap = composer.currentCompositionLocalMap();
                ComposableBlock rowContent = LayoutMaterializer.modifierMaterializerOf(rowModifier);
                if (!hasNodeApplier) {
                    Composables.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                ComposeHelpers.set(composer, setMeasurePolicy, rowMeasurePolicy);
                ComposeHelpers.set(composer, setLocalMap, rowLocalMap);
                if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), rowKeyHash)) {
                    UnexpectedElement.updateCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash);
                }
                // The row's modifier block runs before its content group opens, the same order
                // invokeContent follows for the column.
                rowContent.invoke(new SkippableUpdater(composer), composer, 0);
                composer.startReplaceableGroup(2058660585);

                ButtonComposables.button(
                    new ContextAction(context, 1),
                    null, false, null, null, null, null, null, null,
                    AboutComposables.secondButtonContent, composer, 805306368, 510
                );

                // Closes, innermost first, the row's content group, its node and its two
                // replaceable groups, so the card becomes the column's next child and not the
                // row's.
                UnexpectedElement.endGroups(composer, false, true, false, false);
                Modifier cardModifier = c.h(modifier, 20, 30);
                // The card sits below the row within the column and gets rounded corners of 15 and
                // AboutComposables.cardContent.
                Composables.card(cardModifier, CornerShapes.rounded(15), null, null, null, AboutComposables.cardContent, composer, 196608, 28);
                // Closes the column the same way, bringing the composer back to the depth at which
                // invoke was entered.
                UnexpectedElement.endGroups(composer, false, true, false, false);
                return unitValue;
            }
            // Kind 1 is a layout measure step. It measures the child with the incoming constraints
            // and reports exactly the child's size; a 120 by 48 placeable gives a 120 by 48
            // layout.
            case 1: {
                MeasureScope scope = (MeasureScope) arg1;
                Measurable measurable = (Measurable) arg2;
                Placeable placeable = measurable.measure(((Constraints) arg3).value);
                final PlacementSource placementSource = (PlacementSource) target;
                int width = placeable.width;
                int height = placeable.height;
                // Placing is left to PlacementLambda, which holds the measured placeable and the
                // captured target; layout gets an empty map next to it.
                PlacementLambda placeBlock = new PlacementLambda(placeable, 6, placementSource);
                return scope.layout(width, height, EmptyMap.INSTANCE, placeBlock);
            }
            // Kind 2 lists the overview date-time and the decimal value inside the outline column.
            case 2: {
                ColumnScope OutlineColumn = (ColumnScope) arg1;
                Composer composer = (Composer) arg2;
                int changed = ((Number) arg3).intValue();
                int i = changed;
                Intrinsics.checkNotNullParameter(OutlineColumn, "$this$OutlineColumn");
                // When the receiver's bits are unset, composer.changed fills them in, and the
                // updated i is then used for both the skip test and the child calls.
                if ((i & 14) == 0) {
                    i |= composer.changed(OutlineColumn) ? 4 : 2;
                }
                if ((i & 91) == 18 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    OverviewInfo overviewInfo = (OverviewInfo) this.target;
                    String stringResource = ComposeResources.stringResource(R.string.overview_datetime, composer);

                    DateTimeValue value = overviewInfo.dateTime;
                    // The bits of i masked with 14 pass the receiver's change state on to each
                    // item call.
                    ComposeHelpers.dateTimeItem(OutlineColumn, stringResource, value, composer, (i & 14) | 512);
                    // overviewInfo.decimal() is evaluated on each composition that reaches this
                    // branch.
                    ComposeHelpers.valueItem(OutlineColumn, ComposeResources.stringResource(R.string.overview_decimal, composer), overviewInfo.decimal(), composer, i & 14);
                }
                return unitValue;
            }
            // Kind 3 updates an existing layout node. It materializes the captured modifier
            // against the calling composer, then writes it and the key hash through the composer
            // held by the updater.
            case 3: {
                Composer nodeComposer = ((SkippableUpdater) arg1).composer;
                Composer composer = (Composer) arg2;
                ((Number) arg3).intValue();
                // The hash is read from the composer argument, while the writes go through
                // nodeComposer.
                int compositeKeyHash = composer.compoundKeyHash;
                Modifier materializedModifier = ModifierMaterializer.materialize(composer, (Modifier) this.target);
                // This group is closed by the end(false) just before returning.
                nodeComposer.startReplaceableGroup(509942095);
                ComposeUiNode.Companion.getClass();
                NodeSetter SetModifier = NodeSetters.setModifier;
                ComposeHelpers.set(nodeComposer, SetModifier, materializedModifier);
                NodeSetter SetCompositeKeyHash = NodeSetters.setCompositeKeyHash;
                // As in the other cases, the hash is only rewritten when inserting or when the
                // stored value differs.
                if (nodeComposer.inserting || !Intrinsics.areEqual(nodeComposer.rememberedValue(), compositeKeyHash)) {
                    UnexpectedElement.updateCompositeKeyHash(compositeKeyHash, nodeComposer, compositeKeyHash, SetCompositeKeyHash);
                }
                nodeComposer.end(false);
                return unitValue;
            }
            // Kind 4 lists latitude, longitude and altitude from the captured Location, each
            // paired with its own suffix string.
            case 4: {
                ColumnScope OutlineColumn = (ColumnScope) arg1;
                Composer composer = (Composer) arg2;
                int changed = ((Number) arg3).intValue();
                int i = changed;
                Intrinsics.checkNotNullParameter(OutlineColumn, "$this$OutlineColumn");
                if ((i & 14) == 0) {
                    i |= composer.changed(OutlineColumn) ? 4 : 2;
                }
                // The skip test uses i after the receiver check, as in kind 2.
                if ((i & 91) == 18 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Location geographic = (Location) target;
                    String stringResource = ComposeResources.stringResource(R.string.overview_latitude, composer);

                    // Rows appear in call order: latitude, longitude, then altitude.
                    double latitude = geographic.getLatitude();
                    String str = "\u00ba N";
                    String str2 = UnexpectedElement.formatValue(latitude, str);

                    ComposeHelpers.valueItem(OutlineColumn, stringResource, str2, composer, i & 14);
                    ComposeHelpers.valueItem(OutlineColumn, ComposeResources.stringResource(R.string.overview_longitude, composer), UnexpectedElement.formatValue(geographic.getLongitude(), "\u00ba E"), composer, i & 14);
                    ComposeHelpers.valueItem(OutlineColumn, ComposeResources.stringResource(R.string.overview_altitude, composer), UnexpectedElement.formatValue(geographic.getAltitude(), " m"), composer, i & 14);
                }
                return unitValue;
            }
            case 5: {
                ColumnScope OutlinedCard = (ColumnScope) arg1;
                Composer composer = (Composer) arg2;
                int changed = ((Number) arg3).intValue();
                Intrinsics.checkNotNullParameter(OutlinedCard, "$this$OutlinedCard");
                // The receiver is never passed to composer.changed here; only the flags masked
                // with 81 and the skipping state decide the skip.
                if ((changed & 81) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    float padding = 16;
                    Modifier cardColumnModifier = c.g(modifier, padding).then(d.a);
                    HorizontalArrangement startArrangement = Arrangements.start;
                    SpacedArrangement spacing = new SpacedArrangement(padding);
                    HorizontalAlignment alignment = Alignments.start;
                    composer.startReplaceableGroup(-483455358);
                    // The spacing replaces Arrangements.top, which kinds 0 and 8 pass, as the
                    // column's vertical arrangement.
                    MeasurePolicy columnMeasurePolicy = ColumnLayout.columnMeasurePolicy(spacing, alignment, composer);
                    composer.startReplaceableGroup(-1323940314);
                    int compositeKeyHash = composer.compoundKeyHash;
                    CompositionLocalMap compositionLocalMap = composer.currentCompositionLocalMap();
                    ComposeUiNode.Companion.getClass();
                    NodeFactory nodeFactory = NodeSetters.constructor;
                    ComposableBlock columnContent = LayoutMaterializer.modifierMaterializerOf(cardColumnModifier);
                    boolean hasNodeApplier = composer.applier instanceof Applier;
                    if (!hasNodeApplier) {
                        Composables.invalidApplier();
                        throw null;
                    }
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
                    ComposeHelpers.set(composer, setMeasurePolicy, columnMeasurePolicy);
                    NodeSetter setLocalMap = NodeSetters.setCompositionLocalMap;
                    ComposeHelpers.set(composer, setLocalMap, compositionLocalMap);
                    NodeSetter SetCompositeKeyHash = NodeSetters.setCompositeKeyHash;
                    if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compositeKeyHash)) {
                        UnexpectedElement.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, SetCompositeKeyHash);
                    }
                    // Opens the content group that the first of the four end calls closes.
                    UnexpectedElement.invokeContent(0, columnContent, new SkippableUpdater(composer), composer, 2058660585);
                    String fLabel = ComposeResources.stringResource(R.string.record_value_f, composer);
                    // Every value and rate is read from the captured MagneticField on each
                    // composition that is not skipped.
                    MagneticField mf = (MagneticField) target;
                    String fValue = UnexpectedElement.formatValue(mf.getF(), " nT");
                    String fRate = UnexpectedElement.formatValue(mf.getFDot(), " nT/yr");
                    RecordComposables.valueRow(fLabel, fValue, fRate, composer, 0);
                    String hLabel = ComposeResources.stringResource(R.string.record_value_h, composer);
                    String hValue = UnexpectedElement.formatValue(mf.getH(), " nT");
                    String hRate = UnexpectedElement.formatValue(mf.getHDot(), " nT/yr");
                    RecordComposables.valueRow(hLabel, hValue, hRate, composer, 0);
                    String xLabel = ComposeResources.stringResource(R.string.record_value_x, composer);
                    String xValue = UnexpectedElement.formatValue(mf.getX(), " nT");
                    String xRate = UnexpectedElement.formatValue(mf.getXDot(), " nT/yr");
                    RecordComposables.valueRow(xLabel, xValue, xRate, composer, 0);
                    String yLabel = ComposeResources.stringResource(R.string.record_value_y, composer);
                    String yValue = UnexpectedElement.formatValue(mf.getY(), " nT");
                    String yRate = UnexpectedElement.formatValue(mf.getYDot(), " nT/yr");
                    RecordComposables.valueRow(yLabel, yValue, yRate, composer, 0);
                    String zLabel = ComposeResources.stringResource(R.string.record_value_z, composer);
                    String zValue = UnexpectedElement.formatValue(mf.getZ(), " nT");
                    String zRate = UnexpectedElement.formatValue(mf.getZDot(), " nT/yr");
                    RecordComposables.valueRow(zLabel, zValue, zRate, composer, 0);
                    String dLabel = ComposeResources.stringResource(R.string.record_value_d, composer);
                    String dValue = UnexpectedElement.formatValue(mf.getD(), " rad");
                    String dRate = UnexpectedElement.formatValue(mf.getDDot(), " rad/yr");
                    RecordComposables.valueRow(dLabel, dValue, dRate, composer, 0);
                    String iLabel = ComposeResources.stringResource(R.string.record_value_i, composer);
                    String iValue = UnexpectedElement.formatValue(mf.getI(), " rad");
                    String iRate = UnexpectedElement.formatValue(mf.getIDot(), " rad/yr");
                    RecordComposables.valueRow(iLabel, iValue, iRate, composer, 0);
                    // These four calls close, innermost first, the content group, the reusable
                    // node (the only call passing true) and the two replaceable groups.
                    composer.end(false);
                    composer.end(true);
                    composer.end(false);
                    composer.end(false);
                }
                return unitValue;
            }
            // Kind 6 runs the captured Function2 content with the bodyLarge text style from the
            // typography local as its surrounding style.
            case 6: {
                AnimatedVisibilityScope AnimatedVisibility = (AnimatedVisibilityScope) arg1;
                Composer composer = (Composer) arg2;
                ((Number) arg3).intValue();
                Intrinsics.checkNotNullParameter(AnimatedVisibility, "$this$AnimatedVisibility");

                CompositionLocal localTypography = TypographyLocals.localTypography;

                TextComposables.provideTextStyle(((Typography) composer.consume(localTypography)).bodyLarge, (Function2) target, composer, 0);
                return unitValue;
            }
            // Kind 7 shows the captured String as a text label, with c.i applied to the modifier.
            case 7: {
                ColumnScope PageIndicator = (ColumnScope) arg1;
                Composer composer = (Composer) arg2;
                int changed = ((Number) arg3).intValue();
                Intrinsics.checkNotNullParameter(PageIndicator, "$this$PageIndicator");

                // The receiver is not checked; the skip depends only on the flags masked with 81
                // and the skipping state.
                if ((changed & 81) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Modifier labelModifier = c.i(modifier, 20, 0.0f, 2);
                    TextComposables.text((String) target, labelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 5, 0, null, null, composer, 48, 3120, 120828);
                }
                return unitValue;
            }
            // Kind 8 builds the record screen column, with the same skip test as kind 0.
            case 8: {
                PaddingValues innerPadding = (PaddingValues) arg1;
                Composer composer = (Composer) arg2;
                int changed = ((Number) arg3).intValue();
                Intrinsics.checkNotNullParameter(innerPadding, "innerPadding");
                if ((((changed & 14) == 0 ? changed | (composer.changed(innerPadding) ? 4 : 2) : changed) & 91) == 18 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return unitValue;
                }
                // The modifier chain order is: inner padding, then vertical scroll, then c.g with
                // 16.
                Modifier paddedModifier = c.f(modifier, innerPadding);
                Modifier scrollModifier = LayoutComposables.verticalScroll(paddedModifier, LayoutComposables.rememberScrollState(composer));
                float padding = 16;
                Modifier columnModifier = c.g(scrollModifier, padding);
                HorizontalAlignment alignment = Alignments.centerHorizontally;
                composer.startReplaceableGroup(-483455358);
                MeasurePolicy columnMeasurePolicy = ColumnLayout.columnMeasurePolicy(Arrangements.top, alignment, composer);
                composer.startReplaceableGroup(-1323940314);
                int compositeKeyHash = composer.compoundKeyHash;
                CompositionLocalMap compositionLocalMap = composer.currentCompositionLocalMap();
                ComposeUiNode.Companion.getClass();
                NodeFactory nodeFactory = NodeSetters.constructor;
                ComposableBlock columnContent = LayoutMaterializer.modifierMaterializerOf(columnModifier);
                boolean hasNodeApplier = composer.applier instanceof Applier;
                if (!hasNodeApplier) {
                    Composables.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
                ComposeHelpers.set(composer, setMeasurePolicy, columnMeasurePolicy);
                NodeSetter setLocalMap = NodeSetters.setCompositionLocalMap;
                ComposeHelpers.set(composer, setLocalMap, compositionLocalMap);
                NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
                if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), compositeKeyHash)) {
                    UnexpectedElement.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setKeyHash);
                }
                UnexpectedElement.invokeContent(0, columnContent, new SkippableUpdater(composer), composer, 2058660585);
                RecordScreenState state = (RecordScreenState) target;
                // The summary and the details both read state.entry's current value, with a spacer
                // of 16 between them.
                RecordComposables.recordSummary(state.entry.getValue(), null, composer, 8, 2);
                Modifier spacerModifier = d.e(modifier, padding);
                LayoutComposables.spacer(composer, spacerModifier);
                RecordComposables.recordDetails(state.entry.getValue().details, null, composer, 8, 2);
                // Closes the content group, node and two replaceable groups opened above,
                // innermost first.
                UnexpectedElement.endGroups(composer, false, true, false, false);
                return unitValue;
            }
            // Kind 9 returns a RememberedModifier tied to the captured source. A new one is stored
            // only when the composer reports the source changed or the slot still holds the empty
            // marker, so repeated compositions with the same source get the same instance back.
            case 9: {
                final Modifier modifierArg = (Modifier) arg1;
                Composer composer = (Composer) arg2;
                ((Number) arg3).intValue();
                // Both groups are closed by the two end calls below, one before and one after the
                // cast.
                composer.startReplaceableGroup(-1608161351);
                composer.startReplaceableGroup(1157296644);

                ModifierSource source = (ModifierSource) target;
                boolean sourceChanged = composer.changed(source);
                Object remembered = composer.rememberedValue();

                if (sourceChanged || remembered == localEmpty) {
                    remembered = new RememberedModifier(source);
                    composer.updateRememberedValue(remembered);
                }
                composer.end(false);
                // The slot at this position only ever receives RememberedModifier from this case,
                // so the cast matches what was stored.
                RememberedModifier rememberedModifier = (RememberedModifier) remembered;
                composer.end(false);
                return rememberedModifier;
            }
            // The default kind follows kind 9's remember pattern, but keys on an ElementSource and
            // stores a RememberedElement.
            default: {
                final Modifier modifierArg = (Modifier) arg1;
                Composer composer = (Composer) arg2;
                ((Number) arg3).intValue();
                composer.startReplaceableGroup(-1415685722);
                composer.startReplaceableGroup(1157296644);
                ElementSource elementSource = (ElementSource) this.target;
                boolean sourceChanged = composer.changed(elementSource);
                Object remembered = composer.rememberedValue();

                // On first composition the slot holds the empty marker, so a RememberedElement is
                // always created at least once.
                if (sourceChanged || remembered == localEmpty) {
                    remembered = new RememberedElement(elementSource);
                    composer.updateRememberedValue(remembered);
                }
                composer.end(false);
                RememberedElement element = (RememberedElement) remembered;
                composer.end(false);
                return element;
            }
        }
    }
}
