/*
 * Lets a ForgetPassDao travel in an Android Parcel. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand it to the static write or read. Those methods keep track of
 * instances by identity, so one object met twice is stored once. Reading gives back either a new
 * empty instance or one already built from the same parcel.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a ForgetPassDao as its int identity only: the class has no fields.
 */
public class ForgetPassDao$$Parcelable
    implements Parcelable, ParcelWrapper<ForgetPassDao>
{

    private ForgetPassDao forgetPassDao;
    public static final Creator$$63 CREATOR = new Creator$$63();

    public ForgetPassDao$$Parcelable(ForgetPassDao forgetpassdao)
    {
        forgetPassDao = forgetpassdao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public ForgetPassDao getParcel()
    {
        return forgetPassDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(forgetPassDao, parcel, flags, new IdentityCollection());
    }

    public static ForgetPassDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        ForgetPassDao result;
        // An unknown identity is a first sighting, so a slot is reserved and a new instance is put
        // there. A known identity that is still only reserved means an instance is needed before
        // it is finished, so reading stops with ParcelerRuntimeException; any other known identity
        // returns the stored instance.
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new ForgetPassDao();
            identitycollection.put(reservation, result);

        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (ForgetPassDao)identitycollection.get(identity);
        return result;
    }

    public static void write(ForgetPassDao forgetpassdao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(forgetpassdao);
        // getKey gives -1 for an object that is not yet in this collection; put then registers it
        // and its new identity is written, otherwise only the existing identity is repeated.
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identitycollection.put(forgetpassdao));

        }
    }

    public static final class Creator$$63
        implements Parcelable.Creator<ForgetPassDao$$Parcelable>
    {

        @Override
        public ForgetPassDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each createFromParcel starts with an empty collection, so identities are matched
            // only within one parcel.
            return new ForgetPassDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ForgetPassDao$$Parcelable[] newArray(int size)
        {
            return new ForgetPassDao$$Parcelable[size];
        }

    }

}
