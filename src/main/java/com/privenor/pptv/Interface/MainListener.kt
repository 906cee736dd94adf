/*
 * Callbacks for a main screen: notifications that it is shown or hidden.
 */
package com.privenor.pptv.Interface

interface MainListener {
    fun onShow()
    fun onHide()
}
