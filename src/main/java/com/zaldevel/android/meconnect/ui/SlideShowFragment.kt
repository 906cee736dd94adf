/*
 * Shows a full-screen dialog that pages through a list of gallery images in a ViewPager, with an
 * "n of total" counter. The list is handed in through newInstance. The starting index comes from
 * the "position" argument, read when the view is created. onViewCreated applies the optional
 * grayscale background and then builds the adapter. It jumps straight to the starting page and
 * fills the counter. Every later page change reaches onPageSelected, which rewrites the counter.
 * onStart stretches the dialog window to the full screen.
 */
package com.zaldevel.android.meconnect.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.zaldevel.android.meconnect.ui.databinding.FragmentImageSliderBinding
import com.privenor.pptv.Utils.Utils

class SlideShowFragment  : DialogFragment(), ViewPager.OnPageChangeListener {
    /**
     * Set in onCreateView; reading binding while this is still null throws a NullPointerException.
     */
    private var _binding: FragmentImageSliderBinding? = null
    private val binding get() = _binding!!

    /**
     * Zero-based index of the page shown first; it is replaced by the "position" argument in
     * onCreateView.
     */
    var selectedPosition = 0
    var item: List<Model.SportGalleryIMG> = emptyList()

    companion object {
        private const val POSITION = "position"

        fun newInstance(item: List<Model.SportGalleryIMG>): SlideShowFragment {

            val f = SlideShowFragment()
            // The list is held only in this field, not in arguments; the instance is retained
            // across configuration changes so the list survives them.
            f.item = item
            return f
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        retainInstance = true
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_Material_Light_NoActionBar_Fullscreen
        )
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentImageSliderBinding.inflate(inflater, container, false)
        // The caller must attach an arguments Bundle before showing the dialog, or
        // requireArguments throws IllegalStateException; if the Bundle lacks "position", paging
        // starts at 0.
        selectedPosition = requireArguments().getInt("position")
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iniLayout()
        loadData()
    }

    private fun iniLayout(){
        if(DataManager.themeManager.grayScaleEnable){
            Utils.setGrayScaleView(binding.bg)
        }
    }

    private fun loadData() {
        // Any exception while setting up the pager is only printed, which leaves the dialog open
        // with an empty or partial pager.
        try {
            val mAdapter = ImageSlideAdapter(item)
            binding.viewpager.adapter = mAdapter
            // Keeps up to two pages on each side of the current one built, so nearby images are
            // ready before they are swiped to.
            binding.viewpager.offscreenPageLimit = 2
            binding.viewpager.addOnPageChangeListener(this)
            setCurrentItem(selectedPosition)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        displayMetaInfo(position)
    }


    private fun setCurrentItem(position: Int) {
        binding.viewpager.setCurrentItem(position, false)
        // The counter is set here directly because setCurrentItem to the page already showing,
        // such as 0, may not fire onPageSelected.
        displayMetaInfo(selectedPosition)
    }

    private fun displayMetaInfo(position: Int) {
        // The index is shown one-based, so position 2 in a list of 5 gives "3 of 5".
        binding.lblCount.text = (position + 1).toString() + " of " + item.size
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Forcing MATCH_PARENT on the window in onStart makes the dialog cover the whole
            // screen rather than wrap its content.
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
        }
    }

}
