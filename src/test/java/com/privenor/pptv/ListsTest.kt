/*
 * Drives the app's lists and detail screens under Robolectric. Each test serves a copy of
 * data.json, changed by a lambda, logs the seed viewer in and reaches the main FragmentActivity.
 * Helpers walk nested fragments, take a fragment's RecyclerView, tap the nearest clickable parent
 * of a shown text, and scroll a list to its end so its next page loads. The tests check row counts
 * after paging and after a new search, cleared results, favourite heart icons, lists rebuilt after
 * the screen is recreated, Bundesliga filtering and a failed gallery page being asked for again.
 */
package com.privenor.pptv

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.privenor.pptv.Drama.DramaDetail.DramaDetailActivity
import com.privenor.pptv.Drama.DramaDetail.DramaPreview.DramaPreviewFragment
import com.privenor.pptv.Drama.DramaDetail.DramaRerun.DramaRerunFragment
import com.privenor.pptv.Drama.DramaItem.DramaItemFragment
import com.privenor.pptv.Home.Favorite.FavoriteFragment
import com.privenor.pptv.Home.Special.SpecialDetail.SpecialDetailActivity
import com.privenor.pptv.Model.Model
import com.privenor.pptv.News.NewsDetail.NewsDetailActivity
import com.privenor.pptv.Search.SearchActivity
import com.privenor.pptv.Search.SearchNews.SearchNewsItemFragment
import com.privenor.pptv.Search.SearchTvItem.SearchTvItemFragment
import com.privenor.pptv.Sport.SportBundesligaItem.SportBundesligaItemFragment
import com.privenor.pptv.Sport.SportGalleryItem.SportGalleryItemFragment
import com.privenor.pptv.Sport.SportHighlightItem.SportHighlightItemFragment
import com.privenor.pptv.Sport.SportNews.SportNewsList.SportNewsDetail.SportNewsDetailActivity
import com.privenor.pptv.TV.TVDetail.TvDetailActivity
import com.privenor.pptv.Utils.SharePref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ApiServer

/** Lists and details, from the main screen of the seed viewer, on the stand-in server with more rows than a page. */
@RunWith(RobolectricTestRunner::class)
class ListsTest {
    /**
     * Nullable so a test can stop the server itself and clear this field; `stop` then skips it.
     */
    private var server: ApiServer? = null

    @After
    fun stop() {
        server?.stop()
        // Needed because `main` always writes a changed copy of the data, even with the empty
        // default lambda.
        System.clearProperty("standin.data")
    }

    /** Serves data.json with [more] added, logs the seed viewer in and returns the main screen. */
    private fun main(more: (JsonObject) -> Unit = {}): FragmentActivity {
        server = Host.startServer(more)
        // login returns the login screen; await starts the activity that screen opens next, the
        // main screen.
        return Host.await(Host.login()) as FragmentActivity
    }

    /** [n] copies of the first item of [list], with ids from [id] and [key] = "[text] i". */
    private fun JsonObject.copies(list: String, n: Int, id: Int, key: String, text: String): List<Int> = (1..n).map {
        // Index 0 is read again for each copy, but copies go to the end, so every copy comes from
        // the original first item. Example: n = 24, id = 900 gives ids 901..924 and texts "Lantern
        // parade 1".."Lantern parade 24".
        getAsJsonArray(list).add(getAsJsonArray(list)[0].deepCopy().asJsonObject.apply { addProperty("id", id + it); addProperty(key, "$text $it") })
        id + it
    }

    /**
     * isShown needs the view and all its ancestors to be visible, so hidden subtrees are skipped
     * entirely.
     */
    private fun all(v: View): List<View> =
        if (!v.isShown) emptyList() else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the row, tab or button under [root] that shows [text], as a person would. */
    private fun tap(root: View, text: String) {
        // Throws NoSuchElementException, failing the test, when no shown TextView has exactly this
        // text.
        var v: View = all(root).first { it is TextView && it.text.toString() == text }
        // When the label itself is not clickable, climbs to the first clickable ancestor; the cast
        // fails if none is found below the root.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        Host.settle(1500)
    }

    /**
     * Depth first, each fragment before its children, so fragments nested in pagers are found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Takes the first fragment of type T; requireView throws if that fragment has no view at the
     * moment.
     */
    private inline fun <reified T : Fragment> list(screen: FragmentActivity): RecyclerView =
        fragments(screen.supportFragmentManager).filterIsInstance<T>().first().requireView().findViewById(R.id.recycleView)

    /**
     * 0 while the list has no adapter.
     */
    private fun rows(list: RecyclerView) = list.adapter?.itemCount ?: 0

    /**
     * Only rows that are laid out and shown, not the whole data set.
     */
    private fun texts(list: RecyclerView) = all(list).filterIsInstance<TextView>().map { it.text.toString() }

    /** Scrolls [list] to its last row and waits for the page that loads. */
    private fun scrollToEnd(list: RecyclerView) {
        val before = rows(list)
        list.scrollToPosition(before - 1)
        // Returns as soon as the count changes; if no page arrives, it waits out the full 3 s.
        Host.settle(3000) { rows(list) != before }
    }

    private fun search(screen: Activity, word: String) {
        Host.type(screen, R.id.edt_word, word)
        // Only the key-up event of Enter is sent, as a keyboard's search key would end the typing.
        screen.findViewById<View>(R.id.edt_word).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        Host.settle(1500)
    }

    @Test
    fun searchPagesEachWordClearsOnNoMatchAndOpensTopNews() {
        val main = main {
            it.copies("news", 24, 900, "title", "Lantern parade")
            it.copies("episodes", 24, 900, "name", "Lantern parade")
        }
        main.findViewById<View>(R.id.btn_search).performClick()
        val screen = Host.await(main) as SearchActivity
        val news = list<SearchNewsItemFragment>(screen)
        val tv = list<SearchTvItemFragment>(screen)
        search(screen, "lantern")
        // Two rounds load further pages for the first word before the word changes.
        repeat(2) { scrollToEnd(news); scrollToEnd(tv) }
        search(screen, "parade")
        scrollToEnd(news)
        scrollToEnd(tv)
        // 24 rows each after "parade", so rows paged in for "lantern" do not remain once the word
        // changes.
        assertEquals(listOf(24, 24), listOf(rows(news), rows(tv)))

        search(screen, "nothing like this")
        assertEquals(listOf(0, 0), listOf(rows(news), rows(tv)))
        // With no match, both lists are empty and the txt_search view is shown.
        assertTrue(screen.findViewById<View>(R.id.txt_search).isShown)

        search(screen, "flood")
        tap(news, "Flood relief reaches southern villages")
        val detail = Host.await(screen)
        // detail.toString() is the failure message, naming whatever activity opened instead.
        assertTrue(detail.toString(), detail is NewsDetailActivity)
        Host.settle(1500)
        assertTrue(Host.texts(detail!!).toString(), "Flood relief reaches southern villages" in Host.texts(detail))
    }

    @Test
    fun searchedNewsWithoutAShortLinkOrACategoryOpen() {
        val main = main { data ->
            data.getAsJsonArray("news").forEach { it.asJsonObject.remove("short_url") }
            // first throws if no news title starts with "Night market", so the test depends on
            // that seed row.
            data.getAsJsonArray("news").first { it.asJsonObject["title"].asString.startsWith("Night market") }.asJsonObject.remove("category_slug")
        }
        main.findViewById<View>(R.id.btn_search).performClick()
        val screen = Host.await(main) as SearchActivity
        search(screen, "flood")
        tap(list<SearchNewsItemFragment>(screen), "Flood relief reaches southern villages")
        val detail = Host.await(screen)!!
        Host.settle(1500)
        assertTrue(Host.texts(detail).toString(), "Boats and volunteers deliver supplies after a week of rain." in Host.texts(detail))

        search(screen, "night market")
        tap(list<SearchNewsItemFragment>(screen), "Night market crowds return for the cool season")
        assertTrue(Host.await(screen) is SportNewsDetailActivity)
    }

    @Test
    fun favouritesPageAgainAfterARemoval() {
        val main = main { data ->
            val favourites = data.getAsJsonArray("users")[0].asJsonObject.getAsJsonArray("favorites")
            // Adds 20 programmes with ids 11..30 to the first user's favourites.
            data.copies("programs", 20, 10, "name", "Road Trip").forEach { favourites.add(JsonPrimitive(it)) }
        }
        tap(main.window.decorView, "รายการโปรด")
        val favourites = list<FavoriteFragment>(main)
        assertEquals(20, rows(favourites))
        scrollToEnd(favourites)
        // The first page holds 20 rows; the next page brings the total to 22.
        assertEquals(22, rows(favourites))
        favourites.scrollToPosition(0)
        Host.settle(300)
        // Taps the heart on the first laid-out row; the pause lets the confirmation dialog appear
        // before "Yes" is clicked.
        favourites.getChildAt(0).findViewById<View>(R.id.img_fav).performClick()
        Host.settle(300)
        Host.clickInDialog("Yes")
        Host.settle(1500)
        assertEquals(20, rows(favourites))
        scrollToEnd(favourites)
        // After the removal the list starts again at 20 rows, and the next page adds 1, one fewer
        // than before.
        assertEquals(21, rows(favourites))
    }

    private fun heart(detail: Activity): Int {
        // Waits until title_bar has text before the icon is read.
        Host.settle(3000) { detail.findViewById<TextView>(R.id.title_bar).text.isNotEmpty() }
        // createdFromResId tells which drawable resource the icon was set from, so it can be
        // compared with R.drawable ids.
        return shadowOf(detail.findViewById<ImageView>(R.id.img_fav).drawable).createdFromResId
    }

    @Test
    fun aRemovedFavouriteShowsAnEmptyHeartWhenTheProgrammeOpensAgain() {
        val main = main()
        tap(main.window.decorView, "รายการโปรด")
        val favourites = list<FavoriteFragment>(main)
        tap(favourites, "Kitchen Road Trip")
        val detail = Host.await(main) as TvDetailActivity
        assertEquals(R.drawable.ic_fav_on, heart(detail))
        detail.findViewById<View>(R.id.img_fav).performClick()
        Host.settle(300)
        Host.clickInDialog("Yes")
        Host.settle(1500)
        assertEquals(R.drawable.ic_fav_off, heart(detail))
        // Finishing the detail lets the next await find the new activity started from main.
        detail.finish()

        tap(favourites, "Kitchen Road Trip")
        assertEquals(R.drawable.ic_fav_off, heart(Host.await(main) as TvDetailActivity))
    }

    @Test
    fun aFavouriteProgrammeWithoutAShortLinkShowsAFullHeart() {
        // Throws if no programme is named "Kitchen Road Trip".
        val main = main { data -> data.getAsJsonArray("programs").map { it.asJsonObject }.first { it.get("name").asString == "Kitchen Road Trip" }.remove("short_url") }
        tap(main.window.decorView, "รายการโปรด")
        tap(list<FavoriteFragment>(main), "Kitchen Road Trip")
        assertEquals(R.drawable.ic_fav_on, heart(Host.await(main) as TvDetailActivity))
    }

    @Test
    fun aFavouriteDramaWithoutShortLinkOrSummaryOpensWithAFullHeart() {
        val main = main { it.getAsJsonArray("programs")[4].asJsonObject.apply { remove("short_url"); remove("summary") } }
        main.findViewById<View>(R.id.btn_drama).performClick()
        Host.settle(1500)
        tap(list<DramaItemFragment>(main), "River of Promises")
        val detail = Host.await(main) as DramaDetailActivity
        assertEquals(R.drawable.ic_fav_on, heart(detail))
        assertTrue(Host.texts(detail).toString(), "River of Promises" in Host.texts(detail))
    }

    @Test
    fun aDramaListsItsPreviewsAndEpisodesAgainAfterTheScreenTurns() {
        val main = main()
        main.findViewById<View>(R.id.btn_drama).performClick()
        Host.settle(1500)
        tap(list<DramaItemFragment>(main), "River of Promises")
        // Built directly rather than through Host, so the controller is kept and can recreate the
        // activity.
        val detail = Robolectric.buildActivity(DramaDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        Host.settle(3000)
        // recreate destroys and rebuilds the activity, as a configuration change does; get()
        // returns the new instance.
        val turned = detail.recreate().get()
        // Waits for the rebuilt screen to list its episodes again.
        Host.settle(3000) { rows(list<DramaRerunFragment>(turned)) > 0 }
        // data.json has two previews and three episodes of this drama
        assertEquals(listOf(2, 3), listOf(rows(list<DramaPreviewFragment>(turned)), rows(list<DramaRerunFragment>(turned))))
    }

    @Test
    fun aSpecialArticleShowsItsTitle() {
        val main = main()
        tap(main.window.decorView, "Specials")
        tap(main.window.decorView, "Flood Watch")
        val articles = Host.await(main)!!
        Host.settle(1500)
        tap(articles.window.decorView, "Flood relief reaches southern villages")
        val detail = Host.await(articles) as SpecialDetailActivity
        assertTrue(Host.texts(detail).toString(), "Flood relief reaches southern villages" in Host.texts(detail))
    }

    /** The main screen on data.json with [more] added, with its Sport section open. */
    private fun sport(more: (JsonObject) -> Unit = {}): FragmentActivity {
        val main = main(more)
        main.findViewById<View>(R.id.btn_sport).performClick()
        Host.settle(1500)
        return main
    }

    @Test
    fun theBundesligaTabListsOnlyBundesligaClips() {
        val main = sport()
        // Tab labels are matched exactly as shown on screen.
        tap(main.window.decorView, "บุนเดสลีกา")
        val bundesliga = list<SportBundesligaItemFragment>(main)
        assertEquals("Highlights: Riverside United 2-1 Harbour City FC", texts(bundesliga).first())
        tap(main.window.decorView, "ช็อตเด็ดกีฬา")
        // data.json marks two of its three clips as Bundesliga
        assertEquals(listOf(2, 3), listOf(rows(bundesliga), rows(list<SportHighlightItemFragment>(main))))
    }

    /** Taps the Sport tab that shows [text]. Robolectric draws no frames, in which the pager ends the scroll to the
     *  tab and lets go of the pages out of reach; this does what the frames do. */
    private fun sportTab(main: FragmentActivity, text: String) {
        tap(main.window.decorView, text)
        // The lambda calls computeScroll on each pass and always returns false, so it runs the
        // full 1000 ms.
        Host.settle(1000) { main.findViewById<View>(R.id.viewPager).computeScroll(); false }
    }

    @Test
    fun highlightsPageAgainAfterTheirTabComesBack() {
        val main = sport { it.copies("highlights", 24, 900, "name", "Goal of the week") }
        sportTab(main, "ช็อตเด็ดกีฬา")
        scrollToEnd(list<SportHighlightItemFragment>(main))
        // At the end the list holds all 27 clips: the 24 copies plus the three in data.json.
        assertEquals(27, rows(list<SportHighlightItemFragment>(main)))
        // Gallery is far enough away that the highlight page's view goes, and is made again on return
        sportTab(main, "Gallery")
        sportTab(main, "ช็อตเด็ดกีฬา")
        val highlights = list<SportHighlightItemFragment>(main)
        scrollToEnd(highlights)
        // Still 27 after the page is rebuilt and paged again, so nothing is lost or listed twice.
        assertEquals(27, rows(highlights))
    }

    @Test
    fun aGalleryPageThatFailsIsAskedForAgain() {
        val main = sport { it.copies("galleries", 24, 900, "name", "Derby day") }
        sportTab(main, "Gallery")
        // The fragment itself is kept so its page and isLoading can be read.
        val gallery = fragments(main.supportFragmentManager).filterIsInstance<SportGalleryItemFragment>().first()
        // The server turns the second page down, as the public token has gone stale
        SharePref.newInstance(main).setPublicToken(Model.Token("stale", 3600))
        // Counting toasts from here shows each failed request as exactly one more toast.
        val toasts = ShadowToast.shownToastCount()
        scrollToEnd(list<SportGalleryItemFragment>(main))
        // After the failure the page stays at 1, loading has stopped and one toast was shown.
        assertEquals(listOf(1, false, toasts + 1), listOf(gallery.page, gallery.isLoading, ShadowToast.shownToastCount()))
        // Then the network goes, and the page is asked for again
        server!!.stop()
        // Cleared so `stop` does not stop the server a second time.
        server = null
        // Scrolling back to the top first lets the next scroll to the end reach the last row again
        // and ask for the page.
        list<SportGalleryItemFragment>(main).scrollToPosition(0)
        Host.settle(500)
        scrollToEnd(list<SportGalleryItemFragment>(main))
        // The page is still 1 and loading has stopped, with a second toast for the failed request.
        assertEquals(listOf(1, false, toasts + 2), listOf(gallery.page, gallery.isLoading, ShadowToast.shownToastCount()))
    }
}
