/*
 * Lets a SportNewsResultDao travel in an Android Parcel by writing and reading its result list of
 * NewsDao entries. write and read share one IdentityCollection for the whole graph. An instance
 * seen for the first time is written under a new key followed by its contents, and any repeat is
 * written as that key alone, so shared references stay shared after reading. Elements go through
 * NewsDao$$Parcelable with the same map, and CREATOR rebuilds the wrapper from a parcel.
 */
package com.zaldevel.android.meconnect.ui.view.sport.event.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SportNewsResultDao$$Parcelable
    implements Parcelable, ParcelWrapper<com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportNewsResultDao>
{

  private com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportNewsResultDao sportNewsResultDao$$0;

  public SportNewsResultDao$$Parcelable(com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportNewsResultDao sportNewsResultDao$$2)
  {
    sportNewsResultDao$$0 = sportNewsResultDao$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags)
  {
    // A new identity map per top-level write keeps keys local to this parcel, matching the new map
    // in createFromParcel.
    write(sportNewsResultDao$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportNewsResultDao sportNewsResultDao$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0)
  {
    int identity$$0 = identityMap$$0 .getKey(sportNewsResultDao$$1);
    // A known key means the instance is already in this parcel, so writing the key alone is enough
    // for read to find it.
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      // The key is written before the list, in the order read expects.
      parcel$$1 .writeInt(identityMap$$0 .put(sportNewsResultDao$$1));
      if (sportNewsResultDao$$1 .result == null) {
        // -1 stands for a null list; an empty list writes 0 instead.
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(sportNewsResultDao$$1 .result .size());
        // Element order and count must match what read consumes.
        for (com.zaldevel.android.meconnect.ui.manager.dao.NewsDao newsDao$$0 : sportNewsResultDao$$1 .result) {
          com.zaldevel.android.meconnect.ui.manager.dao.NewsDao$$Parcelable.write(newsDao$$0, parcel$$1 , flags, identityMap$$0 );
        }
      }
    }
  }

  public int describeContents() {
    return 0;
  }

  public com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportNewsResultDao getParcel() {
    return sportNewsResultDao$$0;
  }

  public static com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportNewsResultDao read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 .readInt();
    // A known key resolves to the object already built. A key that is only reserved means that
    // object is still being built, and read throws.
    if (identityMap$$1 .containsKey(identity$$1)) {
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportNewsResultDao) identityMap$$1 .get(identity$$1));
    } else {
      // The instance is registered before its list is read, so references back to it from nested
      // entries get this object.
      int key$$0 = identityMap$$1 .reserve();
      com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportNewsResultDao sportNewsResultDao$$3 = new com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportNewsResultDao();
      identityMap$$1 .put(key$$0, sportNewsResultDao$$3);
      List<com.zaldevel.android.meconnect.ui.manager.dao.NewsDao> result$$1;
      int length$$0 = parcel$$3 .readInt();
      // A negative count gives null; 0 gives an empty ArrayList.
      if (length$$0 < 0) {
        result$$1 = null;
      } else {
        result$$1 = new ArrayList<com.zaldevel.android.meconnect.ui.manager.dao.NewsDao>(length$$0);
        for (int i$$0 = 0; i$$0 < length$$0; i$$0++) {
          com.zaldevel.android.meconnect.ui.manager.dao.NewsDao newsDao$$1;
          newsDao$$1 = com.zaldevel.android.meconnect.ui.manager.dao.NewsDao$$Parcelable.read(parcel$$3, identityMap$$1);
          result$$1 .add(newsDao$$1);
        }
      }
      sportNewsResultDao$$3 .result = result$$1;
      return sportNewsResultDao$$3;
    }
  }

  public final static Creator$$28 CREATOR = new Creator$$28();

  public final static class Creator$$28 implements Creator<SportNewsResultDao$$Parcelable> {


    public SportNewsResultDao$$Parcelable createFromParcel(Parcel parcel$$4) {
      return new SportNewsResultDao$$Parcelable(read(parcel$$4, new IdentityCollection()));
    }

    public SportNewsResultDao$$Parcelable[] newArray(int size) {
      return new SportNewsResultDao$$Parcelable[size] ;
    }

  }

}
