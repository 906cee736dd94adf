/*
 * Shows a loading layout as a dialog fragment. The dialog cannot be dismissed by tapping outside
 * it, and its window background is transparent, so only the inflated layout is visible. Builder
 * and newInstance each just return a new instance.
 */
package com.privenor.pptv.Dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.privenor.pptv.R

class LoadingDialog : DialogFragment() {
    companion object {
        fun newInstance(): LoadingDialog {
            val fragment = LoadingDialog()
            return fragment
        }
    }

    class Builder() {
        fun build(): LoadingDialog {
            return newInstance()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_loading, container, false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return rootView
    }
}
