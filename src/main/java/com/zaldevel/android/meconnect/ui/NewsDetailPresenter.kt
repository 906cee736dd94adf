/*
 * Fetches one news article through the shared RequestClient service and hands it to a
 * NewsDetailContract.View. getNews shows a loading dialog, runs the call on the io scheduler and
 * delivers on the main thread, dismissing the dialog on both success and failure. Success goes
 * straight to NewsSuccess, while failures become alert dialogs in the given fragment manager,
 * shown only while its state is not saved. The caller disposes the stored request.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class NewsDetailPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: NewsDetailContract.View
) :NewsDetailContract.Presenter
{

    val service = RequestClient.service
    // One dialog instance per presenter, shown again by each getNews call.
    val loading = LoadingDialog.Builder().build()
    /**
     * The request in flight; the activity disposes it when it is destroyed, so no reply reaches a
     * screen that has gone.
     */
    var request: Disposable? = null

    override fun getNews(id: Int) {
        val apiKey = "YOUR_API_KEY"
        val accessToken = SharePref.newInstance(context).publicToken
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        // Observing on the main thread lets both callbacks touch dialogs and views directly.
        request = service.getNewsDetail(apiKey,accessToken,id,"viewCount")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Dismissal is skipped when the dialog is not showing.
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                    view.NewsSuccess(it)
                },
                {
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                    if (it is HttpException) {
                        // A 404 gets its own dialog here, and the check further down keeps the
                        // parsed message from adding a second one.
                        if (it.code() == 404 && !fragmentManager.isStateSaved) {
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                    it.dismiss()
                                }
                                .build()
                                .show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                        // The generic message is replaced only when the body is JSON whose first
                        // "errors" entry has message_json null and a "message" key; getString on a
                        // JSON null returns "null". For example,
                        // {"errors":[{"message_json":null,"message":"X"}]} yields "X".
                        var message = context.getString(R.string.server_error_message)
                        try {
                            val responseBody = it.response()?.errorBody()
                            val errorString = responseBody!!.string()
                            Log.e("NewsDetail","Error httpException: $errorString")
                            val jsonObject = JSONObject(errorString)
                            val  array = jsonObject.getJSONArray("errors")
                            val obj =  array.getJSONObject(0)
                            if (obj.getString("message_json").toString() == "null") {
                                if (obj.has("message")) {
                                    message = obj.getString("message")
                                }

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        if (it.code() != 404) {
                            showError(message)
                        }
                    } else {
                        // Errors that are not HTTP errors, such as network failures, get the
                        // generic server message.
                        showError(context.getString(R.string.server_error_message))
                    }

                }
            )
    }

    private fun showError(message: String) {
        // A dialog shown after the state is saved would throw IllegalStateException, so it is
        // skipped instead.
        if (!fragmentManager.isStateSaved) AlertDialog.Builder()
            .setTitle(message)
            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                it.dismiss()
            }
            .build()
            .show(fragmentManager, AlertDialog.javaClass.simpleName)
    }




}
