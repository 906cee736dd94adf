/*
 * Shows one menu category's news blogs as a paged list mixed with native ads, and opens the detail
 * screen when an item is tapped. newInstance stores the menu list and position, and onViewCreated
 * builds the presenter, sets up the list and ads, then asks for page 1. NewsBlogSuccess installs a
 * new adapter and resets paging. The scroll listener then raises page and requests it after a
 * delay; NewsBlogPagingSuccess appends that page and NewsBlogFail steps page back. Native ads load
 * after consent into mNativeAds, a list shared with the adapter and destroyed in onDestroy.
 */
package com.privenor.pptv.News.NewsBlogItem

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.privenor.pptv.Adapter.NewsBlogItemListAdapter
import com.privenor.pptv.Model.Model
import com.privenor.pptv.News.NewsBlogDetail.NewsBlogDetailActivity
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener

import es.dmoral.toasty.Toasty

class NewsBlogItemFragment : Fragment(),NewsBlogItemContract.View,NewsBlogItemListAdapter.OnClickListener {
    private lateinit var rootView: View
    lateinit var presenter: NewsBlogItemPresenter
    /**
     * Paging flags read by the scroll listener; isLoading blocks new page requests until a page
     * arrives or fails.
     */
    var isLastPage = false
    var isLoading = false
    /**
     * This is the page count reported with page 1; loadMoreItems requests nothing beyond it.
     */
    var page_count : Int = 0
    var total_page : Int = 0
    /**
     * This is the index into item, read from the arguments bundle in onCreate.
     */
    var position: Int? = null
    /**
     * The list is held only in this field, not in the arguments, so a fragment rebuilt from saved
     * state starts empty and loadData requests nothing.
     */
    var item : List<Model.MenuList> = emptyList()
    private lateinit var adapter: NewsBlogItemListAdapter
    /**
     * This is the number of the last page asked for; it is reset to 1 whenever page 1 arrives.
     */
    var page = 1

    /**
     * The menu entry's name is passed as the title to the detail screen.
     */
    var title = ""

    /**
     * The same list instance goes to the adapter, so ads added here show up after
     * notifyDataSetChanged.
     */
    private val mNativeAds = ArrayList<NativeAd>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = arguments!!.getInt(POSITION)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_news_item, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is built here because it needs the attached activity and the fragment
        // manager.
        presenter = NewsBlogItemPresenter(activity!!,fragmentManager!!,this)
        iniLayout()
        loadData()
    }

    override fun onDestroy() {
        for (nativeAd in mNativeAds) {
            nativeAd.destroy()
        }
        mNativeAds.clear()
        super.onDestroy()
    }

    private fun loadData(){
        if (item.isNotEmpty()){
            // If the entry's name is null or empty, title stays "".
            if (!item[position!!].name.isNullOrEmpty()){
                title = item[position!!].name!!
            }
            // When offline, only a toast is shown and page 1 is not requested again automatically.
            if(DeviceUtils.isNetworkConnected(activity!!)){
                presenter.getNewsBlog(1)
            }else {
                Toasty.error(activity!!,getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun iniLayout() {
        ensureAdsConsentAndProceed()
        //To control the paging
        val linearLayoutManager = LinearLayoutManager(activity)

        rootView.findViewById<RecyclerView>(R.id.recycleView).layoutManager = linearLayoutManager
        rootView.findViewById<RecyclerView>(R.id.recycleView).addOnScrollListener(object :
            PaginationScrollListener(linearLayoutManager,rootView.findViewById<RecyclerView>(R.id.recycleView),20) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun getTotalPageCount(): Int {
                return total_page
            }

            override fun loadMoreItems() {
                // page is raised before the check. With page_count 3, scrolls request pages 2 and
                // 3; the next scroll makes page 4, sends no request and leaves isLoading true.
                page++
                isLoading = true
                if (page <= page_count) {
                    val handler = Handler(Looper.getMainLooper())
                    // The request for the next page is posted one second later on the main thread.
                    handler.postDelayed({
                        presenter.getNewsBlog(page)
                    }, 1000)
                }
            }
        })
    }

    private fun ensureAdsConsentAndProceed() {
        val consentManager = ConsentManager.getInstance(requireContext())
        consentManager.ensureConsentForAds(requireActivity()) { initiateNativeAds() }
    }

    private fun initiateNativeAds() {
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        // The ad unit id comes from resources, and loadAds below asks for up to 5 native ads.
        val builder = AdLoader.Builder(requireContext(), activity!!.getString(R.string.ads_banner_news_list_display))
        builder.withNativeAdOptions(adOptions)
        builder.forNativeAd{ nativeAd ->
            mNativeAds.add(nativeAd)
            try {
                // An ad can arrive before page 1 sets the lateinit adapter. The exception that
                // raises is caught here, and the ad is still shown once the adapter is created.
                adapter.notifyDataSetChanged()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            // Ad load failures are ignored, so the list shows without ads.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {}
        }).build()
        adLoader.loadAds(AdRequest.Builder().build(), 5)
    }

    override fun NewsBlogSuccess(
        it: List<Model.NewsBlog>,
        page_count: Int
    ) {
        this.page_count = page_count
        this.total_page = page_count
        // This reply is always for page 1, so the paging state restarts from there.
        page = 1
        isLoading = false
        isLastPage = false
        try {
            // Each page-1 reply replaces the adapter and its data instead of appending to it.
            adapter =
                NewsBlogItemListAdapter(activity!!, it, this, mNativeAds)
            rootView.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun NewsBlogPagingSuccess(it: List<Model.NewsBlog>) {
        isLoading = false
        adapter.addData(it)
        // total_page is set from the page count of the first page, so the last page is flagged
        // once it arrives.
        if(page == total_page){
            isLastPage = true
        }
    }

    override fun NewsBlogFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(view: View, ref_id: String,slug : String) {
        val intent = Intent(activity, NewsBlogDetailActivity::class.java)
        // ref_id and slug come from the tapped row, while title is the category name set in
        // loadData.
        intent.putExtra("ref_id",ref_id)
        intent.putExtra("title",title)
        intent.putExtra("slug",slug)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_in,R.anim.slide_out)
    }

    companion object {

        private val POSITION = "position"

        fun newInstance(position: Int,item : List<Model.MenuList>): NewsBlogItemFragment {
            val fragment = NewsBlogItemFragment()
            val args = Bundle()
            // item is set directly on the instance, while position goes into the arguments bundle.
            fragment.item = item
            args.putInt(POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
}
