/*
 * Flattens a ScheduleCollectionDao into an Android Parcel and rebuilds it. It reaches the schedule
 * entries, the LiveDao and the three sport lists through their own read and write helpers, all
 * sharing one IdentityCollection. Each collection is written as a size followed by its elements,
 * with -1 standing for null, so null and empty stay distinct. read must take values in exactly the
 * order write produces them: schedule map, live1OnAir, streaming, leagues, match, channel,
 * live2OnAir.
 */
package com.zaldevel.android.meconnect.ui.view.home.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportChannelDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportChannelDao$$Parcelable;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportLeaguesDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportLeaguesDao$$Parcelable;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportListDao;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportListDao$$Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ScheduleCollectionDao$$Parcelable
    implements Parcelable, ParcelWrapper<ScheduleCollectionDao>
{

    /**
     * The wrapped object, returned as is by getParcel.
     */
    private ScheduleCollectionDao scheduleCollectionDao;
    public static final Creator$$24 CREATOR = new Creator$$24();

    public ScheduleCollectionDao$$Parcelable(ScheduleCollectionDao collectionDao)
    {
        scheduleCollectionDao = collectionDao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public ScheduleCollectionDao getParcel()
    {
        return scheduleCollectionDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(scheduleCollectionDao, parcel, flags, new IdentityCollection());
    }

    /**
     * On first sight of an identity the new collection is registered under its reserved slot
     * before any field is read, so nested records that refer back to it resolve to this same
     * instance. A seen identity still only reserved throws; any other seen identity returns the
     * stored instance.
     */
    public static ScheduleCollectionDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        ScheduleCollectionDao result;
        if(identitycollection.containsKey(identity))
        {
            if(identitycollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                result = (ScheduleCollectionDao)identitycollection.get(identity);
        } else
        {
            int reservation = identitycollection.reserve();
            result = new ScheduleCollectionDao();
            identitycollection.put(reservation, result);

            // A negative size marks a null map. Example: a map with two keys holding 3 and 0
            // schedules is read as 2, then key, 3, three ScheduleDao records, then key, 0.
            int mapSize = parcel.readInt();
            HashMap<String, List<ScheduleDao>> hashmap;
            if(mapSize < 0)
            {
                hashmap = null;
            } else
            {
                // Entries go into a HashMap, so iteration order after reading need not match the
                // order in which they were written.
                hashmap = new HashMap<>(mapSize);
                for(int i = 0; i < mapSize; i++)
                {
                    String key = parcel.readString();
                    int listSize = parcel.readInt();
                    ArrayList<ScheduleDao> schedules;
                    // A negative list size gives that key a null value, mirroring a null list on
                    // the write side.
                    if(listSize < 0)
                    {
                        schedules = null;
                    } else
                    {
                        schedules = new ArrayList<>(listSize);
                        for(int j = 0; j < listSize; j++)
                            schedules.add(ScheduleDao$$Parcelable.read(parcel, identitycollection));
                    }
                    hashmap.put(key, schedules);
                }
            }
            result.schedule = hashmap;
            result.live1OnAir = parcel.readString();
            // LiveDao's helper reads its own identity first, then its strings.
            result.streaming = LiveDao$$Parcelable.read(parcel, identitycollection);

            // leagues, match and channel each follow the same pattern: a size or -1, then that
            // many records read through their own helpers.
            int leaguesSize = parcel.readInt();
            ArrayList<SportLeaguesDao> leagues;
            if(leaguesSize < 0)
            {
                leagues = null;
            } else
            {
                leagues = new ArrayList<>(leaguesSize);
                for(int i = 0; i < leaguesSize; i++)
                    leagues.add(SportLeaguesDao$$Parcelable.read(parcel, identitycollection));
            }
            result.leagues = leagues;

            int matchSize = parcel.readInt();
            ArrayList<SportListDao> matches;
            if(matchSize < 0)
            {
                matches = null;
            } else
            {
                matches = new ArrayList<>(matchSize);
                for(int i = 0; i < matchSize; i++)
                    matches.add(SportListDao$$Parcelable.read(parcel, identitycollection));
            }
            result.match = matches;

            int channelSize = parcel.readInt();
            ArrayList<SportChannelDao> channels;
            if(channelSize < 0)
            {
                channels = null;
            } else
            {
                channels = new ArrayList<>(channelSize);
                for(int i = 0; i < channelSize; i++)
                    channels.add(SportChannelDao$$Parcelable.read(parcel, identitycollection));
            }
            result.channel = channels;
            // live2OnAir is read last because write puts it last.
            result.live2OnAir = parcel.readString();
        }
        return result;
    }

    /**
     * An instance already written in this parcel is written as its identity only. Otherwise put
     * assigns a new identity, and the fields follow in the fixed order read expects.
     */
    public static void write(ScheduleCollectionDao collectionDao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(collectionDao);
        if(identity != -1)
            parcel.writeInt(identity);
        else
        {
            parcel.writeInt(identitycollection.put(collectionDao));
            if(collectionDao.schedule == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(collectionDao.schedule.size());
                // Entries are written in the map's own iteration order, each key followed by its
                // list size, or by -1 for a null list.
                for(Map.Entry<String, List<ScheduleDao>> entry : collectionDao.schedule.entrySet())
                {
                    parcel.writeString(entry.getKey());
                    if(entry.getValue() == null)
                    {
                        parcel.writeInt(-1);
                        // The continue skips the element loop, so the -1 alone stands for the null
                        // list and the reader takes the next key.
                        continue;
                    }
                    parcel.writeInt(entry.getValue().size());
                    for(ScheduleDao scheduleDao : entry.getValue())
                        ScheduleDao$$Parcelable.write(scheduleDao, parcel, flags, identitycollection);
                }
            }
            parcel.writeString(collectionDao.live1OnAir);
            LiveDao$$Parcelable.write(collectionDao.streaming, parcel, flags, identitycollection);
            if(collectionDao.leagues != null)
            {
                parcel.writeInt(collectionDao.leagues.size());
                for(SportLeaguesDao leaguesDao : collectionDao.leagues)
                    SportLeaguesDao$$Parcelable.write(leaguesDao, parcel, flags, identitycollection);
            } else
            {
                // -1 marks a null leagues list; match and channel below use the same marker.
                parcel.writeInt(-1);
            }
            if(collectionDao.match != null)
            {
                parcel.writeInt(collectionDao.match.size());
                for(SportListDao listDao : collectionDao.match)
                    SportListDao$$Parcelable.write(listDao, parcel, flags, identitycollection);
            } else
            {
                parcel.writeInt(-1);
            }
            if(collectionDao.channel != null)
            {
                parcel.writeInt(collectionDao.channel.size());
                for(SportChannelDao channelDao : collectionDao.channel)
                    SportChannelDao$$Parcelable.write(channelDao, parcel, flags, identitycollection);
            } else
            {
                parcel.writeInt(-1);
            }
            parcel.writeString(collectionDao.live2OnAir);
        }
    }

    public static final class Creator$$24
        implements Parcelable.Creator<ScheduleCollectionDao$$Parcelable>
    {

        @Override
        public ScheduleCollectionDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // The write side also starts from a fresh IdentityCollection in writeToParcel, so both
            // sides number identities from the same start.
            return new ScheduleCollectionDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ScheduleCollectionDao$$Parcelable[] newArray(int size)
        {
            return new ScheduleCollectionDao$$Parcelable[size];
        }

    }

}
