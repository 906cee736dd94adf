/*
 * Moves an OtpCheckDao through a Parcel even though the class has no fields, so what is written is
 * just a key from the IdentityCollection. Reading a new key builds an empty instance and registers
 * it. A repeated key returns that same instance, and one that is still only reserved stops with
 * ParcelerRuntimeException. CREATOR and writeToParcel each start their own collection.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a OtpCheckDao as its int identity only: the class has no fields.
 */
public class OtpCheckDao$$Parcelable
    implements Parcelable, ParcelWrapper<OtpCheckDao>
{

    /**
     * Returned by getParcel for Parcels.unwrap.
     */
    private OtpCheckDao otpCheckDao;
    public static final Creator$$74 CREATOR = new Creator$$74();

    public OtpCheckDao$$Parcelable(OtpCheckDao otpcheckdao)
    {
        otpCheckDao = otpcheckdao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public OtpCheckDao getParcel()
    {
        return otpCheckDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(otpCheckDao, parcel, flags, new IdentityCollection());
    }

    public static OtpCheckDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        OtpCheckDao result;
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new OtpCheckDao();
            // Nothing more is read, so the parcel holds one int per instance.
            identitycollection.put(reservation, result);

        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (OtpCheckDao)identitycollection.get(identity);
        return result;
    }

    public static void write(OtpCheckDao otpcheckdao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // -1 marks an instance new to this collection; a known instance is written by key only.
        int identity = identitycollection.getKey(otpcheckdao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // The key that put assigns is the whole record.
            parcel.writeInt(identitycollection.put(otpcheckdao));

        }
    }

    public static final class Creator$$74
        implements Parcelable.Creator<OtpCheckDao$$Parcelable>
    {

        @Override
        public OtpCheckDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each top-level read starts from an empty collection, matching writeToParcel.
            return new OtpCheckDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public OtpCheckDao$$Parcelable[] newArray(int size)
        {
            return new OtpCheckDao$$Parcelable[size];
        }

    }

}
