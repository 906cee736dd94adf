/*
 * Wraps a GameResultPredictNullDao so Android can carry it in a Parcel, writing and reading its
 * match and predict lists of GameDao. write first puts the object into an IdentityCollection and
 * writes its identity int; if the same object is met again in that parcel, only the int is
 * written, and read maps it back to the same instance. Each list is written as its size, or -1 for
 * null, and then each item through GameDao$$Parcelable. read must therefore consume the data in
 * the same order: identity, then match, then predict. CREATOR rebuilds the wrapper starting from a
 * fresh IdentityCollection.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GameResultPredictNullDao$$Parcelable implements Parcelable, ParcelWrapper<GameResultPredictNullDao> {

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the wrapper from a
     * Parcel.
     */
    public static final Creator$$14 CREATOR = new Creator$$14();

    private GameResultPredictNullDao gameResultPredictNullDao;

    public GameResultPredictNullDao$$Parcelable(GameResultPredictNullDao wrapped) {
        gameResultPredictNullDao = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection for each top-level write means shared references are only
        // recognised within this one parcel.
        write(gameResultPredictNullDao, parcel, flags, new IdentityCollection());
    }

    public static void write(GameResultPredictNullDao dao, Parcel parcel, int flags,
            IdentityCollection identityMap) {
        // getKey gives -1 when dao has not yet been written with this collection.
        int identity = identityMap.getKey(dao);
        if (identity != -1) {
            // Already written: only the reference id goes into the parcel
            parcel.writeInt(identity);
        } else {
            // The identity is registered and written before any field, so a GameDao in the lists
            // that leads back to dao is written as just this id.
            parcel.writeInt(identityMap.put(dao));
            // Writing -1 instead of a size keeps null apart from empty: an empty list writes 0 and
            // reads back as an empty ArrayList.
            if (dao.match == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dao.match.size());
                for (GameDao gameDao : dao.match) {
                    GameDao$$Parcelable.write(gameDao, parcel, flags, identityMap);
                }
            }
            // predict must follow match here, because read takes the two lists in this order.
            if (dao.predict == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dao.predict.size());
                for (GameDao gameDao : dao.predict) {
                    GameDao$$Parcelable.write(gameDao, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public GameResultPredictNullDao getParcel() {
        return gameResultPredictNullDao;
    }

    public static GameResultPredictNullDao read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        GameResultPredictNullDao dao;
        // A known identity refers to an object already read earlier in this parcel, so no fields
        // follow it.
        if (identityMap.containsKey(identity)) {
            // An identity that is reserved but not yet filled with an object stops the read with
            // an exception instead of returning a half-built instance.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            dao = (GameResultPredictNullDao) identityMap.get(identity);
        } else {
            // Reserving and storing dao before the lists are read lets nested items that refer
            // back to this identity resolve to the same object.
            int reservation = identityMap.reserve();
            dao = new GameResultPredictNullDao();
            identityMap.put(reservation, dao);
            int matchSize = parcel.readInt();
            ArrayList<GameDao> matchList;
            // A negative size marks a null list
            if (matchSize < 0) {
                matchList = null;
            } else {
                // The list always comes back as an ArrayList, whatever List type was written.
                matchList = new ArrayList<>(matchSize);
                for (int i = 0; i < matchSize; i++) {
                    GameDao gameDao = GameDao$$Parcelable.read(parcel, identityMap);
                    matchList.add(gameDao);
                }
            }
            dao.match = matchList;
            int predictSize = parcel.readInt();
            ArrayList<GameDao> predictList;
            if (predictSize < 0) {
                predictList = null;
            } else {
                predictList = new ArrayList<>(predictSize);
                for (int i = 0; i < predictSize; i++) {
                    GameDao gameDao = GameDao$$Parcelable.read(parcel, identityMap);
                    predictList.add(gameDao);
                }
            }
            dao.predict = predictList;
        }
        return dao;
    }

    public static final class Creator$$14 implements Parcelable.Creator<GameResultPredictNullDao$$Parcelable> {
        @Override
        public GameResultPredictNullDao$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts with an empty IdentityCollection, matching the fresh one
            // that writeToParcel used.
            return new GameResultPredictNullDao$$Parcelable(GameResultPredictNullDao$$Parcelable.read(parcel,
                    new IdentityCollection()));
        }

        @Override
        public GameResultPredictNullDao$$Parcelable[] newArray(int size) {
            return new GameResultPredictNullDao$$Parcelable[size];
        }
    }
}
