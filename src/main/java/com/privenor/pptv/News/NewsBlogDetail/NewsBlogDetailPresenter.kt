/*
 * Fetches one news blog entry by id and hands it to the view, with a loading dialog up while the
 * request runs. getNewsBlog builds the call from the stored public token, runs it on the IO
 * scheduler and delivers the result on the main thread. Both outcomes first dismiss the loading
 * dialog. A success goes to view.NewsSuccess, and a failure becomes an alert dialog whose title
 * may come from the HTTP error body. The subscription is kept in request so it can be disposed.
 */
package com.privenor.pptv.News.NewsBlogDetail

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

/**
 * The context supplies the shared preferences and string resources, and the fragment manager hosts
 * both the loading dialog and the alert dialog.
 */
class NewsBlogDetailPresenter(var context: Context,val fragmentManager: FragmentManager,var view : NewsBlogDetailContract.View) : NewsBlogDetailContract.Presenter{
    val service: ApiService = RequestClient.getService()

    /**
     * One loading dialog is built per presenter and reused by every call to getNewsBlog.
     */
    val loading = LoadingDialog.Builder()
        .build()
    /**
     * The request in flight; the activity disposes it when it is destroyed, so no reply reaches a
     * screen that has gone.
     */
    var request: Disposable? = null

    override fun getNewsBlog(id : String) {
        // The dialog is shown before the subscription starts, so it is visible for the whole
        // request.
        loading.show(fragmentManager,LoadingDialog.javaClass.simpleName)

        // The public token is read from SharePref on each call, so a token stored later is used by
        // the next request.
        request = service.getNewsBlogDetail("YOUR_API_KEY",
            SharePref.newInstance(context).getPublicToken(),
            id,
            "viewCount")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Dismissal only happens when the dialog is attached, and
                    // dismissAllowingStateLoss lets it close even after the host has saved its
                    // state.
                    if(loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                    view.NewsSuccess(it)
                },
                {
                    if(loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                    // Every failure shows an error dialog; HTTP errors may take its text from the
                    // error body.
                    var errorMessage = context.getString(R.string.server_error_message)
                    // Any failure that is not an HttpException keeps the default server error
                    // text.
                    if(it is HttpException){
                        try {
                            val errorBody = it.response()?.errorBody()!!.string()
                            Log.e("NewsDetail","Error httpException: $errorBody")
                            val jsonObject = JSONObject(errorBody)
                            val jsonArray = jsonObject.getJSONArray("errors")
                            val errorObject = jsonArray.getJSONObject(0)
                            val messageObject = errorObject.getString("message_json")
                            // When message_json is JSON null, getString returns the text "null".
                            // For example, {"errors":[{"message_json":null,"message":"Token
                            // expired"}]} gives the title "Token expired".
                            if(messageObject.toString() == "null"){
                                if(errorObject.has("message")){
                                    errorMessage = errorObject.getString("message")
                                }
                            }
                        } catch (e: JSONException) {
                            // A body that is not JSON, or has no errors array, leaves the default
                            // message in place.
                            e.printStackTrace()
                        }
                    }
                    // Showing a DialogFragment after the state is saved would throw, so in that
                    // case the error dialog is skipped.
                    if (!fragmentManager.isStateSaved) AlertDialog.Builder()
                        .setTitle(errorMessage)
                        .setPositive(context.resources.getString(R.string.txt_dialog_ok)){
                            // The OK button only closes the dialog and does not retry.
                            it?.dismiss()
                        }.build().show(fragmentManager,AlertDialog.javaClass.simpleName)
                }
            )
    }
}
