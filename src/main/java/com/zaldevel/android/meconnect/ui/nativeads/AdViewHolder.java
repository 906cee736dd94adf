package com.zaldevel.android.meconnect.ui.nativeads;

/**
 * Abstract base whose subclasses must each supply a hideView operation.
 */
public abstract class AdViewHolder {

    public abstract void hideView();

}
