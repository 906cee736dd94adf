/*
 * Loads the TV highlight features and the TV menu configuration for the view. getHighlight calls
 * getTvFeature for programs with a fixed field list and the argument 5, under a loading dialog.
 * Its results go to HighlightSuccess. On failure the dialog closes, an alert appears only for HTTP
 * 404 when state is not saved, and the error body is logged. getConfigMenu makes no network call:
 * it parses menu JSON held by DataManager and passes the entries on only when there are some.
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

class TVPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: TVContract.View,
    var fragment: TVFragment
) : TVContract.Presenter {

    val service: ApiService

    init {
        service = RequestClient.getService()
    }

    override fun getHighlight() {
        try {
            val loading = LoadingDialog.Builder().build()
            loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
            val observer = service.getTvFeature("YOUR_API_KEY",
                SharePref.newInstance(context).getPublicToken(),
                "program",
                "id,name,schedule_time,cover_img",
                5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            observer.subscribe({

                // The dialog is closed whenever it is still showing, and the view gets the data.
                if (loading.isVisible) { loading.dismissAllowingStateLoss() }
                // The view receives the feature list as delivered, on the main thread.
                view.HighlightSuccess(it)

            }, {

                try {
                    if (loading.isVisible) { loading.dismissAllowingStateLoss() }
                    if (it is HttpException) {
                        // Only a 404 response shows an alert. Any other HTTP error is just logged,
                        // and non-HTTP errors are silent.
                        if (it.code() == 404 && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder().setTitle(context!!.getString(R.string.server_error_message)
                            ).setPositive(context!!.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                dialog.dismiss()
                            }.build().show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }

                        try {
                            val errorBody = it.response()?.errorBody()!!.string()
                            Log.e("TV Feature", "Error httpException: $errorBody")
                            // The first entry of the errors array is read. A missing key or
                            // malformed body throws a JSONException, which is caught and printed.
                            val jsonObject = JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                            if (jsonObject.has("message")) {
                                jsonObject.getString("message")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                } catch (throwable: Throwable) {
                    throw throwable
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
        val json_menu = DataManager.getConfigTVMenuManager().getTvMenu()
        // When the stored menu text is empty, nothing is parsed and the view gets no callback.
        if (json_menu != "") {
            // A TypeToken keeps the List<Model.MenuList> element type, which is erased at runtime,
            // so Gson can build MenuList objects instead of maps.
            val listType = object : TypeToken<List<Model.MenuList>>() {

            }.getType()

            val data: List<Model.MenuList> = Gson().fromJson(json_menu, listType)
            // An empty parsed list triggers no callback, so the view keeps whatever menu it
            // already shows.
            if (data.isNotEmpty()) {
                view.ConfigMenuSuccess(data)
            }
        }
    }

}
