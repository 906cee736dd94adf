package com.zaldevel.android.meconnect.ui.manager;

import android.content.Context;

/**
 * Holds the application context for the classes that have none of their own. The Application
 * gives it once, at start.
 */
public class Contextor {

    private static Contextor instance;

    public static Contextor getInstance() {
        if (instance == null) {
            instance = new Contextor();
        }
        return instance;
    }

    private Context mContext;

    private Contextor() {
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
