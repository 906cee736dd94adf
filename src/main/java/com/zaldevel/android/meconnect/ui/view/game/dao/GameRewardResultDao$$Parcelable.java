/*
 * Carries a GameRewardResultDao through an Android Parcel: its identity, then prizeList, then
 * prizeTitle. The list is written as its size, or -1 for null, followed by each GameRewardDao
 * through GameRewardDao$$Parcelable with the same IdentityCollection, so a prize object shared
 * between entries is written once and read back as one instance. read follows the same sequence
 * and gives the list back as an ArrayList. CREATOR starts each top-level read with a new
 * collection.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GameRewardResultDao$$Parcelable implements Parcelable, ParcelWrapper<GameRewardResultDao> {

    /**
     * Android needs this static field named CREATOR to turn a Parcel back into the wrapper.
     */
    public static final Creator$$16 CREATOR = new Creator$$16();

    private GameRewardResultDao gameRewardResultDao;

    public GameRewardResultDao$$Parcelable(GameRewardResultDao wrapped) {
        gameRewardResultDao = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(gameRewardResultDao, parcel, flags, new IdentityCollection());
    }

    public static void write(GameRewardResultDao dao, Parcel parcel, int flags,
            IdentityCollection identityMap) {
        int identity = identityMap.getKey(dao);
        if (identity != -1) {
            // Already written: only the reference id goes into the parcel
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(dao));
            // -1 marks a null prizeList; 0 is a present but empty list.
            if (dao.prizeList == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(dao.prizeList.size());
                for (GameRewardDao gameRewardDao : dao.prizeList) {
                    // Passing this identityMap on means a GameRewardDao already in this parcel is
                    // written as its id only.
                    GameRewardDao$$Parcelable.write(gameRewardDao, parcel, flags, identityMap);
                }
            }
            // The title comes after the list, so read must take the list first.
            parcel.writeString(dao.prizeTitle);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public GameRewardResultDao getParcel() {
        return gameRewardResultDao;
    }

    public static GameRewardResultDao read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        GameRewardResultDao dao;
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            dao = (GameRewardResultDao) identityMap.get(identity);
        } else {
            int reservation = identityMap.reserve();
            dao = new GameRewardResultDao();
            // dao is stored under its reservation before its prizes are read, so any reference
            // back to this identity in the list finds it.
            identityMap.put(reservation, dao);
            int size = parcel.readInt();
            ArrayList<GameRewardDao> list;
            // A negative size marks a null list
            if (size < 0) {
                list = null;
            } else {
                list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    // Each item uses the same identityMap, so repeated ids in the list resolve to
                    // the same GameRewardDao object.
                    GameRewardDao gameRewardDao = GameRewardDao$$Parcelable.read(parcel, identityMap);
                    list.add(gameRewardDao);
                }
            }
            dao.prizeList = list;
            // The title is read last, matching its place in write.
            dao.prizeTitle = parcel.readString();
        }
        return dao;
    }

    public static final class Creator$$16 implements Parcelable.Creator<GameRewardResultDao$$Parcelable> {
        @Override
        public GameRewardResultDao$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection per top-level read mirrors the new one that writeToParcel
            // makes.
            return new GameRewardResultDao$$Parcelable(GameRewardResultDao$$Parcelable.read(parcel,
                    new IdentityCollection()));
        }

        @Override
        public GameRewardResultDao$$Parcelable[] newArray(int size) {
            return new GameRewardResultDao$$Parcelable[size];
        }
    }
}
