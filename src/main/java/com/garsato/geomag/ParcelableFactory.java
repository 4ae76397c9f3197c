/*
 * Rebuilds one of nine Parcelable types from a Parcel and makes typed arrays for it; the kind
 * given at construction picks the type. Kinds 0 to 7 are matched directly and any other value
 * falls to the long-valued state. Both methods switch on the same kind, so one factory always
 * produces a single type. Fields must be read in the order the matching writer wrote them.
 */
package com.garsato.geomag;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import kotlin.jvm.internal.Intrinsics;

public final class ParcelableFactory implements Parcelable.Creator {
    public final int kind;

    public ParcelableFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // The int value comes first, then an int flag; a flag of 0 means no Intent
                // follows. For example, a parcel holding 7 and then 0 yields IntentResult(null,
                // 7).
                int value = parcel.readInt();
                Intent intent = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
                return new IntentResult(intent, value);
            }
            case 1: {
                int value = parcel.readInt();
                return new IntWrapper(value);
            }
            case 2: {
                Intrinsics.checkNotNullParameter(parcel, "inParcel");
                return new SavedEntryState(parcel);
            }
            case 3: {
                Intrinsics.checkNotNullParameter(parcel, "inParcel");
                return new SavedRequestState(parcel);
            }
            case 4: {
                // The constructor reads its own part of the parcel first, and position is then
                // read from the next int.
                SavedPositionState state = new SavedPositionState(parcel);
                state.position = parcel.readInt();
                return state;
            }
            case 5: {
                // Reading is handed to the creator that ParcelImpl provides.
                return ParcelImpl.CREATOR.createFromParcel(parcel);
            }
            case 6: {
                float value = parcel.readFloat();
                return new ParcelableFloatState(value);
            }
            case 7: {
                int value = parcel.readInt();
                return new ParcelableIntState(value);
            }
            default: {
                // Any kind above 7 reads one long.
                long value = parcel.readLong();
                return new ParcelableLongState(value);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0: {
                return new IntentResult[size];
            }
            case 1: {
                return new IntWrapper[size];
            }
            case 2: {
                return new SavedEntryState[size];
            }
            case 3: {
                return new SavedRequestState[size];
            }
            case 4: {
                return new SavedPositionState[size];
            }
            case 5: {
                return new ParcelImpl[size];
            }
            case 6: {
                return new ParcelableFloatState[size];
            }
            case 7: {
                return new ParcelableIntState[size];
            }
            default: {
                return new ParcelableLongState[size];
            }
        }
    }
}
