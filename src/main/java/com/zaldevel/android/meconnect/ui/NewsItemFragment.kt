/*
 * Shows one news section as a paged list with native ads mixed in. newInstance passes the index
 * through arguments but sets the section list directly on the field. onViewCreated creates
 * NewsItemPresenter, starts loading native ads, attaches a pagination scroll listener and requests
 * page 1 using the api and slug of item[position]. NewsSuccess builds the adapter and resets the
 * paging state, NewsPagingSuccess appends later pages, and NewsFail steps page back so the next
 * scroll asks for it again.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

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

import java.io.Serializable

class NewsItemFragment : Fragment(), NewsItemContract.View, NewsItemListAdapter.OnClickListener {

    private var _binding: FragmentNewsItemBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView, where _binding is set and cleared.
     */
    private val binding get() = _binding!!

    lateinit var presenter: NewsItemPresenter

    /**
     * Read from the arguments in onCreate and used as the index into item.
     */
    var position: Int? = null

    /**
     * Not stored in the arguments, so a fragment recreated from arguments has an empty list and
     * loadData requests nothing.
     */
    var item: List<Model.MenuList> = listOf()

    private lateinit var adapter: NewsItemListAdapter

    /**
     * Set by loadMoreItems and cleared by NewsPagingSuccess or NewsFail; while it is true the
     * scroll listener asks for no more pages.
     */
    var isLoading = false

    var isLastPage = false

    var total_page = 0

    var page_count = 0

    /**
     * The last page requested. It is reset to 1 by NewsSuccess.
     */
    var page = 1

    companion object {
        private const val POSITION = "position"

        fun newInstance(position: Int, item: List<Model.MenuList>): NewsItemFragment {
            val fragment = NewsItemFragment()
            val bundle = Bundle()
            fragment.item = item
            bundle.putInt(POSITION, position)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = requireArguments().getInt(POSITION)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentNewsItemBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The native ads are destroyed and the list emptied while the binding is still set,
        // because _binding is cleared only at the end.
        for (ad in mNativeAds) ad.destroy()
        mNativeAds.clear()
        binding.recycleView.adapter = null
        _binding = null
    }

    /**
     * This same list object is handed to NewsItemListAdapter in NewsSuccess, and ads that arrive
     * later are appended to it.
     */
    private val mNativeAds = ArrayList<NativeAd>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = NewsItemPresenter(requireActivity(), requireFragmentManager(), this)

        iniLayout()
        loadData()

    }

    private fun loadData() {
        if (item.isNotEmpty()) {
            if (DeviceUtils.isNetworkConnected(requireActivity())) {
                // The !! calls throw if position, or the section's api or slug, is null.
                presenter.getNews(item[position!!].api!!, item[position!!].slug!!, 1)
            } else {
                Toasty.error(requireActivity(), getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun iniLayout() {
        val videoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .build()

        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val adLoader = AdLoader.Builder(requireActivity(), requireActivity().getString(R.string.ads_banner_news_list_display))
                .withNativeAdOptions(adOptions)
                .forNativeAd { NativeAd ->
                    mNativeAds.add(NativeAd)
                    // An ad can arrive before NewsSuccess has built the adapter; reading the
                    // lateinit adapter then throws, and the catch swallows that.
                    try {
                        adapter.notifyDataSetChanged()
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                }
                .withAdListener(object : AdListener() {
                    // Failures are ignored, and the list is shown without ads.
                    override fun onAdFailedToLoad(error: LoadAdError) {
                    }
                }).build()

        // Asks for up to five native ads in a single request.
        adLoader.loadAds(AdRequest.Builder().build(), 5)

        val layoutManager = LinearLayoutManager(activity)
        binding.recycleView.layoutManager = layoutManager

        binding.recycleView.addOnScrollListener(object : PaginationScrollListener(layoutManager, binding.recycleView, 20) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun getTotalPageCount(): Int {
                return total_page
            }

            // Example with page_count 3: after NewsSuccess, page is 1. The next call sets page to
            // 2 and requests it, and the call after that requests page 3. Once page would go past
            // page_count, no request is made and isLoading stays true.
            override fun loadMoreItems() {
                page += 1
                isLoading = true

                if (page <= page_count) {
                    // The request runs 1000 ms later and checks item again before using it.
                    Handler().postDelayed({
                        if (item.isNotEmpty()) {
                            presenter.getNews(item[position!!].api!!, item[position!!].slug!!, page)
                        }
                    }, 1000)
                }

            }

        })

    }

    override fun NewsSuccess(it: List<Model.News>, page_count: Int) {
        // Stored for loadMoreItems; total_page from it lets the last page be flagged.
        this.page_count = page_count
        total_page = page_count
        // Page 1 is the one just delivered, so paging starts over from it.
        page = 1
        isLoading = false
        isLastPage = false

        try {
            // Each call builds a new adapter, so pages appended earlier are dropped.
            adapter = NewsItemListAdapter(requireActivity(), it, this,mNativeAds)
            binding.recycleView.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun NewsPagingSuccess(it: List<Model.News>) {
        // Clears the flag on success; a failed page clears it in NewsFail.
        isLoading = false
        adapter.addData(it)
        // With total_page 3, isLastPage becomes true when the page 3 response arrives.
        if (page == total_page) isLastPage = true
    }

    override fun NewsFail() {
        // The page that failed is asked for again on the next scroll.
        if (page > 1) page--
        isLoading = false
    }

    override fun onItemClick(view: android.view.View, id: Int?) {
        val intent = Intent(activity, NewsDetailActivity::class.java)
        intent.putExtra("id", id as Serializable?)
        // The slug comes from the section, not from the clicked item. Unlike NewsFragment, no
        // "tag" extra is sent.
        intent.putExtra("slug", item[position!!].slug)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }
}
