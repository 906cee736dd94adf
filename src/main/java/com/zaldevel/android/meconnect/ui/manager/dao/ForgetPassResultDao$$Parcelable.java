/*
 * Flattens a ForgetPassResultDao into an Android Parcel and rebuilds it, using Parceler's
 * IdentityCollection so each object instance is written only once per parcel. writeToParcel and
 * the CREATOR each start a fresh IdentityCollection and call the static write or read. Those pass
 * the result field to ForgetPassDao$$Parcelable with the same collection. The parcel holds an int
 * identity key followed by the nested ForgetPassDao, so read must consume values in exactly the
 * order write produces them.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class ForgetPassResultDao$$Parcelable
    implements Parcelable, ParcelWrapper<com.zaldevel.android.meconnect.ui.manager.dao.ForgetPassResultDao>
{

  /**
   * Android looks up this static CREATOR field by name to rebuild the wrapper when unparcelling.
   */
  public static final Creator$$1 CREATOR = new Creator$$1();
  private com.zaldevel.android.meconnect.ui.manager.dao.ForgetPassResultDao forgetPassResultDao$$0;

  public ForgetPassResultDao$$Parcelable(com.zaldevel.android.meconnect.ui.manager.dao.ForgetPassResultDao forgetPassResultDao$$2) {
    forgetPassResultDao$$0 = forgetPassResultDao$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    this.write(forgetPassResultDao$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.zaldevel.android.meconnect.ui.manager.dao.ForgetPassResultDao forgetPassResultDao$$2, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey returns -1 for an instance not yet written; a seen instance is written as its key
    // alone, so shared references rebuild as one object.
    int key = identityMap$$0.getKey(forgetPassResultDao$$2);
    if (key != -1) {
      parcel$$1.writeInt(key);
    } else {
      // put hands out keys in write order, and read's reserve hands them out in the same order, so
      // the keys on both sides line up.
      parcel$$1.writeInt(identityMap$$0.put(forgetPassResultDao$$2));
      ForgetPassDao$$Parcelable.write(forgetPassResultDao$$2.result, parcel$$1, flags$$0, identityMap$$0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.zaldevel.android.meconnect.ui.manager.dao.ForgetPassResultDao getParcel() {
    return forgetPassResultDao$$0;
  }

  @SuppressWarnings("unchecked")
  public static com.zaldevel.android.meconnect.ui.manager.dao.ForgetPassResultDao read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int int$$0 = parcel$$2.readInt();
    com.zaldevel.android.meconnect.ui.manager.dao.ForgetPassResultDao forgetPassResultDao$$1;
    // A known key either points to a finished object, which is returned as is, or to one still
    // reserved, which is being built and forms a cycle that cannot be resolved.
    if (identityMap$$1.containsKey(int$$0)) {
      if (identityMap$$1.isReserved(int$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.zaldevel.android.meconnect.ui.manager.dao.ForgetPassResultDao) identityMap$$1.get(int$$0);
    } else {
      // The new object is stored under its key before its field is read, so nested data pointing
      // back to it gets this same instance.
      int key = identityMap$$1.reserve();
      forgetPassResultDao$$1 = new com.zaldevel.android.meconnect.ui.manager.dao.ForgetPassResultDao();
      identityMap$$1.put(key, forgetPassResultDao$$1);
      ForgetPassDao forgetPassDao$$0 = ForgetPassDao$$Parcelable.read(parcel$$2, identityMap$$1);
      forgetPassResultDao$$1.result = forgetPassDao$$0;
    }
    return forgetPassResultDao$$1;
  }

  public static final class Creator$$1 implements Parcelable.Creator<ForgetPassResultDao$$Parcelable>
  {


    @Override
    public ForgetPassResultDao$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new ForgetPassResultDao$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public ForgetPassResultDao$$Parcelable[] newArray(int size) {
      return new ForgetPassResultDao$$Parcelable[size];
    }
  }
}
