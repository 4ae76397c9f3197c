/*
 * Runs one-argument bound function references whose behavior is chosen by kind, and casts receiver
 * and argument to the types that kind expects, so a mismatch fails with ClassCastException. The
 * kinds cover a callback registry, moving focus into and out of a hosted Android view, stopping
 * the location service or requesting location permissions, passing location and settings changes
 * to Xv.D, toggling and querying a record selection, and writing one record or the whole selection
 * as JSON under the app cache before the file goes to Xv.Q. Any Throwable from a branch leaves
 * invoke unchanged through rethrow.
 */
package com.garsato.geomag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import com.garsato.geomag.model.json.RecordJson;
import com.garsato.geomag.service.LocationService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class CompositeAction extends FunctionReferenceImpl implements Function1 {
    public final int kind;

    /**
     * The first six parameters go to FunctionReferenceImpl unchanged; kind picks the branch in
     * invoke, and any kind outside 0 to 17 reaches the default branch.
     */
    public CompositeAction(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        // Wrapping the whole switch lets checked IOExceptions from createNewFile reach the caller
        // through rethrow, since Function1.invoke declares none.
        try {
            String paramName = "p0";
            Unit unit = Unit.INSTANCE;
            Object receiver = this.receiver;
            // Each kind stands for a different bound function reference.
            switch (this.kind) {
                // The callback is added to the receiver's w0 through b only when callbacks.h
                // returns false for it.
                case 0:
                    Function0 callback = (Function0) arg;
                    yy callbacks = ((L2) receiver).w0;
                    if (!callbacks.h(callback)) {
                        callbacks.b(callback);
                    }
                    return unit;
                case 1:
                    return (ag) ((GE) receiver).b(arg);
                case 2:
                    int direction = ((Kl) arg).a;
                    Ml focusHost = (Ml) receiver;
                    // Here and in later branches getClass only throws NullPointerException on a
                    // null receiver; its result is discarded.
                    focusHost.getClass();
                    View hostView = lq.o(focusHost);
                    // Reports Xl.b when the host already is or holds focus, or when requestInteropFocus succeeds;
                    // otherwise it reports Xl.c.
                    return (hostView.isFocused() || hostView.hasFocus()) ? Xl.b : FocusInterop.requestInteropFocus(hostView, FocusInterop.toAndroidFocusDirection(direction), lq.n(((L2) d3.S(focusHost)).getFocusOwner(), (View) d3.S(focusHost), hostView)) ? Xl.b : Xl.c;
                case 3:
                    int direction2 = ((Kl) arg).a;
                    Ml focusHost2 = (Ml) receiver;
                    focusHost2.getClass();
                    View hostView2 = lq.o(focusHost2);
                    // With no focus inside the hosted view, this branch reports Xl.b and leaves
                    // focus where it is.
                    if (!hostView2.hasFocus()) {
                        return Xl.b;
                    }
                    Rl focusOwner = ((L2) d3.S(focusHost2)).getFocusOwner();
                    View rootView = (View) d3.S(focusHost2);
                    // A hosted view that is not a ViewGroup has no children to search, so focus
                    // goes straight to the root view, and a refusal throws IllegalStateException.
                    if (!(hostView2 instanceof ViewGroup)) {
                        if (rootView.requestFocus()) {
                            return Xl.b;
                        }
                        throw new IllegalStateException("host view did not take focus".toString());
                    }
                    // The rect from lq.n is the search origin when v holds no focused view, and it
                    // is also the rect hint passed to requestFocus below.
                    Rect focusedRect = lq.n(focusOwner, rootView, hostView2);
                    Integer androidDirection = FocusInterop.toAndroidFocusDirection(direction2);
                    // View.FOCUS_DOWN is used when the direction has no Android equivalent.
                    int intValue = androidDirection != null ? androidDirection.intValue() : View.FOCUS_DOWN;
                    FocusFinder focusFinder = FocusFinder.getInstance();
                    View focusedView = focusHost2.v;
                    View nextFocus = focusedView != null ? focusFinder.findNextFocus((ViewGroup) rootView, focusedView, intValue) : focusFinder.findNextFocusFromRect((ViewGroup) rootView, focusedRect, intValue);
                    // A missing candidate, or one for which lq.l returns false, sends focus to the
                    // root view instead; otherwise the candidate takes focus and the branch
                    // reports Xl.c.
                    if (nextFocus == null || !lq.l(hostView2, nextFocus)) {
                        if (rootView.requestFocus()) {
                            return Xl.b;
                        }
                        throw new IllegalStateException("host view did not take focus".toString());
                    }
                    nextFocus.requestFocus(intValue, focusedRect);
                    return Xl.c;
                case 4:
                    // Acts as a toggle: a running LocationService is stopped, otherwise
                    // LocationHelper.requestLocationPermissions is called and no service is
                    // started here.
                    Context context = (Context) arg;
                    Intrinsics.checkNotNullParameter(context, paramName);
                    ((LocationViewModel) receiver).getClass();
                    if (LocationService.isRunning.getValue().booleanValue()) {
                        context.stopService(new Intent(context, LocationService.class));
                    } else {
                        LocationHelper.requestLocationPermissions(context);
                    }
                    return unit;
                case 5:
                    // The chosen Fb is not applied here; it goes into a LocationOptionUpdate,
                    // which is passed to Xv.D together with lq.I of the view model.
                    Fb fb = (Fb) arg;
                    Intrinsics.checkNotNullParameter(fb, paramName);
                    LocationViewModel locationViewModel = (LocationViewModel) receiver;
                    locationViewModel.getClass();
                    Xv.D(lq.I(locationViewModel), null, null, new LocationOptionUpdate(locationViewModel, fb, null), 3);
                    return unit;
                case 6:
                    // Same route as kind 5, with the boolean wrapped in a LocationSwitchUpdate.
                    boolean booleanValue = ((Boolean) arg).booleanValue();
                    LocationViewModel locationViewModel2 = (LocationViewModel) receiver;
                    locationViewModel2.getClass();
                    Xv.D(lq.I(locationViewModel2), null, null, new LocationSwitchUpdate(locationViewModel2, booleanValue, null), 3);
                    return unit;
                case 7:
                    ((dq) receiver).d((Throwable) arg);
                    return unit;
                case 8:
                    return ((GE) receiver).a.get(arg);
                case 9:
                    return ((cE) receiver).a(arg);
                case 10:
                    ((eR) receiver).getClass();
                    return Boolean.TRUE;
                case 11:
                    Context context2 = (Context) arg;
                    Intrinsics.checkNotNullParameter(context2, paramName);
                    // The JSON files screen binds its share to this kind as well.
                    if (receiver instanceof JsonFilesViewModel) {
                        ((JsonFilesViewModel) receiver).shareJsonFile(context2);
                        return unit;
                    }
                    // Builds a List<RecordJson> adapter through Nr.d, converts each selected
                    // RecordItem in list order, and writes the result to a .json file in the json
                    // folder that Bk.f0 resolves under getCacheDir(), creating that folder when it
                    // is absent.
                    RecordsViewModel recordsViewModel = (RecordsViewModel) receiver;
                    recordsViewModel.getClass();
                    oO moshiLazy = MoshiHolder.moshi;
                    gM selectedItems = recordsViewModel.items;
                    Intrinsics.checkNotNullParameter(selectedItems, "values");
                    Dx moshi = (Dx) MoshiHolder.moshi.getValue();
                    Intrinsics.checkNotNullExpressionValue(moshi, "<get-moshi>(...)");
                    // List<RecordJson>
                    jR recordType = new jR(UF.a(RecordJson.class), Collections.emptyList());
                    List listArguments = Collections.singletonList(new ir(jr.INVARIANT, recordType));
                    Qq listAdapter = Nr.d(moshi, new jR(UF.a(List.class), listArguments));
                    listAdapter.getClass();
                    ka adapter = new ka(listAdapter);
                    ArrayList records = new ArrayList(Pa.A0(selectedItems));
                    ListIterator iterator = selectedItems.listIterator();
                    while (((eo) iterator).hasNext()) {
                        records.add(new RecordJson((RecordItem) ((eo) iterator).next()));
                    }
                    String json = adapter.b(records);
                    int clockValue = pu.j;
                    // The file name is the string form of ss.D(); createNewFile returns false
                    // instead of failing when a file of that name exists, and Bk.g0 then writes
                    // into that same file.
                    String fileName = ss.D().toString();
                    File cacheDir = context2.getCacheDir();
                    Intrinsics.checkNotNullExpressionValue(cacheDir, "getCacheDir(...)");
                    File jsonDir = Bk.f0(cacheDir, "json");
                    if (!jsonDir.exists()) {
                        jsonDir.mkdirs();
                    }
                    File jsonFile = Bk.f0(jsonDir, fileName.concat(".json"));
                    jsonFile.createNewFile();
                    Bk.g0(jsonFile, json);
                    Xv.Q(context2, jsonFile);
                    // The state flag is cleared and the selection emptied only after the file has
                    // gone to Xv.Q, so an exception earlier leaves both as they were.
                    recordsViewModel.state.setValue(Boolean.FALSE);
                    selectedItems.clear();
                    return unit;
                case 12:
                    RecordItem item = (RecordItem) arg;
                    Intrinsics.checkNotNullParameter(item, paramName);
                    RecordsViewModel recordsViewModel2 = (RecordsViewModel) receiver;
                    recordsViewModel2.getClass();
                    return Boolean.valueOf(recordsViewModel2.items.contains(item));
                case 13:
                    // Toggles the item: it is removed when contains finds it and added otherwise,
                    // so two calls in a row leave its membership as it was.
                    RecordItem item2 = (RecordItem) arg;
                    Intrinsics.checkNotNullParameter(item2, paramName);
                    RecordsViewModel recordsViewModel3 = (RecordsViewModel) receiver;
                    recordsViewModel3.getClass();
                    gM toggledItems = recordsViewModel3.items;
                    if (toggledItems.contains(item2)) {
                        toggledItems.remove(item2);
                    } else {
                        toggledItems.add(item2);
                    }
                    return unit;
                case 14:
                    // Settings follow the same route as kinds 5 and 6: this int goes into a
                    // SettingsIntUpdate, and the Le of kind 15 goes into a SettingsOptionUpdate,
                    // each passed to Xv.D.
                    int intValue2 = ((Number) arg).intValue();
                    SettingsViewModel settingsViewModel = (SettingsViewModel) receiver;
                    settingsViewModel.getClass();
                    Xv.D(lq.I(settingsViewModel), null, null, new SettingsIntUpdate(settingsViewModel, intValue2, null), 3);
                    return unit;
                case 15:
                    Le le = (Le) arg;
                    Intrinsics.checkNotNullParameter(le, paramName);
                    SettingsViewModel settingsViewModel2 = (SettingsViewModel) receiver;
                    settingsViewModel2.getClass();
                    Xv.D(lq.I(settingsViewModel2), null, null, new SettingsOptionUpdate(settingsViewModel2, le, null), 3);
                    return unit;
                case 16:
                    // Kinds 16 and 17 behave the same: the result of GE.b is returned as an
                    // Integer, and any other result type throws ClassCastException.
                    return (Integer) ((GE) receiver).b(arg);
                case 17:
                    return (Integer) ((GE) receiver).b(arg);
                default:
                    // Exports the single current record of a RecordViewModel as one JSON object
                    // through a RecordJson adapter; there is no selection to clear afterwards.
                    Context context3 = (Context) arg;
                    Intrinsics.checkNotNullParameter(context3, paramName);
                    RecordViewModel recordViewModel = (RecordViewModel) receiver;
                    recordViewModel.getClass();
                    oO moshiLazy2 = MoshiHolder.moshi;
                    RecordItem record = recordViewModel.record.getValue();
                    Intrinsics.checkNotNullParameter(record, "value");
                    Dx moshi2 = (Dx) MoshiHolder.moshi.getValue();
                    Intrinsics.checkNotNullExpressionValue(moshi2, "<get-moshi>(...)");
                    Qq recordAdapter = Nr.d(moshi2, new jR(UF.a(RecordJson.class), Collections.emptyList()));
                    recordAdapter.getClass();
                    String recordJson = new ka(recordAdapter).b(new RecordJson(record));
                    // The file is named after the string form of record.time.a, so exporting the
                    // same record twice reuses one file name.
                    String recordFileName = record.time.a.toString();
                    File cacheDir2 = context3.getCacheDir();
                    Intrinsics.checkNotNullExpressionValue(cacheDir2, "getCacheDir(...)");
                    File recordDir = Bk.f0(cacheDir2, "json");
                    if (!recordDir.exists()) {
                        recordDir.mkdirs();
                    }
                    File recordFile = Bk.f0(recordDir, recordFileName.concat(".json"));
                    recordFile.createNewFile();
                    Bk.g0(recordFile, recordJson);
                    Xv.Q(context3, recordFile);
                    return unit;
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw statement lets the catch end without a return
            // value.
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions through a method that cannot declare them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is never checked at runtime, and the original throwable,
        // checked or not, is thrown with its own type and stack trace.
        throw (T) thrown;
    }
}
