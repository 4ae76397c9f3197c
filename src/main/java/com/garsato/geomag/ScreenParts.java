/*
 * Supplies the small Compose pieces the screens call: holders for a time and a record, function
 * objects that bind a context, view model or host to a tap, and static helpers that open a layout
 * node, emit text and buttons into it and close it. Each helper that opens a node through
 * ComposeUiViews.node or ComposeUiViews.card calls end(true) on the same composer before
 * returning, so callers never end that node themselves.
 */
package com.garsato.geomag;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import dev.garsato.geomag.MagneticField;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Lambda;

// The parts of the screens that the composable bodies call: the overview's items, the
// record's summary, details and value rows, About's buttons and card, the JSON files chooser bar, the
// share sheet, and the references to the view models' members that they run.

final class DateTimeValue {
    final LocalDateTime time;

    DateTimeValue(LocalDateTime time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Seconds and smaller are dropped, not rounded, and the clock is 24-hour, so 21:05:59
        // shows as 21:05. The formatter is built again on each call.
        return time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}

final class OverviewInfo {
    final DateTimeValue dateTime;

    OverviewInfo(DateTimeValue dateTime) {
        this.dateTime = dateTime;
    }

    String decimal() {
        LocalDateTime time = dateTime.time;
        // getDayOfYear is 1-based, so the minus one counts the whole days already past, and
        // seconds since midnight over 86400 add the part of today.
        double day = time.getDayOfYear() - 1 + time.toLocalTime().toSecondOfDay() / 86400.0;
        // Dividing by lengthOfYear, 365 or 366, gives the fraction of the year: noon on day 183 of
        // a leap year is 182.5 / 366 ≈ 0.499, so the year prints with .499. Locale.ROOT keeps the
        // dot whatever the device locale.
        return String.format(Locale.ROOT, "%.3f", time.getYear() + day / time.toLocalDate().lengthOfYear());
    }
}

/**
 * What the record screen shows for one reading: its local time, a Location carrying its position,
 * and the MagneticField built for that place and time.
 */
final class RecordEntry {
    final DateTimeValue time;
    final Location location;
    final MagneticField details;

    RecordEntry(DateTimeValue time, Location location, MagneticField details) {
        this.time = time;
        this.location = location;
        this.details = details;
    }
}

/**
 * Hands the record screen its entry as a StateFlow; Screens wraps one fixed entry in a
 * MutableStateFlow.
 */
final class RecordScreenState {
    final kotlinx.coroutines.flow.StateFlow<RecordEntry> entry;

    RecordScreenState(kotlinx.coroutines.flow.StateFlow<RecordEntry> entry) {
        this.entry = entry;
    }
}

/**
 * Wraps any Function0 so it returns Unit whatever the wrapped action returns; Screens uses it to
 * run an action and then redraw.
 */
final class Tap implements Function0 {
    final Function0<?> action;

    Tap(Function0<?> action) {
        this.action = action;
    }

    @Override
    public Object invoke() {
        action.invoke();
        return Unit.INSTANCE;
    }
}

/** About's buttons: 0 opens the app's system settings, 1 offers its name and version to share. */
final class ContextAction implements Function0 {
    final Context context;
    final int kind;

    ContextAction(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        Intent intent;
        if (kind == 0) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        } else {
            // The share text is the app name, a space, and the version string formatted from the
            // two arguments written into this line.
            String text = context.getString(R.string.app_name) + " " + context.getString(R.string.about_app_version, "0.5.12.f7f3565", 394);
            intent = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null);
        }
        // NEW_TASK lets a context that is not an Activity start either intent; for the share
        // branch it is set on the chooser, not on the inner send intent.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return Unit.INSTANCE;
    }
}

/**
 * A three-argument content slot that shows one string resource in bodyMedium. Only when padded is
 * set does it pass a modifier built with 16f; otherwise the modifier is null.
 */
final class TextContent extends Lambda implements Function3 {
    final int text;
    final boolean padded;

    TextContent(int text, boolean padded) {
        super(3);
        this.text = text;
        this.padded = padded;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        Composer c = (Composer) composer;
        ScreenViews.text(c, c.context.getString(text), padded ? androidx.compose.foundation.layout.c.g(EmptyModifier.INSTANCE, 16f) : null,
                ((Typography) c.consume(TypographyLocals.localTypography)).bodyMedium);
        return Unit.INSTANCE;
    }
}

/**
 * Shared content instances for About, made once when the class loads: both button labels without
 * the modifier, and the description card with it.
 */
final class AboutComposables {
    static final TextContent firstButtonContent = new TextContent(R.string.about_app_info, false);
    static final TextContent secondButtonContent = new TextContent(R.string.about_share, false);
    static final TextContent cardContent = new TextContent(R.string.about_description, true);
}

class ComposeHelpers {
    static void set(Uc composer, NodeSetter setter, Object value) {
        NodeSetter.set(composer, setter, value);
    }

    static long readOffset(OffsetState state) {
        return ((OffsetValue) state.getValue()).packed;
    }

    static ComposableBlock materializerOf(ModifierChain modifier) {
        return LayoutMaterializer.modifierMaterializerOf((Modifier) modifier);
    }

    static void dateTimeItem(ColumnScope scope, String label, DateTimeValue value, Uc composer, int changed) {
        valueItem(scope, label, value.toString(), composer, changed);
    }

    /**
     * Emits a column with the label in the theme's onSurfaceVariant color and bodyMedium style
     * above the value in the default bodyLarge style, then closes the column.
     */
    static void valueItem(ColumnScope scope, String label, String value, Uc composer, int changed) {
        Composer c = (Composer) composer;
        ComposeUiViews.node(c, ColumnLayout.columnMeasurePolicy(Arrangements.top, Alignments.start, c));
        TextComposables.text(label, null, ((ColorScheme) c.consume(ColorLocals.localColorScheme)).onSurfaceVariant, 0L, null, null, null,
                0L, null, null, 0L, 0, false, 0, 0, null, ((Typography) c.consume(TypographyLocals.localTypography)).bodyMedium, c, 0, 0, 65530);
        ScreenViews.text(c, value, null, null);
        c.end(true);
    }
}

final class RecordComposables {
    /**
     * Value and rate share one line, four spaces apart: 21000.5 with 15.2 shows as 21000.5
     * 15.2.
     */
    static void valueRow(String label, String value, String rate, Uc composer, int changed) {
        ComposeHelpers.valueItem(ColumnScopeObject.INSTANCE, label, value + "    " + rate, composer, changed);
    }

    /**
     * A card whose content shows the time item first and then what ComposeContentLambda kind 4
     * draws for the location; the content returns that lambda's result.
     */
    static void recordSummary(RecordEntry entry, Modifier modifier, Uc composer, int changed, int defaults) {
        ScreenViews.card(composer, new LambdaContent((scope, c, flags) -> {
            Composer composer1 = (Composer) c;
            ComposeHelpers.dateTimeItem((ColumnScope) scope, composer1.context.getString(R.string.overview_datetime), entry.time, composer1, 0);
            return new ComposeContentLambda(4, entry.location).invoke(scope, c, flags);
        }));
    }

    /**
     * The field details go inside a card with 12f rounded corners and are drawn by
     * ComposeContentLambda kind 5.
     */
    static void recordDetails(MagneticField details, Modifier modifier, Uc composer, int changed, int defaults) {
        Composables.card(androidx.compose.foundation.layout.d.a, CornerShapes.rounded(12f), null, null, null,
                new ComposeContentLambda(5, details), composer, 0, 0);
    }
}

final class OverviewActions {
    final Function0<?> customized;

    OverviewActions(Function0<?> customized) {
        this.customized = customized;
    }
}

final class ClickAction extends Lambda implements Function0 {
    final OverviewActions actions;

    ClickAction(OverviewActions actions, int kind) {
        super(0);
        this.actions = actions;
    }

    @Override
    public Object invoke() {
        actions.customized.invoke();
        return Unit.INSTANCE;
    }
}

final class LambdaContent extends Lambda implements Function3 {
    final Function3<Object, Object, Object, Object> body;

    LambdaContent(Function3<Object, Object, Object, Object> body) {
        super(3);
        this.body = body;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        return body.invoke(scope, composer, changed);
    }
}

final class ScreenViews {
    static void text(Uc composer, String text, Modifier modifier, TextStyle style) {
        // A null style falls back to the theme's bodyLarge, which most callers ask for by passing
        // null.
        TextComposables.text(text, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                style != null ? style : ((Typography) ((Composer) composer).consume(TypographyLocals.localTypography)).bodyLarge,
                composer, 0, 0, 65532);
    }

    /**
     * onClick goes to the button unchanged, so any redraw after a tap is the caller's job. The
     * label is drawn as plain text in the default style.
     */
    static void button(Uc composer, String label, Function0 onClick) {
        ButtonComposables.button(onClick, null, true, null, null, null, null, null, null,
                new LambdaContent((scope, c, flags) -> {
                    text((Uc) c, label, null, null);
                    return Unit.INSTANCE;
                }), composer, 0, 510);
    }

    static void card(Uc composer, Function3 content) {
        Composables.card(androidx.compose.foundation.layout.c.g(androidx.compose.foundation.layout.d.a, 16f),
                CornerShapes.rounded(12f), null, null, null, content, composer, 0, 0);
    }

    /**
     * Opens a vertically scrolling column with 12f between children, runs body to emit them into
     * this composer, then closes the column; body must not end the column itself.
     */
    static void column(Uc composer, Function0<?> body) {
        Composer c = (Composer) composer;
        ComposeUiViews.node(c, ColumnLayout.columnMeasurePolicy(new SpacedArrangement(12f), Alignments.start, c))
                .setModifier(LayoutComposables.verticalScroll(androidx.compose.foundation.layout.c.g(EmptyModifier.INSTANCE, 16f),
                        LayoutComposables.rememberScrollState(c)));
        body.invoke();
        c.end(true);
    }
}

final class ScreenComponents extends InsetsPadding {
    static void chooserBar(boolean visible, int count, Function0 close, Function1 share, Function0 delete, DrawContext bar,
                           HostState host, Uc composer, int changed) {
        // When hidden, nothing is emitted, so no node is opened and none is closed.
        if (visible) {
            Composer c = (Composer) composer;
            ComposeUiViews.node(c, RowLayout.rowMeasurePolicy(new SpacedArrangement(8), c)).setModifier(bar.modifier);
            ScreenViews.text(c, c.context.getString(R.string.chooser_selected, count), null, null);
            ScreenViews.button(c, c.context.getString(R.string.close), close::invoke);
            // share is called with the composer's context, which it needs to start the chooser.
            ScreenViews.button(c, c.context.getString(R.string.about_share), () -> share.invoke(c.context));
            ScreenViews.button(c, c.context.getString(R.string.delete), delete::invoke);
            c.end(true);
        }
    }
}

final class LayoutHelpers extends ComposeHelpers {
    /**
     * Opens a card, adds a share button and the platform's cancel button that runs dismiss, then
     * closes the card.
     */
    static void shareSheet(Function1 share, Function0 dismiss, DrawContext sheet, HostState host, Uc composer, int changed) {
        Composer c = (Composer) composer;
        ComposeUiViews.card(c, 16f).setModifier(sheet.modifier);
        ScreenViews.button(c, c.context.getString(R.string.about_share), () -> share.invoke(c.context));
        ScreenViews.button(c, c.context.getString(android.R.string.cancel), dismiss::invoke);
        c.end(true);
    }
}

final class CallbackLambda extends Lambda implements Function0 {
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
class BoundMemberRef extends FunctionReferenceImpl implements Function0 {
    BoundMemberRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke() {
        // receiver must be a JsonFilesViewModel; anything else throws ClassCastException.
        JsonFilesViewModel model = (JsonFilesViewModel) receiver;
        // Only the name picks the call: deleteSelected deletes, and every other name closes the
        // chooser.
        if (getName().equals("deleteSelected")) {
            model.deleteSelected();
        } else {
            model.closeChooser();
        }
        return Unit.INSTANCE;
    }
}

/** The same reference adapted to return Unit, as deleteSelected returns its job. */
final class AdaptedMemberRef extends BoundMemberRef {
    AdaptedMemberRef(int arity, Class owner, Object receiver, String name, String signature) {
        // Takes owner before receiver but passes them on in BoundMemberRef's receiver-then-owner
        // order; flags and kind are always 0.
        super(arity, receiver, owner, name, signature, 0, 0);
    }
}
