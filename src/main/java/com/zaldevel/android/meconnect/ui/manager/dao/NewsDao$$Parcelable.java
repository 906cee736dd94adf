/*
 * Wraps a NewsDao so Android can pass it in a Parcel. writeToParcel and the CREATOR each start a
 * fresh IdentityCollection and hand off to the static write and read, so an object met twice in
 * one pass is sent in full once and then only as a back-reference. Any change to what write puts
 * out has to be made in read as well, or every later value is read from the wrong place.
 */
package com.zaldevel.android.meconnect.ui.manager.dao;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads a NewsDao as an int identity followed by its fields in the order newsId,
 * categoryId, title, excerpt, coverImg, publish; read takes them back in the same order.
 */
public class NewsDao$$Parcelable
    implements Parcelable, ParcelWrapper<NewsDao>
{

    /**
     * The item this wrapper carries, set once by the constructor and handed back by getParcel.
     */
    private NewsDao newsDao;
    public static final Creator$$61 CREATOR = new Creator$$61();

    public NewsDao$$Parcelable(NewsDao newsdao)
    {
        newsDao = newsdao;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public NewsDao getParcel()
    {
        return newsDao;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(newsDao, parcel, flags, new IdentityCollection());
    }

    public static NewsDao read(Parcel parcel, IdentityCollection identitycollection)
    {
        // The first int is either a new identity, with the fields after it, or one already met in
        // this read, which stands for the same object and has no fields after it.
        int identity = parcel.readInt();
        NewsDao result;
        if(!identitycollection.containsKey(identity))
        {
            // The slot is reserved and filled with the still-empty object before any field is
            // read, so a later reference to this identity in the same read gets this very
            // instance.
            int reservation = identitycollection.reserve();
            result = new NewsDao();
            identitycollection.put(reservation, result);
            // Two ints, then four strings: reading them in another order would mix the values up.
            result.newsId = parcel.readInt();
            result.categoryId = parcel.readInt();
            result.title = parcel.readString();
            result.excerpt = parcel.readString();
            result.coverImg = parcel.readString();
            result.publish = parcel.readString();
        } else
        if(identitycollection.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            result = (NewsDao)identitycollection.get(identity);
        return result;
    }

    public static void write(NewsDao newsdao, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // getKey gives -1 for an item not yet written in this pass; for example, the same NewsDao
        // written twice goes out first as its identity and fields, then as its identity alone.
        int identity = identitycollection.getKey(newsdao);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put records the item and returns its new identity, which read takes as the first
            // int.
            parcel.writeInt(identitycollection.put(newsdao));
            parcel.writeInt(newsdao.newsId);
            parcel.writeInt(newsdao.categoryId);
            parcel.writeString(newsdao.title);
            parcel.writeString(newsdao.excerpt);
            parcel.writeString(newsdao.coverImg);
            parcel.writeString(newsdao.publish);
        }
    }

    public static final class Creator$$61
        implements Parcelable.Creator<NewsDao$$Parcelable>
    {

        @Override
        public NewsDao$$Parcelable createFromParcel(Parcel parcel)
        {
            return new NewsDao$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public NewsDao$$Parcelable[] newArray(int size)
        {
            return new NewsDao$$Parcelable[size];
        }

    }

}
