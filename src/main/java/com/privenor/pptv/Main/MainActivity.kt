/*
 * Sets up the bottom bar and shows one tab at a time by swapping a new fragment into
 * R.id.container. On first creation the launch intent picks the tab and may open a detail screen.
 * After recreation, the tab and channel saved in onSaveInstanceState are restored instead, so a
 * detail screen opens only once. currentTab and currentChannel are the only state kept across
 * recreation. Fragments hide and show the bar through the MainListener callbacks onHide and
 * onShow.
 */
package com.privenor.pptv.Main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Drama.DramaDetail.DramaDetailActivity
import com.privenor.pptv.Drama.DramaFragment
import com.privenor.pptv.Home.HomeFragment
import com.privenor.pptv.Interface.MainListener
import com.privenor.pptv.News.NewsBlogDetail.NewsBlogDetailActivity
import com.privenor.pptv.News.NewsDetail.NewsDetailActivity
import com.privenor.pptv.News.NewsFragment
import com.privenor.pptv.R
import com.privenor.pptv.Sport.SportFragment
import com.privenor.pptv.Sport.SportNews.SportNewsList.SportNewsDetail.SportNewsDetailActivity
import com.privenor.pptv.TV.TVDetail.TVPlayVideo.TVPlayVideoActivity
import com.privenor.pptv.TV.TVDetail.TvDetailActivity
import com.privenor.pptv.TV.TVFragment
import com.privenor.pptv.Utils.Utils

import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Hosts the five tabs of the bottom bar. A push or deep link picks the tab and may open one detail
 * screen on top of it.
 */
class MainActivity : AppCompatActivity(), MainListener {
    /**
     * The order here is the order in which selection is cleared and set; a tab's selected state is
     * its view's isSelected.
     */
    private val tabs = intArrayOf(R.id.btn_home, R.id.btn_tv, R.id.btn_drama, R.id.btn_news, R.id.btn_sport)
    private var currentTab = R.id.btn_home
    private var currentChannel = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        iniLayout()
        // Only a fresh start reads the push or link; after a rotation the saved tab is rebuilt and
        // no detail screen reopens.
        if (savedInstanceState == null) {
            openScreen()
        } else {
            showTab(savedInstanceState.getInt("tab", R.id.btn_home), savedInstanceState.getString("channel") ?: "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("tab", currentTab)
        outState.putString("channel", currentChannel)
    }

    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(findViewById<View>(R.id.bottombar))
        }
        for (tab in tabs) {
            // Tapping the tab that is already selected does nothing, so its fragment is not
            // rebuilt.
            findViewById<View>(tab).setOnClickListener { if (!it.isSelected) showTab(tab) }
        }
    }

    /**
     * Taps pass no channel, so a home tab opened by a tap gets "".
     */
    private fun showTab(tab: Int, channel: String = "") {
        currentTab = tab
        currentChannel = channel
        for (id in tabs) findViewById<View>(id).isSelected = id == tab
        // Any id other than these four falls to the home fragment, R.id.btn_home included; only
        // home receives the channel.
        val fragment: Fragment = when (tab) {
            R.id.btn_tv -> TVFragment.newInstance()
            R.id.btn_drama -> DramaFragment.newInstance(this)
            R.id.btn_news -> NewsFragment.newInstance()
            R.id.btn_sport -> SportFragment.newInstance()
            else -> HomeFragment.newInstance(this, channel)
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    /**
     * Reads the keys a push sends (screen, id, ep_id, ref_id, name, category_slug, slug); a deep
     * link in "data" carries the same keys as query parameters. screen names the tab, and on the
     * home tab id is the live channel. An ep_id opens that episode, a ref_id that blog post, and
     * otherwise an id opens the item of the tab; the category slug goes on as the detail's slug.
     */
    private fun openScreen() {
        // Only hierarchical URIs are kept, because getQueryParameter throws on opaque ones such as
        // "mailto:x"; an opaque link falls back to the plain extras.
        val link = intent.getStringExtra("data")?.let { Uri.parse(it) }?.takeIf { it.isHierarchical }
        // A query parameter wins over an extra with the same key, and a missing key gives "".
        // toString lets an Int extra work too, so a push with id = 12 gives "12".
        val extra = { key: String -> (link?.getQueryParameter(key) ?: intent.extras?.get(key))?.toString() ?: "" }
        // A missing or non-numeric id becomes 0, which later means "no detail screen".
        val id = extra("id").toIntOrNull() ?: 0
        val epId = extra("ep_id").toIntOrNull() ?: 0
        val tab = when (extra("screen")) {
            "tv" -> R.id.btn_tv
            "drama" -> R.id.btn_drama
            "news" -> R.id.btn_news
            "sport" -> R.id.btn_sport
            else -> R.id.btn_home
        }
        // The id goes to the channel for every tab. With no id, home gets the channel "0", not "".
        showTab(tab, id.toString())

        // ep_id wins over ref_id, and ref_id wins over id. For example, screen=news, id=5,
        // ref_id="a" opens the blog post. An id on the home tab opens nothing here, because the
        // channel already carries it.
        val detail = when {
            epId != 0 -> Intent(this, TVPlayVideoActivity::class.java).putExtra("ep_id", epId).putExtra("name", extra("name"))
            extra("ref_id") != "" -> Intent(this, NewsBlogDetailActivity::class.java)
                .putExtra("ref_id", extra("ref_id")).putExtra("title", extra("name")).putExtra("slug", extra("slug"))
            id == 0 -> null
            tab == R.id.btn_tv -> Intent(this, TvDetailActivity::class.java)
            tab == R.id.btn_drama -> Intent(this, DramaDetailActivity::class.java)
            // An empty name is passed as null rather than "".
            tab == R.id.btn_news -> Intent(this, NewsDetailActivity::class.java).putExtra("nameTab", extra("name").ifEmpty { null })
            tab == R.id.btn_sport -> Intent(this, SportNewsDetailActivity::class.java)
            else -> null
        } ?: return
        // Only the blog intent already has a slug; every other detail gets category_slug, which
        // may be "".
        if (!detail.hasExtra("slug")) detail.putExtra("slug", extra("category_slug"))
        // Every detail intent also gets id, even the episode and blog ones, where it may be 0.
        startActivity(detail.putExtra("id", id))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * Hiding the bar and setting FLAG_FULLSCREEN go together, and onShow undoes both.
     */
    override fun onHide() {
        findViewById<View>(R.id.bottombar).visibility = View.GONE
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onShow() {
        findViewById<View>(R.id.bottombar).visibility = View.VISIBLE
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
