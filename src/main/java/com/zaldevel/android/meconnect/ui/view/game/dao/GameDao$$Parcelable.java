/*
 * Lets a GameDao travel in a Bundle or Intent by wrapping it as a Parcelable. writeToParcel and
 * the CREATOR each start a fresh IdentityCollection. The static write and read take the collection
 * as a parameter, so a caller writing several objects can share one. An instance met twice in a
 * single parcel is then written once and afterwards referred to by its int key.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a GameDao as an int identity followed by its fields in the order matchId, home,
 * away, homeImg, awayImg, homeGoal, awayGoal; read takes them back in the same order.
 */
public class GameDao$$Parcelable
    implements Parcelable, ParcelWrapper<GameDao>
{

    private GameDao gameDao;
    public static final Creator$$64 CREATOR = new Creator$$64();

    public GameDao$$Parcelable(GameDao gamedao)
    {
        gameDao = gamedao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public GameDao getParcel()
    {
        return gameDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(gameDao, parcel, flags, new IdentityCollection());
    }

    public static GameDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        // Every record starts with an int key, and only a key not yet in the collection is
        // followed by the seven field strings.
        int identity = parcel.readInt();
        GameDao result;
        // A key already present and filled returns the stored instance with no further reads,
        // while a key that is still only reserved throws ParcelerRuntimeException.
        if(!identitycollection.containsKey(identity))
        {
            // The new instance is registered in the collection before its fields are read, so it
            // is already held there while reading continues.
            int reservation = identitycollection.reserve();
            result = new GameDao();
            identitycollection.put(reservation, result);
            result.matchId = parcel.readString();
            result.home = parcel.readString();
            result.away = parcel.readString();
            result.homeImg = parcel.readString();
            result.awayImg = parcel.readString();
            result.homeGoal = parcel.readString();
            result.awayGoal = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (GameDao)identitycollection.get(identity);
        return result;
    }

    public static void write(GameDao gamedao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(gamedao);
        // getKey gives -1 for an instance not yet written with this collection; any other value
        // means only that key goes out.
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // Adding, removing or reordering one writeString without the matching readString
            // shifts every later field; for example, home would then land in matchId.
            parcel.writeInt(identitycollection.put(gamedao));
            parcel.writeString(gamedao.matchId);
            parcel.writeString(gamedao.home);
            parcel.writeString(gamedao.away);
            parcel.writeString(gamedao.homeImg);
            parcel.writeString(gamedao.awayImg);
            parcel.writeString(gamedao.homeGoal);
            parcel.writeString(gamedao.awayGoal);
        }
    }

    public static final class Creator$$64
        implements Parcelable.Creator<GameDao$$Parcelable>
    {

        @Override
        public GameDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new GameDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GameDao$$Parcelable[] newArray(int size)
        {
            return new GameDao$$Parcelable[size];
        }

    }

}
