package com.privenor.pptv.Utils;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Turns the sensor's degrees into one of four screen orientations and tells the listener only
 * when that orientation changes. Written in Java so listeners may take the orientation as
 * nullable or not.
 */
public class OrientationManager extends OrientationEventListener {
    public enum ScreenOrientation { PORTRAIT, REVERSED_PORTRAIT, LANDSCAPE, REVERSED_LANDSCAPE }

    public interface OrientationListener {
        void onOrientationChange(ScreenOrientation screenOrientation);
    }

    private final OrientationListener listener;
    private ScreenOrientation screenOrientation;

    public OrientationManager(Context context, int rate, OrientationListener listener) {
        super(context, rate);
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The device lying flat gives no reading.
        if (orientation == ORIENTATION_UNKNOWN) return;
        ScreenOrientation current;
        if (orientation >= 60 && orientation < 140) current = ScreenOrientation.REVERSED_LANDSCAPE;
        else if (orientation >= 140 && orientation < 220) current = ScreenOrientation.REVERSED_PORTRAIT;
        else if (orientation >= 220 && orientation < 300) current = ScreenOrientation.LANDSCAPE;
        else current = ScreenOrientation.PORTRAIT;
        if (current != screenOrientation) {
            screenOrientation = current;
            listener.onOrientationChange(current);
        }
    }
}
