/*
 * Wraps a StreamInfoDao so Android can pass it in a Parcel. writeToParcel and the CREATOR each
 * start a new IdentityCollection and call the static write and read. Within one pass, an object
 * met again is sent only as its identity number, and read turns that number back into the instance
 * already built.
 */
package com.zaldevel.android.meconnect.ui.view.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a StreamInfoDao as an int identity followed by its fields in the order URL, token,
 * password; read takes them back in the same order.
 */
public class StreamInfoDao$$Parcelable
    implements Parcelable, ParcelWrapper<StreamInfoDao>
{

    /**
     * The stream data this wrapper carries, given to the constructor and returned by getParcel.
     */
    private StreamInfoDao streamInfoDao;
    public static final Creator$$78 CREATOR = new Creator$$78();

    public StreamInfoDao$$Parcelable(StreamInfoDao streaminfodao)
    {
        streamInfoDao = streaminfodao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public StreamInfoDao getParcel()
    {
        return streamInfoDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(streamInfoDao, parcel, flags, new IdentityCollection());
    }

    public static StreamInfoDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        // The leading int says whether the fields follow: a new identity has them after it, while
        // a known identity refers back to an object already read.
        int identity = parcel.readInt();
        StreamInfoDao result;
        if(!identitycollection.containsKey(identity))
        {
            // The new object is registered under its reserved identity before its strings are
            // read, so a later reference to it in the same read gets this instance.
            int reservation = identitycollection.reserve();
            result = new StreamInfoDao();
            identitycollection.put(reservation, result);
            // Three strings in the order write put them out; a different order here would swap the
            // URL, token and password values.
            result.URL = parcel.readString();
            result.token = parcel.readString();
            result.password = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (StreamInfoDao)identitycollection.get(identity);
        return result;
    }

    public static void write(StreamInfoDao streaminfodao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // -1 means the item has not yet been written in this pass. Any other key sends just that
        // int, so an item met twice costs one int the second time.
        int identity = identitycollection.getKey(streaminfodao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put records the item and returns the identity that read takes as the first int.
            parcel.writeInt(identitycollection.put(streaminfodao));
            parcel.writeString(streaminfodao.URL);
            parcel.writeString(streaminfodao.token);
            parcel.writeString(streaminfodao.password);
        }
    }

    public static final class Creator$$78
        implements Parcelable.Creator<StreamInfoDao$$Parcelable>
    {

        @Override
        public StreamInfoDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each unparcel starts an empty IdentityCollection, so identities from one Parcel
            // never refer to objects from another.
            return new StreamInfoDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StreamInfoDao$$Parcelable[] newArray(int size)
        {
            return new StreamInfoDao$$Parcelable[size];
        }

    }

}
