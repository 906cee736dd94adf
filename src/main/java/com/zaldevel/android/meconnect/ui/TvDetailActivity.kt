/*
 * Shows one TV program's detail screen and lets a logged-in user add or remove it as a favorite.
 * onCreate builds the presenter, wires the favorite button and asks the presenter for the program
 * id passed in the intent. The presenter answers through the TvDetailContract.View callbacks.
 * ProgramTvSuccess fills the banner, the ads and a two-tab pager, and the favorite callbacks flip
 * the shared favorite flag and its icon. Page changes send screen-tracking events built from
 * tagName, which showData sets, so tracking depends on data having loaded first.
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
import com.zaldevel.android.meconnect.ui.databinding.ActivityDramaDetailBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class TvDetailActivity : AppCompatActivity(), TvDetailContract.View, ViewPager.OnPageChangeListener {
    private var binding: ActivityDramaDetailBinding? = null
    private var presenter: TvDetailPresenter? = null
    /**
     * Left empty unless the loaded program has a short URL; while empty, onShareClick does
     * nothing.
     */
    var short_url = ""
    var stickyAds = ""
    var displayAds = ""
    var prerollAds = ""
    var slug = ""
    var tagName = ""
    var tagPath = ""
    /**
     * Screen name sent with every tracking event, and also handed to the pager adapter.
     */
    var tagType = "Program"
    /**
     * True when this program is a favorite, either from the stored favorites list or after an add
     * succeeds; it decides whether the favorite button asks to delete or adds directly.
     */
    var favorite = false
    /**
     * Program id from the intent; 0 means none was given, and then no request is made.
     */
    var id: Int = 0
    private var adView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDramaDetailBinding.inflate(layoutInflater)
        val view: View = binding!!.root
        setContentView(view)
        // Must exist before iniLayout and loadData, both of which call into it.
        presenter = TvDetailPresenter(this, supportFragmentManager, this, this)
        iniLayout()
        loadData()
    }

    /**
     * Reads stickyAds, so it is only called from showData after the category branch has set the
     * unit id.
     */
    private fun setAds() {
        val mAdView = AdView(this)
        adView = mAdView
        mAdView.adUnitId = stickyAds
        mAdView.setAdSize(AdSize.BANNER)

        binding!!.frameLayout.addView(mAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

    }

    private fun loadData() {
        // The extra defaults to 0, so a missing id leaves id at 0 and nothing is requested.
        if (intent.getIntExtra("id", 0) != 0) {
            id = intent.getIntExtra("id", 0)
        }
        if (DeviceUtils.isNetworkConnected(this)) {
            if (id != 0) presenter!!.getProgramTv(id)
        } else {
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }

    }

    private fun iniLayout() {
        val gray = DataManager.themeManager.grayScaleEnable
        if (gray) Utils.setGrayScaleView(binding!!.bg)

        binding!!.imgFav.setOnClickListener {
            // A user id of 0 is treated as logged out, so the login dialog is shown instead of
            // changing favorites.
            if (SharePref.newInstance(applicationContext).userID != 0) {
                if (favorite) {
                    AlertDialog.Builder()
                            .setTitle(resources.getString(R.string.txt_dialog_favorite_delete))
                            .setPositive(resources.getString(R.string.txt_dialog_yes))
                            { dialog ->
                                dialog.dismiss()
                                presenter!!.DeleteFavorite(id)
                            }
                            .setNegative(resources.getString(R.string.txt_dialog_no))
                            { dialog ->
                                dialog.dismiss()
                            }.build()
                            .show(supportFragmentManager, AlertDialog.javaClass.simpleName)
                } else {
                    presenter!!.AddFavorite(id)
                }
            } else {
                AlertDialog.Builder().setTitle(resources.getString(R.string.txt_dialog_check_login))
                        .setPositive(resources.getString(R.string.txt_dialog_login)) { dialog ->
                            dialog.dismiss()
                            val i = Intent(this, LoginActivity::class.java)
                            startActivity(i)
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                            // This screen closes after opening login, so the user must reopen the
                            // program afterwards.
                            finish()
                        }.setNegative(resources.getString(R.string.txt_dialog_close))
                        { dialog ->
                            dialog.dismiss()
                        }.build()
                        .show(supportFragmentManager, AlertDialog.javaClass.simpleName)
            }
        }
    }

    override fun ProgramTvSuccess(program: Model.TvProgram) {
        showData(program)
    }

    private fun showData(program: Model.TvProgram) {

        // The category slug picks the tracking prefix and the three ad unit ids. For example,
        // "program-news" with name "Foo" gives tagName "NewsProgram/Foo". Any other slug leaves
        // all four values as they were before, which on a first load means empty strings.
        if (program.category_slug == "program-news") {
            tagName = "NewsProgram/" + program.name
            stickyAds = getString(R.string.ads_banner_program_news_sticky)
            displayAds = getString(R.string.ads_banner_program_news_display)
            prerollAds = getString(R.string.ads_video_program_news_preroll)
        } else if (program.category_slug == "program-variety") {
            tagName = "VarietyProgram/" + program.name
            stickyAds = getString(R.string.ads_banner_program_variety_sticky)
            displayAds = getString(R.string.ads_banner_program_variety_display)
            prerollAds = getString(R.string.ads_video_program_variety_preroll)
        } else if (program.category_slug == "program-documentary") {
            tagName = "DocumentaryProgram/" + program.name
            stickyAds = getString(R.string.ads_banner_program_documentary_sticky)
            displayAds = getString(R.string.ads_banner_program_documentary_display)
            prerollAds = getString(R.string.ads_video_program_documentary_preroll)
        }
        setAds()
        binding!!.linear.setVisibility(View.VISIBLE)

        try {
            // The !! throws when category_slug is null; the catch then leaves the pager without an
            // adapter.
            val adapter: TvDetailPagerAdapter = TvDetailPagerAdapter(supportFragmentManager, program, displayAds, prerollAds, program.category_slug!!, tagName, tagType)
            binding!!.viewPager.setAdapter(adapter)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        binding!!.viewPager.setOffscreenPageLimit(2)
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)

        binding!!.viewPager.disableScroll(true)
        binding!!.viewPager.addOnPageChangeListener(this)

        binding!!.bannerTitle.setText(program.name)
        binding!!.bannerTime.setText(program.schedule_time)

        if (!program.short_url.isNullOrEmpty()) {
            short_url = program.short_url!!
        }

        // The cover is fetched fresh each time at 960x540, since both the memory and the disk
        // cache are skipped; the placeholder is shown while loading and stays if loading fails.
        Glide.with(this).load(program.cover_img).apply(RequestOptions()
                .override(960, 540)
                .error(R.drawable.thumbrail_pptv)
                .placeholder(R.drawable.thumbrail_pptv)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.NORMAL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding!!.bannerImg)

        try {
            // Favorites are stored as a JSON list. When it is empty, the icon keeps its layout
            // default, and any parse error is swallowed in the same way.
            if (SharePref.newInstance(applicationContext).userFavorite != "") {
                val userFavorite = SharePref.newInstance(applicationContext).userFavorite
                val type = object : TypeToken<List<Model.Favorite>>() {}.type
                val std: List<Model.Favorite> = Gson().fromJson<List<Model.Favorite>>(userFavorite, type)
                for (i in std.indices) {
                    // The loop only ever sets favorite to true, so a value left true from an
                    // earlier load is not cleared here.
                    if (std[i].program_id == id) {
                        favorite = true
                    }
                }
                if (favorite) binding!!.imgFav.setImageResource(R.drawable.ic_fav_on)
                else binding!!.imgFav.setImageResource(R.drawable.ic_fav_off)
            }
        } catch (e: Exception) {
        }
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        val tab: TabLayout.Tab? = binding!!.tabLayout.getTabAt(position)
        // Assumes one tab per page; setupWithViewPager builds the tabs from the adapter.
        tab!!.select()
        setScreenTracking(position)
    }

    override fun AddFavoriteSuccess() {
        favorite = true
        binding!!.imgFav.setImageResource(R.drawable.ic_fav_on)
    }

    override fun DeleteFavoriteSuccess() {
        favorite = false
        binding!!.imgFav.setImageResource(R.drawable.ic_fav_off)
    }

    fun onShareClick(v: View) {
        // Sharing is skipped until showData has stored a non-empty short URL.
        if (short_url != "") {
            Utils.shareIntent(this, short_url)
        }
    }

    fun onBackClick(v: View) {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onDestroy() {
        // Destroys the banner before the activity tears down; nulling it drops the reference.
        adView?.destroy()
        adView = null
        super.onDestroy()
    }

    // region trackings screen------------------------
    private fun setScreenTracking(position: Int) {
        // Page 1 is tracked as the video tab, and every other position as the detail tab. For
        // example, tagName "NewsProgram/Foo" at position 1 gives "NewsProgram/Foo/VideoOnDemand",
        // sent with the event id "id-NewsProgram/Foo/VideoOnDemand".
        when (position) {
            0 -> tagPath = "$tagName/Detail"
            1 -> tagPath = "$tagName/VideoOnDemand"
            else -> tagPath = "$tagName/Detail"
        }
        Utils.setFirebaseEventScreen(this, tagType)
        Utils.setFirebaseEventTracking(this, "id-$tagPath", tagPath, tagType)
    }
    // endregion

    private val viewPump: ViewPump by lazy {
        // Built once, on first use, from attachBaseContext, which runs before onCreate.
        ViewPump.builder().build()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so that the layouts inflated by this activity go through
        // ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }
}
