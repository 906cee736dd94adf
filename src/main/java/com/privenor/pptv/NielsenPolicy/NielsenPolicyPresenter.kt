/*
 * Reads the opt-out URL from the Nielsen SDK wrapper during construction and passes it straight to
 * the view, so the view must already accept showNielsenPolicy when the presenter is built.
 */
package com.privenor.pptv.NielsenPolicy

import com.privenor.pptv.Core.CoreApplication
import com.privenor.pptv.Utils.NielsenService.NielsenService

class NielsenPolicyPresenter(
    var app: CoreApplication,
    var view: NielsenPolicyContract.View
) : NielsenPolicyContract.Presenter {
    init {
        getNielsenPolicyUrl()
    }

    private fun getNielsenPolicyUrl() {
        val url = NielsenService.newInstance(app).appSdk().userOptOutURLString()
        view.showNielsenPolicy(url)
    }
}
