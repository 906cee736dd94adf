/*
 * Shows a drama's content and summary. Content is turned from HTML into plain text. The summary is
 * wrapped by Utils.getHtmlData and rendered in a WebView, but only when the device has a network
 * connection. Both strings arrive through the Bundle built by newInstance and are read in
 * onCreate, so they survive recreation.
 */
package com.zaldevel.android.meconnect.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.zaldevel.android.meconnect.ui.databinding.FragmentDramaSynopsisBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

class DramaSynopsisFragment : Fragment() {

    private var _binding: FragmentDramaSynopsisBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; use outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    var content : String? = ""
    var summary : String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without an arguments Bundle.
        content = requireArguments().getString(CONTENT)
        summary = requireArguments().getString(SUMMARY)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDramaSynopsisBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun loadData() {
        // Turning the parsed HTML into a String drops its styling, leaving plain text.
        binding.txtContent.text = Utils.fromHtml(content).toString()
        if (DeviceUtils.isNetworkConnected(activity)) {
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.useWideViewPort = true
            binding.webView.settings.loadWithOverviewMode = true
            // getDimension returns pixels, so dividing by density gives dp: a 48 px dimension at
            // density 3 yields 16.
            binding.webView.settings.defaultFontSize = (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()
            // The asset base URL lets relative references in the generated HTML resolve to files
            // in the app's assets folder.
            binding.webView.loadDataWithBaseURL("file:///android_asset/", Utils.getHtmlData(activity, summary), "text/html", "UTF-8",
                "about:blank")
        } else Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
    }


    companion object {
        private const val CONTENT = "content"
        private const val SUMMARY = "summary"

        fun newInstance(content : String, summary : String)
                = DramaSynopsisFragment().apply {
            arguments = Bundle().apply {
                putString(CONTENT, content)
                putString(SUMMARY, summary)
            }
        }
    }
}
