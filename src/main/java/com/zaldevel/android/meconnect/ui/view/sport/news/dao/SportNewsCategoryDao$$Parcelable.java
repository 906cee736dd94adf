/*
 * Carries a SportNewsCategoryDao through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel each create an empty IdentityCollection and delegate to the static
 * write and read. Those two must stay mirror images: write assigns a key with put, read assigns
 * the matching key with reserve, and every field is read in the order it was written.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a SportNewsCategoryDao as an int identity followed by its fields in the order id,
 * name; read takes them back in the same order.
 */
public class SportNewsCategoryDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportNewsCategoryDao>
{

    private SportNewsCategoryDao sportNewsCategoryDao;
    public static final Creator$$81 CREATOR = new Creator$$81();

    public SportNewsCategoryDao$$Parcelable(SportNewsCategoryDao sportnewscategorydao)
    {
        sportNewsCategoryDao = sportnewscategorydao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public SportNewsCategoryDao getParcel()
    {
        return sportNewsCategoryDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(sportNewsCategoryDao, parcel, flags, new IdentityCollection());
    }

    public static SportNewsCategoryDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        SportNewsCategoryDao result;
        // For a new key, the category is built, registered under a reserved key, and then given
        // its id and name. A key that is present but only reserved means that object is still
        // being built, a loop that cannot be resolved, so it throws.
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new SportNewsCategoryDao();
            identitycollection.put(reservation, result);
            result.id = parcel.readInt();
            result.name = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (SportNewsCategoryDao)identitycollection.get(identity);
        return result;
    }

    public static void write(SportNewsCategoryDao sportnewscategorydao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(sportnewscategorydao);
        // getKey returns -1 for an unseen object. Any other value is the key the object was first
        // written under, so only that int is written again.
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identitycollection.put(sportnewscategorydao));
            parcel.writeInt(sportnewscategorydao.id);
            parcel.writeString(sportnewscategorydao.name);
        }
    }

    public static final class Creator$$81
        implements Parcelable.Creator<SportNewsCategoryDao$$Parcelable>
    {

        @Override
        public SportNewsCategoryDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // The new collection keeps keys from leaking between separate unparcel calls.
            return new SportNewsCategoryDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SportNewsCategoryDao$$Parcelable[] newArray(int size)
        {
            return new SportNewsCategoryDao$$Parcelable[size];
        }

    }

}
