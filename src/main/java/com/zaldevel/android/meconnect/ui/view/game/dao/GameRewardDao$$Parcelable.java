/*
 * Lets a GameRewardDao travel in an Android Parcel as three strings: prizeDetail, prizeImage and
 * prizeType, in that order. write registers the object in an IdentityCollection and writes its
 * identity first; an object already written in the same parcel is written as that identity alone.
 * read uses the identity to return the earlier instance, or makes a new GameRewardDao and fills it
 * in the same order. GameRewardResultDao$$Parcelable calls write and read for each prize, sharing
 * its collection.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GameRewardDao$$Parcelable implements Parcelable, ParcelWrapper<GameRewardDao> {

    /**
     * Android looks up this field by name to rebuild a wrapper from a Parcel.
     */
    public static final Creator$$15 CREATOR = new Creator$$15();

    private GameRewardDao gameRewardDao;

    public GameRewardDao$$Parcelable(GameRewardDao wrapped) {
        gameRewardDao = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(gameRewardDao, parcel, flags, new IdentityCollection());
    }

    public static void write(GameRewardDao dao, Parcel parcel, int flags,
            IdentityCollection identityMap) {
        // -1 means this dao has not yet been written with this identityMap.
        int identity = identityMap.getKey(dao);
        if (identity != -1) {
            // Already written: only the reference id goes into the parcel
            parcel.writeInt(identity);
        } else {
            // Only the first encounter writes the strings; read relies on that to know whether
            // fields follow the id.
            parcel.writeInt(identityMap.put(dao));
            // writeString accepts null, so a missing field comes back as null and not as an empty
            // string.
            parcel.writeString(dao.prizeDetail);
            parcel.writeString(dao.prizeImage);
            parcel.writeString(dao.prizeType);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public GameRewardDao getParcel() {
        return gameRewardDao;
    }

    public static GameRewardDao read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        GameRewardDao dao;
        if (identityMap.containsKey(identity)) {
            // A reserved identity with no object behind it yet makes read throw rather than return
            // an unfinished object.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            dao = (GameRewardDao) identityMap.get(identity);
        } else {
            // The new dao is stored under its reserved identity before its fields are read, so a
            // later reference to the same id finds it.
            int reservation = identityMap.reserve();
            dao = new GameRewardDao();
            identityMap.put(reservation, dao);
            // The strings are read in the order write wrote them; changing one side alone would
            // shift every field.
            dao.prizeDetail = parcel.readString();
            dao.prizeImage = parcel.readString();
            dao.prizeType = parcel.readString();
        }
        return dao;
    }

    public static final class Creator$$15 implements Parcelable.Creator<GameRewardDao$$Parcelable> {
        @Override
        public GameRewardDao$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection here pairs with the one writeToParcel creates for a
            // top-level write.
            return new GameRewardDao$$Parcelable(GameRewardDao$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public GameRewardDao$$Parcelable[] newArray(int size) {
            return new GameRewardDao$$Parcelable[size];
        }
    }
}
