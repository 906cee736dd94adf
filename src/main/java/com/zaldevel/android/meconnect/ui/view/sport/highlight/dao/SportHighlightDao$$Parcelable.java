/*
 * Lets a SportHighlightDao travel through an Android Parcel. writeToParcel and CREATOR each start
 * a fresh IdentityCollection and hand off to the static write and read, which take the collection
 * as a parameter so that a shared one can be passed in. The collection sends an object that is met
 * twice in full only once and as its key after that. The reader therefore has to assign keys in
 * the same order the writer did.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a SportHighlightDao as an int identity followed by its fields in the order
 * sectionId, name, coverImg, createAt, program; read takes them back in the same order.
 */
public class SportHighlightDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportHighlightDao>
{

    private SportHighlightDao sportHighlightDao;
    public static final Creator$$68 CREATOR = new Creator$$68();

    public SportHighlightDao$$Parcelable(SportHighlightDao sporthighlightdao)
    {
        sportHighlightDao = sporthighlightdao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public SportHighlightDao getParcel()
    {
        return sportHighlightDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(sportHighlightDao, parcel, flags, new IdentityCollection());
    }

    /**
     * For an unknown key, a slot is reserved and filled with the new object before any field is
     * read, so a later back-reference finds it. A key that is still reserved but empty means a
     * cycle that field-by-field reading cannot resolve, so it throws. Any other known key returns
     * the earlier instance.
     */
    public static SportHighlightDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        SportHighlightDao result;
        if(!identitycollection.containsKey(identity))
        {
            int reservation = identitycollection.reserve();
            result = new SportHighlightDao();
            identitycollection.put(reservation, result);
            // The reads must follow the exact order of the writes in write; a mismatch shifts
            // every later value.
            result.sectionId = parcel.readInt();
            result.name = parcel.readString();
            result.coverImg = parcel.readString();
            result.createAt = parcel.readString();
            // program goes through its own Parcelable code, not through this identity collection;
            // this class's loader is used to find its CREATOR.
            result.program = parcel.readParcelable(SportHighlightDao$$Parcelable.class.getClassLoader());
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (SportHighlightDao)identitycollection.get(identity);
        return result;
    }

    public static void write(SportHighlightDao sporthighlightdao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        int identity = identitycollection.getKey(sporthighlightdao);
        // getKey gives -1 for an object not yet written with this collection.
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identitycollection.put(sporthighlightdao));
            parcel.writeInt(sporthighlightdao.sectionId);
            parcel.writeString(sporthighlightdao.name);
            parcel.writeString(sporthighlightdao.coverImg);
            parcel.writeString(sporthighlightdao.createAt);
            parcel.writeParcelable(sporthighlightdao.program, flags);
        }
    }

    public static final class Creator$$68
        implements Parcelable.Creator<SportHighlightDao$$Parcelable>
    {

        @Override
        public SportHighlightDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new SportHighlightDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SportHighlightDao$$Parcelable[] newArray(int size)
        {
            return new SportHighlightDao$$Parcelable[size];
        }

    }

}
