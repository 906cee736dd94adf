/*
 * Parcels a GameResultDao as two nullable GameDao lists, match first and then predict, each
 * written as a size followed by that many GameDao records. Both lists go through one
 * IdentityCollection. A GameDao that appears in both lists, or twice in one list, is written once
 * and read back as a single shared instance.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GameResultDao$$Parcelable implements Parcelable, ParcelWrapper<GameResultDao> {

    private GameResultDao gameResultDao;

    public GameResultDao$$Parcelable(GameResultDao gameResultDao) {
        this.gameResultDao = gameResultDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(gameResultDao, parcel, flags, new IdentityCollection());
    }

    public static void write(GameResultDao gameResultDao, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 means this result has not yet been written in the current parcel graph.
        int key = identityCollection.getKey(gameResultDao);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityCollection.put(gameResultDao));
            // match must be written before predict, because read takes the two size-prefixed
            // blocks in that order.
            if (gameResultDao.match == null) {
                // Size -1 marks a null list; an empty list writes 0 with no elements.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(gameResultDao.match.size());
                for (GameDao matchItem : gameResultDao.match) {
                    // Elements are delegated to GameDao$$Parcelable with the shared collection, so
                    // repeated instances shrink to a key.
                    GameDao$$Parcelable.write(matchItem, parcel, flags, identityCollection);
                }
            }
            // The second block has the same layout; for example, 3 matches and a null predict
            // write 3, three GameDao records, then -1.
            if (gameResultDao.predict == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(gameResultDao.predict.size());
                for (GameDao predictItem : gameResultDao.predict) {
                    GameDao$$Parcelable.write(predictItem, parcel, flags, identityCollection);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public GameResultDao getParcel() {
        return gameResultDao;
    }

    public static final Creator$$13 CREATOR = new Creator$$13();

    public static final class Creator$$13 implements Parcelable.Creator<GameResultDao$$Parcelable> {
        @Override
        public GameResultDao$$Parcelable createFromParcel(Parcel parcel) {
            return new GameResultDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GameResultDao$$Parcelable[] newArray(int size) {
            return new GameResultDao$$Parcelable[size];
        }
    }

    public static GameResultDao read(Parcel parcel, IdentityCollection identityCollection) {
        // A known key returns the earlier instance, or throws if that instance is still being
        // built.
        int key = parcel.readInt();
        if (identityCollection.containsKey(key)) {
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (GameResultDao) identityCollection.get(key);
        } else {
            // Reserving and storing the empty result before reading the lists lets nested
            // back-references resolve to it.
            int identity = identityCollection.reserve();
            GameResultDao gameResultDao = new GameResultDao();
            identityCollection.put(identity, gameResultDao);
            // The first size read belongs to match, mirroring the write order; a negative size
            // gives null.
            int matchSize = parcel.readInt();
            ArrayList<GameDao> match;
            if (matchSize < 0) {
                match = null;
            } else {
                match = new ArrayList<>(matchSize);
                for (int i = 0; i < matchSize; i++) {
                    GameDao gameDao = GameDao$$Parcelable.read(parcel, identityCollection);
                    match.add(gameDao);
                }
            }
            gameResultDao.match = match;
            // The predict block follows immediately after the last match element.
            int predictSize = parcel.readInt();
            ArrayList<GameDao> predict;
            if (predictSize < 0) {
                predict = null;
            } else {
                // Both lists come back as ArrayList no matter which List type was parcelled.
                predict = new ArrayList<>(predictSize);
                for (int i = 0; i < predictSize; i++) {
                    GameDao gameDao = GameDao$$Parcelable.read(parcel, identityCollection);
                    predict.add(gameDao);
                }
            }
            gameResultDao.predict = predict;
            return gameResultDao;
        }
    }
}
