/*
 * Converts a GameWinnerResultDao to and from an Android Parcel and wraps one instance as a
 * Parcelable. write emits an identity key, then for week, month and season in turn a size (or -1
 * when null) followed by each GameWinnerDao through GameWinnerDao$$Parcelable.write. read consumes
 * that exact sequence. An IdentityCollection shared by every nested call during one write or read
 * maps objects to integer keys, so repeated references come back as the same instance.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GameWinnerResultDao$$Parcelable
    implements Parcelable, ParcelWrapper<GameWinnerResultDao>
{

  /**
   * The wrapped instance: serialized by writeToParcel and exposed through getParcel.
   */
  private GameWinnerResultDao gameWinnerResultDao$$0;
  /**
   * The Parcelable contract requires this public static CREATOR field to recreate the wrapper when
   * a parcel is read.
   */
  public final static Creator$$21 CREATOR = new Creator$$21();

  public GameWinnerResultDao$$Parcelable(GameWinnerResultDao gameWinnerResultDao$$2) {
    gameWinnerResultDao$$0 = gameWinnerResultDao$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Starts a fresh IdentityCollection so keys are numbered anew for this parcel.
    write(gameWinnerResultDao$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(GameWinnerResultDao gameWinnerResultDao$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
    // getKey gives -1 when the object has not yet been written in this pass.
    int identity$$0 = identityCollection$$0 .getKey(gameWinnerResultDao$$1);
    if (identity$$0 != -1) {
      // Only the earlier key is written; the reader maps it back to the object it already built.
      parcel$$1 .writeInt(identity$$0);
    } else {
      // The key from put is written before any field so the reader can register the object before
      // reading the lists, which may refer back to it.
      parcel$$1 .writeInt(identityCollection$$0 .put(gameWinnerResultDao$$1));
      // -1 marks a null list; an empty list writes 0 and no elements, so the two stay distinct.
      if (gameWinnerResultDao$$1 .week == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(gameWinnerResultDao$$1 .week.size());
        // Each GameWinnerDao is written with the same collection, so one winner appearing in
        // several lists is stored in full only once.
        for (GameWinnerDao object$$0 : gameWinnerResultDao$$1 .week) {
          GameWinnerDao$$Parcelable.write(object$$0, parcel$$1, flags$$0, identityCollection$$0);
        }
      }
      // The field order week, month, season is part of the format and must match read.
      if (gameWinnerResultDao$$1 .month == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(gameWinnerResultDao$$1 .month.size());
        for (GameWinnerDao object$$1 : gameWinnerResultDao$$1 .month) {
          GameWinnerDao$$Parcelable.write(object$$1, parcel$$1, flags$$0, identityCollection$$0);
        }
      }
      if (gameWinnerResultDao$$1 .season == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(gameWinnerResultDao$$1 .season.size());
        for (GameWinnerDao object$$2 : gameWinnerResultDao$$1 .season) {
          GameWinnerDao$$Parcelable.write(object$$2, parcel$$1, flags$$0, identityCollection$$0);
        }
      }
    }
  }

  public int describeContents() {
    // Returns 0 because nothing needing special marshalling, such as a file descriptor, is
    // written.
    return  0;
  }

  public GameWinnerResultDao getParcel() {
    return gameWinnerResultDao$$0;
  }

  /**
   * Reads the identity key first; a known key returns the existing object, and a new key builds
   * the object from the data that follows.
   */
  public static GameWinnerResultDao read(Parcel parcel$$2, IdentityCollection identityCollection$$1) {
    GameWinnerResultDao gameWinnerResultDao$$3;
    int identity$$1 = parcel$$2 .readInt();
    if (identityCollection$$1 .containsKey(identity$$1)) {
      // A reserved key with no finished object means its construction is still in progress, so
      // reading it again would loop and an exception is thrown.
      if (identityCollection$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        gameWinnerResultDao$$3 = ((GameWinnerResultDao) identityCollection$$1 .get(identity$$1));
      }
    } else {
      // The new object is stored under its reserved key right away, before its lists are read, so
      // back-references inside them resolve to it.
      int reservation$$0 = identityCollection$$1 .reserve();
      gameWinnerResultDao$$3 = new GameWinnerResultDao();
      identityCollection$$1 .put(reservation$$0, gameWinnerResultDao$$3);
      int int$$0 = parcel$$2 .readInt();
      List<GameWinnerDao> list$$0;
      // A negative size restores null; for example, -1 gives null, while 2 gives a list of two
      // elements read in turn.
      if (int$$0 < 0) {
        list$$0 = null;
      } else {
        // The list is presized to the count read from the parcel.
        list$$0 = new ArrayList<GameWinnerDao>(int$$0);
        for (int int$$1 = 0; int$$1 < int$$0; int$$1 ++) {
          GameWinnerDao gameWinnerDao$$0 = GameWinnerDao$$Parcelable.read(parcel$$2, identityCollection$$1);
          list$$0 .add(gameWinnerDao$$0);
        }
      }
      gameWinnerResultDao$$3 .week = list$$0;
      int int$$2 = parcel$$2 .readInt();
      List<GameWinnerDao> list$$1;
      if (int$$2 < 0) {
        list$$1 = null;
      } else {
        list$$1 = new ArrayList<GameWinnerDao>(int$$2);
        for (int int$$3 = 0; int$$3 < int$$2; int$$3 ++) {
          GameWinnerDao gameWinnerDao$$1 = GameWinnerDao$$Parcelable.read(parcel$$2, identityCollection$$1);
          list$$1 .add(gameWinnerDao$$1);
        }
      }
      gameWinnerResultDao$$3 .month = list$$1;
      // The season list is read last, matching write.
      int int$$4 = parcel$$2 .readInt();
      List<GameWinnerDao> list$$2;
      if (int$$4 < 0) {
        list$$2 = null;
      } else {
        list$$2 = new ArrayList<GameWinnerDao>(int$$4);
        for (int int$$5 = 0; int$$5 < int$$4; int$$5 ++) {
          GameWinnerDao gameWinnerDao$$2 = GameWinnerDao$$Parcelable.read(parcel$$2, identityCollection$$1);
          list$$2 .add(gameWinnerDao$$2);
        }
      }
      gameWinnerResultDao$$3 .season = list$$2;
    }
    return gameWinnerResultDao$$3;
  }

  public static final class Creator$$21
      implements Parcelable.Creator<GameWinnerResultDao$$Parcelable>
  {


    public GameWinnerResultDao$$Parcelable createFromParcel(Parcel parcel$$3) {
      // A new identity collection per top-level read, since keys are only valid within one parcel.
      return new GameWinnerResultDao$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    public GameWinnerResultDao$$Parcelable[] newArray(int size) {
      // Returns an array of the requested length with every slot null.
      return new GameWinnerResultDao$$Parcelable[size] ;
    }

  }

}
