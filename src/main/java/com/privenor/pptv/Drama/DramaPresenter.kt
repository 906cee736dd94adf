/*
 * Loads content for the drama list screen: a highlight feed fetched from the server and a menu
 * read from a local cache. getHighlight shows its own loading dialog, runs the request on the io
 * scheduler and delivers the result to the view on the main thread, closing the dialog on both
 * outcomes. getConfigMenu reads the cached menu JSON synchronously and passes it to the view only
 * when it parses to a non-empty list.
 */
package com.privenor.pptv.Drama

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

/**
 * The context supplies the public token and the strings for the error alert.
 */
class DramaPresenter(var context: Context,
                     val fragmentManager: FragmentManager,
                     var view: DramaContract.View,
                     var fragment: DramaFragment): DramaContract.Presenter {

    val service: ApiService = RequestClient.getService()

    override fun getHighlight() {
        try {
            // A new dialog is built on each call, so overlapping calls each manage their own
            // instance rather than sharing one.
            val loading = LoadingDialog.Builder()
                .build()

            loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
            // Requests the drama feature feed with the public token, a fixed field list and a
            // fixed count, all passed as literal arguments.
            service.getTvFeature("YOUR_API_KEY", SharePref.newInstance(context).publicToken, "drama", "id,name,schedule_time,cover_img", 5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Dismisses the dialog whenever it is still added.
                        if (loading.isAdded){
                            loading.dismissAllowingStateLoss()
                        }
                        view.HighlightSuccess(it)
                }, {
                    if (loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                    if (it is HttpException) {
                        // A 404 shows an alert only while the fragment manager has not saved its
                        // state; other codes show no dialog.
                        if (it.code() == 404 && !fragmentManager.isStateSaved){
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.getResources().getString(R.string.txt_dialog_ok), { dialog ->
                                    dialog?.dismiss()
                                })
                                .build()
                                .show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                        // The error body is read and logged for every HTTP code; a body without an
                        // errors array throws JSONException, which is caught and printed.
                        try {
                            val body = it.response()?.errorBody()
                            val errorText = body!!.string()
                            Log.e("Drama Feature", "Error httpException: $errorText")

                            val jsonObjectError = JSONObject(errorText).getJSONArray("errors").getJSONObject(0)
                            val message_json = jsonObjectError.getString("message_json")
                            if (message_json.toString()=="null"){
                                if(jsonObjectError.has("message")){
                                    val message = jsonObjectError.getString("message")
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
            })
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    override fun getConfigMenu() {
        // Delegates straight to fetchData, so the menu comes only from the local cache and no
        // request is made.
        fetchData()
    }

    // The drama menu is read from the locally cached config JSON
    private fun fetchData(){
        val dataMenu = DataManager.configDramaMenuManager.dramaMenu
        // An empty cached string is skipped without parsing, and the view is not called.
        if (dataMenu != ""){
            // TypeToken keeps the generic List<Model.MenuList> type at runtime, which Gson needs
            // to build typed list elements.
            val type = object : TypeToken<List<Model.MenuList>>() { }.type
            val data: List<Model.MenuList> = Gson().fromJson(dataMenu, type)
            // Cached text "[]" parses to an empty list and "null" parses to null; in both cases
            // ConfigMenuSuccess is not called.
            if (!data.isNullOrEmpty()){
                view.ConfigMenuSuccess(data)
            }
        }
    }
}
