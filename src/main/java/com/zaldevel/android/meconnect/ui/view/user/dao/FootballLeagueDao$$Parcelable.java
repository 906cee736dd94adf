/*
 * Carries a FootballLeagueDao across a Parcel. The wrapper keeps the instance, and the static
 * write and read do the field work with an IdentityCollection made fresh for each top-level write
 * or CREATOR read. The first sighting of an instance writes a new key plus its fields; a repeat
 * writes the key alone. read reserves the next key for each new key it meets, so keys line up on
 * both sides and a repeat returns the same object.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a FootballLeagueDao as an int identity followed by its fields in the order id,
 * name; read takes them back in the same order.
 */
public class FootballLeagueDao$$Parcelable
    implements Parcelable, ParcelWrapper<FootballLeagueDao>
{

    /**
     * Returned by getParcel, so Parcels.unwrap yields this exact instance.
     */
    private FootballLeagueDao footballLeagueDao;
    public static final Creator$$75 CREATOR = new Creator$$75();

    public FootballLeagueDao$$Parcelable(FootballLeagueDao footballleaguedao)
    {
        footballLeagueDao = footballleaguedao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public FootballLeagueDao getParcel()
    {
        return footballLeagueDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A new collection per call means identities are shared only within one writeToParcel.
        write(footballLeagueDao, parcel, flags, new IdentityCollection());
    }

    public static FootballLeagueDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        FootballLeagueDao result;
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new FootballLeagueDao();
            identitycollection.put(reservation, result);
            // A null name written by writeString comes back as null from readString.
            result.id = parcel.readInt();
            result.name = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (FootballLeagueDao)identitycollection.get(identity);
        return result;
    }

    public static void write(FootballLeagueDao footballleaguedao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(footballleaguedao);
        // getKey returns -1 for an instance not yet written with this collection.
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identitycollection.put(footballleaguedao));
            parcel.writeInt(footballleaguedao.id);
            parcel.writeString(footballleaguedao.name);
        }
    }

    public static final class Creator$$75
        implements Parcelable.Creator<FootballLeagueDao$$Parcelable>
    {

        @Override
        public FootballLeagueDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new FootballLeagueDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public FootballLeagueDao$$Parcelable[] newArray(int size)
        {
            return new FootballLeagueDao$$Parcelable[size];
        }

    }

}
