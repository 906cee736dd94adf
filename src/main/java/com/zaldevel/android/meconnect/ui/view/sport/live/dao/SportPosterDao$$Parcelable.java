/*
 * Moves a SportPosterDao through an Android Parcel with the same identity scheme as the other
 * wrappers. writeToParcel and the CREATOR start a fresh IdentityCollection, and the static write
 * and read register each object under a key. Because the class has no fields, that key is the
 * whole record.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a SportPosterDao as its int identity only: the class has no fields.
 */
public class SportPosterDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportPosterDao>
{

    private SportPosterDao sportPosterDao;
    public static final Creator$$69 CREATOR = new Creator$$69();

    public SportPosterDao$$Parcelable(SportPosterDao sportposterdao)
    {
        sportPosterDao = sportposterdao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public SportPosterDao getParcel()
    {
        return sportPosterDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(sportPosterDao, parcel, flags, new IdentityCollection());
    }

    public static SportPosterDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        SportPosterDao result;
        // Even with nothing to read, the reserve and put steps still run, so the reader's key
        // numbering keeps pace with the writer's put calls. A reserved slot met again throws as a
        // reference loop.
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new SportPosterDao();
            identitycollection.put(reservation, result);

        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (SportPosterDao)identitycollection.get(identity);
        return result;
    }

    public static void write(SportPosterDao sportposterdao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(sportposterdao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // A first write leaves exactly one int in the parcel, and a repeat in the same
            // collection also leaves one int, the existing key.
            parcel.writeInt(identitycollection.put(sportposterdao));

        }
    }

    public static final class Creator$$69
        implements Parcelable.Creator<SportPosterDao$$Parcelable>
    {

        @Override
        public SportPosterDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // The result here is a new SportPosterDao instance, since the collection starts empty
            // and the first key read is therefore unknown.
            return new SportPosterDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SportPosterDao$$Parcelable[] newArray(int size)
        {
            return new SportPosterDao$$Parcelable[size];
        }

    }

}
