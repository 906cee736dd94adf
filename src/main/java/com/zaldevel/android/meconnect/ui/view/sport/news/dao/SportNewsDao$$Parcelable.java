/*
 * Lets a SportNewsDao cross a Parcel. The wrapper only holds the instance: writeToParcel and
 * CREATOR each start a fresh IdentityCollection and hand the work to the static write and read.
 * write records each instance once per collection, putting out its key and fields the first time
 * and only its key after that. read reverses this and returns the instance already built when a
 * key repeats. Both sides hand out keys in the same sequence, so a key read back names the same
 * instance it named when written.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a SportNewsDao as an int identity followed by its fields in the order categoryId,
 * title, coverImg, publish; read takes them back in the same order.
 */
public class SportNewsDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportNewsDao>
{

    /**
     * The wrapped instance; getParcel hands it back, which is how Parcels.unwrap reaches it.
     */
    private SportNewsDao sportNewsDao;
    public static final Creator$$82 CREATOR = new Creator$$82();

    public SportNewsDao$$Parcelable(SportNewsDao sportnewsdao)
    {
        sportNewsDao = sportnewsdao;
    }

    @Override
    public int describeContents()
    {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public SportNewsDao getParcel()
    {
        return sportNewsDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(sportNewsDao, parcel, flags, new IdentityCollection());
    }

    public static SportNewsDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        SportNewsDao result;
        if(!identitycollection.containsKey(identity))
        {
            // The new instance takes the next key in sequence, mirroring put in write, and is
            // stored at that key before any field is read.
            int reservation = identitycollection.reserve();
            result = new SportNewsDao();
            identitycollection.put(reservation, result);
            // Reordering these reads without reordering write's calls makes each field take
            // another field's value.
            result.categoryId = parcel.readInt();
            result.title = parcel.readString();
            result.coverImg = parcel.readString();
            result.publish = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (SportNewsDao)identitycollection.get(identity);
        return result;
    }

    public static void write(SportNewsDao sportnewsdao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // A result of -1 means this collection has not seen the instance yet. Otherwise only its
        // key goes out, so one instance written twice in a single pass carries its fields once.
        int identity = identitycollection.getKey(sportnewsdao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identitycollection.put(sportnewsdao));
            parcel.writeInt(sportnewsdao.categoryId);
            parcel.writeString(sportnewsdao.title);
            parcel.writeString(sportnewsdao.coverImg);
            parcel.writeString(sportnewsdao.publish);
        }
    }

    public static final class Creator$$82
        implements Parcelable.Creator<SportNewsDao$$Parcelable>
    {

        @Override
        public SportNewsDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new SportNewsDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SportNewsDao$$Parcelable[] newArray(int size)
        {
            return new SportNewsDao$$Parcelable[size];
        }

    }

}
