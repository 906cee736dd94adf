/*
 * Wraps a LiveDao so it can travel in an Android Parcel, writing and reading its two strings. Each
 * object starts with an integer identity from a Parceler IdentityCollection. The first time an
 * instance is written its fields follow the identity; a later reference to the same instance in
 * the same write carries only the identity, so shared references come back as one shared object.
 * write and read must keep the field order, live2 then live1, in step.
 */
package com.zaldevel.android.meconnect.ui.view.home.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LiveDao$$Parcelable
    implements Parcelable, ParcelWrapper<LiveDao>
{

    private LiveDao liveDao;
    public static final Creator$$22 CREATOR = new Creator$$22();

    public LiveDao$$Parcelable(LiveDao livedao)
    {
        liveDao = livedao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public LiveDao getParcel()
    {
        return liveDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(liveDao, parcel, flags, new IdentityCollection());
    }

    /**
     * An unseen identity reserves a slot, creates the object and registers it before reading its
     * fields. A seen identity that is still only reserved means an object is needed before it was
     * built, and deserialization stops with an exception. Any other seen identity returns the
     * instance already built.
     */
    public static LiveDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        LiveDao result;
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new LiveDao();
            identitycollection.put(reservation, result);
            result.live2 = parcel.readString();
            result.live1 = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (LiveDao)identitycollection.get(identity);
        return result;
    }

    /**
     * getKey gives -1 for an instance not yet written in this parcel. put then registers it and
     * returns its new identity, which is written ahead of the fields.
     */
    public static void write(LiveDao livedao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(livedao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identitycollection.put(livedao));
            parcel.writeString(livedao.live2);
            parcel.writeString(livedao.live1);
        }
    }

    public static final class Creator$$22
        implements Parcelable.Creator<LiveDao$$Parcelable>
    {

        @Override
        public LiveDao$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each top-level read starts with a new IdentityCollection, so identities are shared
            // only within one wrapped object.
            return new LiveDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public LiveDao$$Parcelable[] newArray(int size)
        {
            return new LiveDao$$Parcelable[size];
        }

    }

}
