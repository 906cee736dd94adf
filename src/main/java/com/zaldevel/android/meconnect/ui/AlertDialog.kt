/*
 * Shows an alert dialog with an optional title, an optional description and up to two buttons,
 * over a transparent window that outside touches do not close. Builder collects the values and
 * build calls newInstance, which puts title and description into the arguments Bundle but passes
 * the button models through setters into plain fields. onCreateView reads both: a text view is
 * shown only when its argument is non-empty, and a button only when its model is set.
 */
package com.zaldevel.android.meconnect.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zaldevel.android.meconnect.ui.Model.DialogModel
import com.zaldevel.android.meconnect.ui.databinding.DialogAlertBinding
import com.privenor.pptv.Utils.Utils

class AlertDialog : DialogFragment() {
    private var _binding: DialogAlertBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    /**
     * Kept only in fields, not in the arguments Bundle.
     */
    private var positive: DialogModel? = null
    private var negative: DialogModel? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogAlertBinding.inflate(inflater, container, false)

        iniLayout()
        // Only outside touches are blocked; the dialog stays cancelable by other means.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // getString returns the "" default both when the key is missing and when it holds null, so
        // a null title is hidden like an empty one.
        if (requireArguments().getString(ARG_TITLE, "") != "") {
            binding.txtTitle.text = requireArguments().getString(ARG_TITLE, "")
            binding.txtTitle.visibility = View.VISIBLE

        } else {
            binding.txtTitle.visibility = View.GONE
        }

        if (requireArguments().getString(ARG_DESC, "") != "") {
            binding.txtDesc.text = requireArguments().getString(ARG_DESC, "")
            binding.txtDesc.visibility = View.VISIBLE

        } else {
            binding.txtDesc.visibility = View.GONE
        }


        if (positive != null) {
            binding.btnPositive.visibility = View.VISIBLE
            // res wins over text; a model with neither res nor text throws on text!!.
            binding.btnPositive.text = if (positive!!.res != null) requireContext().getString(positive!!.res!!) else positive!!.text!!.toString()
        } else {
            binding.btnPositive.visibility = View.GONE
        }

        if (negative != null) {
            binding.btnNegative.visibility = View.VISIBLE
            binding.btnNegative.text = if (negative!!.res != null) requireContext().getString(negative!!.res!!) else negative!!.text!!.toString()
        } else {
            binding.btnNegative.visibility = View.GONE
        }


        binding.btnPositive.setOnClickListener {
            if (positive != null) {
                // A model without a callback does nothing; throws if the dialog is gone; the dialog
                // is not dismissed here, so the callback must dismiss it if needed.
                positive!!.callback?.invoke(dialog!!)
            }
        }

        // Same rules as the positive button: no callback means no action, and the dialog is not
        // dismissed here.
        binding.btnNegative.setOnClickListener {
            if (negative != null) {
                negative!!.callback?.invoke(dialog!!)
            }

        }
        return binding.root
    }

    /**
     * Needs binding, so it can run only after the inflate in onCreateView; it greys the bg view
     * when the theme's grayscale flag is on.
     */
    private fun iniLayout () {
        if (DataManager.themeManager.grayScaleEnable ){
            Utils.setGrayScaleView(binding.bg)
        }
    }

    /**
     * Takes effect only if called before the view is created, since the buttons are set up just
     * once in onCreateView.
     */
    fun setPositive(positive: DialogModel?) {
        this.positive = positive
    }

    fun setNegative(negative: DialogModel?) {
        this.negative = negative
    }


    /**
     * Title and description start as "" while the setters default to null; both values hide the
     * text view. Each setter replaces the earlier value, so the last call wins.
     */
    open class Builder {
        private var title: String? = ""
        private var desc: String? = ""
        private var positive: DialogModel? = null
        private var negative: DialogModel? = null

        fun setTitle(title: String? = null): Builder {
            this.title = title
            return this
        }

        fun setDesc(desc: String? = null): Builder {
            this.desc = desc
            return this
        }


        /**
         * The res overload leaves text null and the text overload leaves res null, so onCreateView
         * picks between them by res.
         */
        fun setPositive(res: Int? = null, callback: ((dialog: Dialog) -> Unit)? = null): Builder {
            this.positive = DialogModel(res = res, text = null, callback = callback)
            return this
        }

        fun setPositive(text: CharSequence? = null, callback: ((dialog: Dialog) -> Unit)? = null): Builder {
            this.positive = DialogModel(res = null, text = text, callback = callback)
            return this
        }

        fun setNegative(res: Int? = null, callback: ((dialog: Dialog) -> Unit)? = null): Builder {
            this.negative = DialogModel(res = res, text = null, callback = callback)
            return this
        }

        fun setNegative(text: CharSequence? = null, callback: ((dialog: Dialog) -> Unit)? = null): Builder {
            this.negative = DialogModel(res = null, text = text, callback = callback)
            return this
        }

        /**
         * Only creates the fragment; the caller still has to show it.
         */
        fun build() = newInstance(title, desc, positive, negative)
    }

    companion object {

        private const val ARG_TITLE = "title"
        private const val ARG_DESC = "desc"

        fun newInstance(title: String?, desc: String?, positive: DialogModel?, negative: DialogModel?): AlertDialog {
            val fragment = AlertDialog()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_DESC, desc)
            fragment.arguments = args
            fragment.setPositive(positive)
            fragment.setNegative(negative)
            return fragment
        }
    }
}
