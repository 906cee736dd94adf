/*
 * Sets the static instance in onCreate, so getInstance returns null until the Application has
 * started. The tracker is made on first use, and both analytics helpers go through
 * getDefaultTracker.
 */
package com.zaldevel.android.meconnect.ui.model;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldevel.android.meconnect.ui.model.program.ProgramList;

import java.util.ArrayList;

/**
 * The older generation's Application: it keeps the analytics tracker and the user's favourite
 * programmes.
 */
public class Global extends Application {

    private static Global instance;

    private Tracker mTracker;
    private final ArrayList<ProgramList> favorite = new ArrayList<>();

    public static Global getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * synchronized so that two threads asking at the same moment get one tracker, not two.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("");
        }
        return mTracker;
    }

    /**
     * Returns the list itself, not a copy, so callers add and remove favourites in place.
     */
    public ArrayList<ProgramList> getFavorite() {
        return favorite;
    }

    public void setAnalyticSetScreenName(String name) {
        // The screen name stays on the tracker, so later hits, such as events from
        // setAnalyticSetAction, carry it too.
        getDefaultTracker().setScreenName(name);
        getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void setAnalyticSetAction(String category, String action) {
        getDefaultTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }
}
