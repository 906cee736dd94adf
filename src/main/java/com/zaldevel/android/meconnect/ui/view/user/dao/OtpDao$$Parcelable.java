/*
 * Packs an OtpDao, the object holding the refcode, into a Parcel and unpacks it. A fresh
 * IdentityCollection per writeToParcel or CREATOR read gives each instance a key. An instance's
 * first appearance writes its key and refcode, and later ones write the key only; reading a known
 * key returns the object already made. Keys match because read reserves one for each unseen key in
 * the order write put them.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a OtpDao as an int identity followed by its field refcode.
 */
public class OtpDao$$Parcelable
    implements Parcelable, ParcelWrapper<OtpDao>
{

    /**
     * Kept so getParcel can return it to Parcels.unwrap.
     */
    private OtpDao otpDao;
    public static final Creator$$73 CREATOR = new Creator$$73();

    public OtpDao$$Parcelable(OtpDao otpdao)
    {
        otpDao = otpdao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public OtpDao getParcel()
    {
        return otpDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(otpDao, parcel, flags, new IdentityCollection());
    }

    public static OtpDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        OtpDao result;
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new OtpDao();
            identitycollection.put(reservation, result);
            // Parcel's string methods write and read back a null refcode as null, so no presence
            // flag is needed.
            result.refcode = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (OtpDao)identitycollection.get(identity);
        return result;
    }

    public static void write(OtpDao otpdao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // Any value other than -1 means this instance was already written in this pass.
        int identity = identitycollection.getKey(otpdao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identitycollection.put(otpdao));
            parcel.writeString(otpdao.refcode);
        }
    }

    public static final class Creator$$73
        implements Parcelable.Creator<OtpDao$$Parcelable>
    {

        @Override
        public OtpDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new OtpDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public OtpDao$$Parcelable[] newArray(int size)
        {
            return new OtpDao$$Parcelable[size];
        }

    }

}
