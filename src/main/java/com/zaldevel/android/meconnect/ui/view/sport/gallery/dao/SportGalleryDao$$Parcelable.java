/*
 * Wraps a SportGalleryDao for a Bundle, as SportGalleryPreviewFragment does with Parcels.wrap.
 * Inside a gallery collection's parcel it is written and read through the static write and read.
 * An IdentityCollection shared across one parcel numbers each object once, so a repeated picture
 * is written as its identity alone and read back as the same instance.
 */
package com.zaldevel.android.meconnect.ui.view.sport.gallery.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a SportGalleryDao as an int identity followed by its fields in the order medium;
 * read takes them back in the same order.
 */
public class SportGalleryDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportGalleryDao>
{

    private SportGalleryDao sportGalleryDao;
    public static final Creator$$79 CREATOR = new Creator$$79();

    public SportGalleryDao$$Parcelable(SportGalleryDao sportgallerydao)
    {
        sportGalleryDao = sportgallerydao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public SportGalleryDao getParcel()
    {
        return sportGalleryDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A lone picture gets a fresh identity collection; inside a collection, the caller passes
        // its own so the numbering stays shared.
        write(sportGalleryDao, parcel, flags, new IdentityCollection());
    }

    public static SportGalleryDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        SportGalleryDao result;
        // For an unknown identity, the object is created and registered first, then its single
        // field, medium, is read.
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new SportGalleryDao();
            identitycollection.put(reservation, result);
            result.medium = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (SportGalleryDao)identitycollection.get(identity);
        return result;
    }

    public static void write(SportGalleryDao sportgallerydao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // -1 marks an object not yet written here. For example, writing the same picture twice
        // gives identity and medium, then the identity alone; reading returns one object for both.
        int identity = identitycollection.getKey(sportgallerydao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identitycollection.put(sportgallerydao));
            parcel.writeString(sportgallerydao.medium);
        }
    }

    public static final class Creator$$79
        implements Parcelable.Creator<SportGalleryDao$$Parcelable>
    {

        @Override
        public SportGalleryDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each top-level read uses a fresh collection, matching writeToParcel.
            return new SportGalleryDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SportGalleryDao$$Parcelable[] newArray(int size)
        {
            return new SportGalleryDao$$Parcelable[size];
        }

    }

}
