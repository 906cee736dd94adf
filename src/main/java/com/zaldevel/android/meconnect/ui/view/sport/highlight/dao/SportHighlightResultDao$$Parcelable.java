/*
 * Converts a SportHighlightResultDao to and from an Android Parcel so it can pass through
 * Parcelable-based APIs. write emits an identity key and then each list as a length, or -1 for
 * null, followed by its elements through the element types' own write methods; read consumes the
 * same values in the same order. One IdentityCollection is shared through a whole write or read
 * pass, so an object met a second time is written as its key alone and restored as the same
 * instance. The creator reads with a fresh collection and wraps the result.
 */
package com.zaldevel.android.meconnect.ui.view.sport.highlight.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SportHighlightResultDao$$Parcelable
        implements Parcelable, ParcelWrapper<SportHighlightResultDao>
{

    /**
     * The wrapped object: set by the constructor and handed back by getParcel.
     */
    private SportHighlightResultDao resultDao$$16;

    /**
     * Android finds this field by the exact name CREATOR when it rebuilds the wrapper from a
     * Parcel.
     */
    public static final SportHighlightResultDao$$Parcelable.Creator$$35 CREATOR = new SportHighlightResultDao$$Parcelable.Creator$$35();

    @Override
    public void writeToParcel(Parcel parcel$$7, int flags)
    {
        // Each top-level write starts an empty IdentityCollection, so keys only match up objects
        // within this one graph.
        write(resultDao$$16, parcel$$7, flags, new IdentityCollection());
    }

    public static void write(SportHighlightResultDao resultDao$$17, Parcel parcel$$8, int flags, IdentityCollection identityCollection$$4)
    {
        // -1 means this object has not been written in the current pass; any other value makes the
        // key the whole record, and read maps it back to the earlier instance.
        int identity$$4 = identityCollection$$4.getKey(resultDao$$17);
        if (identity$$4 != -1) {
            parcel$$8.writeInt(identity$$4);
        } else {
            // The key is registered and written before the fields, so an element that refers back
            // to this object is written as a key reference.
            parcel$$8.writeInt(identityCollection$$4.put(resultDao$$17));
            if (resultDao$$17.highlight == null) {
                // -1 is how null is told apart from an empty list, which is written as 0 with no
                // elements after it.
                parcel$$8.writeInt(-1);
            } else {
                parcel$$8.writeInt(resultDao$$17.highlight.size());
                for (SportHighlightDao sportHighlightDao : resultDao$$17.highlight) {
                    SportHighlightDao$$Parcelable.write(sportHighlightDao, parcel$$8, flags, identityCollection$$4);
                }
            }
            // The lists must be written as highlight then sportCategory, the same order read uses,
            // or the stream goes out of step.
            if (resultDao$$17.sportCategory == null) {
                parcel$$8.writeInt(-1);
            } else {
                parcel$$8.writeInt(resultDao$$17.sportCategory.size());
                for (SportHighlightCategoryDao sportHighlightCategoryDao : resultDao$$17.sportCategory) {
                    SportHighlightCategoryDao$$Parcelable.write(sportHighlightCategoryDao, parcel$$8, flags, identityCollection$$4);
                }
            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public SportHighlightResultDao$$Parcelable(SportHighlightResultDao resultDao$$18)
    {
        this.resultDao$$16 = resultDao$$18;
    }

    @Override
    public SportHighlightResultDao getParcel()
    {
        return resultDao$$16;
    }

    public static SportHighlightResultDao read(Parcel parcel$$9, IdentityCollection identityCollection$$5)
    {
        // The identity key written first by write.
        int int$$2 = parcel$$9.readInt();
        SportHighlightResultDao resultDao;
        if (identityCollection$$5.containsKey(int$$2)) {
            // A key that is reserved but has no object yet points to an instance still being
            // built, so there is nothing to return and the read stops with an exception.
            if (identityCollection$$5.isReserved(int$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            resultDao = (SportHighlightResultDao)identityCollection$$5.get(int$$2);
        } else {
            // The new instance is stored under its reserved key before its lists are read, so
            // elements that point back to it resolve to this same object.
            int int$$3 = identityCollection$$5.reserve();
            resultDao = new SportHighlightResultDao();
            identityCollection$$5.put(int$$3, resultDao);
            int int$$4 = parcel$$9.readInt();
            java.util.ArrayList<SportHighlightDao> list$$4;
            // A negative length is the null marker from write; zero gives an empty list.
            if (int$$4 < 0) {
                list$$4 = null;
            } else {
                list$$4 = new ArrayList<SportHighlightDao>(int$$4);
                for (int int$$5 = 0; int$$5 < int$$4; int$$5++) {
                    SportHighlightDao sportHighlightDao = SportHighlightDao$$Parcelable.read(parcel$$9, identityCollection$$5);
                    list$$4 .add(sportHighlightDao);
                }
            }
            resultDao.highlight = list$$4;
            int int$$6 = parcel$$9.readInt();
            java.util.ArrayList<SportHighlightCategoryDao> list$$5;
            if (int$$6 < 0) {
                list$$5 = null;
            } else {
                list$$5 = new ArrayList<SportHighlightCategoryDao>(int$$6);
                for (int int$$7 = 0; int$$7 < int$$6; int$$7++) {
                    SportHighlightCategoryDao sportHighlightCategoryDao = SportHighlightCategoryDao$$Parcelable.read(parcel$$9, identityCollection$$5);
                    list$$5 .add(sportHighlightCategoryDao);
                }
            }
            resultDao.sportCategory = list$$5;
        }
        return resultDao;
    }

    public static final class Creator$$35
            implements Parcelable.Creator<SportHighlightResultDao$$Parcelable>
    {

        @Override
        public SportHighlightResultDao$$Parcelable createFromParcel(Parcel parcel$$11)
        {
            // A fresh IdentityCollection per top-level read mirrors the one writeToParcel starts,
            // so keys in this Parcel resolve consistently.
            SportHighlightResultDao$$Parcelable sportHighlightResultDao$$Parcelable = new SportHighlightResultDao$$Parcelable(
                    SportHighlightResultDao$$Parcelable.read(parcel$$11, new IdentityCollection()));
            return sportHighlightResultDao$$Parcelable;
        }

        @Override
        public SportHighlightResultDao$$Parcelable[] newArray(int int$$0)
        {
            return new SportHighlightResultDao$$Parcelable[int$$0];
        }

    }

}
