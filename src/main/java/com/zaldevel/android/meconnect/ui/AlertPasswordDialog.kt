package com.zaldevel.android.meconnect.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.zaldevel.android.meconnect.ui.databinding.DialogAlertPasswordBinding
import com.privenor.pptv.Utils.Utils

class AlertPasswordDialog : DialogFragment() {

    private var _binding : DialogAlertPasswordBinding?=null
    /**
     * Valid only between onCreateView and the view's destruction; reading it outside that span
     * throws, since the getter forces a non-null value.
     */
    private val binding
        get() = _binding!!

    /**
     * These are held only in fields, not in arguments, so they are lost if the fragment is
     * recreated from saved state; onCreate then closes the dialog.
     */
    private var positive: Model.DialogPasswordModel? = null
    private var negative: Model.DialogPasswordModel? = null
    private var edittext: Model.DialogPasswordModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The button models are not in the arguments, so a dialog that the system re-creates has
        // no callbacks; it closes, and the next tap on the screen asks again.
        if (savedInstanceState != null && positive == null && negative == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater,  container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        _binding = DialogAlertPasswordBinding.inflate(inflater, container, false )
        // Must run after the binding is inflated, because it reads binding.bg.
        iniLayout()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        var edtPassword = binding.edtPassword

        // A given title or description replaces the layout's heading or shows under it; given
        // button labels replace the layout's own.
        val title = requireArguments().getString(ARG_TITLE, "")
        if (!title.isNullOrEmpty()) binding.txtTitle.text = title
        val desc = requireArguments().getString(ARG_DESC, "")
        if (!desc.isNullOrEmpty()) binding.txtDesc.apply { text = desc; visibility = View.VISIBLE }
        positive?.let { binding.btnPositive.text = if (it.res != null) getString(it.res) else it.text ?: binding.btnPositive.text }
        negative?.let { binding.btnNegative.text = if (it.res != null) getString(it.res) else it.text ?: binding.btnNegative.text }

        binding.btnPositive.setOnClickListener {
            // A button with no model set, or a model without a callback, does nothing when
            // tapped.
            positive?.let {
                // The callback receives the hosting Dialog, so it can dismiss it itself; the
                // fragment does not dismiss on the click.
                it.callback?.invoke(dialog!!)
            }
        }

        binding.btnNegative.setOnClickListener {
            negative?.let {
                it.callback?.invoke(dialog!!)
            }
        }

        return binding.root
    }

    private fun iniLayout(){
        // Gray scale is applied only to the background view, and only when the theme flag is on at
        // inflation time.
        DataManager.themeManager.grayScaleEnable.let {
            if (it) {
                Utils.setGrayScaleView(binding.bg)
            }
        }
    }

    fun setPositive(positive: Model.DialogPasswordModel?) {
        this.positive = positive
    }

    fun setNegative(negative: Model.DialogPasswordModel?) {
        this.negative = negative
    }

    fun setEdittext(edittext: Model.DialogPasswordModel?) {
        this.edittext = edittext
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESC = "desc"

        fun newInstance(
            title: String?,
            desc: String?,
            positive: Model.DialogPasswordModel?,
            negative: Model.DialogPasswordModel?
        ): AlertPasswordDialog {
            return AlertPasswordDialog().apply {
                // Only the title and description go into arguments; the button models are passed by
                // setter and are not kept in the bundle.
                this.arguments = Bundle().apply {
                    this.putString(ARG_TITLE, title)
                    this.putString(ARG_DESC, desc)
                }
                this.setPositive(positive)
                this.setNegative(negative)
            }
        }
    }

    /**
     * Collects title, description and button models; build passes the title, the description and
     * the two buttons, so edittext does not reach the dialog.
     */
    open class Builder {

        private var title: String? = ""
        private var desc: String? = ""
        private var positive: Model.DialogPasswordModel? = null
        private var negative: Model.DialogPasswordModel? = null
        private var edittext: Model.DialogPasswordModel? = null

        fun setTitle(title: String? = null): Builder {
            this.title = title
            return this
        }

        fun setDesc(desc: String? = null): Builder {
            this.desc = desc
            return this
        }

        /**
         * Each overload keeps either a resource id or literal text, leaving the other null, and
         * replaces any earlier positive setting.
         */
        fun setPositive(
            res: Int? = null,
            callback: ((Dialog) -> Unit)? = null
        ): Builder {
            this.positive = Model.DialogPasswordModel(res, null, callback)
            return this
        }

        fun setPositive(
            text: CharSequence? = null,
            callback: ((Dialog) -> Unit)? = null
        ): Builder {
            this.positive = Model.DialogPasswordModel(null, text, callback)
            return this
        }

        fun setNegative(
            res: Int? = null,
            callback: ((Dialog) -> Unit)? = null
        ): Builder {
            this.negative = Model.DialogPasswordModel(res, null, callback)
            return this
        }

        fun setNegative(
            text: CharSequence? = null,
            callback: ((Dialog) -> Unit)? = null
        ): Builder {
            this.negative = Model.DialogPasswordModel(null, text, callback)
            return this
        }

        fun build() = newInstance(title, desc, positive, negative)
    }


}
