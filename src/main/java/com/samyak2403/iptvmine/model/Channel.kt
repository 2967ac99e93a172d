/*
 * One playlist channel that can be written to a Parcel and read back.
 */
package com.samyak2403.iptvmine.model

import android.os.Parcel
import android.os.Parcelable
import app.channel.ChannelCreator

/** One playlist entry. */
class Channel(val name: String, val logoUrl: String, val streamUrl: String) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them; a null string makes !!
     * throw.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(logoUrl)
        parcel.writeString(streamUrl)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = ChannelCreator()
    }
}
