/*
 * Converts a SportNewsResultDao to an Android Parcel and back. Its single field is handed to the
 * collection wrapper together with the same identity map, so the whole tree shares one key space.
 * Like the collection wrapper, write emits an identity key and then the content only on first
 * occurrence. read mirrors this, reserving a key before rebuilding the content so that
 * back-references resolve to the same object.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SportNewsResultDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportNewsResultDao>
{

    /**
     * Android finds this Creator through the Parcelable contract; each read starts from an empty
     * identity map.
     */
    public static final Creator$$46 CREATOR = new Creator$$46();
    private SportNewsResultDao sportNewsResultDao$$0;

    public SportNewsResultDao$$Parcelable(SportNewsResultDao sportNewsResultDao$$2)
    {
        sportNewsResultDao$$0 = sportNewsResultDao$$2;
    }

    public int describeContents()
    {
        return 0;
    }

    public SportNewsResultDao getParcel()
    {
        return sportNewsResultDao$$0;
    }

    public void writeToParcel(Parcel parcel$$2, int flags)
    {
        // Starting a new identity map here makes keys unique within one parcel write only.
        write(sportNewsResultDao$$0, parcel$$2, flags, new IdentityCollection());
    }

    public static void write(SportNewsResultDao sportNewsResultDao$$1, Parcel parcel$$1, int flags$$0,
            IdentityCollection identityMap$$0)
    {
        // -1 means this instance is not yet in the map; any other value means it was already
        // written, so only its key is emitted.
        int identity$$0 = identityMap$$0.getKey(sportNewsResultDao$$1);
        if (identity$$0 != -1)
        {
            parcel$$1.writeInt(identity$$0);
        }
        else
        {
            parcel$$1.writeInt(identityMap$$0.put(sportNewsResultDao$$1));
            // The nested collection is written with the caller's map, so a collection referenced
            // twice is stored once.
            SportNewsCollectionDao$$Parcelable.write(sportNewsResultDao$$1.result, parcel$$1, flags$$0, identityMap$$0);
        }
    }

    public static SportNewsResultDao read(Parcel parcel$$3, IdentityCollection identityMap$$1)
    {
        int identity$$1 = parcel$$3.readInt();
        SportNewsResultDao sportNewsResultDao$$3;
        if (identityMap$$1.containsKey(identity$$1))
        {
            // A reserved key means the object is still being built further up this same read, and
            // the loop cannot be resolved.
            if (identityMap$$1.isReserved(identity$$1))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            sportNewsResultDao$$3 = (SportNewsResultDao) identityMap$$1.get(identity$$1);
        }
        else
        {
            // Reserving a key and storing the new instance before reading the nested collection
            // lets a back-reference return this object.
            int reservation$$0 = identityMap$$1.reserve();
            sportNewsResultDao$$3 = new SportNewsResultDao();
            identityMap$$1.put(reservation$$0, sportNewsResultDao$$3);
            // Consumes exactly what the collection write emitted: an identity key, then its three
            // lists.
            SportNewsCollectionDao sportNewsCollectionDao$$0 = SportNewsCollectionDao$$Parcelable.read(parcel$$3,
                    identityMap$$1);
            sportNewsResultDao$$3.result = sportNewsCollectionDao$$0;
        }
        return sportNewsResultDao$$3;
    }

    public static final class Creator$$46
        implements Parcelable.Creator<SportNewsResultDao$$Parcelable>
    {

        public SportNewsResultDao$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new SportNewsResultDao$$Parcelable(SportNewsResultDao$$Parcelable.read(parcel$$2,
                    new IdentityCollection()));
        }

        public SportNewsResultDao$$Parcelable[] newArray(int size)
        {
            return new SportNewsResultDao$$Parcelable[size];
        }
    }

}
