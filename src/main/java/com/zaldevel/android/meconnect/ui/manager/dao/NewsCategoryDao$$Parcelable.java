/*
 * Lets a NewsCategoryDao travel in an Android Parcel. writeToParcel and CREATOR start a fresh
 * IdentityCollection and call the static write or read, which record each instance under an int
 * identity. The first time an object is met, its fields follow that identity; a repeat writes the
 * identity alone.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a NewsCategoryDao as an int identity followed by its fields in the order id, name;
 * read takes them back in the same order.
 */
public class NewsCategoryDao$$Parcelable
    implements Parcelable, ParcelWrapper<NewsCategoryDao>
{

    private NewsCategoryDao newsCategoryDao;
    public static final Creator$$62 CREATOR = new Creator$$62();

    public NewsCategoryDao$$Parcelable(NewsCategoryDao newscategorydao)
    {
        newsCategoryDao = newscategorydao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public NewsCategoryDao getParcel()
    {
        return newsCategoryDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(newsCategoryDao, parcel, flags, new IdentityCollection());
    }

    public static NewsCategoryDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        NewsCategoryDao result;
        if(!identitycollection.containsKey(identity))
        {
            // The new instance is registered before its fields are read, and the fields are then
            // read as an int and a string, the same types that write used.
            int reservation = identitycollection.reserve();
            result = new NewsCategoryDao();
            identitycollection.put(reservation, result);
            // Example: a category with id 7 and name "Sport" written once gives its identity, then
            // 7, then "Sport"; reading the string before the int would misread the parcel.
            result.id = parcel.readInt();
            // A null name comes back as null, since writeString and readString carry null strings.
            result.name = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (NewsCategoryDao)identitycollection.get(identity);
        return result;
    }

    public static void write(NewsCategoryDao newscategorydao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(newscategorydao);
        // -1 means the object is not yet in this collection, so put registers it and its fields go
        // out; a known object writes only its identity, so a shared instance is stored once.
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identitycollection.put(newscategorydao));
            parcel.writeInt(newscategorydao.id);
            parcel.writeString(newscategorydao.name);
        }
    }

    public static final class Creator$$62
        implements Parcelable.Creator<NewsCategoryDao$$Parcelable>
    {

        @Override
        public NewsCategoryDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh collection per parcel means identities match only within that parcel.
            return new NewsCategoryDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public NewsCategoryDao$$Parcelable[] newArray(int size)
        {
            return new NewsCategoryDao$$Parcelable[size];
        }

    }

}
