/*
 * Supplies the TV screen's data. getHighlight fetches program feature items from the API on an IO
 * thread and delivers them on the main thread, while getConfigMenu parses a menu list already
 * stored as JSON. A loading dialog is shown through the supplied fragment manager during the
 * network call and dismissed on either outcome. Results go to the view contract's success
 * callbacks; a failure shows a dialog only for HTTP 404 and logs the error body.
 */
package com.privenor.pptv.TV

import android.app.Dialog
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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class TVPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view : TVContract.View,
    var fragment : TVFragment
) : TVContract.Presenter {


    /**
     * Obtained once per presenter from RequestClient and reused for each request.
     */
    val service: ApiService = RequestClient.getService()

    override fun getHighlight() {
        try {

            val loadingDialog = LoadingDialog.Builder().build()
            // Shown before subscribing; both the success and the error handler dismiss it,
            // checking isAdded first so a dialog that is not attached is left alone.
            loadingDialog.show(fragmentManager, LoadingDialog.javaClass.simpleName)

            // Requests program features limited to the listed fields, with the token read from
            // shared preferences at call time.
            service.getTvFeature(
                "YOUR_API_KEY",
                SharePref.newInstance(context).publicToken,
                "program",
                "id,name,schedule_time,cover_img",
                5
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        // success to run
                        if (loadingDialog.isAdded) {
                            // dismissAllowingStateLoss avoids an exception when the result arrives
                            // after the host's state has been saved.
                            loadingDialog.dismissAllowingStateLoss()
                        }
                        view.HighlightSuccess(result)
                    },
                    { error: Throwable ->
                        // failed to run
                        if (loadingDialog.isAdded) loadingDialog.dismissAllowingStateLoss()
                        if (error is HttpException) {

                            // The alert is skipped once state is saved, because showing a dialog
                            // fragment then would throw; other HTTP codes show no dialog.
                            if (error.code() == 404 && !fragmentManager.isStateSaved) {
                                AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(
                                        context.resources.getString(R.string.txt_dialog_ok)
                                    ) { dialog: Dialog? -> dialog?.dismiss() }
                                    .build()
                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                            try {
                                val responseBody = error.response()?.errorBody()!!.string()
                                Log.e("TV Feature", "Error httpException: $responseBody")
                                // Expects a body such as {"errors":[{"message":...}]}; a body that
                                // is not JSON of that shape lands in the JSONException catch.
                                val detailErrors = JSONObject(responseBody).getJSONArray("errors")
                                val detailError = detailErrors.getJSONObject(0)
                                if (detailError.has("message")) {
                                    detailError.getString("message")
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun getConfigMenu() {
        fetchData()
    }

    private fun fetchData() {
        val menuProgram = DataManager.configTVMenuManager.tvMenu
        // An empty stored string means no menu has been saved, so the view is never called and the
        // pager stays empty.
        if (menuProgram != "") {
            val type = object : TypeToken<List<Model.MenuList>>() {}.type
            val list = Gson().fromJson<List<Model.MenuList>>(menuProgram, type)
            // An empty JSON array also skips the callback.
            if(list.isNotEmpty()){
                view.ConfigMenuSuccess(list)
            }
        }
    }
}
