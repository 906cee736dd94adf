/*
 * Declares view callbacks for a policy URL or coded message; presenter side is empty.
 */
package com.privenor.pptv.NielsenPolicy

interface NielsenPolicyContract {
    interface View {
        fun showNielsenPolicy(url: String)

        fun showNielsenMessage(code: Int, message: String)

    }

    interface Presenter {

    }
}
