/*
 * Shows one drama program and lets a logged-in user mark or unmark it as a favorite. onCreate
 * creates the presenter, wires the favorite button and then asks the presenter for the program
 * whose id came in the intent. ProgramDramaSuccess hands the program to showData, which picks
 * tracking tags and ad unit ids by category slug, fills the banner, pager and tabs, reads stored
 * favorites and only then loads the sticky banner. The favorite success callbacks keep the
 * favorite flag and icon in step, and page changes log tracking events built from tagName.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaldevel.android.meconnect.ui.Model.Favorite
import com.zaldevel.android.meconnect.ui.Model.TvProgram
import com.zaldevel.android.meconnect.ui.databinding.ActivityDramaDetailBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class DramaDetailActivity : AppCompatActivity(),DramaDetailContract.View, ViewPager.OnPageChangeListener {
    var short_url: String = ""
    /**
     * Stays empty until showData picks a value from the program's category, and setAds reads it
     * only after that.
     */
    var stickyAds: String = ""
    var displayAds: String = ""
    var prerollAds: String = ""
    /**
     * Zero means no program: loadData fetches only when the intent carried a nonzero id.
     */
    var id = 0
    var slug: String = ""
    var tagName: String = ""
    var tagPath: String = ""
    var tagType: String = "Drama"
    /**
     * Decides what a tap on imgFav does: true asks to confirm a delete, false adds at once.
     */
    var favorite :Boolean = false
    /**
     * Kept so onDestroy can destroy the banner that setAds created.
     */
    private var adView: AdView? = null

    private lateinit var presenter: DramaDetailPresenter
    private lateinit var binding: ActivityDramaDetailBinding

    private val viewPump: ViewPump by lazy {
        ViewPump.builder().build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDramaDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must exist before iniLayout and loadData, since the click listener and the first fetch
        // both call it.
        presenter = DramaDetailPresenter(this,supportFragmentManager, this,this)

        iniLayout()
        loadData()
    }

    private fun setAds(){

        val ad = AdView(this)
        adView = ad
        ad.adUnitId = stickyAds
        ad.setAdSize(AdSize.BANNER)
        binding.frameLayout.addView(ad)

        val adRequest = AdRequest.Builder().build()
        ad.loadAd(adRequest)
    }

    private fun loadData(){
        // A missing extra returns the default 0, so id keeps its previous value.
        if (intent.getIntExtra("id",0) != 0){ id = intent.getIntExtra("id",0) }

        // Offline shows a toast and fetches nothing, and online with id 0 also fetches nothing, so
        // the screen keeps its empty layout.
        if (DeviceUtils.isNetworkConnected(this)){
            if (id != 0) { presenter.getProgramDrama(id) }
        } else {
            Toasty.error(this,getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    private fun iniLayout(){
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(binding.bg)
        }

        binding.imgFav.setOnClickListener {
            // A stored userID of 0 is treated as logged out and gets the login dialog instead.
            if (SharePref.newInstance(applicationContext).userID != 0){
                if (DeviceUtils.isNetworkConnected(this)) {
                    if (favorite) {
                        AlertDialog.Builder()
                            .setTitle(resources.getString(R.string.txt_dialog_favorite_delete))
                            .setPositive(resources.getString(R.string.txt_dialog_yes)) {
                                it.dismiss()
                                presenter.DeleteFavorite(id)
                            }
                            .setNegative(resources.getString(R.string.txt_dialog_no)) { it.dismiss() }
                            .build()
                            .show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                    } else {
                        presenter.AddFavorite(id)
                    }
                } else {
                    Toasty.error(this,getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
                }
            } else {
                AlertDialog.Builder()
                    .setTitle(resources.getString(R.string.txt_dialog_check_login))
                    .setPositive(resources.getString(R.string.txt_dialog_login)) {
                        it.dismiss()
                        startActivity(Intent(this, LoginActivity::class.java))
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        // After launching the login screen this detail screen closes, so it does
                        // not stay behind it.
                        finish()
                    }
                    .setNegative(resources.getString(R.string.txt_dialog_close)) { it.dismiss() }
                    .build()
                    .show(supportFragmentManager, AlertDialog.javaClass.simpleName)
            }
        }
    }

    override fun ProgramDramaSuccess(it: TvProgram) {
        showData(it)
    }

    private fun showData(it: TvProgram){
        // The when has no else, so any other slug leaves tagName and the three ad ids as they
        // were, initially empty.
        when {
            it.category_slug == "program-thai-drama" -> {
                tagName = "Drama/ThaiDrama/"+it.name
                stickyAds = getString(R.string.ads_banner_drama_thai_sticky)
                displayAds = getString(R.string.ads_banner_drama_thai_display)
                prerollAds = getString(R.string.ads_video_drama_thai_preroll)
            }
            it.category_slug == "program-en-series" -> {
                tagName = "Series/"+it.name
                stickyAds = getString(R.string.ads_banner_drama_series_sticky)
                displayAds = getString(R.string.ads_banner_drama_series_display)
                prerollAds = getString(R.string.ads_video_drama_series_preroll)
            }
            it.category_slug == "program-cinema36" -> {
                tagName = "CinemaHits/"+it.name
                stickyAds = getString(R.string.ads_banner_drama_cinema36_sticky)
                displayAds = getString(R.string.ads_banner_drama_cinema36_display)
                prerollAds = getString(R.string.ads_video_drama_cinema36_preroll)
            }
        }

        binding.titleBar.text = it.name
        binding.linear.visibility = View.VISIBLE

        // A null category_slug makes the !! throw, and the catch only prints it, so the pager gets
        // no adapter while the rest of showData still runs.
        try {
            val newsAdapter = DramaDetailPagerAdapter(
                supportFragmentManager,
                it,
                stickyAds,
                displayAds,
                prerollAds,
                it.category_slug!!,
                tagName,
                tagType)
            binding.viewPager.adapter = newsAdapter
        } catch (e: Exception)
        {
            e.printStackTrace()
        }

        // Keeps the pages within two positions of the current one alive, so their fragments are
        // not rebuilt when the user switches tabs.
        binding.viewPager.offscreenPageLimit = 2
        val tabLayout: TabLayout = binding.tabLayout
        tabLayout.setupWithViewPager(binding.viewPager)

        binding.viewPager.disableScroll(true)
        // The activity listens so that onPageSelected can select the matching tab and log the
        // screen.
        binding.viewPager.addOnPageChangeListener(this)

        binding.bannerTitle.text = it.name
        binding.bannerTime.text = it.schedule_time
        // A null or empty short_url leaves short_url as "", and sharing then does nothing.
        if (!it.short_url.isNullOrEmpty()) {
            short_url = it.short_url!!
        }

        Glide.with(this)
            .load(it.cover_img)
            .apply(
                RequestOptions()
                    .override(960, 540)
                    .error(R.color.colorBlack)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.NORMAL)
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.bannerImg)

        try {
            // Mark the program as favorite if it is in the user's saved favorites
            if (SharePref.newInstance(applicationContext).userFavorite != "") {
                // The stored favorites are a JSON list of Favorite, and bad JSON throws into the
                // empty catch, which leaves favorite and the icon unchanged.
                val list = Gson().fromJson<List<Favorite>>(SharePref.newInstance(applicationContext).userFavorite, object : TypeToken<List<Favorite>>() {}.type)

                for (n in list.indices) {
                    // The id is compared with each program_id. A match sets favorite to true, and
                    // nothing here sets it back to false.
                    if (list[n].program_id != null && list[n].program_id == id) {
                        favorite = true
                    }
                }
                binding.imgFav.setImageResource(if (favorite) R.drawable.ic_fav_on else R.drawable.ic_fav_off)
            }
        } catch (e: Exception) { }

        // Runs last because the ad unit id it uses is only chosen in the category branch above.
        setAds()
    }

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) { }
    override fun onPageScrollStateChanged(p0: Int) { }
    override fun onPageSelected(p0: Int) {
        // The !! assumes a tab exists for every page index the pager reports.
        binding.tabLayout.getTabAt(p0)!!.select()
        setScreenTracking(p0)
    }

    override fun AddFavoriteSuccess() {
        favorite = true
        binding.imgFav.setImageResource(R.drawable.ic_fav_on)
    }

    override fun DeleteFavoriteSuccess() {
        favorite = false
        binding.imgFav.setImageResource(R.drawable.ic_fav_off)
    }

    fun onShareClick(v: View) { if (short_url != "") { Utils.shareIntent(this, short_url) } }
    fun onBackClick(v: View) { finish(); overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit) }

    override fun onBackPressed() { super.onBackPressed(); finish(); overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit) }

    /**
     * For example, tagName "Series/Foo" on page 1 gives tagPath "Series/Foo/Synopsis/Episode" and
     * event id "id-Series/Foo/Synopsis/Episode". Any page above 2 falls back to the Synopsis path.
     */
    private fun setScreenTracking(p: Int){
            when (p) {
                0 -> { tagPath = "$tagName/Synopsis" }
                1 -> { tagPath = "$tagName/Synopsis/Episode" }
                2 -> { tagPath = "$tagName/VideoOnDemand" }
                else -> {tagPath = "$tagName/Synopsis"}
            }

            Utils.setFirebaseEventScreen(this@DramaDetailActivity, tagType)
            Utils.setFirebaseEventTracking(this@DramaDetailActivity, "id-$tagPath", tagPath, tagType)
    }

    override fun onDestroy() {
        // The banner is destroyed and cleared before super.onDestroy so the activity keeps no ad
        // view past this point.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Every view this activity inflates passes through the lazily built viewPump, which is
        // built with no extra settings.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }

}
