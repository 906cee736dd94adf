/*
 * Wraps one ScheduleDao so it can travel in an Android Parcel. writeToParcel and the CREATOR each
 * start a fresh IdentityCollection and hand it to the static write or read, which also pass it
 * down to SportTeamDao$$Parcelable for the two team fields. Every object is prefixed by an
 * identity int, so an instance met again in the same parcel is stored as that int alone and
 * restored as the existing object. The parcel carries positions, not names, so write and read must
 * visit the fields in exactly the same order.
 */
package com.zaldevel.android.meconnect.ui.view.home.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportTeamDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportTeamDao$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ScheduleDao$$Parcelable implements Parcelable, ParcelWrapper<ScheduleDao> {
    /**
     * The wrapped instance; writeToParcel serializes it and getParcel hands it back unchanged.
     */
    private ScheduleDao scheduleDao;

    public ScheduleDao$$Parcelable(ScheduleDao dao) {
        scheduleDao = dao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A new IdentityCollection per call means identity sharing spans only this one top-level
        // write; the flags value is passed through unchanged to the nested writes.
        write(scheduleDao, parcel, i, new IdentityCollection());
    }

    public static void write(ScheduleDao scheduleDao, Parcel parcel, int parcelableFlags, IdentityCollection identityMap) {
        // getKey gives -1 when this instance has not yet been written into this parcel; otherwise
        // only its earlier identity number goes out, and read will look it up instead of reading
        // fields.
        int identity = identityMap.getKey(scheduleDao);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns and returns a new identity, written first so read can register the
            // object before its fields; the field order below must match read, e.g. swapping the
            // startIn and rerun lines on one side would make each read the other's value.
            parcel.writeInt(identityMap.put(scheduleDao));
            parcel.writeInt(scheduleDao.scoreTeamHome);
            // Booleans go out as 1 or 0, and read treats only 1 as true.
            parcel.writeInt((scheduleDao.onAir) ? 1 : 0);
            // Passing the same identityMap keeps identity tracking in one table for the nested
            // team objects as well.
            SportTeamDao$$Parcelable.write(scheduleDao.teamAway, parcel, parcelableFlags, identityMap);
            parcel.writeInt((scheduleDao.active) ? 1 : 0);
            parcel.writeString(scheduleDao.title);
            parcel.writeInt(scheduleDao.startIn);
            parcel.writeInt((scheduleDao.rerun)? 1:0);
            parcel.writeString(scheduleDao.result);
            parcel.writeInt(scheduleDao.statusFavorite);
            parcel.writeString(scheduleDao.programName);
            parcel.writeInt(scheduleDao.leagueId);
            parcel.writeString(scheduleDao.coverImage);
            parcel.writeInt(scheduleDao.scoreTeamAway);
            parcel.writeString(scheduleDao.startTime);
            SportTeamDao$$Parcelable.write(scheduleDao.teamHome, parcel, parcelableFlags, identityMap);
            parcel.writeString(scheduleDao.endTime);
            parcel.writeInt(scheduleDao.scheduleId);
            parcel.writeInt(scheduleDao.programId);
            parcel.writeInt(scheduleDao.channelId);
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public ScheduleDao getParcel() {
        return scheduleDao;
    }

    /**
     * Android finds a Parcelable's creator through this public static field named CREATOR, so the
     * name must stay.
     */
    public static final Creator$$25 CREATOR = new Creator$$25();
    public static final class Creator$$25 implements android.os.Parcelable.Creator<ScheduleDao$$Parcelable> {
        @Override
        public ScheduleDao$$Parcelable createFromParcel(Parcel parcel) {
            // Each unparcel starts its own IdentityCollection, mirroring the fresh one used in
            // writeToParcel.
            return new ScheduleDao$$Parcelable(ScheduleDao$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ScheduleDao$$Parcelable[] newArray(int size) {
            return new ScheduleDao$$Parcelable[size];
        }
    }

    public static ScheduleDao read(Parcel parcel, IdentityCollection identityMap) {
        ScheduleDao scheduleDao;
        int identity = parcel.readInt();
        // A known identity means this object was already restored earlier in the same parcel, so
        // the existing instance is returned and no fields are consumed.
        if (identityMap.containsKey(identity)) {
            // A reserved slot belongs to an object still being built; reaching it again means a
            // reference cycle that cannot be resolved, so reading stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            scheduleDao = (ScheduleDao) identityMap.get(identity);
        } else {
            // The number read above is replaced by the next slot from reserve, so the two sides
            // stay aligned only while read meets objects in the order write numbered them.
            identity = identityMap.reserve();
            scheduleDao = new ScheduleDao();
            // Registering the empty instance before its fields are read lets nested references
            // back to it resolve to this same object.
            identityMap.put(identity, scheduleDao);
            scheduleDao.scoreTeamHome = parcel.readInt();
            scheduleDao.onAir = parcel.readInt() == 1;
            SportTeamDao sportTeamDao1 = SportTeamDao$$Parcelable.read(parcel, identityMap);
            scheduleDao.teamAway = sportTeamDao1;
            scheduleDao.active = parcel.readInt() == 1;
            scheduleDao.title = parcel.readString();
            scheduleDao.startIn = parcel.readInt();
            scheduleDao.rerun = (parcel.readInt()==1)? true:false;
            scheduleDao.result = parcel.readString();
            scheduleDao.statusFavorite = parcel.readInt();
            scheduleDao.programName = parcel.readString();
            scheduleDao.leagueId = parcel.readInt();
            scheduleDao.coverImage = parcel.readString();
            scheduleDao.scoreTeamAway = parcel.readInt();
            scheduleDao.startTime = parcel.readString();
            SportTeamDao sportTeamDao2 = SportTeamDao$$Parcelable.read(parcel, identityMap);
            scheduleDao.teamHome = sportTeamDao2;
            scheduleDao.endTime = parcel.readString();
            scheduleDao.scheduleId = parcel.readInt();
            scheduleDao.programId = parcel.readInt();
            scheduleDao.channelId = parcel.readInt();
        }
        return scheduleDao;
    }
}
