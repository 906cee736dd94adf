/*
 * Makes the field-less GameTopRankDao a Parcelable. write emits either the key already held in the
 * IdentityCollection or the new one that put assigns. read maps that key back to the stored
 * instance or builds a new empty one. writeToParcel and the CREATOR each begin with a fresh
 * collection, so keys are meaningful only within one parcel.
 */
package com.zaldevel.android.meconnect.ui.view.game.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a GameTopRankDao as its int identity only: the class has no fields.
 */
public class GameTopRankDao$$Parcelable
    implements Parcelable, ParcelWrapper<GameTopRankDao>
{

    private GameTopRankDao gameTopRankDao;
    public static final Creator$$65 CREATOR = new Creator$$65();

    public GameTopRankDao$$Parcelable(GameTopRankDao gametoprankdao)
    {
        gameTopRankDao = gametoprankdao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public GameTopRankDao getParcel()
    {
        return gameTopRankDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(gameTopRankDao, parcel, flags, new IdentityCollection());
    }

    public static GameTopRankDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        // Nothing follows the key, so a reader consumes exactly one int per record.
        int identity = parcel.readInt();
        GameTopRankDao result;
        if(!identitycollection.containsKey(identity))
        {
            // An unknown key reserves a slot and fills it at once with a fresh instance; a key
            // still only reserved throws, and a filled one returns the stored instance.
            int reservation = identitycollection.reserve();
            result = new GameTopRankDao();
            identitycollection.put(reservation, result);

        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (GameTopRankDao)identitycollection.get(identity);
        return result;
    }

    public static void write(GameTopRankDao gametoprankdao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // -1 means the instance is not yet written with this collection, and a second write of the
        // same instance emits the same key again.
        int identity = identitycollection.getKey(gametoprankdao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identitycollection.put(gametoprankdao));

        }
    }

    public static final class Creator$$65
        implements Parcelable.Creator<GameTopRankDao$$Parcelable>
    {

        @Override
        public GameTopRankDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new GameTopRankDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public GameTopRankDao$$Parcelable[] newArray(int size)
        {
            return new GameTopRankDao$$Parcelable[size];
        }

    }

}
