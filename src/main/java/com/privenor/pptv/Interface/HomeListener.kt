/*
 * Callbacks for a home screen: notifications that it is shown or hidden, and a request to open
 * live sport for a channel number.
 */
package com.privenor.pptv.Interface

interface HomeListener {
    fun onShow()
    fun onHide()
    fun openLiveSport(channel: Int)
}
