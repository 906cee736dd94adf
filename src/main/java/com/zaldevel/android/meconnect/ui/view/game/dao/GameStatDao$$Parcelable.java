/*
 * Carries a GameStatDao through an Android Parcel as four strings in the order currentRank,
 * weekPoint, totalPoint, totalPlayer, after an identity int from an IdentityCollection. An object
 * already written in the same parcel is written as its identity alone, and read hands back that
 * same instance. Otherwise read makes a new GameStatDao, stores it under a reserved identity, and
 * fills the strings in the write order.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GameStatDao$$Parcelable implements Parcelable, ParcelWrapper<GameStatDao> {

    /**
     * Android finds this field by the name CREATOR to rebuild the wrapper from a Parcel.
     */
    public static final Creator$$17 CREATOR = new Creator$$17();

    private GameStatDao gameStatDao;

    public GameStatDao$$Parcelable(GameStatDao wrapped) {
        gameStatDao = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(gameStatDao, parcel, flags, new IdentityCollection());
    }

    public static void write(GameStatDao dao, Parcel parcel, int flags,
            IdentityCollection identityMap) {
        int identity = identityMap.getKey(dao);
        if (identity != -1) {
            // Already written: only the reference id goes into the parcel
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(dao));
            // This order differs from the field order in GameStatDao; only write and read need to
            // match, and read uses the same order.
            parcel.writeString(dao.currentRank);
            parcel.writeString(dao.weekPoint);
            parcel.writeString(dao.totalPoint);
            parcel.writeString(dao.totalPlayer);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public GameStatDao getParcel() {
        return gameStatDao;
    }

    public static GameStatDao read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        GameStatDao dao;
        if (identityMap.containsKey(identity)) {
            // A reserved identity that has no object yet makes the read throw instead of handing
            // back an object still being built.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            dao = (GameStatDao) identityMap.get(identity);
        } else {
            // Reserving first and then storing dao makes the identity point at this object before
            // its strings are read.
            int reservation = identityMap.reserve();
            dao = new GameStatDao();
            identityMap.put(reservation, dao);
            dao.currentRank = parcel.readString();
            dao.weekPoint = parcel.readString();
            dao.totalPoint = parcel.readString();
            dao.totalPlayer = parcel.readString();
        }
        return dao;
    }

    public static final class Creator$$17 implements Parcelable.Creator<GameStatDao$$Parcelable> {
        @Override
        public GameStatDao$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts from a new IdentityCollection, as writeToParcel does for
            // each write.
            return new GameStatDao$$Parcelable(GameStatDao$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public GameStatDao$$Parcelable[] newArray(int size) {
            return new GameStatDao$$Parcelable[size];
        }
    }
}
