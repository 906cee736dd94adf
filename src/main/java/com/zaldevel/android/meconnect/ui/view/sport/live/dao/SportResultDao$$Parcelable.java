/*
 * Wraps a SportResultDao so it can travel in an Android Parcel, and rebuilds it on the other side.
 * write and read mirror each other: each object is preceded by an identity number, and an
 * IdentityCollection shared across one pass maps numbers to instances, so an object reached twice
 * is written once and read back as the same instance. The nested result field is delegated to
 * SportCollectionDao$$Parcelable with the same identity map, and CREATOR starts a fresh map for
 * each top-level read.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SportResultDao$$Parcelable
    implements Parcelable, ParcelWrapper<com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportResultDao>
{

    private com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportResultDao sportResultDao$$0;
    /**
     * Android looks up this static CREATOR field by name to rebuild the wrapper from a parcel.
     */
    public final static Creator$$41 CREATOR = new Creator$$41();

    public SportResultDao$$Parcelable(com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportResultDao sportResultDao$$2) {
        super();
        this.sportResultDao$$0 = sportResultDao$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$1, int flags) {
        // A fresh IdentityCollection per top-level write makes identity numbers start over for
        // each parcel, matching the fresh one created in createFromParcel.
        write(sportResultDao$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportResultDao sportResultDao$$4, android.os.Parcel parcel$$3, int flags$$0, IdentityCollection identityMap$$0) {
        // getKey gives -1 when this object has not been written yet in the current pass.
        int identity$$0 = identityMap$$0 .getKey(sportResultDao$$4);
        if (identity$$0 != (- 1)) {
            // Already written: only its identity number goes out, and read resolves it back to the
            // instance it built earlier.
            parcel$$3 .writeInt(identity$$0);
        }
         else {
            // put registers the object and returns its new number, which is written before the
            // fields because read consumes the int first.
            parcel$$3 .writeInt(identityMap$$0 .put(sportResultDao$$4));
            com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportCollectionDao$$Parcelable.write(sportResultDao$$4 .result, parcel$$3, flags$$0, identityMap$$0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportResultDao getParcel() {
        return sportResultDao$$0;
    }

    public static com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportResultDao read(android.os.Parcel parcel$$5, IdentityCollection identityMap$$1) {
        // Reads must follow write's order exactly: identity int first, then the nested result.
        int identity$$1 = parcel$$5 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved slot with no instance yet means the number points at an object whose
            // construction has not finished.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportResultDao) identityMap$$1 .get(identity$$1));
        }
         else {
            int reserve$$0 = identityMap$$1 .reserve();
            com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportResultDao sportResultDao$$3 = new com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportResultDao();
            identityMap$$1 .put(reserve$$0, sportResultDao$$3);
            // The new instance is put into the map before its nested result is read, so a
            // reference back to it inside that result resolves to this object.
            sportResultDao$$3 .result = com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportCollectionDao$$Parcelable.read(parcel$$5, identityMap$$1);

            return sportResultDao$$3;
        }
    }

    public final static class Creator$$41
        implements android.os.Parcelable.Creator<SportResultDao$$Parcelable>
    {

        @Override
        public SportResultDao$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
            // Each parcel read gets its own identity map, so numbers never mix between parcels.
            return new SportResultDao$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public SportResultDao$$Parcelable[] newArray(int size) {
            return new SportResultDao$$Parcelable[size] ;
        }

    }

}
