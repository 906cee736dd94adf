/*
 * Writes a FootballResultDao to a Parcel and reads it back. The data is an identity key followed
 * by the single result field, which is handed to the FootballCollectionDao writer and reader. The
 * same IdentityCollection is passed along, so the whole nested graph down to teams and leagues
 * shares one key numbering and an object reached twice is stored once. CREATOR starts each
 * top-level read with an empty collection, just as writeToParcel starts each write.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FootballResultDao$$Parcelable implements Parcelable, ParcelWrapper<FootballResultDao> {

    private FootballResultDao footballResultDao;

    public FootballResultDao$$Parcelable(FootballResultDao footballResultDao) {
        this.footballResultDao = footballResultDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(footballResultDao, parcel, flags, new IdentityCollection());
    }

    public static void write(FootballResultDao footballResultDao, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 means this object has not yet been written in this pass; otherwise only its key goes
        // into the parcel.
        int identity = identityCollection.getKey(footballResultDao);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The key is written before result so read can register the instance before reading
            // the nested collection.
            parcel.writeInt(identityCollection.put(footballResultDao));
            // The nested object's own key and fields follow directly, with no marker or size of
            // its own.
            FootballCollectionDao$$Parcelable.write(footballResultDao.result, parcel, flags, identityCollection);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public FootballResultDao getParcel() {
        return footballResultDao;
    }

    public static final Creator$$50 CREATOR = new Creator$$50();

    public static final class Creator$$50 implements Parcelable.Creator<FootballResultDao$$Parcelable> {
        @Override
        public FootballResultDao$$Parcelable createFromParcel(Parcel parcel) {
            // The new IdentityCollection matches the fresh one made in writeToParcel, so keys map
            // the same way.
            return new FootballResultDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public FootballResultDao$$Parcelable[] newArray(int size) {
            return new FootballResultDao$$Parcelable[size];
        }
    }

    public static FootballResultDao read(Parcel parcel, IdentityCollection identityCollection) {
        FootballResultDao footballResultDao;
        int identity = parcel.readInt();
        // A known key that is still reserved means a loop back into an object under construction,
        // which fails; any other known key returns the instance read earlier.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                footballResultDao = (FootballResultDao) identityCollection.get(identity);
            }
        } else {
            // Storing the empty instance under its reserved key before reading result lets nested
            // references back to this key get this same object.
            int reservation = identityCollection.reserve();
            footballResultDao = new FootballResultDao();
            identityCollection.put(reservation, footballResultDao);
            FootballCollectionDao result = FootballCollectionDao$$Parcelable.read(parcel, identityCollection);
            footballResultDao.result = result;
        }
        return footballResultDao;
    }

}
