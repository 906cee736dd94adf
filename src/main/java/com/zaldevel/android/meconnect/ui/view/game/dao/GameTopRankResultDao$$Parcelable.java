/*
 * Converts a GameTopRankResultDao to and from an Android Parcel, and wraps one instance so it can
 * be passed wherever a Parcelable is expected. write puts out an identity key first. It then
 * writes week, month and season in that order, each as a length (or -1 for null) followed by its
 * GameTopRankDao elements via GameTopRankDao$$Parcelable.write, and read consumes the same
 * sequence in the same order. One IdentityCollection is shared across a whole write or read and
 * maps objects to integer keys, so an instance met twice is written in full once and referenced by
 * key afterwards.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GameTopRankResultDao$$Parcelable
    implements Parcelable, ParcelWrapper<GameTopRankResultDao>
{

  /**
   * The wrapped instance: set by the constructor, returned by getParcel and serialized by
   * writeToParcel.
   */
  private GameTopRankResultDao gameTopRankResultDao$$0;
  /**
   * Android's Parcelable contract requires a public static CREATOR field, which is used to rebuild
   * the wrapper from a parcel.
   */
  public final static Creator$$19 CREATOR = new Creator$$19();

  public GameTopRankResultDao$$Parcelable(GameTopRankResultDao gameTopRankResultDao$$2) {
    gameTopRankResultDao$$0 = gameTopRankResultDao$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new IdentityCollection per top-level write makes keys start fresh for every parcel.
    write(gameTopRankResultDao$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(GameTopRankResultDao gameTopRankResultDao$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
    // A result of -1 means this object has not yet been recorded in the collection during this
    // write.
    int identity$$0 = identityCollection$$0 .getKey(gameTopRankResultDao$$1);
    if (identity$$0 != -1) {
      // A repeat occurrence is written as its key only; the reader finds that key in its own
      // collection and reuses the same instance.
      parcel$$1 .writeInt(identity$$0);
    } else {
      // put records the object and returns its new key, written before the fields so the reader
      // can register the instance before reading its lists.
      parcel$$1 .writeInt(identityCollection$$0 .put(gameTopRankResultDao$$1));
      // A null list is encoded as -1 so the reader can tell it from an empty list, which is
      // written as 0 with no elements.
      if (gameTopRankResultDao$$1 .week == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(gameTopRankResultDao$$1 .week.size());
        // Elements share this identity collection, so a GameTopRankDao that appears in both week
        // and season is written in full only once.
        for (GameTopRankDao object$$0 : gameTopRankResultDao$$1 .week) {
          GameTopRankDao$$Parcelable.write(object$$0, parcel$$1, flags$$0, identityCollection$$0);
        }
      }
      // The lists must be written as week, month, season because read assigns them in exactly that
      // order.
      if (gameTopRankResultDao$$1 .month == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(gameTopRankResultDao$$1 .month.size());
        for (GameTopRankDao object$$1 : gameTopRankResultDao$$1 .month) {
          GameTopRankDao$$Parcelable.write(object$$1, parcel$$1, flags$$0, identityCollection$$0);
        }
      }
      if (gameTopRankResultDao$$1 .season == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(gameTopRankResultDao$$1 .season.size());
        for (GameTopRankDao object$$2 : gameTopRankResultDao$$1 .season) {
          GameTopRankDao$$Parcelable.write(object$$2, parcel$$1, flags$$0, identityCollection$$0);
        }
      }
    }
  }

  public int describeContents() {
    // Returns 0 because no special contents such as file descriptors are written.
    return  0;
  }

  public GameTopRankResultDao getParcel() {
    return gameTopRankResultDao$$0;
  }

  /**
   * Mirrors write: reads a key, then either returns an instance already built under that key or
   * builds a new one from the following data.
   */
  public static GameTopRankResultDao read(Parcel parcel$$2, IdentityCollection identityCollection$$1) {
    GameTopRankResultDao gameTopRankResultDao$$3;
    int identity$$1 = parcel$$2 .readInt();
    if (identityCollection$$1 .containsKey(identity$$1)) {
      // A key that is reserved but not yet filled belongs to an object still under construction,
      // so deserialization stops with an exception instead of looping.
      if (identityCollection$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        gameTopRankResultDao$$3 = ((GameTopRankResultDao) identityCollection$$1 .get(identity$$1));
      }
    } else {
      // The new instance is registered under its key before its lists are read, so nested data
      // pointing back to it resolves to this object.
      int reservation$$0 = identityCollection$$1 .reserve();
      gameTopRankResultDao$$3 = new GameTopRankResultDao();
      identityCollection$$1 .put(reservation$$0, gameTopRankResultDao$$3);
      int int$$0 = parcel$$2 .readInt();
      List<GameTopRankDao> list$$0;
      // A negative count restores null, matching the -1 from write; a count of 0 gives an empty
      // list.
      if (int$$0 < 0) {
        list$$0 = null;
      } else {
        // For example, a count of 3 presizes the list to 3, then reads exactly three elements from
        // the parcel.
        list$$0 = new ArrayList<GameTopRankDao>(int$$0);
        for (int int$$1 = 0; int$$1 < int$$0; int$$1 ++) {
          GameTopRankDao gameTopRankDao$$0 = GameTopRankDao$$Parcelable.read(parcel$$2, identityCollection$$1);
          list$$0 .add(gameTopRankDao$$0);
        }
      }
      gameTopRankResultDao$$3 .week = list$$0;
      int int$$2 = parcel$$2 .readInt();
      List<GameTopRankDao> list$$1;
      if (int$$2 < 0) {
        list$$1 = null;
      } else {
        list$$1 = new ArrayList<GameTopRankDao>(int$$2);
        for (int int$$3 = 0; int$$3 < int$$2; int$$3 ++) {
          GameTopRankDao gameTopRankDao$$1 = GameTopRankDao$$Parcelable.read(parcel$$2, identityCollection$$1);
          list$$1 .add(gameTopRankDao$$1);
        }
      }
      gameTopRankResultDao$$3 .month = list$$1;
      // Season is read last, matching its position in write.
      int int$$4 = parcel$$2 .readInt();
      List<GameTopRankDao> list$$2;
      if (int$$4 < 0) {
        list$$2 = null;
      } else {
        list$$2 = new ArrayList<GameTopRankDao>(int$$4);
        for (int int$$5 = 0; int$$5 < int$$4; int$$5 ++) {
          GameTopRankDao gameTopRankDao$$2 = GameTopRankDao$$Parcelable.read(parcel$$2, identityCollection$$1);
          list$$2 .add(gameTopRankDao$$2);
        }
      }
      gameTopRankResultDao$$3 .season = list$$2;
    }
    return gameTopRankResultDao$$3;
  }

  public static final class Creator$$19
      implements Parcelable.Creator<GameTopRankResultDao$$Parcelable>
  {


    public GameTopRankResultDao$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each top-level unparcel uses a fresh collection, since keys only have meaning within one
      // parcel.
      return new GameTopRankResultDao$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    public GameTopRankResultDao$$Parcelable[] newArray(int size) {
      // Returns an array of the requested size whose slots are all null.
      return new GameTopRankResultDao$$Parcelable[size] ;
    }

  }

}
