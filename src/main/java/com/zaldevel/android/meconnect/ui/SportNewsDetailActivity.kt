/*
 * Shows one sport news story. It reads an id and a slug from the launching intent and asks
 * SportNewsDetailPresenter for the story. When the presenter calls SportNewsSuccess back, it fills
 * the header, dates, cover image and HTML body. The slug only picks the tagName used for analytics
 * once the story arrives. A banner ad is loaded into its own frame, apart from the story request.
 * The presenter's pending request is disposed in onDestroy, and inflation goes through a
 * ViewPump-wrapped context set up in attachBaseContext.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zaldevel.android.meconnect.ui.databinding.ActivityNewsDetailBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.TimePlus
import com.privenor.pptv.Utils.Utils

import es.dmoral.toasty.Toasty

import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class SportNewsDetailActivity : AppCompatActivity(), SportNewsDetailContract.View {


    var id = 0
    var slug: String? = ""
    /**
     * Filled only from a reply with a non-empty short_url; while it stays empty, onShareClick does
     * nothing.
     */
    var short_url: String = ""
    /**
     * Stays empty when the slug matches none of the known values, so tracking labels then start
     * with a bare slash, such as /42 for id 42.
     */
    var tagName = ""
    private lateinit var presenter: SportNewsDetailPresenter
    private lateinit var binding: ActivityNewsDetailBinding
    /**
     * Built with no interceptors on first use, which happens in attachBaseContext before onCreate
     * runs.
     */
    private val viewPump: ViewPump by lazy { ViewPump.builder().build() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The activity is passed as context, view and activity alike; the presenter must exist
        // before loadData, which calls it.
        presenter = SportNewsDetailPresenter(this, supportFragmentManager, this, this)


        iniLayout()
        loadData()
        setAds()
    }

    private fun iniLayout() {

        // Grayscale is applied to the background view only when the shared theme manager has it
        // enabled.
        if (DataManager.getThemeManager().grayScaleEnable) {
            Utils.setGrayScaleView(binding.bg)
        }

    }

    private fun setAds() {
        // The ad view is created in code, added to frameLayout and given a default request right
        // away, with no listener attached, so load results are not observed here.
        val adView = AdView(this)
        adView.adUnitId = getString(R.string.ads_banner_sport_news_sticky)
        adView.setAdSize(AdSize.BANNER)
        binding.frameLayout.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun loadData() {
        // An id of 0 counts as absent, so id keeps its default and no request is sent below,
        // leaving the screen unfilled.
        if (intent.getIntExtra("id", 0) != 0) {
            id = intent.getIntExtra("id", 0)

        }
        if (intent.getStringExtra("slug") != null) {
            slug = intent.getStringExtra("slug")
        }

        binding.titleBar.setText("ข่าวกีฬา")

        if (slug == "football") {
            tagName = "SportNews/Football"
        } else if (slug == "motogp") {
            tagName = "SportNews/MotoGP"
        } else if (slug == "boxing") {
            tagName = "SportNews/Boxing"
        } else if (slug == "other") {
            tagName = "SportNews/All"
        } else if (slug == "sport-articles") {
            tagName = "SportNews/article"
        } else if (slug == "sport-analysis") {
            tagName = "SportNews/review"
        }

        // Without a connection only an error toast is shown and no retry is scheduled.
        if (DeviceUtils.isNetworkConnected(this)) {

            if (id != 0) {
                presenter.getSportNews(id)

            }
        } else {
            Toasty.error(this, getString(R.string.txt_not_internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called by the presenter with the fetched story; each block fills one part of the layout, and
     * only short_url and the tracking call affect later behaviour.
     */
    override fun SportNewsSuccess(it: Model.SportNews) {
        // The count line is set only when viewCount is present; otherwise txtView keeps its layout
        // text.
        it.viewCount?.let { count ->
            binding.txtView.text = "View : " + Utils.viewFormat(it.viewCount!!.count.toString())

        }
        // The title row becomes visible only for a non-empty title and is never hidden here.
        if (it.title != "") {
            binding.linearTitle.visibility = View.VISIBLE
            binding.txtTitle.text = it.title
        }
        // The same timestamp is parsed twice with the yyyy-MM-dd HH:mm:ss pattern, once into a
        // date and once into a time, and the label joins them as date | time followed by a suffix.
        if (it.publish_at!! != "") {
            val timeChange = TimePlus.changeDateFormat(
                it.publish_at!!,
                "yyyy-MM-dd HH:mm:ss",
                "dd MMM yyyy"
            )
            val timeChange2 = TimePlus.changeDateFormat(
                it.publish_at!!,
                "yyyy-MM-dd HH:mm:ss",
                "HH:mm"
            )

            binding.txtPublish.text = getString(R.string.txt_public_at) + " " + timeChange + " | " + timeChange2 + " น."


        } else {
            binding.txtPublish.text = getString(R.string.txt_public_at)
        }
        // Same two-pass formatting as the publish time, applied to the update time.
        if (it.updated_at!! != "") {
            val timeChange = TimePlus.changeDateFormat(it.updated_at, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            val timeChange2 = TimePlus.changeDateFormat(
                it.updated_at!!,
                "yyyy-MM-dd HH:mm:ss",
                "HH:mm"
            )
            binding.txtUpdate.text = getString(R.string.txt_updated_at) + " " + timeChange + " | " + timeChange2 + " น."

        } else {
            binding.txtUpdate.text = getString(R.string.txt_updated_at)
        }
        if (it.excerpt != "") {
            binding.txtExcerpt.text = it.excerpt
        } else {
            binding.txtExcerpt.text = ""
        }
        // Placeholder and error share one drawable; the image is sized to 960 by 540 and both
        // fetched and resized data are kept in the disk cache.
        val options = RequestOptions()
            .override(960, 540)
            .error(R.drawable.thumbrail_pptv)
            .placeholder(R.drawable.thumbrail_pptv)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.NORMAL)

        Glide.with(this).load(it.cover_img)
            .apply(options)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.bannerImg)

        if (!it.short_url.isNullOrEmpty()) {
            short_url = it.short_url!!
        }

        // The body is rendered only when content is non-empty; otherwise the WebView keeps
        // whatever it showed before.
        if (it.content != "") {
            binding.webView.getSettings().setJavaScriptEnabled(true);
            binding.webView.settings.useWideViewPort = true
            binding.webView.settings.loadWithOverviewMode = true
            // getDimension returns pixels, so dividing by density gives dp; for example 24 px on a
            // density 2.0 screen sets a default font size of 12.
            binding.webView.getSettings().setDefaultFontSize(
                (resources.getDimension(R.dimen.font_size_H6) / resources.displayMetrics.density).toInt()
            );
            // The asset base URL lets relative references in the wrapped HTML load files from the
            // app's assets folder; about:blank is the history URL.
            binding.webView.loadDataWithBaseURL(
                "file:///android_asset/",
                Utils.getHtmlData(this, it.content),
                "text/html",
                "UTF-8",
                "about:blank"
            );
        }
        // Tracking runs last and uses the tagName chosen earlier in loadData.
        setScreenTracking(it.id)
    }

    fun onShareClick(v: View) {
        if (short_url != "") {
            Utils.shareIntent(this, short_url)
        }
    }

    fun onBackClick(v: View) {
        finish()
        // Overrides the exit animation so the screen leaves with slide_enter and slide_exit.
        this.overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        this.overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    private fun setScreenTracking(id: Int?) {
        // Tracking is skipped only when the reply's id is exactly 0; a null id is still tracked
        // and appears as null in the labels.
        if (id == null || id != 0) {
            Utils.setFirebaseEventScreen(this, "SportNews")
            Utils.setFirebaseEventTracking(
                this,
                "id-$tagName/$id",
                "$tagName/$id",
                "SportNews"
            )
        }

    }

    override fun onDestroy() {
        // Disposal happens before super.onDestroy; request is null when no fetch was started,
        // hence the safe call.
        presenter.request?.dispose()
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context routes inflation of every view in this activity through
        // ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }

}
