/*
 * Converts a ProvinceDao to Parcel form and back with Parceler's identity scheme. Static write
 * asks the IdentityCollection for the instance's key: no key yet means a new key followed by id
 * and name, otherwise just the old key. Static read mirrors this, reserving the next key for each
 * unseen one and building the object before reading its fields. A key already present returns the
 * earlier object, or throws if it is only reserved.
 */
package com.zaldevel.android.meconnect.ui.view.user.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a ProvinceDao as an int identity followed by its fields in the order id, name; read
 * takes them back in the same order.
 */
public class ProvinceDao$$Parcelable
    implements Parcelable, ParcelWrapper<ProvinceDao>
{

    /**
     * Wrapped object; getParcel returns it unchanged.
     */
    private ProvinceDao provinceDao;
    public static final Creator$$77 CREATOR = new Creator$$77();

    public ProvinceDao$$Parcelable(ProvinceDao provincedao)
    {
        provinceDao = provincedao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public ProvinceDao getParcel()
    {
        return provinceDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Identity tracking spans one call only, since each writeToParcel makes a new collection.
        write(provinceDao, parcel, flags, new IdentityCollection());
    }

    public static ProvinceDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        ProvinceDao result;
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new ProvinceDao();
            identitycollection.put(reservation, result);
            // Must stay matched to write call by call; reading name before id would consume an
            // entry of the wrong type.
            result.id = parcel.readInt();
            result.name = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (ProvinceDao)identitycollection.get(identity);
        return result;
    }

    public static void write(ProvinceDao provincedao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(provincedao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // A province written for the first time adds three entries to the parcel: key, id,
            // name.
            parcel.writeInt(identitycollection.put(provincedao));
            parcel.writeInt(provincedao.id);
            parcel.writeString(provincedao.name);
        }
    }

    public static final class Creator$$77
        implements Parcelable.Creator<ProvinceDao$$Parcelable>
    {

        @Override
        public ProvinceDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new ProvinceDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ProvinceDao$$Parcelable[] newArray(int size)
        {
            return new ProvinceDao$$Parcelable[size];
        }

    }

}
