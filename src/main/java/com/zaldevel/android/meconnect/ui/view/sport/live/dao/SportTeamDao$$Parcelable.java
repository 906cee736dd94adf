/*
 * Packs a SportTeamDao into an Android Parcel and rebuilds it. The Parcelable entry points each
 * open a new IdentityCollection and call the static write and read, which can also be given a
 * caller's collection. An object already registered there is written as just its key, and the
 * reader resolves that key to the instance it built earlier.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a SportTeamDao as an int identity followed by its fields in the order name; read
 * takes them back in the same order.
 */
public class SportTeamDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportTeamDao>
{

    private SportTeamDao sportTeamDao;
    public static final Creator$$72 CREATOR = new Creator$$72();

    public SportTeamDao$$Parcelable(SportTeamDao sportteamdao)
    {
        sportTeamDao = sportteamdao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public SportTeamDao getParcel()
    {
        return sportTeamDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(sportTeamDao, parcel, flags, new IdentityCollection());
    }

    public static SportTeamDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        SportTeamDao result;
        if(!identitycollection.containsKey(identity))
        {
            // The slot is reserved and filled before name is read, so the object is registered by
            // the time any nested reference to its key could appear.
            int reservation = identitycollection.reserve();
            result = new SportTeamDao();
            identitycollection.put(reservation, result);
            // A null name goes out and comes back as null through writeString and readString.
            result.name = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (SportTeamDao)identitycollection.get(identity);
        return result;
    }

    public static void write(SportTeamDao sportteamdao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(sportteamdao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // A first write adds two values, the new key and the name; a later write of the same
            // team with this collection adds only the key.
            parcel.writeInt(identitycollection.put(sportteamdao));
            parcel.writeString(sportteamdao.name);
        }
    }

    public static final class Creator$$72
        implements Parcelable.Creator<SportTeamDao$$Parcelable>
    {

        @Override
        public SportTeamDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new SportTeamDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SportTeamDao$$Parcelable[] newArray(int size)
        {
            return new SportTeamDao$$Parcelable[size];
        }

    }

}
