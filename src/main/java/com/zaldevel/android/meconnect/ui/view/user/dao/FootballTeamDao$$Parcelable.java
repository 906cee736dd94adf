/*
 * Turns a FootballTeamDao into Parcel data and back, as happens when a team is wrapped with
 * Parcels.wrap into an intent extra. Static write puts out a key from the IdentityCollection and,
 * on first sight, the fields. Static read rebuilds the object, reserving a key for each unseen
 * one. A key met again during reading returns the object already built; a key that is still only
 * reserved throws ParcelerRuntimeException.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a FootballTeamDao as an int identity followed by its fields in the order id, name;
 * read takes them back in the same order.
 */
public class FootballTeamDao$$Parcelable
    implements Parcelable, ParcelWrapper<FootballTeamDao>
{

    /**
     * The instance that writeToParcel sends and getParcel returns.
     */
    private FootballTeamDao footballTeamDao;
    public static final Creator$$76 CREATOR = new Creator$$76();

    public FootballTeamDao$$Parcelable(FootballTeamDao footballteamdao)
    {
        footballTeamDao = footballteamdao;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors in the contents, so 0.
        return 0;
    }

    @Override
    public FootballTeamDao getParcel()
    {
        return footballTeamDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(footballTeamDao, parcel, flags, new IdentityCollection());
    }

    public static FootballTeamDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        FootballTeamDao result;
        if(!identitycollection.containsKey(identity))
        {
            // Reserving a key before building, then storing the instance at that key before its
            // fields are read, keeps read's key count in step with write's put.
            int reservation = identitycollection.reserve();
            result = new FootballTeamDao();
            identitycollection.put(reservation, result);
            result.id = parcel.readInt();
            result.name = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (FootballTeamDao)identitycollection.get(identity);
        return result;
    }

    public static void write(FootballTeamDao footballteamdao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(footballteamdao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put stores the instance and returns its new key, which goes out ahead of id and
            // name.
            parcel.writeInt(identitycollection.put(footballteamdao));
            parcel.writeInt(footballteamdao.id);
            parcel.writeString(footballteamdao.name);
        }
    }

    public static final class Creator$$76
        implements Parcelable.Creator<FootballTeamDao$$Parcelable>
    {

        @Override
        public FootballTeamDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new FootballTeamDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public FootballTeamDao$$Parcelable[] newArray(int size)
        {
            return new FootballTeamDao$$Parcelable[size];
        }

    }

}
