/*
 * Lazily creates one shared SingletonTemplate and holds the Context that Contextor returns when
 * that instance is built.
 */
package com.zaldevel.android.meconnect.ui.manager;

import android.content.Context;

public class SingletonTemplate {

    /*****************************************************************************************
     *  M : Instance
     *****************************************************************************************/
    private Context mContext;
    private static SingletonTemplate instance = null;
    /**
     * The first call builds the instance; later calls return the stored object, so the
     * constructor's work is not repeated.
     */
    public static SingletonTemplate getInstance() {
        if(instance == null) {
            instance = new SingletonTemplate();
        }

        return instance;
    }


    /*****************************************************************************************
     * C : Constructor
     *****************************************************************************************/
    private SingletonTemplate() {
        // The context is read once here, so Contextor must already hold a context before
        // getInstance is first called.
        mContext = Contextor.getInstance().getContext();
    }

}
