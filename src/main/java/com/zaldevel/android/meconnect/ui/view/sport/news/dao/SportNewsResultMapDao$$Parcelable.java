/*
 * Converts a SportNewsResultMapDao to and from an Android Parcel through Parceler. writeToParcel
 * and the Creator each start a fresh IdentityCollection and pass it to the static write and read
 * methods. Those methods walk the result map entry by entry and hand each news item to
 * SportNewsDao$$Parcelable with that same collection. An object already seen is stored only as its
 * identity number, so shared references survive the round trip. read must consume values in
 * exactly the order write emits them.
 */
package com.zaldevel.android.meconnect.ui.view.sport.news.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SportNewsResultMapDao$$Parcelable
    implements Parcelable, ParcelWrapper<SportNewsResultMapDao>
{

    /**
     * Android finds this field by name to rebuild the wrapper from a Parcel.
     */
    public static final Creator$$47 CREATOR = new Creator$$47();
    private SportNewsResultMapDao sportNewsResultMapDao$$0;

    public SportNewsResultMapDao$$Parcelable(SportNewsResultMapDao sportNewsResultMapDao$$2) {
        sportNewsResultMapDao$$0 = sportNewsResultMapDao$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        SportNewsResultMapDao$$Parcelable.write(sportNewsResultMapDao$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(SportNewsResultMapDao sportNewsResultMapDao$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // getKey gives -1 for an object not yet written. Otherwise only its earlier identity
        // number is written and the fields are skipped.
        int identity$$0 = identityMap$$0 .getKey(sportNewsResultMapDao$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // Registers the object and writes its new identity before its fields, matching the
            // order read expects.
            parcel$$1 .writeInt(identityMap$$0 .put(sportNewsResultMapDao$$1));
            // A -1 size marks a null map or list, and read turns any negative size back into null.
            // Example: one key holding two items writes the identity, 1, the key, 2, then two item
            // records.
            if (sportNewsResultMapDao$$1 .result == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(sportNewsResultMapDao$$1 .result.size());
                for (java.util.Map.Entry<String, List<SportNewsDao>> stringListEntry$$1 : sportNewsResultMapDao$$1 .result.entrySet()) {
                    parcel$$1 .writeString(stringListEntry$$1 .getKey());
                    if (stringListEntry$$1 .getValue() == null) {
                        parcel$$1 .writeInt(-1);
                    } else {
                        parcel$$1 .writeInt(stringListEntry$$1 .getValue().size());
                        for (SportNewsDao sportNewsDao$$0 : stringListEntry$$1 .getValue()) {
                            // Sharing the identity map means an item that appears again is written
                            // only as a reference.
                            SportNewsDao$$Parcelable.write(sportNewsDao$$0, parcel$$1, flags, identityMap$$0);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public SportNewsResultMapDao getParcel() {
        return sportNewsResultMapDao$$0;
    }

    public static SportNewsResultMapDao read(Parcel parcel$$4, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$4 .readInt();
        // A known identity means this object was already read from this parcel, so that instance
        // is returned.
        if (identityMap$$1 .containsKey(identity$$1)) {
            // An identity that is reserved but not yet bound means that object is still being
            // built.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((SportNewsResultMapDao)identityMap$$1 .get(identity$$1));
        } else {
            int key$$0 = identityMap$$1 .reserve();
            SportNewsResultMapDao sportNewsResultMapDao$$3 = new SportNewsResultMapDao();
            // The instance is bound before its contents are read, so nested references to this
            // identity resolve to it.
            identityMap$$1 .put(key$$0, sportNewsResultMapDao$$3);
            int size$$0 = parcel$$4 .readInt();
            Map<String, List<SportNewsDao>> result;
            if (size$$0 < 0) {
                result = null;
            } else {
                // The map is rebuilt as a HashMap sized from the count, so the source map's type
                // and order are not kept.
                result = new HashMap<String, List<SportNewsDao>>(size$$0);
                for (int i$$0 = 0; i$$0 < size$$0; i$$0 ++) {
                    String key$$1 = parcel$$4 .readString();
                    int size$$1 = parcel$$4 .readInt();
                    List<SportNewsDao> value$$1;
                    if (size$$1 < 0) {
                        value$$1 = null;
                    } else {
                        value$$1 = new ArrayList<SportNewsDao>(size$$1);
                        for (int i$$1 = 0; i$$1 < size$$1; i$$1 ++) {
                            SportNewsDao sportNewsDao$$1 = SportNewsDao$$Parcelable.read(parcel$$4, identityMap$$1);
                            value$$1 .add(sportNewsDao$$1);
                        }
                    }
                    // A list read from a -1 size stays as a null value under its key.
                    result.put(key$$1, value$$1);
                }
            }
            sportNewsResultMapDao$$3 .result = result;
            return sportNewsResultMapDao$$3;
        }
    }

    public static final class Creator$$47
        implements Parcelable.Creator<SportNewsResultMapDao$$Parcelable>
    {

        @Override
        public SportNewsResultMapDao$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new SportNewsResultMapDao$$Parcelable(SportNewsResultMapDao$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public SportNewsResultMapDao$$Parcelable[] newArray(int size) {
            return new SportNewsResultMapDao$$Parcelable[size];
        }

    }

}
