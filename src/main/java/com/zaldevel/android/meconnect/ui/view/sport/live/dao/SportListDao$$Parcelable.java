/*
 * Writes one SportListDao event into an Android Parcel and reads it back for Parceler as a fixed
 * sequence: an identity number, then scores, flags, both teams, the start offset, result, league
 * id, times and channel id. Booleans travel as the ints 1 or 0, and both teams go through
 * SportTeamDao$$Parcelable with the same IdentityCollection. SportCollectionDao$$Parcelable calls
 * the static write and read here once for each scheduled event.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SportListDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportListDao>
{

    private SportListDao sportListDao$$0;

    public SportListDao$$Parcelable(SportListDao sportListDao$$2)
    {
        sportListDao$$0 = sportListDao$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(sportListDao$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(SportListDao sportListDao, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // An event already written in this pass, for example the same instance listed under two
        // schedule keys, is emitted as its identity alone and is read back as one shared instance.
        int identity = identityMap.getKey(sportListDao);
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        }
        // The event is registered before its teams are written, so a nested reference back to it,
        // met while writing them, finds its identity instead of recursing.
        identity = identityMap.put(sportListDao);
        parcel.writeInt(identity);
        parcel.writeInt(sportListDao.scoreTeamHome);
        // true is written as 1 and false as 0.
        parcel.writeInt(sportListDao.onAir ? 1 : 0);
        // The away team is written before the home team, with other fields in between; read
        // expects this exact interleaving.
        SportTeamDao$$Parcelable.write(sportListDao.teamAway, parcel, flags, identityMap);
        parcel.writeInt(sportListDao.active ? 1 : 0);
        parcel.writeInt(sportListDao.startIn);
        parcel.writeInt(sportListDao.rerun ? 1 : 0);
        parcel.writeString(sportListDao.result);
        parcel.writeInt(sportListDao.leagueId);
        parcel.writeInt(sportListDao.scoreTeamAway);
        SportTeamDao$$Parcelable.write(sportListDao.teamHome, parcel, flags, identityMap);
        parcel.writeString(sportListDao.startTime);
        parcel.writeString(sportListDao.endTime);
        parcel.writeInt(sportListDao.channelId);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public SportListDao getParcel()
    {
        return sportListDao$$0;
    }

    /**
     * Consumes values in the exact order write emits them; for example, after the identity the
     * first int is scoreTeamHome and the second is the onAir flag.
     */
    public static SportListDao read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A known identity returns the instance already built in this pass; one that is still
        // reserved signals a loop and throws.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (SportListDao)identityMap.get(identity);
            }
        }
        int reservation = identityMap.reserve();
        SportListDao sportListDao = new SportListDao();
        // The event is stored under its identity before the teams are read, so nested reads of
        // that identity can resolve to this object.
        identityMap.put(reservation, sportListDao);
        sportListDao.scoreTeamHome = parcel.readInt();
        // Only the value 1 restores true, so any other int read here comes back false.
        sportListDao.onAir = parcel.readInt() == 1;
        SportTeamDao teamAway = SportTeamDao$$Parcelable.read(parcel, identityMap);
        sportListDao.teamAway = teamAway;
        sportListDao.active = parcel.readInt() == 1;
        sportListDao.startIn = parcel.readInt();
        sportListDao.rerun = parcel.readInt() == 1;
        sportListDao.result = parcel.readString();
        sportListDao.leagueId = parcel.readInt();
        sportListDao.scoreTeamAway = parcel.readInt();
        SportTeamDao teamHome = SportTeamDao$$Parcelable.read(parcel, identityMap);
        sportListDao.teamHome = teamHome;
        sportListDao.startTime = parcel.readString();
        sportListDao.endTime = parcel.readString();
        sportListDao.channelId = parcel.readInt();
        return sportListDao;
    }

    public static final Creator$$39 CREATOR;

    static 
    {
        CREATOR = new Creator$$39();
    }

    public static final class Creator$$39
        implements Parcelable.Creator<SportListDao$$Parcelable>
    {

        @Override
        public SportListDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh IdentityCollection per unmarshal means shared events are recognized only
            // within one parcel.
            return new SportListDao$$Parcelable(SportListDao$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public SportListDao$$Parcelable[] newArray(int size)
        {
            return new SportListDao$$Parcelable[size];
        }

    }
}
