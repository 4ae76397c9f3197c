// Stand-in for the parcelable states of AndroidX activity (ActivityResult, whose logic
// ActivityResultData carries, and IntentSenderRequest), navigation (a back stack entry's saved
// state), a view's saved position (over Android's View.BaseSavedState) and Compose's parcelable int,
// float and long states. Each one's CREATOR is the ParcelableFactory of its kind, which reads what
// writeToParcel writes.
package com.garsato.geomag

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View

abstract class FactoryParcelable : Parcelable {
    override fun describeContents() = 0
}

/** An activity's result: its code and the Intent it sent back, if any. */
class IntentResult(data: Intent?, resultCode: Int) : ActivityResultData(resultCode, data)

class IntWrapper(@JvmField val value: Int) : FactoryParcelable() {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(value)

    companion object {
        @JvmField val CREATOR = ParcelableFactory(1)
    }
}

/** A back stack entry's saved state: its id, destination, arguments and saved state. */
class SavedEntryState(parcel: Parcel) : FactoryParcelable() {
    @JvmField val id: String? = parcel.readString()
    @JvmField val destinationId: Int = parcel.readInt()
    @JvmField val args: Bundle? = parcel.readBundle(javaClass.classLoader)
    @JvmField val savedState: Bundle? = parcel.readBundle(javaClass.classLoader)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(destinationId)
        dest.writeBundle(args)
        dest.writeBundle(savedState)
    }

    companion object {
        @JvmField val CREATOR = ParcelableFactory(2)
    }
}

/** A request to start an IntentSender for its result. */
class SavedRequestState(parcel: Parcel) : FactoryParcelable() {
    @JvmField val intentSender: IntentSender? = parcel.readParcelable(IntentSender::class.java.classLoader)
    @JvmField val fillInIntent: Intent? = parcel.readParcelable(Intent::class.java.classLoader)
    @JvmField val flagsMask: Int = parcel.readInt()
    @JvmField val flagsValues: Int = parcel.readInt()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        @JvmField val CREATOR = ParcelableFactory(3)
    }
}

/** A view's saved state with the position it showed. */
class SavedPositionState : View.BaseSavedState {
    @JvmField var position = 0

    constructor(parcel: Parcel) : super(parcel)
    constructor(superState: Parcelable?) : super(superState)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(position)
    }

    companion object {
        @JvmField val CREATOR = ParcelableFactory(4)
    }
}

class ParcelableFloatState(@JvmField var value: Float) : FactoryParcelable() {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeFloat(value)

    companion object {
        @JvmField val CREATOR = ParcelableFactory(6)
    }
}

class ParcelableIntState(@JvmField var value: Int) : FactoryParcelable() {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(value)

    companion object {
        @JvmField val CREATOR = ParcelableFactory(7)
    }
}

class ParcelableLongState(@JvmField var value: Long) : FactoryParcelable() {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(value)

    companion object {
        @JvmField val CREATOR = ParcelableFactory(8)
    }
}
