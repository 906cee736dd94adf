/*
 * Declares two callbacks, onHide and onShow, taking no arguments.
 */
package com.zaldevel.android.meconnect.ui

interface MainListener {
    fun onHide()

    fun onShow()
}
