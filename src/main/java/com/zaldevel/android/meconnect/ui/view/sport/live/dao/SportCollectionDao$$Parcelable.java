/*
 * Turns a SportCollectionDao into an Android Parcel and back through the Parceler runtime. write
 * emits an identity number, then schedule, leagues and channel, each as a size (or -1 for null)
 * followed by its elements, then the poster. read consumes that same sequence in the same order
 * and rebuilds the object. One IdentityCollection is passed through every nested write and read,
 * so here and in SportListDao$$Parcelable an object already met in the same pass is written as
 * only its identity number and read back as the same instance.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SportCollectionDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportCollectionDao>
{

    private SportCollectionDao sportCollectionDao$$0;

    public SportCollectionDao$$Parcelable(SportCollectionDao sportCollectionDao$$2)
    {
        sportCollectionDao$$0 = sportCollectionDao$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each top-level write starts a fresh identity map, as createFromParcel does for each
        // read, so identities are shared only within one pass.
        write(sportCollectionDao$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * The order of writes here is the parcel format: read must consume exactly this sequence, so
     * reordering or adding a field means changing both methods together.
     */
    public static void write(SportCollectionDao sportCollectionDao, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // On a repeat visit only the existing identity is written; read finds that number already
        // in its map and returns the earlier instance instead of parsing any fields.
        int identity = identityMap.getKey(sportCollectionDao);
        if (identity != -1)
        {
            parcel.writeInt(identity);
            return;
        }
        // The object is registered before its children are written, so a nested reference back to
        // it, met while writing those children, is emitted as an identity instead of recursing
        // without end.
        identity = identityMap.put(sportCollectionDao);
        parcel.writeInt(identity);
        // -1 marks a null map, which keeps it distinct from an empty map; an empty map writes 0
        // and no entries.
        if (sportCollectionDao.schedule == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(sportCollectionDao.schedule.size());
            Map.Entry<String, List<SportListDao>> entry;
            // Each entry is written as its key string, then the list size or -1, then every event;
            // for example, a map with one key holding two events writes 1, the key, 2, and then
            // two event records.
            for (Iterator<Map.Entry<String, List<SportListDao>>> entryIterator = sportCollectionDao.schedule.entrySet().iterator(); entryIterator.hasNext();)
            {
                entry = entryIterator.next();
                parcel.writeString(entry.getKey());
                if (entry.getValue() == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(entry.getValue().size());
                    SportListDao sportListDao;
                    // The element write sits in the for-update clause, so it runs after each
                    // next() assignment, once per element.
                    for (Iterator<SportListDao> listIterator = entry.getValue().iterator(); listIterator.hasNext(); SportListDao$$Parcelable.write(sportListDao, parcel, flags, identityMap))
                    {
                        sportListDao = listIterator.next();
                    }

                }
            }

        }
        if (sportCollectionDao.leagues == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(sportCollectionDao.leagues.size());
            SportLeaguesDao sportLeaguesDao;
            // Leagues are written before channel even though SportCollectionDao declares channel
            // first; read follows this written order.
            for (Iterator<SportLeaguesDao> leaguesIterator = sportCollectionDao.leagues.iterator(); leaguesIterator.hasNext(); SportLeaguesDao$$Parcelable.write(sportLeaguesDao, parcel, flags, identityMap))
            {
                sportLeaguesDao = leaguesIterator.next();
            }

        }
        if (sportCollectionDao.channel == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(sportCollectionDao.channel.size());
            SportChannelDao sportChannelDao;
            for (Iterator<SportChannelDao> channelIterator = sportCollectionDao.channel.iterator(); channelIterator.hasNext(); SportChannelDao$$Parcelable.write(sportChannelDao, parcel, flags, identityMap))
            {
                sportChannelDao = channelIterator.next();
            }

        }
        // Poster goes last with no size or null marker of its own here; what a null poster
        // produces depends on SportPosterDao$$Parcelable.write.
        SportPosterDao$$Parcelable.write(sportCollectionDao.poster, parcel, flags, identityMap);
    }

    @Override
    public int describeContents()
    {
        // No special objects such as file descriptors are written, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public SportCollectionDao getParcel()
    {
        return sportCollectionDao$$0;
    }

    /**
     * Rebuilds the object by consuming exactly the values write produced; reading any item out of
     * order would shift and misread every later value.
     */
    public static SportCollectionDao read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // A known identity means this object was already met in this pass. If its slot is still
        // reserved, the object is still being built, so the read throws instead of returning it.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (SportCollectionDao)identityMap.get(identity);
            }
        }
        // The new object is stored under its reserved identity before any field is read, so a
        // later read of that identity in this pass can look it up.
        int reservation = identityMap.reserve();
        SportCollectionDao sportCollectionDao = new SportCollectionDao();
        identityMap.put(reservation, sportCollectionDao);
        HashMap<String, List<SportListDao>> scheduleMap;
        int scheduleSize;
        // A negative size restores null, matching the -1 written for a null map, while a size of 0
        // gives an empty map.
        if ((scheduleSize = parcel.readInt()) < 0)
        {
            scheduleMap = null;
        } else
        {
            scheduleMap = new HashMap<>(scheduleSize);
            for (int entryIndex = 0; entryIndex < scheduleSize; entryIndex++)
            {
                String key = parcel.readString();
                int listSize;
                ArrayList<SportListDao> sportList;
                // Each list carries its own size marker, so a key can map to null, to an empty
                // list, or to a list of events.
                if ((listSize = parcel.readInt()) < 0)
                {
                    sportList = null;
                } else
                {
                    sportList = new ArrayList<>(listSize);
                    for (int listIndex = 0; listIndex < listSize; listIndex++)
                    {
                        SportListDao sportListDao = SportListDao$$Parcelable.read(parcel, identityMap);
                        sportList.add(sportListDao);
                    }

                }
                List<SportListDao> list = sportList;
                scheduleMap.put(key, list);
            }

        }
        sportCollectionDao.schedule = scheduleMap;
        ArrayList<SportLeaguesDao> leaguesList;
        int leaguesSize;
        // Leagues are read before channel to match the order write uses.
        if ((leaguesSize = parcel.readInt()) < 0)
        {
            leaguesList = null;
        } else
        {
            leaguesList = new ArrayList<>(leaguesSize);
            for (int leagueIndex = 0; leagueIndex < leaguesSize; leagueIndex++)
            {
                SportLeaguesDao sportLeaguesDao = SportLeaguesDao$$Parcelable.read(parcel, identityMap);
                leaguesList.add(sportLeaguesDao);
            }

        }
        sportCollectionDao.leagues = leaguesList;
        ArrayList<SportChannelDao> channelList;
        int channelSize;
        if ((channelSize = parcel.readInt()) < 0)
        {
            channelList = null;
        } else
        {
            channelList = new ArrayList<>(channelSize);
            for (int channelIndex = 0; channelIndex < channelSize; channelIndex++)
            {
                SportChannelDao sportChannelDao = SportChannelDao$$Parcelable.read(parcel, identityMap);
                channelList.add(sportChannelDao);
            }

        }
        sportCollectionDao.channel = channelList;
        // Poster is read last, after channel, mirroring write.
        SportPosterDao sportPosterDao = SportPosterDao$$Parcelable.read(parcel, identityMap);
        sportCollectionDao.poster = sportPosterDao;
        return sportCollectionDao;
    }

    /**
     * Android looks up CREATOR by name on a Parcelable class to rebuild instances when a parcel is
     * unmarshalled.
     */
    public static final Creator$$37 CREATOR;

    static 
    {
        CREATOR = new Creator$$37();
    }

    public static final class Creator$$37
        implements Parcelable.Creator<SportCollectionDao$$Parcelable>
    {

        @Override
        public SportCollectionDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh IdentityCollection per unmarshal means shared instances are recognized only
            // within this one parcel.
            return new SportCollectionDao$$Parcelable(SportCollectionDao$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public SportCollectionDao$$Parcelable[] newArray(int size)
        {
            return new SportCollectionDao$$Parcelable[size];
        }

    }
}
