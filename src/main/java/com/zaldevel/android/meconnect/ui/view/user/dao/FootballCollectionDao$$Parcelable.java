/*
 * Flattens a FootballCollectionDao into an Android Parcel and rebuilds it from one. write emits an
 * identity key, then the teams list, then the leagues list. Each list is written as a size
 * followed by its entries, through the team and league writers. read consumes the same ints in the
 * same order. One IdentityCollection is passed through every nested write or read, so an object
 * met twice is stored once and later referenced by its key. CREATOR is the Parcelable.Creator hook
 * that turns parcel data back into this wrapper.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FootballCollectionDao$$Parcelable implements Parcelable, ParcelWrapper<FootballCollectionDao> {

    /**
     * Object being parcelled; writeToParcel serialises it and getParcel hands it back.
     */
    private FootballCollectionDao footballCollectionDao;

    public FootballCollectionDao$$Parcelable(FootballCollectionDao footballCollectionDao) {
        this.footballCollectionDao = footballCollectionDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh IdentityCollection per top-level write restarts key numbering for each parcel;
        // createFromParcel also starts empty, so the keys line up on both sides.
        write(footballCollectionDao, parcel, flags, new IdentityCollection());
    }

    public static void write(FootballCollectionDao footballCollectionDao, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 when this object has not been written in the current pass; an object
        // already written is stored as its key alone, so repeated references cost one int.
        int identity = identityCollection.getKey(footballCollectionDao);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the object and returns its new key, which goes ahead of the field data
            // so read can register the instance before reading its children.
            parcel.writeInt(identityCollection.put(footballCollectionDao));
            if (footballCollectionDao.teams == null) {
                // -1 is the null marker; an empty list writes 0, so read can tell null apart from
                // empty.
                parcel.writeInt(-1);
            } else {
                // Example: two unseen teams write size 2 followed by two full team records; a team
                // already written earlier in this pass adds only its key.
                parcel.writeInt(footballCollectionDao.teams.size());
                for (FootballTeamDao footballTeamDao : footballCollectionDao.teams) {
                    FootballTeamDao$$Parcelable.write(footballTeamDao, parcel, flags, identityCollection);
                }
            }
            // Leagues must come after teams because read consumes the two lists in this same
            // order.
            if (footballCollectionDao.leagues == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(footballCollectionDao.leagues.size());
                for (FootballLeagueDao footballLeagueDao : footballCollectionDao.leagues) {
                    FootballLeagueDao$$Parcelable.write(footballLeagueDao, parcel, flags, identityCollection);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public FootballCollectionDao getParcel() {
        return footballCollectionDao;
    }

    public static final Creator$$48 CREATOR = new Creator$$48();

    public static final class Creator$$48 implements Parcelable.Creator<FootballCollectionDao$$Parcelable> {
        @Override
        public FootballCollectionDao$$Parcelable createFromParcel(Parcel parcel) {
            // Starts a new IdentityCollection, mirroring writeToParcel, so keys read here map the
            // same way they were written.
            return new FootballCollectionDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public FootballCollectionDao$$Parcelable[] newArray(int size) {
            return new FootballCollectionDao$$Parcelable[size];
        }
    }

    public static FootballCollectionDao read(Parcel parcel, IdentityCollection identityCollection) {
        FootballCollectionDao footballCollectionDao;
        int identity = parcel.readInt();
        // A key seen before is either a finished instance, which is returned as the same object,
        // or a reservation whose read has not finished yet.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                // A reserved key means the data points back to an object still being built, and
                // reading cannot go on.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                footballCollectionDao = (FootballCollectionDao) identityCollection.get(identity);
            }
        } else {
            // Reserving a key and storing the empty instance under it before the lists are read
            // lets later references to this key resolve to this same object.
            int reservation = identityCollection.reserve();
            footballCollectionDao = new FootballCollectionDao();
            identityCollection.put(reservation, footballCollectionDao);
            ArrayList<FootballTeamDao> teams;
            int teamsSize = parcel.readInt();
            // A negative size restores null, matching the -1 that write emits for a null list.
            if (teamsSize < 0) {
                teams = null;
            } else {
                // Lists always come back as ArrayList, whatever List type was written.
                teams = new ArrayList<FootballTeamDao>(teamsSize);
                for (int i = 0; i < teamsSize; i++) {
                    FootballTeamDao team = FootballTeamDao$$Parcelable.read(parcel, identityCollection);
                    teams.add(team);
                }
            }
            footballCollectionDao.teams = teams;
            ArrayList<FootballLeagueDao> leagues;
            int leaguesSize = parcel.readInt();
            if (leaguesSize < 0) {
                leagues = null;
            } else {
                leagues = new ArrayList<FootballLeagueDao>(leaguesSize);
                for (int i = 0; i < leaguesSize; i++) {
                    FootballLeagueDao league = FootballLeagueDao$$Parcelable.read(parcel, identityCollection);
                    leagues.add(league);
                }
            }
            footballCollectionDao.leagues = leagues;
        }
        return footballCollectionDao;
    }

}
