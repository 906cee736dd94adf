/*
 * Loads the drama highlights and the drama menu config for a DramaContract.View. getHighlight
 * shows its own loading dialog and requests up to 5 "drama" features with only the listed fields.
 * On success it closes the dialog and passes the result to HighlightSuccess. On an HTTP 404 it
 * shows an alert, unless the fragment manager has already saved its state. getConfigMenu reads the
 * menu JSON that DataManager holds and passes the parsed list to the view only when that list has
 * entries.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class DramaPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: DramaContract.View,
    var fragment: DramaFragment
) : DramaContract.Presenter {
    val service = RequestClient.service


    override fun getHighlight() {
        try {
            // A new dialog is built on each call, so overlapping calls each close only their own
            // dialog.
            val loading = LoadingDialog.Builder().build()
            loading.show(
                fragmentManager,
                LoadingDialog.javaClass.simpleName
            )
            val call = service.getTvFeature(
                "YOUR_API_KEY",
                SharePref.newInstance(context).publicToken,
                "drama",
                "id,name,schedule_time,cover_img",
                5
            )
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    if (fragment.isVisible) {
                        // The dialog is dismissed whether or not the fragment is visible;
                        // HighlightSuccess is still called when the fragment is hidden.
                        if (loading.isVisible) loading.dismissAllowingStateLoss()
                    } else if (loading.isAdded) {
                        // When the fragment is hidden, isVisible may be false while the dialog is
                        // still added, so isAdded is checked so that it gets removed anyway.
                        loading.dismissAllowingStateLoss()
                    }
                    view.HighlightSuccess(t)
                }, { e ->
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                    if (e is HttpException) {

                        // Showing a dialog after the manager has saved its state would raise
                        // IllegalStateException, so the alert is skipped then.
                        if (e.code() == 404 && !fragmentManager.isStateSaved) {
                            val alertDialog = AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(
                                    context.resources.getString(R.string.txt_dialog_ok),
                                    { dialog ->
                                        dialog.dismiss()
                                    }).build()
                            alertDialog.show(
                                fragmentManager,
                                AlertDialog.javaClass.simpleName
                            )

                        }

                        try {
                            // The error body is read and logged for every HTTP error, not only for
                            // 404.
                            val errorBody = e.response()?.errorBody()!!.string()
                            Log.e(
                                "Drama Feature",
                                "Error httpException: " + errorBody
                            )

                            val jsonArray = JSONObject(errorBody).getJSONArray("errors")
                            val jsonObject = jsonArray.getJSONObject(0)
                            val message_json = jsonObject.getString("message_json")
                            if (message_json.toString() == "null" && jsonObject.has("message")) {
                                jsonObject.getString("message")
                            }

                        } catch (e1: JSONException) {
                            e1.printStackTrace()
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
        val dramaMenu = DataManager.configDramaMenuManager.dramaMenu
        // An empty string means no menu is configured, and the view is not called.
        if (dramaMenu != "") {
            val type =
                object : TypeToken<List<Model.MenuList>>() {}.type
            val menu: List<Model.MenuList> = Gson().fromJson(
                dramaMenu,
                type
            )
            // An empty parsed list also leaves the view without a callback.
            if (menu.isNotEmpty()) {
                view.ConfigMenuSuccess(menu)
            }
        }
    }
}
