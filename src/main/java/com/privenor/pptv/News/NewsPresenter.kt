/*
 * Supplies the news screen. getHighlight shows a loading dialog, fetches the feature list on an IO
 * thread and delivers it to the view on the main thread. getConfigMenu parses a cached JSON menu
 * from DataManager into MenuList items without any network call. On error the dialog is dismissed,
 * and an HTTP 404 also shows a server-error alert.
 */
package com.privenor.pptv.News

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class NewsPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: NewsContract.View,
    var fragment: NewsFragment
) : NewsContract.Presenter {

    /**
     * Obtained once at construction and shared by every request from this presenter.
     */
    val service: ApiService = RequestClient.getService()

    override fun getHighlight() {
        try {
            // Shown before the request; both callbacks dismiss it, but only while it is still
            // added.
            val dialog = LoadingDialog.Builder().build()
            dialog.show(fragmentManager, LoadingDialog.javaClass.simpleName)
            // Work runs on the IO scheduler and callbacks on the main thread, so they may touch
            // views and dialogs.
            service.getNewsFeature("YOUR_API_KEY", SharePref.newInstance(context).publicToken, 5)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ list ->

                    if (dialog.isAdded) {
                        dialog.dismissAllowingStateLoss()
                    }
                    this.view.HighlightSuccess(list as MutableList<Model.NewsFearture>)

                }, { t ->
                    if (dialog.isAdded) {
                        dialog.dismissAllowingStateLoss()
                    }
                    if (t is HttpException) {
                        //if response code is 404 -> show a server error alert
                        if (t.code() == 404 && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                    it?.dismiss()
                                }
                                .build()
                                .show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }

                        try {
                            // The error body is expected to be JSON with an "errors" array; a
                            // non-JSON body throws JSONException, which is caught and printed.
                            val body = t.response()?.errorBody()!!.string()
                            Log.e("NewsFeature", "Error httpException: $body")
                            val jObjError = JSONObject(body)

                            val jsonErrorArry = jObjError.getJSONArray("errors")
                            val jsonError = jsonErrorArry.getJSONObject(0)

                            // Compares against the text "null", the form a JSON null takes through
                            // getString.
                            if (jsonError.getString("message_json").toString() == "null") {
                                if (jsonError.has("message") == true) {
                                    jsonError.getString("message")
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()

        }

    }

    override fun getConfigMenu() {

        fetchData()

    }

    private fun fetchData() {
        val newsmenu = DataManager.configNewsMenuManager.newsMenu
        // An empty cached string skips parsing and leaves the view untouched.
        if (newsmenu != "") {

            // Anonymous subclass keeps the generic type List<MenuList> so Gson knows the element
            // type.
            val type = object : TypeToken<List<Model.MenuList>>() {

            }.type


            val menuList1: List<Model.MenuList> = Gson().fromJson(newsmenu, type)
            // An empty parsed list makes no view callback.
            if (menuList1.isNotEmpty()) this.view.ConfigMenuSuccess(menuList1)
        }


    }

}
