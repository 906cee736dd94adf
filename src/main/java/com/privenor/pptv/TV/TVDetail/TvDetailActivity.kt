/*
 * Shows the detail screen for one TV program. It reads the program id from the launching intent
 * and asks the presenter to fetch that program. When ProgramTvSuccess returns, it picks ad unit
 * ids and an analytics tag from the category slug, waits for ad consent, then builds the sticky
 * banner, the tabbed pager and the header. Favorite state comes from a JSON list in shared
 * preferences and is changed through presenter calls, whose success callbacks update the heart
 * icon. The ad fields must be set in showData before setAds reads stickyAds.
 */
package com.privenor.pptv.TV.TVDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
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
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privenor.pptv.Adapter.TvDetailPagerAdapter
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Login.LoginActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.ConsentManager
import com.privenor.pptv.Utils.CustomViewPager
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.GlideApp
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class TvDetailActivity : AppCompatActivity(), TvDetailContract.View,
    ViewPager.OnPageChangeListener {
    /**
     * Created in onCreate before iniLayout, because the favorite click handler set up there calls
     * it.
     */
    private lateinit var presenter: TvDetailPresenter
    /**
     * Stays 0 when the intent has no "id" extra; with 0 no fetch is made.
     */
    var id = 0
    /**
     * Compared against the stored favorites in performTVDetailPager, then flipped by
     * AddFavoriteSuccess and DeleteFavoriteSuccess.
     */
    var favorite = false
    /**
     * While empty, onShareClick does nothing.
     */
    var short_url = ""
    /**
     * These three ad ids stay empty if the category slug matches none of the three branches in
     * showData.
     */
    var stickyAds = ""
    var displayAds = ""
    var prerollAds = ""

    var slug = ""

    var tagName = ""

    var tagPath = ""

    var tagType = "Program"
    /**
     * Kept so onDestroy can release the banner created in setAds.
     */
    private var adView: AdManagerAdView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_detail)
        presenter = TvDetailPresenter(this, supportFragmentManager, this, this)
        iniLayout()
        loadData()


    }

    private fun setAds() {
        // Runs once per consent callback and adds a new banner to frameLayout each time.
        val adView = AdManagerAdView(this)
        this.adView = adView
        // The unit id comes from stickyAds, so this must run after showData has picked the
        // category.
        adView.adUnitId = stickyAds
        adView.setAdSizes(AdSize.BANNER)
        findViewById<FrameLayout>(R.id.frameLayout).addView(adView)

        // The extras bundle is attached only for the Facebook mediation adapter and requests its
        // native banner format.
        val extras = FacebookExtras()
            .setNativeBanner(true)
            .build()
        val adRequest =
            AdManagerAdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter::class.java, extras).build()
        adView.loadAd(adRequest)
    }


    private fun loadData() {
        // A missing extra and an explicit 0 both leave id unchanged.
        if (intent.getIntExtra("id", 0) != 0) {
            id = intent.getIntExtra("id", 0)
        }
        if (DeviceUtils.isNetworkConnected(this)) {
            if (id != 0) {
                presenter.getProgramTv(id)
            }
        } else {
            // When offline, only a toast is shown, so the screen stays without program data.
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }

    }

    private fun iniLayout() {

        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(findViewById<CoordinatorLayout>(R.id.bg))
        }

        findViewById<ImageView>(R.id.img_fav).setOnClickListener {
            // A userID of 0 counts as not logged in, which leads to the login prompt.
            if (SharePref.newInstance(applicationContext).userID != 0) {
                // Removing a favorite asks for confirmation, while adding one calls the presenter
                // straight away.
                if (favorite) {
                    AlertDialog.Builder()
                        .setTitle(resources.getString(R.string.txt_dialog_favorite_delete))
                        .setPositive(resources.getString(R.string.txt_dialog_yes)) { dialog ->
                            dialog?.dismiss()
                            presenter.DeleteFavorite(id)
                        }
                        .setNegative(resources.getString(R.string.txt_dialog_no)) { dialog ->
                            dialog?.dismiss()
                        }
                        .build()
                        .show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                } else {
                    presenter.AddFavorite(id)
                }
            } else {
                AlertDialog.Builder()
                    .setTitle(resources.getString(R.string.txt_dialog_check_login))
                    .setPositive(resources.getString(R.string.txt_dialog_login)) { dialog ->
                        dialog?.dismiss()
                        val intent = Intent(this, LoginActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(
                            R.anim.fade_in,
                            R.anim.fade_out
                        )
                        // The detail screen closes, so finishing login does not return here.
                        finish()
                    }
                    .setNegative(resources.getString(R.string.txt_dialog_close)) { dialog ->
                        dialog?.dismiss()
                    }
                    .build()
                    .show(supportFragmentManager, AlertDialog.javaClass.simpleName)
            }

        }
    }


    override fun ProgramTvSuccess(it: Model.TvProgram) {
        showData(it)
    }

    private fun showData(response: Model.TvProgram) {

        // For example, slug "program-variety" with name "A" gives tagName "VarietyProgram/A" and
        // the variety ad ids; any other slug leaves the previous values (initially empty).
        if (response.category_slug == "program-news") {
            tagName = "NewsProgram/" + response.name
            stickyAds = getString(R.string.ads_banner_program_news_sticky)
            displayAds = getString(R.string.ads_banner_program_news_display)
            prerollAds = getString(R.string.ads_video_program_news_preroll)
        } else if (response.category_slug == "program-variety") {
            tagName = "VarietyProgram/" + response.name
            stickyAds = getString(R.string.ads_banner_program_variety_sticky)
            displayAds = getString(R.string.ads_banner_program_variety_display)
            prerollAds = getString(R.string.ads_video_program_variety_preroll)
        }
        else if (response.category_slug == "program-documentary") {
            tagName = "DocumentaryProgram/" + response.name
            stickyAds = getString(R.string.ads_banner_program_documentary_sticky)
            displayAds = getString(R.string.ads_banner_program_documentary_display)
            prerollAds = getString(R.string.ads_video_program_documentary_preroll)
        }

        ensureAdsConsentAndProceed(response)

    }

    private fun ensureAdsConsentAndProceed(tvProgram: Model.TvProgram) {
        val consent = ConsentManager.getInstance(this)
        // Both the banner and the pager wait for the consent manager to invoke this block; if it
        // never does, the screen keeps its initial layout.
        consent.ensureConsentForAds(this) {
            setAds()
            performTVDetailPager(tvProgram)
        }
    }

    private fun performTVDetailPager(response: Model.TvProgram) {

        findViewById<TextView>(R.id.title_bar).text = response.name
        findViewById<LinearLayout>(R.id.linear).visibility = View.VISIBLE

        try {
            // A null category_slug throws at the !! and is caught below, leaving the pager without
            // an adapter.
            val adapter = TvDetailPagerAdapter(
                supportFragmentManager,
                response,
                displayAds,
                prerollAds,
                response.category_slug!!,
                tagName,
                tagType
            )
            findViewById<CustomViewPager>(R.id.viewPager).adapter = adapter
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Keeps up to two pages on each side of the current one alive.
        findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = 2
        // Tabs are created from the adapter's pages, so this follows the adapter assignment.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<CustomViewPager>(R.id.viewPager))
        // Registered only after the data arrives, so onPageSelected tracking starts from here.
        findViewById<CustomViewPager>(R.id.viewPager).addOnPageChangeListener(this)

        findViewById<TextView>(R.id.banner_title).text = response.name
        findViewById<TextView>(R.id.banner_time).text = response.schedule_time
        if (!response.short_url.isNullOrEmpty()) {
            short_url = response.short_url!!
        }

        // The cover is scaled to 960x540 and skips both memory and disk caches, so it is fetched
        // again each time the screen opens.
        GlideApp.with(this)
            .load(response.cover_img)
            .apply(
                RequestOptions().override(960, 540).error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv).skipMemoryCache(true)
                    .diskCacheStrategy(
                        DiskCacheStrategy.NONE
                    ).priority(Priority.NORMAL)
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ImageView>(R.id.banner_img))


        try {
            // An empty preference string means no favorites are stored, and the icon keeps its
            // layout default.
            if (SharePref.newInstance(applicationContext).userFavorite != "") {
                val FName = SharePref.newInstance(applicationContext).userFavorite
                val gson = Gson()
                val type = object : TypeToken<List<Model.Favorite>?>() {}.type
                // This loop only ever sets favorite to true. For example, a stored entry with
                // program_id 15 while id is 15 turns the icon on.
                val list: List<Model.Favorite> = gson.fromJson(FName, type)
                for (j in 0 until list.size) {
                    val idFav = list[j].program_id
                    if (idFav != null) {
                        if (idFav == id) {
                            favorite = true
                        }
                    }
                }

                if (favorite) {
                    findViewById<ImageView>(R.id.img_fav).setImageResource(R.drawable.ic_fav_on)
                } else {
                    findViewById<ImageView>(R.id.img_fav).setImageResource(R.drawable.ic_fav_off)
                }
            }
        } catch (ex: Exception) {

        }


    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // Keeps the tab strip selected in step with a swipe; the !! assumes a tab exists for every
        // page position.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
        setScreenTracking(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Called after the presenter's add request succeeds.
     */
    override fun AddFavoriteSuccess() {
        favorite = true
        findViewById<ImageView>(R.id.img_fav).setImageResource(R.drawable.ic_fav_on)
    }

    /**
     * Called after the confirmed delete request succeeds.
     */
    override fun DeleteFavoriteSuccess() {
        favorite = false
        findViewById<ImageView>(R.id.img_fav).setImageResource(R.drawable.ic_fav_off)
    }

    fun onShareClick(v: View) {
        if (short_url != "") {
            Utils.shareIntent(this, short_url)
        }
    }

    /**
     * Closes the screen with the same slide transition as the system back action.
     */
    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    /**
     * Runs the default back handling first, then applies the slide transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onDestroy() {
        // The ad view is destroyed before super.onDestroy, and the reference is cleared.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    private fun setScreenTracking(position: Int) {
        // For example, tagName "NewsProgram/A" at position 1 gives "NewsProgram/A/VideoOnDemand";
        // every other position gives ".../Detail".
        tagPath = when (position) {
            1 -> this.tagName + "/VideoOnDemand"
            0 -> this.tagName + "/Detail"
            else -> this.tagName + "/Detail"

        }
        // The screen event uses only tagType, while the tracking event carries the path as both id
        // ("id-" prefix) and name.
        Utils.setFirebaseEventScreen(this, tagType)
        Utils.setFirebaseEventTracking(this, "id-$tagPath", "$tagPath", tagType)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }


}
