/*
 * Carries a ScheduleResultDao through an Android Parcel by writing an identity int and then
 * delegating its single result field to ScheduleCollectionDao$$Parcelable, passing along the same
 * IdentityCollection so nested objects share one identity table. writeToParcel and the CREATOR
 * each start a new table, and read must consume exactly what write produced, in the same order.
 */
package com.zaldevel.android.meconnect.ui.view.home.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ScheduleResultDao$$Parcelable implements Parcelable, ParcelWrapper<ScheduleResultDao> {

    private ScheduleResultDao scheduleResultDao;

    public ScheduleResultDao$$Parcelable(ScheduleResultDao dao) {
        scheduleResultDao = dao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(scheduleResultDao, parcel, i, new IdentityCollection());
    }

    public static void write(ScheduleResultDao scheduleResultDao, Parcel parcel, int parcelableFlags, IdentityCollection identityMap) {
        // -1 means this instance has not yet been written into this parcel; a known one is written
        // as its identity number only.
        int identity = identityMap.getKey(scheduleResultDao);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The identity comes first so read can register the new object before the nested
            // collection is read.
            parcel.writeInt(identityMap.put(scheduleResultDao));
            ScheduleCollectionDao$$Parcelable.write(scheduleResultDao.result, parcel, parcelableFlags, identityMap);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ScheduleResultDao getParcel() {
        return scheduleResultDao;
    }

    /**
     * Android locates the creator through this public static field named CREATOR, so the name must
     * stay.
     */
    public static final Creator$$26 CREATOR = new Creator$$26();
    public static final class Creator$$26 implements android.os.Parcelable.Creator<ScheduleResultDao$$Parcelable> {
        @Override
        public ScheduleResultDao$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection per unparcel mirrors the fresh one in writeToParcel.
            return new ScheduleResultDao$$Parcelable(ScheduleResultDao$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ScheduleResultDao$$Parcelable[] newArray(int size) {
            return new ScheduleResultDao$$Parcelable[size];
        }
    }

    public static ScheduleResultDao read(Parcel parcel, IdentityCollection identityMap) {
        ScheduleResultDao scheduleResultDao;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity belongs to an object still under construction, so meeting it
            // again means a cycle and reading aborts with ParcelerRuntimeException.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            scheduleResultDao = (ScheduleResultDao) identityMap.get(identity);
        } else {
            identity = identityMap.reserve();
            scheduleResultDao = new ScheduleResultDao();
            // The empty object is registered before the nested read so references back to it
            // resolve to this instance.
            identityMap.put(identity, scheduleResultDao);
            ScheduleCollectionDao scheduleCollectionDao = ScheduleCollectionDao$$Parcelable.read(parcel, identityMap);
            scheduleResultDao.result = scheduleCollectionDao;
        }
        return scheduleResultDao;
    }
}
