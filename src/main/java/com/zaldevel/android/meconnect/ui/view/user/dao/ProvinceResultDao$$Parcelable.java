/*
 * Wraps a ProvinceResultDao so it can travel through an Android Parcel, writing and reading its
 * one result field through ProvinceCollectionDao$$Parcelable. The nested write and read calls
 * share one IdentityCollection that maps each object to an integer key, so an object already seen
 * is written as its key alone and read back as the same instance. CREATOR rebuilds the wrapper
 * from a fresh collection, and getParcel returns the wrapped object.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProvinceResultDao$$Parcelable
        implements Parcelable, ParcelWrapper<ProvinceResultDao> {

  private ProvinceResultDao provinceResultDao$$0;

  public static final Creator$$58 CREATOR = new Creator$$58();

  public ProvinceResultDao$$Parcelable(ProvinceResultDao provinceResultDao$$2) {
    provinceResultDao$$0 = provinceResultDao$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(provinceResultDao$$0, parcel, flags, new IdentityCollection());
  }

  public static void write(ProvinceResultDao provinceResultDao$$2, Parcel parcel, int flags, IdentityCollection identityCollection$$1) {
    // getKey gives -1 for an object not yet registered, so a second reference to the same object
    // writes only its existing key.
    int key$$0 = identityCollection$$1.getKey(provinceResultDao$$2);
    if (key$$0 != -1) {
      parcel.writeInt(key$$0);
    } else {
      // The new key goes out before the fields so read can take it first and decide between reuse
      // and a full read.
      parcel.writeInt(identityCollection$$1.put(provinceResultDao$$2));
      ProvinceCollectionDao$$Parcelable.write(provinceResultDao$$2.result, parcel, flags, identityCollection$$1);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public ProvinceResultDao getParcel() {
    return provinceResultDao$$0;
  }

  public static ProvinceResultDao read(Parcel parcel, IdentityCollection identityCollection$$1) {
    ProvinceResultDao provinceResultDao$$1;
    int int$$0 = parcel.readInt();
    if (identityCollection$$1.containsKey(int$$0)) {
      // A key that is reserved but not yet filled means the object is still being built, so it
      // cannot be handed back.
      if (identityCollection$$1.isReserved(int$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      provinceResultDao$$1 = (ProvinceResultDao) identityCollection$$1.get(int$$0);
    } else {
      // The key is registered before the nested read so that back-references inside result resolve
      // to this instance instead of recursing again.
      int$$0 = identityCollection$$1.reserve();
      provinceResultDao$$1 = new ProvinceResultDao();
      identityCollection$$1.put(int$$0, provinceResultDao$$1);
      ProvinceCollectionDao provinceCollectionDao$$1 = ProvinceCollectionDao$$Parcelable.read(parcel, identityCollection$$1);
      provinceResultDao$$1.result = provinceCollectionDao$$1;
    }
    return provinceResultDao$$1;
  }

  public static final class Creator$$58 implements Parcelable.Creator<ProvinceResultDao$$Parcelable> {
    @Override
    public ProvinceResultDao$$Parcelable createFromParcel(Parcel parcel) {
      return new ProvinceResultDao$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public ProvinceResultDao$$Parcelable[] newArray(int size) {
      return new ProvinceResultDao$$Parcelable[size];
    }
  }
}
