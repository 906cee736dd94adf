/*
 * Holds two strings, live1 and live2; the Parceler annotation lets its parcel helper read and
 * write these fields directly.
 */
package com.zaldevel.android.meconnect.ui.view.home.dao;

import org.parceler.Parcel;

@Parcel
public class LiveDao {

    String live1;
    String live2;

    public String getLive1() {
        return live1;
    }

    public void setLive1(String live1) {
        this.live1 = live1;
    }

    public String getLive2() {
        return live2;
    }

    public void setLive2(String live2) {
        this.live2 = live2;
    }
}
