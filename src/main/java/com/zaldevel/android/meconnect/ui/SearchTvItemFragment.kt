/*
 * Shows TV program search results in a paged list, with native ads loaded once and handed to the
 * list adapter. loadData resets the paging state and asks the presenter for page 1,
 * ProgramTVSuccess builds a fresh adapter from that page and stores its page count, and scrolling
 * calls loadMoreItems, which posts a delayed request whose result ProgramTVPagingSuccess appends.
 * searchGen and pagingGen tie paging replies to the search that started them, so replies from an
 * older search return early. isLoading and isLastPage are read by the scroll listener.
 */
package com.zaldevel.android.meconnect.ui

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
import com.zaldevel.android.meconnect.ui.databinding.FragmentSearchItemBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.PaginationScrollListener
import es.dmoral.toasty.Toasty

class SearchTvItemFragment : Fragment() , SearchTvItemContract.View,SearchTvItemListAdapter.OnClickListener {


    /**
     * page is the page last asked for; page_count and total_page both take the count sent with the
     * first page. Example: a count of 3 lets scrolling request pages 2 and 3, and a fourth call
     * sends nothing.
     */
    var page = 1
    var total_page = 0
    var page_count = 0
    var word = ""


    lateinit var presenter : SearchTvItemPresenter
    private lateinit var adapter: SearchTvItemListAdapter
    /**
     * Reading binding throws until onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentSearchItemBinding? = null
    /**
     * The same list is passed to every adapter built in ProgramTVSuccess, so ads that arrive later
     * appear after notifyDataSetChanged.
     */
    private val mNativeAds = ArrayList<NativeAd>()

    /**
     * searchGen rises with each non-empty loadData; pagingGen holds the generation of the last
     * paging request sent, and the paging callbacks return early when the two differ.
     */
    private var searchGen = 0
    private var pagingGen = 0


    var isLastPage  = false
    var isLoading = false


    companion object {
        fun newInstance() = SearchTvItemFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSearchItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ads are destroyed and dropped with the view.
        for (ad in mNativeAds) ad.destroy()
        mNativeAds.clear()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = SearchTvItemPresenter(requireActivity(),requireFragmentManager(),this,this)

        iniLayout()
    }



    /**
     * An empty string only stores word and leaves the paging state and the shown results as they
     * are.
     */
    fun loadData(w : String){
        word = w
        if(w != ""){
            page = 1
            // Bumping the generation makes any delayed or pending paging request from the previous
            // search be ignored.
            searchGen++
            isLoading = false
            isLastPage = false
            if(DeviceUtils.isNetworkConnected(requireActivity())){
                presenter.getProgramTV(word,1)
            }
            else{
                Toasty.error(requireActivity(),getString(R.string.txt_not_internet), 0).show();
            }
        }
    }


    private fun iniLayout() {


        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()

        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val builder = AdLoader.Builder(requireActivity(), requireActivity().getString(R.string.ads_banner_search_list_display))
        builder.withNativeAdOptions(adOptions)

        // If no search has built the adapter yet, the lateinit access throws and the catch absorbs
        // it; the ad stays in the list for the next adapter.
        builder.forNativeAd{ unifiedNativeAd ->
            mNativeAds.add(unifiedNativeAd)
            try{
                adapter.notifyDataSetChanged()
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                // Failed ad loads are ignored; the list is shown without ads.
            }
        }).build()
        // Asks for up to five native ads for this view.
        adLoader.loadAds(AdRequest.Builder().build(), 5)



        val linearLayoutManager = LinearLayoutManager(activity)
        binding.recycleView.setLayoutManager(linearLayoutManager)

        binding.recycleView.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager, binding.recycleView, 20) {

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
                // page is advanced before the bound check, so isLoading stays true when the count
                // is exceeded.
                page++
                isLoading = true
                if(page <= page_count){
                    // The request is delayed by one second on the main thread's looper; a new search
                    // in the meantime drops it.
                    val gen = searchGen
                    // word and page are captured now, so the delayed request uses the values from
                    // when the scroll happened.
                    val w = word
                    val p = page
                    Handler().postDelayed({
                        // A new search since posting changes searchGen, and the request is
                        // skipped.
                        if (gen == searchGen) {
                            pagingGen = gen
                            presenter.getProgramTV(w,p)
                        }
                    }, 1000)
                }
            }
        })

    }


    override fun ProgramTVSuccess(it: MutableList<Model.SearchProgram>, count: Int) {

        if(it.isNotEmpty()){

            // Both bounds come from the first page's count; paging stops once page reaches it.
            page_count = count
            total_page = count
            try{
                // Each first page gets a new adapter, replacing the previous search's results.
                adapter = SearchTvItemListAdapter(requireActivity(),it, mNativeAds,this@SearchTvItemFragment)
                binding.recycleView.adapter = adapter
            }catch (e : Exception){
                e.printStackTrace()
            }

            binding.txtSearch.visibility = View.GONE
        }else{
            // An empty first page shows txtSearch and clears the previous results and page_count.
            page_count = 0
            binding.recycleView.adapter = null
            binding.txtSearch.visibility = View.VISIBLE
        }

    }

    override fun ProgramTVPagingSuccess(it: MutableList<Model.SearchProgram>) {
        // A page arriving after a newer search has started is discarded.
        if (pagingGen != searchGen) return
        isLoading = false
        adapter.addData(it)
        // total_page is set from the first page's count, so the last page is flagged.
        if(page == total_page){
            isLastPage = true
        }
    }

    override fun ProgramTVFail() {
        // A failure is ignored when it belongs to an older search.
        if (pagingGen != searchGen) return
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    /**
     * The item's id, ep_id, name and slug go to the player as extras under those same keys.
     */
    override fun onItemClick(view: View, position: Int, id: Int?, ep_id: Int?, name: String?, slug: String?) {
        var intent = Intent(activity, TVPlayVideoActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("ep_id", ep_id)
        intent.putExtra("name", name)
        intent.putExtra("slug", slug)
        startActivity(intent)
        requireActivity().overridePendingTransition(
            R.anim.slide_in,
            R.anim.slide_out
        )
    }


}
