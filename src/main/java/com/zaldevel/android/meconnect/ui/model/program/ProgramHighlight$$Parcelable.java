/*
 * Lets a ProgramHighlight travel through an Android Parcel by wrapping it and writing its six
 * fields. An IdentityCollection maps each instance to an integer key, and write and read exchange
 * that key first, so an instance met twice in one parcel is written once and read back as the same
 * object. Creator$$5 is the entry point Android uses to rebuild the wrapper, and it starts each
 * rebuild with a fresh IdentityCollection.
 */
package com.zaldevel.android.meconnect.ui.model.program;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProgramHighlight$$Parcelable implements Parcelable, ParcelWrapper<ProgramHighlight> {
    public static final Creator$$5 CREATOR = new Creator$$5();
    private ProgramHighlight programHighlight;

    public ProgramHighlight$$Parcelable(ProgramHighlight programHighlight) {
        this.programHighlight = programHighlight;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.programHighlight, parcel, flags, new IdentityCollection());
    }

    /**
     * A key other than -1 means the instance was already written to this parcel, so only the key
     * is emitted. Otherwise the new key is written, then the fields in a fixed order that read
     * must follow exactly; changing one side without the other shifts every later value.
     */
    public static void write(ProgramHighlight data, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(data);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(data));
        parcel.writeInt(data.category_id);
        parcel.writeInt(data.program_id);
        parcel.writeInt(data.status_favorite);
        parcel.writeString(data.schedule_onair);
        parcel.writeString(data.title);
        parcel.writeString(data.cover_img);
    }

    public int describeContents() {
        return 0;
    }

    public ProgramHighlight getParcel() {
        return this.programHighlight;
    }

    /**
     * The new object is registered under a reserved key before its fields are read, so a repeated
     * key returns the same instance. A key that is still only reserved means a loop, and the
     * method throws ParcelerRuntimeException.
     */
    public static ProgramHighlight read(Parcel parcel, IdentityCollection identityCollection) {

        int identity = parcel.readInt();
        ProgramHighlight programHighlight;
        if (identityCollection.containsKey(identity)) {
            if (!identityCollection.isReserved(identity)) {
                return (ProgramHighlight) identityCollection.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        int reserve = identityCollection.reserve();
        programHighlight = new ProgramHighlight();
        identityCollection.put(reserve, programHighlight);
        programHighlight.category_id = parcel.readInt();
        programHighlight.program_id = parcel.readInt();
        programHighlight.status_favorite = parcel.readInt();
        programHighlight.schedule_onair = parcel.readString();
        programHighlight.title = parcel.readString();
        programHighlight.cover_img = parcel.readString();
        return programHighlight;
    }

    public static final class Creator$$5 implements Parcelable.Creator<ProgramHighlight$$Parcelable> {
        public ProgramHighlight$$Parcelable createFromParcel(Parcel parcel) {
            return new ProgramHighlight$$Parcelable(ProgramHighlight$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ProgramHighlight$$Parcelable[] newArray(int size) {
            return new ProgramHighlight$$Parcelable[size];
        }
    }
}
