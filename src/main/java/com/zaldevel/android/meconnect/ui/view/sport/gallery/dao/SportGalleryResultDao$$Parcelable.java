/*
 * Moves a SportGalleryResultDao through an Android Parcel using Parceler's identity tracking.
 * write and read share one IdentityCollection with SportGalleryCollectionDao$$Parcelable, so an
 * object met twice in one parcel is written once and afterwards referenced by its integer key, and
 * reading rebuilds the same sharing. writeToParcel and CREATOR each start a fresh collection, so
 * keys only mean something within one parcel. The ints read must follow exactly the order in which
 * they were written.
 */
package com.zaldevel.android.meconnect.ui.view.sport.gallery.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SportGalleryResultDao$$Parcelable implements Parcelable, ParcelWrapper<com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryResultDao> {

  private com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryResultDao sportGalleryResultDao$$0;

  public SportGalleryResultDao$$Parcelable(com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryResultDao sportGalleryResultDao$$2) {
    sportGalleryResultDao$$0 = sportGalleryResultDao$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(sportGalleryResultDao$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryResultDao sportGalleryResultDao, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // getKey gives -1 for an object not yet written; an object already seen is written as its key
    // alone.
    int identity$$0 = identityMap$$0.getKey(sportGalleryResultDao);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // A new object gets a key first, then its list: -1 for a null list, otherwise the size
      // followed by each group in order. For example, two groups write key, 2, group 0, group 1.
      parcel$$1.writeInt(identityMap$$0.put(sportGalleryResultDao));
      if (sportGalleryResultDao.result == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(sportGalleryResultDao.result.size());
        for (com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryCollectionDao sportGalleryCollectionDao$$0 : sportGalleryResultDao.result) {
          com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryCollectionDao$$Parcelable.write(sportGalleryCollectionDao$$0, parcel$$1, flags, identityMap$$0);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryResultDao getParcel() {
    return sportGalleryResultDao$$0;
  }

  public static com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryResultDao read(Parcel parcel$$1, IdentityCollection identityMap$$0) {
    int identity$$0 = parcel$$1.readInt();
    com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryResultDao sportGalleryResultDao;
    // A known key returns the object already built. A key that is reserved but not yet filled
    // means an object refers to itself while still being built, and reading stops with
    // ParcelerRuntimeException.
    if (identityMap$$0.containsKey(identity$$0)) {
      if (identityMap$$0.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      sportGalleryResultDao = (com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryResultDao)identityMap$$0.get(identity$$0);
    } else {
      // The empty object is registered under its key before its list is read, so nested references
      // to it resolve to this same instance.
      int reservation$$0 = identityMap$$0.reserve();
      sportGalleryResultDao = new com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryResultDao();
      identityMap$$0.put(reservation$$0, sportGalleryResultDao);
      int int$$0 = parcel$$1.readInt();
      java.util.ArrayList<com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryCollectionDao> list$$0;
      // A negative count, as written for a null list, restores null rather than an empty list.
      if (int$$0 < 0) {
        list$$0 = null;
      } else {
        list$$0 = new java.util.ArrayList<com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryCollectionDao>(int$$0);
        for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
          com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryCollectionDao sportGalleryCollectionDao$$1;
          sportGalleryCollectionDao$$1 = com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryCollectionDao$$Parcelable.read(parcel$$1, identityMap$$0);
          list$$0.add(sportGalleryCollectionDao$$1);
        }
      }
      sportGalleryResultDao.result = list$$0;
    }
    return sportGalleryResultDao;
  }

  public static final Creator$$31 CREATOR = new Creator$$31();

  public static final class Creator$$31 implements Parcelable.Creator<SportGalleryResultDao$$Parcelable> {
    @Override
    public SportGalleryResultDao$$Parcelable createFromParcel(Parcel parcel$$0) {
      // Each unparcel starts a new identity collection, matching writeToParcel.
      return new SportGalleryResultDao$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public SportGalleryResultDao$$Parcelable[] newArray(int size) {
      return new SportGalleryResultDao$$Parcelable[size];
    }
  }
}
