/*
 * Loads sport news sections one after another from a menu kept in local config. fetchData parses
 * the stored menu JSON and, if it has entries, starts getSportNews, which fetches one section per
 * pass using the current index i. Each result becomes a section model appended to allData, the
 * whole list goes to the view, and i advances. A second later the next section is requested, until
 * every menu entry is done.
 */
package com.privenor.pptv.Sport.SportNews

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.Model.SportNewsItemModel
import com.privenor.pptv.Model.SportNewsTypeModel
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.json.JSONException

import retrofit2.HttpException

class SportNewsPresenter(
    context: Context,
    fragmentManager: FragmentManager,
    view: SportNewsContract.View
) : SportNewsContract.Presenter {


    val service: ApiService = RequestClient.getService()
    var context: Context = context
    var view: SportNewsContract.View = view
    val fragmentManager = fragmentManager
    val loading = LoadingDialog.Builder().build()
    var Menu = listOf<Model.MenuList>()
    /**
     * Index of the menu entry being loaded. It is read by slug, by createData and by the repeat
     * condition, and it advances only after a section is added.
     */
    var i = 0
    var allData: ArrayList<SportNewsTypeModel> = ArrayList()




    /**
     * Builds the request path from the current entry; for example, api "news" and slug "football"
     * give "news/football".
     */
    val slug: String
        get() {
            val api = Menu[i].api!!
            return "$api/" + Menu[i].slug!!
        }

    override fun getConfigSportNews() {

        fetchData()
    }


    private fun fetchData() {

        val data = DataManager.configSportMenuManager.sportMenu
        if (data != "") {
            val type = object : TypeToken<List<Model.MenuList>>() {

            }.type
            val menu: List<Model.MenuList> = Gson().fromJson(data, type)
            this.Menu = menu
            if (this.Menu.isNotEmpty()) {
                getSportNews()
            }
        }
    }

    // Loads one menu section per pass and repeats a second later for the next index
    fun getSportNews() {
        // Because of defer, slug is read again on each repeat, so every pass uses the index as it
        // is at that moment. With three entries, the first pass uses i=0 and sets i to 1. After
        // each 1 s delay, the checks 1<3 and then 2<3 allow another pass. Once i is 3, the repeat
        // ends. An error ends the whole chain, so later sections are not requested.
        Observable.defer { Observable.just(slug) }
            .flatMap {
                service.SportNews(
                    "YOUR_API_KEY",
                    SharePref.newInstance(context).publicToken,
                    it,
                    "id,title,cover_img",
                    "",
                    4,
                    1
                ).subscribeOn(Schedulers.io())
            }
            .repeatWhen { completed ->
                completed.delay(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .takeWhile { i < Menu.size }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // createData reads Menu[i], so it must run before the increment.
                createData(Menu, it)
                i++
            }, { e ->
                if (e is HttpException) {
                    try {
                        val error = e.response()?.errorBody()!!.string()
                        Log.e("SportNewsList", "Error httpException: $error")
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }

                } else {
                    Log.e("SportNewsList", "Error: ${e.message}", e)
                }
            })
    }


    fun createData(Menu: List<Model.MenuList>, it: List<Model.SportNews>) {

        val model = SportNewsTypeModel()
        // A null name, slug, api or item field throws here. RxJava passes that to the error
        // callback, which stops the loop.
        model.setHeaderTitle(Menu[i].name!!)
        model.setHeaderSlug(Menu[i].slug!!)
        model.setHeaderApi(Menu[i].api!!)
        val list: ArrayList<SportNewsItemModel> = ArrayList()
        for (j in it.indices) {
            list.add(
                SportNewsItemModel(
                    it[j].id!!,
                    it[j].title!!, it[j].cover_img!!
                )
            )
        }
        model.setAllItemsInSection(list)
        allData.add(model)
        view.SportNewsSuccess(allData)
    }

}
