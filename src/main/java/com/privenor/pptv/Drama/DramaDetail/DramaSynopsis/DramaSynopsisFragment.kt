/*
 * Shows a drama's synopsis: the content argument as plain text in a TextView and the summary
 * argument as HTML in a WebView. newInstance packs both strings into the arguments bundle,
 * onCreate reads them back, and onViewCreated fills the views once the layout from onCreateView
 * exists. The WebView is loaded only when the device reports a network connection. Otherwise a
 * toast is shown, and the text view is still filled.
 */
package com.privenor.pptv.Drama.DramaDetail.DramaSynopsis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.privenor.pptv.R
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

class DramaSynopsisFragment : Fragment() {
    /**
     * Root view set in onCreateView. loadData reads from it, so it must run after inflation or the
     * lateinit access throws.
     */
    private lateinit var fb: View
    var content: String? = ""
    var summary: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was created without a bundle, so create it through
        // newInstance.
        content = arguments!!.getString(CONTENT)
        summary = arguments!!.getString(SUMMARY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        fb = inflater.inflate(R.layout.fragment_drama_synopsis, container, false)
        return fb
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    private fun loadData() {
        // fromHtml parses the markup, and toString drops the styling spans, leaving plain text.
        fb.findViewById<TextView>(R.id.txt_content).text = Utils.fromHtml(content).toString()

        if (DeviceUtils.isNetworkConnected(activity)) {
            fb.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
            fb.findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
            fb.findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
            // The dimension is in pixels, while defaultFontSize is read in CSS pixels, so it is
            // divided by the screen density, which the WebView applies itself.
            fb.findViewById<WebView>(R.id.webView).settings.defaultFontSize =
                (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()
            // The asset base URL lets relative references in the generated HTML resolve against
            // the app's assets folder. about:blank is recorded as the history URL.
            fb.findViewById<WebView>(R.id.webView).loadDataWithBaseURL("file:///android_asset/",
                Utils.getHtmlData(activity, summary),
                "text/html", "UTF-8", "about:blank")
        } else {
            Toasty.error(activity!!, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }

    }

    companion object {
        private const val CONTENT = "content"
        private const val SUMMARY = "summary"

        fun newInstance(content: String, summary: String): DramaSynopsisFragment {
            val fragment = DramaSynopsisFragment()
            val args = Bundle()
            args.putString(CONTENT, content)
            args.putString(SUMMARY, summary)
            fragment.arguments = args
            return fragment
        }
    }
}
