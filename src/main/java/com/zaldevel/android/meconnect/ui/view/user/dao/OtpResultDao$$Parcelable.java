/*
 * Moves an OtpResultDao through an Android Parcel. write records an identity key, then delegates
 * the result field to the OtpDao writer with the same IdentityCollection. read takes the key,
 * registers a new instance, and fills result from the OtpDao reader. Shared identity tracking
 * means an object repeated anywhere in the graph is stored once and rebuilt as one instance.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OtpResultDao$$Parcelable implements Parcelable, ParcelWrapper<OtpResultDao> {

    private OtpResultDao otpResultDao;

    public OtpResultDao$$Parcelable(OtpResultDao otpResultDao) {
        this.otpResultDao = otpResultDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(otpResultDao, parcel, flags, new IdentityCollection());
    }

    public static void write(OtpResultDao otpResultDao, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 from getKey marks an object not yet written in this pass; otherwise the key alone is
        // written.
        int identity = identityCollection.getKey(otpResultDao);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The key precedes result so the reader can register this instance before building its
            // child.
            parcel.writeInt(identityCollection.put(otpResultDao));
            OtpDao$$Parcelable.write(otpResultDao.result, parcel, flags, identityCollection);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public OtpResultDao getParcel() {
        return otpResultDao;
    }

    public static final Creator$$55 CREATOR = new Creator$$55();

    public static final class Creator$$55 implements Parcelable.Creator<OtpResultDao$$Parcelable> {
        @Override
        public OtpResultDao$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection per top-level read keeps key numbering aligned with
            // writeToParcel.
            return new OtpResultDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public OtpResultDao$$Parcelable[] newArray(int size) {
            return new OtpResultDao$$Parcelable[size];
        }
    }

    public static OtpResultDao read(Parcel parcel, IdentityCollection identityCollection) {
        OtpResultDao otpResultDao;
        int identity = parcel.readInt();
        // A reserved key signals a reference into an object still being read and stops with an
        // exception; any other known key returns the earlier instance.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                otpResultDao = (OtpResultDao) identityCollection.get(identity);
            }
        } else {
            // Storing the instance under its reserved key before reading result lets nested
            // references to this key resolve to this object.
            int reservation = identityCollection.reserve();
            otpResultDao = new OtpResultDao();
            identityCollection.put(reservation, otpResultDao);
            OtpDao result = OtpDao$$Parcelable.read(parcel, identityCollection);
            otpResultDao.result = result;
        }
        return otpResultDao;
    }

}
