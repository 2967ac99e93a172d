/*
 * Rebuilds Channel objects from a Parcel through Channel's Parcel constructor and creates
 * null-filled Channel arrays of the requested size for the Parcelable machinery.
 */
package app.channel

import android.os.Parcel
import android.os.Parcelable
import com.samyak2403.iptvmine.model.Channel

class ChannelCreator : Parcelable.Creator<Channel> {
    override fun createFromParcel(parcel: Parcel): Channel {
        return Channel(parcel)
    }

    override fun newArray(size: Int): Array<Channel?> {
        return arrayOfNulls(size)
    }
}
