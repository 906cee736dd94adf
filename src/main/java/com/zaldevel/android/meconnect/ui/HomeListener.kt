/*
 * Callbacks HomeFragment implements to toggle its app bar and open live sport.
 */
package com.zaldevel.android.meconnect.ui

interface HomeListener {
    fun onHide()
    fun onShow()
    fun openLiveSport(channel: Int)
}
