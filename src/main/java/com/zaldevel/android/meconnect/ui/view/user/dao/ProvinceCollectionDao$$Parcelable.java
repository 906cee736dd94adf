/*
 * Converts a ProvinceCollectionDao to and from an Android Parcel. write emits an identity key,
 * then the provinces list as a size followed by each province written by the province writer; read
 * takes them back in that order. One IdentityCollection passes through every nested call, so a
 * province object that occurs twice is written once and restored as one shared instance. CREATOR
 * starts each top-level read with an empty collection, as writeToParcel does for each write.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProvinceCollectionDao$$Parcelable implements Parcelable, ParcelWrapper<ProvinceCollectionDao> {

    private ProvinceCollectionDao provinceCollectionDao;

    public ProvinceCollectionDao$$Parcelable(ProvinceCollectionDao provinceCollectionDao) {
        this.provinceCollectionDao = provinceCollectionDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Key numbering restarts for every parcel, because each top-level write gets its own
        // collection.
        write(provinceCollectionDao, parcel, flags, new IdentityCollection());
    }

    public static void write(ProvinceCollectionDao provinceCollectionDao, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an object not yet written in this pass; a repeat writes only its
        // key.
        int identity = identityCollection.getKey(provinceCollectionDao);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns and returns the new key, written ahead of the list so read can register
            // the instance first.
            parcel.writeInt(identityCollection.put(provinceCollectionDao));
            if (provinceCollectionDao.provinces == null) {
                // -1 stands for a null list; an empty list writes 0, so the two cases stay
                // distinct.
                parcel.writeInt(-1);
            } else {
                // Example: three provinces write size 3 and then three records; a province already
                // written in this pass adds only its key.
                parcel.writeInt(provinceCollectionDao.provinces.size());
                for (ProvinceDao provinceDao : provinceCollectionDao.provinces) {
                    ProvinceDao$$Parcelable.write(provinceDao, parcel, flags, identityCollection);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ProvinceCollectionDao getParcel() {
        return provinceCollectionDao;
    }

    public static final Creator$$56 CREATOR = new Creator$$56();

    public static final class Creator$$56 implements Parcelable.Creator<ProvinceCollectionDao$$Parcelable> {
        @Override
        public ProvinceCollectionDao$$Parcelable createFromParcel(Parcel parcel) {
            // Starts with an empty IdentityCollection, mirroring writeToParcel.
            return new ProvinceCollectionDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ProvinceCollectionDao$$Parcelable[] newArray(int size) {
            return new ProvinceCollectionDao$$Parcelable[size];
        }
    }

    public static ProvinceCollectionDao read(Parcel parcel, IdentityCollection identityCollection) {
        ProvinceCollectionDao provinceCollectionDao;
        int identity = parcel.readInt();
        // A reserved key means the data loops back into an object still being built and reading
        // fails; otherwise the earlier instance is returned as is.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                provinceCollectionDao = (ProvinceCollectionDao) identityCollection.get(identity);
            }
        } else {
            // The empty instance is stored under its reserved key before the list is read, so
            // nested back-references resolve to it.
            int reservation = identityCollection.reserve();
            provinceCollectionDao = new ProvinceCollectionDao();
            identityCollection.put(reservation, provinceCollectionDao);
            ArrayList<ProvinceDao> provinces;
            int size = parcel.readInt();
            // A negative size restores null, matching the -1 written for a null list.
            if (size < 0) {
                provinces = null;
            } else {
                // The list always comes back as an ArrayList sized to the stored count, whatever
                // List type was written.
                provinces = new ArrayList<ProvinceDao>(size);
                for (int i = 0; i < size; i++) {
                    ProvinceDao province = ProvinceDao$$Parcelable.read(parcel, identityCollection);
                    provinces.add(province);
                }
            }
            provinceCollectionDao.provinces = provinces;
        }
        return provinceCollectionDao;
    }

}
