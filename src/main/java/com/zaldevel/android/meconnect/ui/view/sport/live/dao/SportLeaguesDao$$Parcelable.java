/*
 * Turns a SportLeaguesDao into Parcel data and back. Both entry points, writeToParcel and the
 * CREATOR, open a new IdentityCollection and call the static write or read. Those take the
 * collection as an argument, so an object reached twice in one pass is written in full once and by
 * its key after that.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a SportLeaguesDao as an int identity followed by its fields in the order id, name,
 * cover; read takes them back in the same order.
 */
public class SportLeaguesDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportLeaguesDao>
{

    private SportLeaguesDao sportLeaguesDao;
    public static final Creator$$71 CREATOR = new Creator$$71();

    public SportLeaguesDao$$Parcelable(SportLeaguesDao sportleaguesdao)
    {
        sportLeaguesDao = sportleaguesdao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public SportLeaguesDao getParcel()
    {
        return sportLeaguesDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(sportLeaguesDao, parcel, flags, new IdentityCollection());
    }

    public static SportLeaguesDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        SportLeaguesDao result;
        // A key not seen yet means a full record follows. A slot is reserved and filled with the
        // new object before any field is read.
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new SportLeaguesDao();
            identitycollection.put(reservation, result);
            result.id = parcel.readInt();
            result.name = parcel.readString();
            result.cover = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (SportLeaguesDao)identitycollection.get(identity);
        // At this point the result is either the object just read or the one registered earlier
        // under the same key; a reserved but unfilled key has already thrown.
        return result;
    }

    public static void write(SportLeaguesDao sportleaguesdao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(sportleaguesdao);
        // Example: writing the same league twice with one collection gives key, id, name and cover
        // the first time and only the key the second time, because getKey no longer returns -1.
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identitycollection.put(sportleaguesdao));
            parcel.writeInt(sportleaguesdao.id);
            parcel.writeString(sportleaguesdao.name);
            parcel.writeString(sportleaguesdao.cover);
        }
    }

    public static final class Creator$$71
        implements Parcelable.Creator<SportLeaguesDao$$Parcelable>
    {

        @Override
        public SportLeaguesDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new SportLeaguesDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SportLeaguesDao$$Parcelable[] newArray(int size)
        {
            return new SportLeaguesDao$$Parcelable[size];
        }

    }

}
