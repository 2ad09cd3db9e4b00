package com.ralrofen.libs.gallery.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

/**
 * One photo or video of the device's media store. Type 1 is an image, 2 a video; the picker's own
 * tiles use their own types and the negated type as id.
 */
data class AssetEntity(
    val id: Long,
    val path: String,
    /** Milliseconds; 0 for images. */
    val duration: Long,
    val dateAdded: Long,
    val width: Int,
    val height: Int,
    val type: Int,
    val title: String,
    val modifiedDate: Long,
    val orientation: Int,
    val mimeType: String = "",
) : Parcelable {

    constructor(type: Int, id: Long) : this(id, "", 0, 0, 0, 0, type, "", 0, 0)

    /**
     * The duration as minutes and seconds, e.g. 75000 ms gives "01:15".
     */
    val reformatDuration: String
        get() {
            val seconds = duration / 1000
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(path)
        parcel.writeLong(duration)
        parcel.writeLong(dateAdded)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeLong(modifiedDate)
        parcel.writeInt(orientation)
        parcel.writeString(mimeType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AssetEntity> {
        override fun createFromParcel(parcel: Parcel) = AssetEntity(
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString() ?: "",
        )

        override fun newArray(size: Int): Array<AssetEntity?> = arrayOfNulls(size)
    }
}
