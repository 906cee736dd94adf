/*
 * Wraps a SportHighlightCategoryDao for parcels. It writes only the identity number from a
 * per-parcel IdentityCollection, since there are no fields to store. Reading builds a new empty
 * object for an unseen identity, or returns the instance already built for a known one.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a SportHighlightCategoryDao as its int identity only: the class has no fields.
 */
public class SportHighlightCategoryDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportHighlightCategoryDao>
{

    private SportHighlightCategoryDao sportHighlightCategoryDao;
    public static final Creator$$67 CREATOR = new Creator$$67();

    public SportHighlightCategoryDao$$Parcelable(SportHighlightCategoryDao sporthighlightcategorydao)
    {
        sportHighlightCategoryDao = sporthighlightcategorydao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public SportHighlightCategoryDao getParcel()
    {
        return sportHighlightCategoryDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each top-level write starts a fresh identity numbering; createFromParcel starts a fresh
        // collection to match.
        write(sportHighlightCategoryDao, parcel, flags, new IdentityCollection());
    }

    public static SportHighlightCategoryDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        SportHighlightCategoryDao result;
        // For an unseen identity, a new instance is created and registered; nothing follows the
        // identity in the parcel.
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new SportHighlightCategoryDao();
            identitycollection.put(reservation, result);

        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (SportHighlightCategoryDao)identitycollection.get(identity);
        return result;
    }

    public static void write(SportHighlightCategoryDao sporthighlightcategorydao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(sporthighlightcategorydao);
        // getKey gives -1 for an object not yet written. For example, writing one instance twice
        // in the same parcel writes the same number twice, and reading gives back one shared
        // instance.
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put assigns the next identity and returns it; that number is the object's whole
            // record.
            parcel.writeInt(identitycollection.put(sporthighlightcategorydao));

        }
    }

    public static final class Creator$$67
        implements Parcelable.Creator<SportHighlightCategoryDao$$Parcelable>
    {

        @Override
        public SportHighlightCategoryDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each read from a fresh parcel starts with an empty identity collection.
            return new SportHighlightCategoryDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SportHighlightCategoryDao$$Parcelable[] newArray(int size)
        {
            return new SportHighlightCategoryDao$$Parcelable[size];
        }

    }

}
