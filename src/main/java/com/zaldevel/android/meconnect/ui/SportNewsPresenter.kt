/*
 * Reads a stored menu configuration, then loads a few news items for each menu section, one
 * section after another, and shows the growing result. fetchData parses the menu and starts
 * getSportNews. That chain requests the section at index i, createData builds a section model for
 * the same i, and only then is i increased. Menu, i and allData are shared by these steps, and
 * after each section the view receives the whole accumulated list.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import retrofit2.HttpException
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SportNewsPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: SportNewsContract.View
) :
    SportNewsContract.Presenter {

    val service = RequestClient.service
    val loading = LoadingDialog.Builder().build()
    /**
     * Index of the section being loaded; getSlug, createData and the repeat condition all read it,
     * so it is changed only in the success callback, after createData.
     */
    var i = 0
    var Menu: List<Model.MenuList> = emptyList()
    var allData: ArrayList<SportNewsTypeModel> = arrayListOf()

    fun getSlug(): String {
        return Menu[i].api!!+"/"+Menu[i].slug!!
    }

    override fun getConfigSportNews() {
        fetchData()
    }

    private fun fetchData() {
        val resultString = DataManager.configSportMenuManager.sportMenu
        // An empty stored string means there is no menu, so nothing is requested; an empty parsed
        // list is skipped the same way.
        if (resultString != "") {
            //จาก String เป็น Object
            val type = object : TypeToken<List<Model.MenuList>>() {}.type
            Menu = Gson().fromJson(resultString, type)

            if (Menu.isNotEmpty()) {
                getSportNews()
            }
        }
    }

    fun getSportNews() {
        // Each completed request is repeated after a second, loading the next menu section
        val single = Observable.defer {
            // defer rebuilds the slug on each resubscription, so every repeat requests the section
            // at the current i instead of the first one.
            Observable.just(getSlug())
        }.flatMap { slug ->
            service.SportNews(
                "YOUR_API_KEY",
                SharePref.newInstance(context).publicToken,
                slug,
                "id,title,cover_img",
                "",
                4,
                1
            ).subscribeOn(Schedulers.io())
        }.repeatWhen {
            // After each completed request the chain resubscribes one second later on the main
            // thread, where i is increased, giving one request per section in menu order until
            // the menu ends.
            it.delay(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .takeWhile { i < Menu.size }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        single.subscribe({
            createData(Menu, it)

            // With three sections, section 0 loads and i becomes 1, a second later section 1
            // loads, then section 2 with i becoming 3, after which takeWhile fails and the chain
            // completes.
            i++
        }, {
            // Errors are logged; an error also ends the repeat chain, so later sections
            // are not loaded.
            if (it is HttpException) {
                try {
                    val errorBody = it.response()?.errorBody()!!.string()
                    Log.e("SportNewsList", "Error httpException: $errorBody")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } else {
                Log.e("SportNewsList", "Error loading sport news: ${it.message}", it)
            }
        })

    }

    fun createData(configList : List<Model.MenuList>, sportNews: List<Model.SportNews>) {

        var sectionView = SportNewsTypeModel()

        // These header lines read the field i; inside the loop below, i is the loop index and
        // shadows the field.
        sectionView.setHeaderTitle(configList[i].name!!)
        sectionView.setHeaderSlug(configList[i].slug!!)
        sectionView.setHeaderApi(configList[i].api!!)

        var items: ArrayList<SportNewsItemModel> = ArrayList()
        for (i in sportNews.indices) {
            // A null id, title or cover_img here, or a null name, slug or api above, throws
            // NullPointerException.
            items.add(SportNewsItemModel(sportNews[i].id!!, sportNews[i].title!!, sportNews[i].cover_img!!))
        }
        sectionView.setAllItemsInSection(items)
        allData.add(sectionView)
        // allData only grows, so each call passes every section loaded so far, in menu order.
        view.SportNewsSuccess(allData)
    }


}
