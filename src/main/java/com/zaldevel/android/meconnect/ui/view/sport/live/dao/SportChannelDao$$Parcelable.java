/*
 * Wraps a SportChannelDao so it can pass through Android Parcels. writeToParcel and
 * CREATOR.createFromParcel each begin with a new IdentityCollection and delegate to the static
 * write and read. Those keep one key per object, so a repeated object is written as its key alone.
 * Reading relies on reserve() handing out keys in the same order the writer's put() did.
 */
package com.zaldevel.android.meconnect.ui.view.sport.live.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a SportChannelDao as an int identity followed by its fields in the order id, name;
 * read takes them back in the same order.
 */
public class SportChannelDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportChannelDao>
{

    private SportChannelDao sportChannelDao;
    public static final Creator$$70 CREATOR = new Creator$$70();

    public SportChannelDao$$Parcelable(SportChannelDao sportchanneldao)
    {
        sportChannelDao = sportchanneldao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public SportChannelDao getParcel()
    {
        return sportChannelDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(sportChannelDao, parcel, flags, new IdentityCollection());
    }

    /**
     * When the key is new, the object is created and registered under a reserved key before its
     * fields are read. A key that is reserved but not yet filled signals a reference loop and
     * throws ParcelerRuntimeException. Any other known key returns the instance already built.
     */
    public static SportChannelDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        SportChannelDao result;
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new SportChannelDao();
            identitycollection.put(reservation, result);
            result.id = parcel.readInt();
            result.name = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (SportChannelDao)identitycollection.get(identity);
        return result;
    }

    public static void write(SportChannelDao sportchanneldao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(sportchanneldao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put registers the object and returns its key, so one first write adds three values:
            // the key, id as an int and name as a string.
            parcel.writeInt(identitycollection.put(sportchanneldao));
            parcel.writeInt(sportchanneldao.id);
            parcel.writeString(sportchanneldao.name);
        }
    }

    public static final class Creator$$70
        implements Parcelable.Creator<SportChannelDao$$Parcelable>
    {

        @Override
        public SportChannelDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each unparceling uses its own collection, so keys never refer across separate
            // parcels.
            return new SportChannelDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SportChannelDao$$Parcelable[] newArray(int size)
        {
            return new SportChannelDao$$Parcelable[size];
        }

    }

}
