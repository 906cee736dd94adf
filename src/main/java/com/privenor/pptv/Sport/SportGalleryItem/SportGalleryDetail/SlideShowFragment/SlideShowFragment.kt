/*
 * Shows a full-screen dialog that pages through sport gallery images with a "N of M" counter. The
 * image list arrives through the companion factory, and the start position is read from the
 * arguments in onCreateView. Once the view exists, the background may be made grayscale, and then
 * the pager gets its adapter, its listener and its start page. Each page selection after that
 * rewrites the counter.
 */
package com.privenor.pptv.Sport.SportGalleryItem.SportGalleryDetail.SlideShowFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.privenor.pptv.Adapter.ImageSlideAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.Utils

/**
 * item is set through newInstance, not through the arguments bundle; the instance is retained
 * across configuration changes so the list survives them.
 */
class SlideShowFragment : DialogFragment(), ViewPager.OnPageChangeListener {
    private lateinit var rootView: View
    var selectedPosition = 0
    var item: List<Model.SportGalleryIMG> = emptyList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        retainInstance = true
        // STYLE_NO_TITLE drops the dialog's title bar, and onStart stretches the window to fill
        // the screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_image_slider, container, false)
        selectedPosition = arguments!!.getInt(POSITION)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps find views through rootView, so they must run after onCreateView has inflated
        // it.
        iniLayout()
        loadData()
    }

    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable)
            Utils.setGrayScaleView(rootView.findViewById<RelativeLayout>(R.id.bg))
    }

    private fun loadData() {
        try {
            val adapter = ImageSlideAdapter(item)
            rootView.findViewById<ViewPager>(R.id.viewpager).adapter = adapter
            // Keeps two pages on each side of the current one alive, so a swipe to a neighbour
            // does not rebuild it.
            rootView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2
            // The listener is added before the jump, so later swipes keep the counter in step with
            // the visible page.
            rootView.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(this@SlideShowFragment)
            setCurrentItem(selectedPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {
        displayMetaInfo(position)
    }

    private fun setCurrentItem(position: Int) {
        // Passing false skips the scroll animation, so the dialog opens straight onto the chosen
        // image.
        rootView.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(position, false)
        displayMetaInfo(selectedPosition)
    }

    private fun displayMetaInfo(position: Int) {
        // Positions are zero-based, so position 2 in a list of 5 shows "3 of 5".
        rootView.findViewById<TextView>(R.id.lbl_count).text = (position + 1).toString() + " of " + item.size
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // This runs in onStart because the dialog's window exists only by then.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        private const val POSITION = "position"

        fun newInstance(
            item: List<Model.SportGalleryIMG>
        ): SlideShowFragment {
            val f = SlideShowFragment()
            f.item= item
            return f
        }
    }

}
