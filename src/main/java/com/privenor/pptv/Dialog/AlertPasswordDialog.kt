/*
 * Shows a dialog with a title, an optional description and two buttons. Each button's label and
 * click callback come from a Model.DialogPasswordModel. Builder collects the texts and models, and
 * build() passes them to newInstance. newInstance puts the texts in the arguments bundle and
 * stores the models in fields. onCreateView inflates the layout into fb, applies grey scale when
 * the theme enables it, then fills in the texts and wires the buttons, so the setters must run
 * before the view is created.
 */
package com.privenor.pptv.Dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.Utils

class AlertPasswordDialog : DialogFragment() {

    /**
     * Root view inflated in onCreateView; being lateinit, it may be read only after that
     * inflation, which is why iniLayout is called after it.
     */
    private lateinit var fb: View
    /**
     * A null model leaves the button with the layout's own label and makes its click do nothing.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fb = inflater.inflate(R.layout.dialog_alert_password, container, false)
        iniLayout()
        dialog?.setCanceledOnTouchOutside(false)
        // Clears the window's own background so only the inflated layout's background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val btnPositive = fb.findViewById<Button>(R.id.btn_positive)
        val btnNegative = fb.findViewById<Button>(R.id.btn_negative)

        // A given title or description replaces the layout's heading or shows under it; given
        // button labels replace the layout's own.
        val title = requireArguments().getString(ARG_TITLE, "")
        if (!title.isNullOrEmpty()) fb.findViewById<TextView>(R.id.txt_title).text = title
        val desc = requireArguments().getString(ARG_DESC, "")
        if (!desc.isNullOrEmpty()) fb.findViewById<TextView>(R.id.txt_desc).apply { text = desc; visibility = View.VISIBLE }
        // A resource id wins over text: with res set, that string is shown even if text is also
        // set; with res null the text is used, and with both null the layout's label stays.
        positive?.let { btnPositive.text = if (it.res != null) getString(it.res) else it.text ?: btnPositive.text }
        negative?.let { btnNegative.text = if (it.res != null) getString(it.res) else it.text ?: btnNegative.text }

        // The click only invokes the callback with the dialog and nothing here dismisses it, so a
        // callback that should close the dialog must call dismiss on the Dialog it receives.
        btnPositive.setOnClickListener {
            if (positive != null)
                positive!!.callback?.invoke(requireDialog())
        }

        btnNegative.setOnClickListener {
            if (negative != null)
                negative!!.callback?.invoke(requireDialog())
        }

        return fb
    }

    /**
     * Turns the bg container grey when the theme's grey-scale flag is on; otherwise the layout is
     * left as inflated.
     */
    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            val nData: LinearLayout = fb.findViewById<LinearLayout>(R.id.bg)
            Utils.setGrayScaleView(nData)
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

    open class Builder {

        /**
         * Both start as empty strings; setTitle() or setDesc() with no argument stores null, and
         * the dialog treats null and empty alike, keeping the layout's own text.
         */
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
         * Each positive or negative setter replaces the whole model, so a res from one call and a
         * text from another never combine.
         */
        fun setPositive(res: Int? = null, callback: ((dialog: Dialog) -> Unit)? = null): Builder {
            this.positive = Model.DialogPasswordModel(res = res, callback = callback)
            return this
        }

        fun setPositive(text: CharSequence? = null, callback: ((dialog: Dialog) -> Unit)? = null): Builder {
            this.positive = Model.DialogPasswordModel(text = text, callback = callback)
            return this
        }

        fun setNegative(res: Int? = null, callback: ((dialog: Dialog) -> Unit)? = null): Builder {
            this.negative = Model.DialogPasswordModel(res = res, callback = callback)
            return this
        }

        fun setNegative(text: CharSequence? = null, callback: ((dialog: Dialog) -> Unit)? = null): Builder {
            this.negative = Model.DialogPasswordModel(text = text, callback = callback)
            return this
        }

        fun build(): AlertPasswordDialog {
            return AlertPasswordDialog.newInstance(title, desc, positive, negative)
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESC = "desc"

        /**
         * Only the title and description go into the arguments bundle; the button models are set
         * directly on the new instance.
         */
        fun newInstance(title: String?, desc: String?, positive: Model.DialogPasswordModel?, negative: Model.DialogPasswordModel?): AlertPasswordDialog {
            val fragment = AlertPasswordDialog()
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
