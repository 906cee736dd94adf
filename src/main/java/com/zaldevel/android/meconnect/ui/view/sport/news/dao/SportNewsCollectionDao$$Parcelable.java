/*
 * Converts a SportNewsCollectionDao to an Android Parcel and back for Parceler's Parcels wrap and
 * unwrap. write emits an identity key first; only on an instance's first occurrence does it then
 * emit the three lists in the fixed order result, lists, category. Each list is written as a size
 * followed by its elements, through the element types' own wrappers. read consumes exactly that
 * sequence in the same order, so any change to one side must be mirrored in the other. One
 * IdentityCollection is passed through all nested writes and reads, so an instance met twice is
 * written once and later restored as the same object.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SportNewsCollectionDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportNewsCollectionDao>
{

    /**
     * Android finds this Creator through the Parcelable contract; each createFromParcel starts
     * with a new identity map.
     */
    public static final Creator$$44 CREATOR = new Creator$$44();
    private SportNewsCollectionDao sportNewsCollectionDao$$0;

    public SportNewsCollectionDao$$Parcelable(SportNewsCollectionDao sportNewsCollectionDao$$2)
    {
        sportNewsCollectionDao$$0 = sportNewsCollectionDao$$2;
    }

    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public SportNewsCollectionDao getParcel()
    {
        return sportNewsCollectionDao$$0;
    }

    public void writeToParcel(Parcel parcel$$2, int flags)
    {
        // A top-level write starts a fresh identity map, while nested writes from other wrappers
        // pass in their caller's map.
        write(sportNewsCollectionDao$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(SportNewsCollectionDao sportNewsCollectionDao$$1, Parcel parcel$$1, int flags$$0,
            IdentityCollection identityMap$$0)
    {
        // getKey returns -1 for an instance not yet written in this parcel. If one collection
        // appears twice, the first write stores a key plus all fields, and the second writes only
        // that key.
        int identity$$0 = identityMap$$0.getKey(sportNewsCollectionDao$$1);
        if (identity$$0 != -1)
        {
            parcel$$1.writeInt(identity$$0);
        }
        else
        {
            // put assigns and returns the key, which read later matches against its own map.
            parcel$$1.writeInt(identityMap$$0.put(sportNewsCollectionDao$$1));
            // a size of -1 marks a null list
            if (sportNewsCollectionDao$$1.result == null)
            {
                parcel$$1.writeInt(-1);
            }
            else
            {
                parcel$$1.writeInt(sportNewsCollectionDao$$1.result.size());
                for (SportNewsDao sportNewsDao$$0 : sportNewsCollectionDao$$1.result)
                {
                    // Each element shares the same identity map, so a SportNewsDao that appears in
                    // both result and lists is written in full only once.
                    SportNewsDao$$Parcelable.write(sportNewsDao$$0, parcel$$1, flags$$0, identityMap$$0);
                }
            }
            if (sportNewsCollectionDao$$1.lists == null)
            {
                parcel$$1.writeInt(-1);
            }
            else
            {
                parcel$$1.writeInt(sportNewsCollectionDao$$1.lists.size());
                for (SportNewsDao sportNewsDao$$1 : sportNewsCollectionDao$$1.lists)
                {
                    SportNewsDao$$Parcelable.write(sportNewsDao$$1, parcel$$1, flags$$0, identityMap$$0);
                }
            }
            if (sportNewsCollectionDao$$1.category == null)
            {
                parcel$$1.writeInt(-1);
            }
            else
            {
                parcel$$1.writeInt(sportNewsCollectionDao$$1.category.size());
                for (SportNewsCategoryDao sportNewsCategoryDao$$0 : sportNewsCollectionDao$$1.category)
                {
                    SportNewsCategoryDao$$Parcelable.write(sportNewsCategoryDao$$0, parcel$$1, flags$$0, identityMap$$0);
                }
            }
        }
    }

    public static SportNewsCollectionDao read(Parcel parcel$$3, IdentityCollection identityMap$$1)
    {
        // The key comes first. A known key means this instance was already restored earlier in the
        // same parcel, or is still being restored.
        int identity$$1 = parcel$$3.readInt();
        SportNewsCollectionDao sportNewsCollectionDao$$3;
        if (identityMap$$1.containsKey(identity$$1))
        {
            // A reserved key belongs to an object whose read has started but not finished, so a
            // reference back to it cannot be resolved and reading stops.
            if (identityMap$$1.isReserved(identity$$1))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            sportNewsCollectionDao$$3 = (SportNewsCollectionDao) identityMap$$1.get(identity$$1);
        }
        else
        {
            // The key is reserved and the empty instance is stored under it before any fields are
            // read, so that nested references to this key resolve to this object.
            int reservation$$0 = identityMap$$1.reserve();
            sportNewsCollectionDao$$3 = new SportNewsCollectionDao();
            identityMap$$1.put(reservation$$0, sportNewsCollectionDao$$3);
            int int$$0 = parcel$$3.readInt();
            ArrayList<SportNewsDao> list$$0;
            // A negative size, as written for a null list, restores null, and a size of 0 gives an
            // empty ArrayList; for example, -1 becomes null, while 0 becomes an empty list.
            if (int$$0 < 0)
            {
                list$$0 = null;
            }
            else
            {
                list$$0 = new ArrayList<>(int$$0);
                for (int int$$1 = 0; int$$1 < int$$0; int$$1++)
                {
                    SportNewsDao sportNewsDao$$2 = SportNewsDao$$Parcelable.read(parcel$$3, identityMap$$1);
                    list$$0.add(sportNewsDao$$2);
                }
            }
            sportNewsCollectionDao$$3.result = list$$0;
            // Same size-then-elements scheme for lists, read second to match the write order.
            int int$$2 = parcel$$3.readInt();
            ArrayList<SportNewsDao> list$$1;
            if (int$$2 < 0)
            {
                list$$1 = null;
            }
            else
            {
                list$$1 = new ArrayList<>(int$$2);
                for (int int$$3 = 0; int$$3 < int$$2; int$$3++)
                {
                    SportNewsDao sportNewsDao$$3 = SportNewsDao$$Parcelable.read(parcel$$3, identityMap$$1);
                    list$$1.add(sportNewsDao$$3);
                }
            }
            sportNewsCollectionDao$$3.lists = list$$1;
            // category is read last, matching its position in write.
            int int$$4 = parcel$$3.readInt();
            ArrayList<SportNewsCategoryDao> list$$2;
            if (int$$4 < 0)
            {
                list$$2 = null;
            }
            else
            {
                list$$2 = new ArrayList<>(int$$4);
                for (int int$$5 = 0; int$$5 < int$$4; int$$5++)
                {
                    SportNewsCategoryDao sportNewsCategoryDao$$1 = SportNewsCategoryDao$$Parcelable.read(parcel$$3,
                            identityMap$$1);
                    list$$2.add(sportNewsCategoryDao$$1);
                }
            }
            sportNewsCollectionDao$$3.category = list$$2;
        }
        return sportNewsCollectionDao$$3;
    }

    public static final class Creator$$44
        implements Parcelable.Creator<SportNewsCollectionDao$$Parcelable>
    {

        public SportNewsCollectionDao$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            // Unwrapped by getParcel after the whole structure has been rebuilt.
            return new SportNewsCollectionDao$$Parcelable(SportNewsCollectionDao$$Parcelable.read(parcel$$2,
                    new IdentityCollection()));
        }

        public SportNewsCollectionDao$$Parcelable[] newArray(int size)
        {
            return new SportNewsCollectionDao$$Parcelable[size];
        }
    }

}
