/*
 * Wraps a StreamResultDao so it can be carried in an Android Parcel, using an identity table so
 * that each instance is written and read once. write emits an integer identity. Only for the first
 * sighting of an instance does it follow that with the nested stream info, through
 * StreamInfoDao$$Parcelable. read mirrors that order and reserves a slot before building the
 * object, so nested reads can refer back to it. Creator$$9 starts each top-level read with a fresh
 * IdentityCollection.
 */
package com.zaldevel.android.meconnect.ui.view.dao;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class StreamResultDao$$Parcelable
    implements Parcelable, ParcelWrapper<com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao>
{

    private com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao streamResultDao$$0;
    /**
     * Android looks up the static field named CREATOR when it rebuilds this wrapper from a parcel.
     */
    public final static StreamResultDao$$Parcelable.Creator$$9 CREATOR = new StreamResultDao$$Parcelable.Creator$$9();

    public StreamResultDao$$Parcelable(com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao streamResultDao) {
        streamResultDao$$0 = streamResultDao;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(streamResultDao$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao streamResultDao, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityCollection) {
        // getKey gives -1 for an instance not yet written. A repeated instance is written as its
        // earlier identity alone, with no body, so shared references stay shared after reading.
        int identity = identityCollection.getKey(streamResultDao);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new identity comes first and the body follows right after it, which is the order
            // read expects.
            parcel.writeInt(identityCollection.put(streamResultDao));
            com.zaldevel.android.meconnect.ui.view.dao.StreamInfoDao$$Parcelable.write(streamResultDao.streaminfo, parcel, flags, identityCollection);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao getParcel() {
        return streamResultDao$$0;
    }

    public static com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao read(android.os.Parcel parcel, org.parceler.IdentityCollection identityCollection) {
        com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao streamResultDao;
        com.zaldevel.android.meconnect.ui.view.dao.StreamInfoDao streamInfoDao;
        int identity = parcel.readInt();
        // An identity already in the table is returned as is. If it is still only reserved, that
        // object is still being built, and returning it would hand out an incomplete instance, so
        // reading stops.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao) identityCollection.get(identity);
        }
        // The slot is reserved and filled before streaminfo is read, so a nested reference back to
        // this object resolves to this same instance.
        int reservation = identityCollection.reserve();
        streamResultDao = new com.zaldevel.android.meconnect.ui.view.dao.StreamResultDao();
        identityCollection.put(reservation, streamResultDao);
        streamInfoDao = com.zaldevel.android.meconnect.ui.view.dao.StreamInfoDao$$Parcelable.read(parcel, identityCollection);
        streamResultDao.streaminfo = streamInfoDao;
        return streamResultDao;
    }

    public final static class Creator$$9
        implements Parcelable.Creator<StreamResultDao$$Parcelable>
    {


        @Override
        public StreamResultDao$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level unparcel gets a new identity table, matching writeToParcel, which
            // also starts one per call.
            return new StreamResultDao$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public StreamResultDao$$Parcelable[] newArray(int size) {
            return new StreamResultDao$$Parcelable[size] ;
        }

    }

}
