/*
 * Serialises an OtpCheckResultDao into an Android Parcel and restores it. write stores an identity
 * key, then passes the result field to the OtpCheckDao writer along with the shared
 * IdentityCollection. read mirrors this: it takes the key, then hands the rest of the stream to
 * the OtpCheckDao reader. Because every level uses one collection, an object referenced twice in
 * the graph is written once and comes back as one shared instance.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OtpCheckResultDao$$Parcelable implements Parcelable, ParcelWrapper<OtpCheckResultDao> {

    private OtpCheckResultDao otpCheckResultDao;

    public OtpCheckResultDao$$Parcelable(OtpCheckResultDao otpCheckResultDao) {
        this.otpCheckResultDao = otpCheckResultDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(otpCheckResultDao, parcel, flags, new IdentityCollection());
    }

    public static void write(OtpCheckResultDao otpCheckResultDao, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey gives -1 for an object not yet written in this pass; a repeat is written as its
        // key only.
        int identity = identityCollection.getKey(otpCheckResultDao);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Registering first and writing the key before result keeps the stream order that read
            // expects.
            parcel.writeInt(identityCollection.put(otpCheckResultDao));
            OtpCheckDao$$Parcelable.write(otpCheckResultDao.result, parcel, flags, identityCollection);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public OtpCheckResultDao getParcel() {
        return otpCheckResultDao;
    }

    public static final Creator$$53 CREATOR = new Creator$$53();

    public static final class Creator$$53 implements Parcelable.Creator<OtpCheckResultDao$$Parcelable> {
        @Override
        public OtpCheckResultDao$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read begins with an empty IdentityCollection, matching writeToParcel.
            return new OtpCheckResultDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public OtpCheckResultDao$$Parcelable[] newArray(int size) {
            return new OtpCheckResultDao$$Parcelable[size];
        }
    }

    public static OtpCheckResultDao read(Parcel parcel, IdentityCollection identityCollection) {
        OtpCheckResultDao otpCheckResultDao;
        int identity = parcel.readInt();
        // A known key is either reserved, meaning a reference back into an unfinished object,
        // which throws, or finished, in which case the earlier instance is reused.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                otpCheckResultDao = (OtpCheckResultDao) identityCollection.get(identity);
            }
        } else {
            // The new instance is stored under its reserved key before result is read, so
            // back-references to this key resolve to it.
            int reservation = identityCollection.reserve();
            otpCheckResultDao = new OtpCheckResultDao();
            identityCollection.put(reservation, otpCheckResultDao);
            // The nested reader consumes exactly what OtpCheckDao's writer emitted, with no marker
            // in between.
            OtpCheckDao result = OtpCheckDao$$Parcelable.read(parcel, identityCollection);
            otpCheckResultDao.result = result;
        }
        return otpCheckResultDao;
    }

}
