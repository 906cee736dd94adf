/*
 * Lets a SportGalleryCollectionDao travel in a Bundle by wrapping it. write and read share one
 * IdentityCollection per parcel, which numbers each object the first time it is met. An object
 * seen again, such as the same picture listed twice in imgs, is stored once and restored as one
 * instance. Fields are accessed directly; this works because they are package-private in the same
 * package.
 */
package com.zaldevel.android.meconnect.ui.view.sport.gallery.dao;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a SportGalleryCollectionDao as an int identity followed by its fields in the order
 * name, imgs; read takes them back in the same order.
 */
public class SportGalleryCollectionDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportGalleryCollectionDao>
{

    private SportGalleryCollectionDao sportGalleryCollectionDao;
    /**
     * Android finds this factory by the field name CREATOR.
     */
    public static final Creator$$80 CREATOR = new Creator$$80();

    public SportGalleryCollectionDao$$Parcelable(SportGalleryCollectionDao sportgallerycollectiondao)
    {
        sportGalleryCollectionDao = sportgallerycollectiondao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public SportGalleryCollectionDao getParcel()
    {
        return sportGalleryCollectionDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each top-level write starts a fresh identity numbering, matched by the fresh collection
        // that createFromParcel uses.
        write(sportGalleryCollectionDao, parcel, flags, new IdentityCollection());
    }

    public static SportGalleryCollectionDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        SportGalleryCollectionDao result;
        // An unseen identity means a full record follows. The object is registered before its
        // fields are read, so later references to the same identity inside imgs resolve to it.
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new SportGalleryCollectionDao();
            identitycollection.put(reservation, result);
            result.name = parcel.readString();
            // A size of -1 restores null, 0 gives an empty list, and n reads n picture records.
            // For example, 2 reads two records, each either a full record or just an identity seen
            // earlier.
            int imgsSize = parcel.readInt();
            if (imgsSize < 0) {
                result.imgs = null;
            } else {
                result.imgs = new ArrayList<>(imgsSize);
                for (int i = 0; i < imgsSize; i++) {
                    result.imgs.add(SportGalleryDao$$Parcelable.read(parcel, identitycollection));
                }
            }
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (SportGalleryCollectionDao)identitycollection.get(identity);
        return result;
    }

    public static void write(SportGalleryCollectionDao sportgallerycollectiondao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // getKey returns -1 for an object not yet written in this parcel; a known object is
        // written as its identity alone.
        int identity = identitycollection.getKey(sportgallerycollectiondao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put assigns and returns the new identity, which is written ahead of the fields so
            // that read can register the object before filling it.
            parcel.writeInt(identitycollection.put(sportgallerycollectiondao));
            parcel.writeString(sportgallerycollectiondao.name);
            // a size of -1 marks a null list
            if (sportgallerycollectiondao.imgs == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(sportgallerycollectiondao.imgs.size());
                for (SportGalleryDao item : sportgallerycollectiondao.imgs) {
                    SportGalleryDao$$Parcelable.write(item, parcel, flags, identitycollection);
                }
            }
        }
    }

    public static final class Creator$$80
        implements Parcelable.Creator<SportGalleryCollectionDao$$Parcelable>
    {

        @Override
        public SportGalleryCollectionDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new SportGalleryCollectionDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SportGalleryCollectionDao$$Parcelable[] newArray(int size)
        {
            return new SportGalleryCollectionDao$$Parcelable[size];
        }

    }

}
