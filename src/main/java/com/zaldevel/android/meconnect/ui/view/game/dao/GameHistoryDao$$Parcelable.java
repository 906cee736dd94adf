/*
 * Converts a GameHistoryDao to and from an Android Parcel using the Parceler runtime.
 * writeToParcel and CREATOR both start a fresh IdentityCollection. Parent wrappers instead pass
 * their own collection into the static write and read, so one instance seen twice in a graph is
 * stored once. The ten string fields are written and read in exactly the same order. Any change to
 * one side must be mirrored on the other, or every later field shifts.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GameHistoryDao$$Parcelable implements Parcelable, ParcelWrapper<GameHistoryDao> {

    private GameHistoryDao gameHistoryDao;

    public GameHistoryDao$$Parcelable(GameHistoryDao gameHistoryDao) {
        this.gameHistoryDao = gameHistoryDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Top-level entry: a new IdentityCollection means no instances have been seen yet, so this
        // object is always written in full.
        write(gameHistoryDao, parcel, flags, new IdentityCollection());
    }

    /**
     * A key of -1 from getKey means this instance has not been written through this collection
     * yet.
     */
    public static void write(GameHistoryDao gameHistoryDao, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(gameHistoryDao);
        if (key != -1) {
            // Already written earlier in the same parcel, so only its key is stored. read resolves
            // that key back to the same object.
            parcel.writeInt(key);
        } else {
            // put registers the instance and returns its new key. That key is written ahead of the
            // fields, and read uses it to decide whether fields follow.
            parcel.writeInt(identityCollection.put(gameHistoryDao));
            // Field order here (matchGroup, predictHomeGoal, away, homeImg, awayGoal, awayImg,
            // predictAwayGoal, homeGoal, matchId, home) must be the same as the readString order
            // in read.
            parcel.writeString(gameHistoryDao.matchGroup);
            parcel.writeString(gameHistoryDao.predictHomeGoal);
            parcel.writeString(gameHistoryDao.away);
            parcel.writeString(gameHistoryDao.homeImg);
            parcel.writeString(gameHistoryDao.awayGoal);
            parcel.writeString(gameHistoryDao.awayImg);
            parcel.writeString(gameHistoryDao.predictAwayGoal);
            parcel.writeString(gameHistoryDao.homeGoal);
            parcel.writeString(gameHistoryDao.matchId);
            parcel.writeString(gameHistoryDao.home);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public GameHistoryDao getParcel() {
        return gameHistoryDao;
    }

    /**
     * Android locates a Parcelable's creator through this public static CREATOR field when
     * unparcelling.
     */
    public static final Creator$$11 CREATOR = new Creator$$11();

    public static final class Creator$$11 implements Parcelable.Creator<GameHistoryDao$$Parcelable> {
        @Override
        public GameHistoryDao$$Parcelable createFromParcel(Parcel parcel) {
            // Starts its own IdentityCollection, matching writeToParcel, so keys from the parcel
            // resolve only within this one object graph.
            return new GameHistoryDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GameHistoryDao$$Parcelable[] newArray(int size) {
            return new GameHistoryDao$$Parcelable[size];
        }
    }

    /**
     * Reads the key first. A known key returns the existing instance; an unknown key means the ten
     * fields follow.
     */
    public static GameHistoryDao read(Parcel parcel, IdentityCollection identityCollection) {
        int key = parcel.readInt();
        if (identityCollection.containsKey(key)) {
            // A key that is reserved but not yet filled means the object is still being built.
            // Reaching it again is treated as a loop, and an exception is thrown.
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (GameHistoryDao) identityCollection.get(key);
        } else {
            // The slot is reserved and the new empty object stored under it before any field is
            // read. Later references to this key within the same read then get this instance.
            int identity = identityCollection.reserve();
            GameHistoryDao gameHistoryDao = new GameHistoryDao();
            identityCollection.put(identity, gameHistoryDao);
            gameHistoryDao.matchGroup = parcel.readString();
            gameHistoryDao.predictHomeGoal = parcel.readString();
            gameHistoryDao.away = parcel.readString();
            gameHistoryDao.homeImg = parcel.readString();
            gameHistoryDao.awayGoal = parcel.readString();
            gameHistoryDao.awayImg = parcel.readString();
            gameHistoryDao.predictAwayGoal = parcel.readString();
            gameHistoryDao.homeGoal = parcel.readString();
            gameHistoryDao.matchId = parcel.readString();
            gameHistoryDao.home = parcel.readString();
            return gameHistoryDao;
        }
    }
}
