/*
 * Shows the detail screen for one drama program whose id comes from the launching intent. onCreate
 * builds the presenter and asks it for the program when the id is nonzero and the network is up.
 * The program arrives through ProgramDramaSuccess; after ads consent, showData picks ad unit ids
 * and a tracking tag from the category slug, fills the pager, banner and favorite icon, and then
 * requests consent again before loading the sticky banner. The favorite field is first set from
 * the stored favorites list and then flipped by the add and delete success callbacks. Page changes
 * drive screen tracking, which uses the tagName that showData sets.
 */
package com.privenor.pptv.Drama.DramaDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.ads.mediation.facebook.FacebookAdapter
import com.google.ads.mediation.facebook.FacebookExtras
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privenor.pptv.Adapter.DramaDetailPagerAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.Model.Model.Favorite
import com.privenor.pptv.Model.Model.TvProgram
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import kotlinx.android.synthetic.main.activity_drama_detail.*

import java.lang.reflect.Type

/**
 * Also acts as the pager's page-change listener, so that page selection can update the tabs and
 * the screen tracking.
 */
class DramaDetailActivity : AppCompatActivity(), DramaDetailContract.View, ViewPager.OnPageChangeListener {

    private lateinit var presenter: DramaDetailPresenter
    /**
     * A value of 0 means no program: loadData only asks the presenter for data when the id is
     * nonzero.
     */
    var id = 0
    var short_url = ""
    /**
     * Stays empty until showData sets it, and setAds uses it as the banner's ad unit id, so setAds
     * must run after showData.
     */
    var stickyAds = ""
    var displayAds = ""
    var prerollAds = ""
    var favorite = false
    var slug = ""
    var tagName = ""
    /**
     * Fixed for every category and sent as the screen name with each tracking event.
     */
    var tagType = "Drama"
    var tagPath = ""
    /**
     * Kept so that onDestroy can release the banner that setAds created.
     */
    private var bannerAdView: AdManagerAdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_drama_detail)
        // The presenter must exist before loadData runs, because loadData calls it.
        presenter = DramaDetailPresenter(this,supportFragmentManager,this,this)
        loadData()
        iniLayout()
    }

    private fun ensureAdsConsentAndProceed() {
        ConsentManager.getInstance(this).ensureConsentForAds(this) { setAds() }
    }
    private fun setAds() {
        val mAdView = AdManagerAdView(this)
        bannerAdView = mAdView
        mAdView.adUnitId = stickyAds
        mAdView.setAdSizes(AdSize.BANNER)
        // Each call adds another banner view to frameLayout, and showData calls this once per
        // program load.
        frameLayout.addView(mAdView)
        val extras: Bundle = FacebookExtras()
            .setNativeBanner(true)
            .build()
        val adRequest = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(FacebookAdapter::class.java, extras)
            .build()
        mAdView.loadAd(adRequest)
    }

    private fun loadData()
    {
        // A missing or zero extra leaves id at 0, so no request is made.
        if (intent.getIntExtra("id",0)!=0)
        {
            id = intent.getIntExtra("id", 0)
        }

        if (DeviceUtils.isNetworkConnected(this))
        {
            if (id != 0)
            {
                presenter.getProgramDrama(id)
            }

        }else{
            // Offline, the screen shows a toast and makes no later retry.
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    private fun iniLayout()
    {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(bg)
        }
        img_fav.setOnClickListener{
            val user = SharePref.newInstance(applicationContext).userID
            // A userID of 0 is treated as not logged in.
            if (user != 0)
            {
                if (DeviceUtils.isNetworkConnected(this))
                {
                    // Removing a favorite asks for confirmation, but adding one does not. The icon
                    // only changes in the presenter's success callbacks.
                    if (favorite)
                    {
                        AlertDialog.Builder()
                            .setTitle(resources.getString(R.string.txt_dialog_favorite_delete))
                            .setPositive(resources.getString(R.string.txt_dialog_yes)) {
                                it?.dismiss()
                                presenter.DeleteFavorite(id)
                            }
                            .setNegative(resources.getString(R.string.txt_dialog_no)) {
                                it?.dismiss()
                            }
                            .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                    }else{
                        presenter.AddFavorite(id)
                    }
                }else{
                    Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
                }
            }else{
                AlertDialog.Builder()
                    .setTitle(resources.getString(R.string.txt_dialog_check_login))
                    .setPositive(resources.getString(R.string.txt_dialog_login)) {
                        it?.dismiss()
                        val i = Intent(this,LoginActivity::class.java)
                        startActivity(i)
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out)
                        // Closes this screen, so the user lands on the login screen and does not
                        // come back here.
                        finish()
                    }
                    .setNegative(resources.getString(R.string.txt_dialog_close)) {
                        it?.dismiss()
                    }
                    .build().show(supportFragmentManager, AlertDialog.javaClass.simpleName)
            }
        }
    }

    override fun ProgramDramaSuccess(movie: TvProgram) {
        ensureAdsConsentAndProceedBeforeShowData(movie)
    }

    private fun ensureAdsConsentAndProceedBeforeShowData(movie: TvProgram) {
        ConsentManager.getInstance(this).ensureConsentForAds(this) { showData(movie) }
    }

    private fun showData(movie: TvProgram){
        // A slug that matches none of the three branches leaves the ad ids empty and tagName as
        // "", so tracking paths then start with "/".
        if (movie.category_slug == "program-thai-drama" ){
            tagName = "Drama/ThaiDrama/${movie.name}"
            stickyAds = getString(R.string.ads_banner_drama_thai_sticky)
            displayAds = getString(R.string.ads_banner_drama_thai_display)
            prerollAds = getString(R.string.ads_video_drama_thai_preroll)
        } else if (movie.category_slug == "program-en-series") {
            tagName = "Series/${movie.name}"
            stickyAds = getString(R.string.ads_banner_drama_series_sticky)
            displayAds = getString(R.string.ads_banner_drama_series_display)
            prerollAds = getString(R.string.ads_video_drama_series_preroll)
        } else if (movie.category_slug == "program-cinema36") {
            tagName = "CinemaHits/${movie.name}"
            stickyAds = getString(R.string.ads_banner_drama_cinema36_sticky)
            displayAds = getString(R.string.ads_banner_drama_cinema36_display)
            prerollAds = getString(R.string.ads_video_drama_cinema36_preroll)
        }
        title_bar.text = movie.name
        linear.visibility = View.VISIBLE
        try {
            //set data to view pager
            viewPager.adapter = DramaDetailPagerAdapter(supportFragmentManager, movie, stickyAds, displayAds, prerollAds, movie.category_slug!!,tagName,tagType )
        }catch (e: Exception){
            e.printStackTrace()
        }

        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        viewPager.offscreenPageLimit = 2
        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(this)

        //set data
        banner_title.text = movie.name
        banner_time.text = movie.schedule_time

        // A null or empty short_url leaves short_url as "", and sharing then does nothing.
        if (!movie.short_url.isNullOrEmpty()) {
            short_url = movie.short_url!!
        }

        // Loads the cover at 960x540 with no memory or disk caching, so it is fetched again on
        // every load. Failures show black.
        GlideApp.with(this)
            .load(movie.cover_img)
            .apply(RequestOptions()
                .override(960,540)
                .error(R.color.colorBlack)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.NORMAL)
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(banner_img)

        try {
            // An empty stored value means there are no saved favorites, and the icon is left as
            // the layout sets it.
            if (SharePref.newInstance(applicationContext).userFavorite != "") {
                val myData = SharePref.newInstance(applicationContext).userFavorite
                val listType: Type = object : TypeToken<List<Model.Favorite>>() {}.type
                val data = Gson().fromJson<List<Favorite>>(myData,listType)
                for (i in data.indices){
                    if (data[i].program_id!= null)
                    {
                        // For example, a stored list with program_id 12 and 7 and an id of 7 sets
                        // favorite to true. Parse errors are swallowed and leave favorite
                        // unchanged.
                        if (data[i].program_id == id) {
                            favorite = true
                        }
                    }
                }
                if (favorite) {
                    img_fav.setImageResource(R.drawable.ic_fav_on)
                }else{
                    img_fav.setImageResource(R.drawable.ic_fav_off)
                }
            }

        }catch (e: Exception){

        }
        // The sticky banner is requested last, once the ad ids chosen above are set.
        ensureAdsConsentAndProceed()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val tab = tabLayout.getTabAt(position)
        // The !! assumes that the tab count matches the pager's pages.
        tab!!.select()
        // Each page selection sends the tracking events for that page.
        setScreenTracking(position)
    }

    override fun AddFavoriteSuccess() {
        favorite = true
        img_fav.setImageResource(R.drawable.ic_fav_on)
    }

    override fun DeleteFavoriteSuccess() {
        favorite = false
        img_fav.setImageResource(R.drawable.ic_fav_off)
    }

    fun onShareClick(view: View) {
        // Sharing does nothing until showData has stored a non-empty short_url.
        if (short_url != ""){
            Utils.shareIntent(this,short_url)
        }
    }

    fun onBackClick(view: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onBackPressed() {
        // The finish call and transition after super apply the slide animation when the user goes
        // back.
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    private fun setScreenTracking(p: Int){

        // For example, with tagName "Series/Foo" and p=1, tagPath becomes
        // "Series/Foo/Synopsis/Episode" and the event id becomes "id-Series/Foo/Synopsis/Episode".
        // Indexes above 2 fall back to Synopsis.
        tagPath = when (p) {
            0 -> {
                "$tagName/Synopsis"
            }
            1 -> {
                "$tagName/Synopsis/Episode"
            }
            2 -> {
                "$tagName/VideoOnDemand"
            }
            else -> {
                "$tagName/Synopsis"
            }
        }
        Utils.setFirebaseEventScreen(this,tagType)
        Utils.setFirebaseEventTracking(this,"id-$tagPath",tagPath,tagType)
    }

    override fun onDestroy() {
        // Destroys the banner before the activity is torn down, and clears the reference.
        bannerAdView?.destroy()
        bannerAdView = null
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with ViewPump so that view inflation for this screen goes through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
