/*
 * Loads one article by id for the detail screen. getNews shows a loading dialog, requests the
 * article with its view count on an IO thread, and handles the reply on the main thread. The
 * dialog is dismissed on both success and failure. Success goes to the view's NewsSuccess, and
 * failures end in an alert titled with either the server's message or the generic error text. The
 * subscription is stored in request so that its owner can dispose it.
 */
package com.privenor.pptv.News.NewsDetail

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

class NewsDetailPresenter(var context: Context, val fragmentManager: FragmentManager, var view: NewsDetailContract.View):
        NewsDetailContract.Presenter {
    val service: ApiService = RequestClient.getService()
    /**
     * One dialog instance is reused for every call to getNews.
     */
    val loading: LoadingDialog = LoadingDialog.Builder().build()
    /**
     * The request in flight; the activity disposes it when it is destroyed, so no reply reaches a
     * screen that has gone.
     */
    var request: Disposable? = null
    override fun getNews(id: Int) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        request = service.getNewsDetail("YOUR_API_KEY",SharePref.newInstance(context).publicToken,  id, "viewCount")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { if (loading.isAdded) loading.dismissAllowingStateLoss()
                            view.NewsSuccess(it) } // OnSuccess
                        ,{
                            if (loading.isAdded) loading.dismissAllowingStateLoss()

                            if (it is HttpException) {
                                // A 404 shows the server error alert; other failures show the
                                // parsed message or the server error text below.
                                if (it.code() == 404 && !fragmentManager.isStateSaved) {
                                    AlertDialog.Builder()
                                            .setTitle(context.getString(R.string.server_error_message))
                                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog -> dialog?.dismiss() }
                                            .build()
                                            .show(fragmentManager,AlertDialog.javaClass.simpleName)
                                }
                                /** handle HttpException **/
                                var message = context.getString(R.string.server_error_message)
                                // A body that is not the expected JSON keeps the default message.
                                try {
                                    val errorString = it.response()?.errorBody()!!.string()
                                    Log.e("NewsDetail", "Error httpException: " + errorString)
                                    val jObjError = JSONObject(errorString).getJSONArray("errors")
                                                    .getJSONObject(0)
                                    if (jObjError.getString("message_json")
                                                    .toString() == "null" && jObjError.has("message") ) {
                                        message = jObjError.getString("message")
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                // A 404 already showed its own alert above, so only other codes
                                // show the parsed message here.
                                if (it.code() != 404) showError(message)
                            } else {
                                showError(context.getString(R.string.server_error_message))
                            }
                       })
    }

    private fun showError(message: String) {
        // Showing a dialog fragment after state is saved would throw, so the alert is skipped in
        // that case.
        if (!fragmentManager.isStateSaved) AlertDialog.Builder()
                .setTitle(message)
                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog -> dialog?.dismiss() }
                .build()
                .show(fragmentManager,AlertDialog.javaClass.simpleName)
    }

}
