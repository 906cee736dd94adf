/*
 * Makes the field-less GameWinnerDao a Parcelable for Parcels.wrap and Parcels.unwrap. Each record
 * is one int key. The IdentityCollection passed to write and read maps keys to instances, so an
 * object met twice in one parcel is written once and restored as the same object. The Parcelable
 * entry points writeToParcel and CREATOR start a new collection each time.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a GameWinnerDao as its int identity only: the class has no fields.
 */
public class GameWinnerDao$$Parcelable
    implements Parcelable, ParcelWrapper<GameWinnerDao>
{

    private GameWinnerDao gameWinnerDao;
    public static final Creator$$66 CREATOR = new Creator$$66();

    public GameWinnerDao$$Parcelable(GameWinnerDao gamewinnerdao)
    {
        gameWinnerDao = gamewinnerdao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public GameWinnerDao getParcel()
    {
        return gameWinnerDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(gameWinnerDao, parcel, flags, new IdentityCollection());
    }

    public static GameWinnerDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        // Exactly one int is consumed per record, because the class writes no fields after its
        // key.
        int identity = parcel.readInt();
        GameWinnerDao result;
        if(!identitycollection.containsKey(identity))
        {
            // An unknown key gets a reserved slot that is filled at once with a new empty
            // instance. A known, filled key returns the stored instance, while a key still
            // reserved throws ParcelerRuntimeException.
            int reservation = identitycollection.reserve();
            result = new GameWinnerDao();
            identitycollection.put(reservation, result);

        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (GameWinnerDao)identitycollection.get(identity);
        return result;
    }

    public static void write(GameWinnerDao gamewinnerdao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // getKey returning -1 marks a first write, and put then hands out the key that is written.
        int identity = identitycollection.getKey(gamewinnerdao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identitycollection.put(gamewinnerdao));

        }
    }

    public static final class Creator$$66
        implements Parcelable.Creator<GameWinnerDao$$Parcelable>
    {

        @Override
        public GameWinnerDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new GameWinnerDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GameWinnerDao$$Parcelable[] newArray(int size)
        {
            return new GameWinnerDao$$Parcelable[size];
        }

    }

}
