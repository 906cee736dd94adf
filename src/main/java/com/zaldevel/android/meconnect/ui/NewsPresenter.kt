/*
 * Loads the news screen's data and hands it to the view. getHighlight calls the Retrofit service's
 * getNewsFeature with a public token from SharePref and the value 5, shows a loading dialog until
 * a reply arrives, and forwards success to the view or shows an alert for a 404. getConfigMenu
 * reads menu JSON kept by DataManager, parses it with Gson and passes a non-empty list to the
 * view. Both paths share the context, fragment manager and view given at construction.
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

class NewsPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: NewsContract.View,
    var fragment: NewsFragment
) : NewsContract.Presenter {
    /**
     * Taken once from RequestClient when the presenter is created, so every call goes through the
     * same service instance.
     */
    val service: ApiService = RequestClient.service

    override fun getHighlight() {
        try {

            val loadingDialog = LoadingDialog.Builder().build()
            // The dialog's tag is the simple class name of the LoadingDialog class reference.
            loadingDialog.show(fragmentManager, LoadingDialog.javaClass.simpleName)
            // The request runs on the IO scheduler and results come back on the main thread, so
            // the dialog and view are only touched on the UI thread.
            service.getNewsFeature(
                "YOUR_API_KEY",
                SharePref.newInstance(context).publicToken,
                5
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ newsFeatureResult ->
                    if (loadingDialog.isVisible) {
                        // The success branch dismisses the dialog whether or not the fragment is visible;
                        // state-loss dismissal avoids a crash if the state was already saved.
                        loadingDialog.dismissAllowingStateLoss()
                    }
                    view.HighlightSuccess(newsFeatureResult)
                }, { e ->
                    if (loadingDialog.isVisible) {
                        loadingDialog.dismissAllowingStateLoss()
                    }
                    // Only HTTP errors get further handling; any other failure just closes the
                    // dialog.
                    if (e is HttpException) {

                        // A DialogFragment shown after the manager has saved its state throws
                        // IllegalStateException, so the alert is skipped in that case.
                        if (e.code() == 404 && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { alertDialog ->
                                    alertDialog.dismiss()
                                }
                                .build()
                                .show(
                                    fragmentManager,
                                    AlertDialog.javaClass.simpleName
                                )
                        }
                        try {
                            val error = (e).response()?.errorBody()!!
                            val errorObject = error.string()
                            Log.e("NewsFeature", "Error httpException: $errorObject")
                            // Expects a body like {"errors":[{...}]} and reads the first entry;
                            // bad JSON or a missing key throws JSONException, caught below.
                            val `object` = JSONObject(errorObject).getJSONArray("errors")
                                .getJSONObject(0)

                            // getString turns a JSON null into the text "null".
                            if (`object`.getString("message_json").toString() == "null") {
                                if (`object`.has("message")) {
                                    `object`.getString("message")
                                }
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

        val json = DataManager.configNewsMenuManager.getNewsMenu()

        // An empty string means no menu is stored, so parsing is skipped.
        if(json!="") {
            // The TypeToken keeps the generic type, so Gson builds Model.MenuList elements rather
            // than generic maps.
            val type = object : TypeToken<List<Model.MenuList>>() {}.type
            val array = Gson().fromJson<List<Model.MenuList>>(json, type)

            // The view is notified only when at least one menu entry was parsed.
            if(array.isNotEmpty()){
                view.ConfigMenuSuccess(array)
            }
        }
    }
}
