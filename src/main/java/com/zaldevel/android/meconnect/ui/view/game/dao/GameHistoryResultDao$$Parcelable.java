/*
 * Parcels a GameHistoryResultDao, which is a week string followed by a nullable list of
 * GameHistoryDao. Each list element is handed to GameHistoryDao$$Parcelable using this wrapper's
 * IdentityCollection. As a result, one instance shared by several entries is written once and
 * restored as one shared object.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GameHistoryResultDao$$Parcelable implements Parcelable, ParcelWrapper<GameHistoryResultDao> {

    private GameHistoryResultDao gameHistoryResultDao;

    public GameHistoryResultDao$$Parcelable(GameHistoryResultDao gameHistoryResultDao) {
        this.gameHistoryResultDao = gameHistoryResultDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(gameHistoryResultDao, parcel, flags, new IdentityCollection());
    }

    public static void write(GameHistoryResultDao gameHistoryResultDao, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 means this result object has not yet been written through this collection.
        int key = identityCollection.getKey(gameHistoryResultDao);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityCollection.put(gameHistoryResultDao));
            // week is written before the list, and read takes it back in the same position.
            parcel.writeString(gameHistoryResultDao.week);
            // A null list is written as size -1 so read can tell it apart from an empty list,
            // which is written as size 0.
            if (gameHistoryResultDao.match == null) {
                parcel.writeInt(-1);
            } else {
                // The size is followed by that many element records; for example, two matches give
                // the int 2 and then two GameHistoryDao records.
                parcel.writeInt(gameHistoryResultDao.match.size());
                for (GameHistoryDao gameHistoryDao : gameHistoryResultDao.match) {
                    // Passing the shared collection lets a repeated element be written as just its
                    // key on the second occurrence.
                    GameHistoryDao$$Parcelable.write(gameHistoryDao, parcel, flags, identityCollection);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public GameHistoryResultDao getParcel() {
        return gameHistoryResultDao;
    }

    public static final Creator$$12 CREATOR = new Creator$$12();

    public static final class Creator$$12 implements Parcelable.Creator<GameHistoryResultDao$$Parcelable> {
        @Override
        public GameHistoryResultDao$$Parcelable createFromParcel(Parcel parcel) {
            return new GameHistoryResultDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GameHistoryResultDao$$Parcelable[] newArray(int size) {
            return new GameHistoryResultDao$$Parcelable[size];
        }
    }

    public static GameHistoryResultDao read(Parcel parcel, IdentityCollection identityCollection) {
        // An unknown key means a full record follows: week, a size, then the elements.
        int key = parcel.readInt();
        if (identityCollection.containsKey(key)) {
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (GameHistoryResultDao) identityCollection.get(key);
        } else {
            // The result is reserved and stored before its list is read, so element reads that
            // refer back to it resolve to this object.
            int identity = identityCollection.reserve();
            GameHistoryResultDao gameHistoryResultDao = new GameHistoryResultDao();
            identityCollection.put(identity, gameHistoryResultDao);
            gameHistoryResultDao.week = parcel.readString();
            int matchSize = parcel.readInt();
            ArrayList<GameHistoryDao> match;
            // Any negative size restores null; a size of 0 restores an empty ArrayList.
            if (matchSize < 0) {
                match = null;
            } else {
                // The list is always rebuilt as an ArrayList sized to the count read, whatever
                // List type was written.
                match = new ArrayList<>(matchSize);
                for (int i = 0; i < matchSize; i++) {
                    GameHistoryDao gameHistoryDao = GameHistoryDao$$Parcelable.read(parcel, identityCollection);
                    match.add(gameHistoryDao);
                }
            }
            gameHistoryResultDao.match = match;
            return gameHistoryResultDao;
        }
    }
}
