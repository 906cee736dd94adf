/*
 * A reusable dialog fragment with an optional title and description and up to two buttons. Builder
 * collects the values, and build() goes through newInstance. newInstance puts title and
 * description into the arguments bundle, but hands the button models to setters that keep them
 * only in fields, so only the instance built here carries them. onCreateView inflates the layout,
 * hides every part that is empty or unset, and wires each button to call its model's callback with
 * the underlying Dialog.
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

class AlertDialog : DialogFragment()
{
    /**
     * Assigned at the start of onCreateView; iniLayout and every later lookup depend on that.
     */
    private lateinit var rootView : View
    private var positive : Model.DialogModel? = null
    private var negative : Model.DialogModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        rootView = inflater.inflate(R.layout.dialog_alert, container, false)

        // Must run after the inflate because it reads rootView.
        iniLayout()

        // Only outside touches are blocked; this call does not change other ways of cancelling.
        dialog?.setCanceledOnTouchOutside(false)

        // A transparent window background lets the layout draw its own background shape.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // arguments must exist, which newInstance guarantees. getString with a default returns ""
        // when the key holds null, so a null title and an empty title are both hidden.
        if (arguments!!.getString(ARG_TITLE, "") != "")
        {
            rootView.findViewById<TextView>(R.id.txt_title).text = arguments!!.getString(ARG_TITLE, "")
            rootView.findViewById<TextView>(R.id.txt_title).visibility = View.VISIBLE
        }
        else rootView.findViewById<TextView>(R.id.txt_title).visibility = View.GONE

        if (arguments!!.getString(ARG_DESC, "") != "")
        {
            rootView.findViewById<TextView>(R.id.txt_desc).text = arguments!!.getString(ARG_DESC, "")
            rootView.findViewById<TextView>(R.id.txt_desc).visibility = View.VISIBLE
        }
        else rootView.findViewById<TextView>(R.id.txt_desc).visibility = View.GONE


        if (positive != null)
        {
            rootView.findViewById<Button>(R.id.btn_positive).visibility = View.VISIBLE

            // A resource id wins over text; each Builder overload fills only one of the two and
            // leaves the other null.
            rootView.findViewById<Button>(R.id.btn_positive).text =
                    if (positive!!.res != null) context!!.getString(positive!!.res!!)
                    else positive!!.text!!.toString()
        }
        else rootView.findViewById<Button>(R.id.btn_positive).visibility = View.GONE

        if (negative != null)
        {
            rootView.findViewById<Button>(R.id.btn_negative).visibility = View.VISIBLE

            rootView.findViewById<Button>(R.id.btn_negative).text =
                    if (negative!!.res != null) context!!.getString(negative!!.res!!)
                    else negative!!.text!!.toString()
        }
        else rootView.findViewById<Button>(R.id.btn_negative).visibility = View.GONE

        // Clicks never dismiss the dialog by themselves; the callback has to call dismiss, as the
        // presenter's OK handler does.
        rootView.findViewById<Button>(R.id.btn_positive).setOnClickListener {
            // With a null model or no callback the click does nothing.
            if (positive != null) positive!!.callback?.invoke(dialog)
        }

        rootView.findViewById<Button>(R.id.btn_negative).setOnClickListener {
            if (negative != null) negative!!.callback?.invoke(dialog)
        }

        return rootView
    }

    private fun iniLayout()
    {
        // Applies the theme's grayscale setting to the root background layout.
        if (DataManager.themeManager.grayScaleEnable) Utils.setGrayScaleView(rootView.findViewById<LinearLayout>(R.id.bg))
    }

    fun setPositive(model: Model.DialogModel?)
    {
        positive = model
    }

    fun setNegative(model: Model.DialogModel?)
    {
        negative = model
    }

    open class Builder
    {
        // Title and description default to "", so any that are never set are hidden.
        private var title : String? = ""
        private var desc : String? = ""
        private var positive : Model.DialogModel? = null
        private var negative : Model.DialogModel? = null

        fun setTitle(text : String? = null) = apply { title = text }

        fun setDesc(text : String? = null) = apply { desc = text }

        // The overloads differ by Int? resource id versus CharSequence? text and build the
        // matching DialogModel.
        fun setPositive(res : Int? = null, callback: ((dialog : Dialog?) -> Unit)? = null) = apply { positive = Model.DialogModel(res, null, callback) }

        fun setPositive(text : CharSequence? = null, callback: ((dialog : Dialog?) -> Unit)? = null) = apply { positive = Model.DialogModel(null, text, callback) }

        fun setNegative(res : Int? = null, callback: ((dialog : Dialog?) -> Unit)? = null) = apply { negative = Model.DialogModel(res, null, callback) }

        fun setNegative(text : CharSequence? = null, callback: ((dialog : Dialog?) -> Unit)? = null) = apply { negative = Model.DialogModel(null, text, callback) }

        // Every build returns a new fragment instance.
        fun build() : AlertDialog = newInstance(title, desc, positive, negative)
    }

    companion object
    {
        private const val ARG_TITLE = "title"
        private const val ARG_DESC = "desc"

        // Strings go into the bundle, while the button models, which hold lambdas, are passed as
        // plain fields.
        fun newInstance(title : String?, desc : String?, positive : Model.DialogModel?, negative : Model.DialogModel?): AlertDialog
        {
            val newDialog = AlertDialog()
            val bundle = Bundle()
            bundle.putString(ARG_TITLE, title)
            bundle.putString(ARG_DESC, desc)
            newDialog.arguments = bundle
            newDialog.setPositive(positive)
            newDialog.setNegative(negative)

            return newDialog
        }
    }
}
