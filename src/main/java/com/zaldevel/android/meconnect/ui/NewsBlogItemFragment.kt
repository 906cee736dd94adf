/*
 * Shows the news blog list for one menu entry, loading it page by page as the user scrolls and
 * mixing in native ads. onViewCreated creates the presenter, sets up the ad loader and scroll
 * listener, and requests page 1. The view callbacks below receive the results: the first page
 * builds the adapter, later pages are appended, and a failed page is rolled back. The scroll
 * listener and these callbacks share the fields page, page_count, total_page, isLoading and
 * isLastPage. Tapping an entry opens the detail screen.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.zaldevel.android.meconnect.ui.databinding.FragmentNewsItemBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import es.dmoral.toasty.Toasty

class NewsBlogItemFragment : Fragment(),NewsBlogItemContract.View, NewsBlogItemListAdapter.OnClickListener {
    companion object {
        private const val POSITION:String = "position"

        /**
         * item is set on the instance, not in the bundle. A fragment recreated by the system
         * therefore starts with an empty list, and loadData requests nothing; only position
         * survives in the bundle.
         */
        fun newInstance(position: Int,item: List<Model.MenuList>): NewsBlogItemFragment {
            val newsIntentFragment = NewsBlogItemFragment()
            val bundle = Bundle()
            newsIntentFragment.item = item
            bundle.putInt(POSITION, position)
            newsIntentFragment.arguments = bundle
            return newsIntentFragment
        }
    }

    private var _binding: FragmentNewsItemBinding? = null

    lateinit var presenter: NewsBlogItemPresenter
    private lateinit var adapter: NewsBlogItemListAdapter

    private val binding get() = _binding!!

    var position: Int? = null
    var item: List<Model.MenuList> = emptyList()

    var isLastPage = false
    var isLoading = false
    var page:Int = 1
    var page_count:Int = 0
    var total_page : Int = 0

    var title :String =""
    /**
     * The ad loader fills this list, and it is passed to each adapter built in NewsBlogSuccess.
     * onDestroy destroys and clears the ads.
     */
    private val mNativeAds = ArrayList<NativeAd>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = requireArguments().getInt(POSITION)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        _binding = FragmentNewsItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = NewsBlogItemPresenter(requireActivity() as Context,requireFragmentManager(),this)

        iniLayout()
        loadData()

    }

    override fun onDestroy() {
        for (ad in mNativeAds) ad.destroy()
        mNativeAds.clear()
        super.onDestroy()
    }

    private fun loadData() {

        // title stays empty when the entry's name is null or empty. A position outside item throws
        // here.
        if (!item.isEmpty()){
            if (!item.get(position!!).name.isNullOrEmpty()) title = item.get(position!!).name!!

            if (DeviceUtils.isNetworkConnected(requireActivity())) {
                page = 1
                isLoading = false
                isLastPage = false
                presenter.getNewsBlog(1)
            } else {
                // When offline, only a toast is shown, and nothing retries the load.
                Toasty.error(requireActivity(),getString(R.string.txt_not_internet),Toasty.LENGTH_SHORT).show()
            }
        }

    }

    private fun  iniLayout() {

        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()

        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val builder = AdLoader.Builder(requireActivity(), requireActivity().getString(R.string.ads_banner_news_list_display))
        val adLoader: AdLoader

        builder.withNativeAdOptions(adOptions)

        // An ad can arrive before the first page has built adapter. The lateinit access then
        // throws and the catch absorbs it. The ad still sits in mNativeAds, so it reaches the
        // adapter when that adapter is built.
        builder.forNativeAd { ad : NativeAd ->

            mNativeAds.add(ad)

           try {
                   adapter.notifyDataSetChanged()
           }catch (e: Exception){
               e.printStackTrace()
           }

        }

        adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
            }
        }).build()

        // Requests up to 5 native ads, and each one arrives through forNativeAd above.
        adLoader.loadAds(AdRequest.Builder().build(), 5);

        val linearLayoutManager = LinearLayoutManager(activity)
        binding.recycleView.layoutManager = linearLayoutManager
        binding.recycleView.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager,binding.recycleView,20) {
            // These getters read the fragment's fields on every access, so the listener sees the
            // flags the callbacks update.
            override val isLastPage: Boolean
               get() = this@NewsBlogItemFragment.isLastPage

            override val isLoading: Boolean
                get() = this@NewsBlogItemFragment.isLoading

            override val totalPageCount: Int
                get() = total_page

            override fun loadMoreItems() {

                // Example: with page_count 3 and page 2 loaded, page becomes 3 and is requested
                // one second later. From page 3 it becomes 4, and nothing is sent.
                page = page + 1

                isLoading = true
                if (page <= page_count) {

                    //Request the next page after a one second delay
                    val handler = Handler()
                    handler.postDelayed({
                        presenter.getNewsBlog(page)
                    }, 1000)

                }
            }
        })

    }

    override fun NewsBlogSuccess(it: List<Model.NewsBlog>, count: Int) {

        // page_count drives paging, and total_page from it lets the last page be flagged.
        page_count = count
        total_page = count
        try {
            // Each first-page reply builds a new adapter. If the fragment has detached,
            // requireActivity throws and the catch swallows it, leaving any earlier adapter in
            // place.
            adapter = NewsBlogItemListAdapter(requireActivity() as Context, it, this,mNativeAds)
            binding.recycleView.adapter = adapter
        }catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun NewsBlogPagingSuccess(it: List<Model.NewsBlog>) {

        isLoading = false
        adapter.addData(it)

        //Check if this page is the last or not
        if (page == total_page)
            // With total_page 3, appending page 3 sets this flag, and the scroll listener stops
            // loading more.
            isLastPage = true

    }

    /**
     * Example: if page 3 fails, page returns to 2, and the next scroll's increment requests 3
     * again. Page 1 never drops below 1.
     */
    override fun NewsBlogFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(
        view: View,
        ref_id: String,
        slug: String
    ) {

        // The detail screen receives the entry's ref_id and slug plus this fragment's menu title,
        // not the entry's own title.
        val intent = Intent(activity, NewsBlogDetailActivity::class.java)
        intent.putExtra("ref_id", ref_id)
        intent.putExtra("title", title)
        intent.putExtra("slug", slug)
        startActivity(intent)
        // Called right after startActivity so that the slide animations apply to this transition.
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

}
