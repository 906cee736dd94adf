/*
 * A custom view's onSaveInstanceState can wrap its parent's state in this and put its own values
 * in the Bundle. writeToParcel writes the parent state and then the Bundle, and the Parcel
 * constructor, reached through CREATOR, reads them back in that order.
 */
package com.zaldevel.android.meconnect.ui.view.custom.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The saved state of a custom view: its parent's state and a Bundle for its own values.
 */
public class BundleSavedState extends View.BaseSavedState {

    private Bundle bundle;

    /**
     * This form leaves the Bundle null until setBundle is called; a null Bundle is written and
     * read back as null.
     */
    public BundleSavedState(Parcelable superState) {
        super(superState);
    }

    public BundleSavedState(Parcel source) {
        super(source);
        // Uses this class's loader so that Parcelable values inside the Bundle can be rebuilt.
        bundle = source.readBundle(getClass().getClassLoader());
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBundle(bundle);
    }

    public static final Parcelable.Creator<BundleSavedState> CREATOR = new Parcelable.Creator<BundleSavedState>() {
        public BundleSavedState createFromParcel(Parcel in) {
            return new BundleSavedState(in);
        }

        public BundleSavedState[] newArray(int size) {
            return new BundleSavedState[size];
        }
    };
}
