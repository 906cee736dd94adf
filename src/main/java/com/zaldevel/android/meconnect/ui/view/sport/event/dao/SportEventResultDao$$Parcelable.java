/*
 * Lets a SportEventResultDao travel in an Android Parcel by writing and reading its result list of
 * NewsDao entries. write and read share one IdentityCollection across the whole object graph. Each
 * instance is written in full once, under a new key, and any later occurrence is written as that
 * key alone, so shared references come back shared. List elements are passed to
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

public class SportEventResultDao$$Parcelable
    implements Parcelable, ParcelWrapper<com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportEventResultDao>
{

  private com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportEventResultDao sportEventResultDao$$0;

  public SportEventResultDao$$Parcelable(com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportEventResultDao sportEventResultDao$$2)
  {
    sportEventResultDao$$0 = sportEventResultDao$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags)
  {
    // Each top-level write starts a new identity map, so keys restart for every parcel;
    // createFromParcel does the same when reading.
    write(sportEventResultDao$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportEventResultDao sportEventResultDao$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0)
  {
    int identity$$0 = identityMap$$0 .getKey(sportEventResultDao$$1);
    // A key other than -1 means this instance was already written in this parcel, so only its key
    // is written here.
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      // The new key goes before the contents, matching read, which takes the key first.
      parcel$$1 .writeInt(identityMap$$0 .put(sportEventResultDao$$1));
      if (sportEventResultDao$$1 .result == null) {
        // -1 marks a null list, kept distinct from an empty list, which writes a size of 0.
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(sportEventResultDao$$1 .result .size());
        // Elements are written in list order after the count; read depends on both.
        for (com.zaldevel.android.meconnect.ui.manager.dao.NewsDao newsDao$$0 : sportEventResultDao$$1 .result) {
          com.zaldevel.android.meconnect.ui.manager.dao.NewsDao$$Parcelable.write(newsDao$$0, parcel$$1 , flags, identityMap$$0 );
        }
      }
    }
  }

  public int describeContents() {
    return 0;
  }

  public com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportEventResultDao getParcel() {
    return sportEventResultDao$$0;
  }

  public static com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportEventResultDao read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 .readInt();
    // A key that has been seen before returns the earlier object. If that key is still only
    // reserved, its object is still being built, so read throws instead of returning it.
    if (identityMap$$1 .containsKey(identity$$1)) {
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportEventResultDao) identityMap$$1 .get(identity$$1));
    } else {
      // The new instance is registered under its key before the list is read, so nested references
      // to it resolve to this same object.
      int key$$0 = identityMap$$1 .reserve();
      com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportEventResultDao sportEventResultDao$$3 = new com.zaldevel.android.meconnect.ui.view.sport.event.dao.SportEventResultDao();
      identityMap$$1 .put(key$$0, sportEventResultDao$$3);
      List<com.zaldevel.android.meconnect.ui.manager.dao.NewsDao> result$$1;
      int length$$0 = parcel$$3 .readInt();
      // A negative length restores a null list; 0 gives an empty ArrayList.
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
      sportEventResultDao$$3 .result = result$$1;
      return sportEventResultDao$$3;
    }
  }

  public final static Creator$$27 CREATOR = new Creator$$27();

  public final static class Creator$$27 implements Creator<SportEventResultDao$$Parcelable> {


    public SportEventResultDao$$Parcelable createFromParcel(Parcel parcel$$4) {
      return new SportEventResultDao$$Parcelable(read(parcel$$4, new IdentityCollection()));
    }

    public SportEventResultDao$$Parcelable[] newArray(int size) {
      return new SportEventResultDao$$Parcelable[size] ;
    }

  }

}
