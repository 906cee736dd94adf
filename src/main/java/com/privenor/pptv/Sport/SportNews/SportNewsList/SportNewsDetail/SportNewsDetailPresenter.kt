/*
 * Fetches one sport news article for the detail screen on an IO thread and hands the result to the
 * View on the main thread. A loading dialog is shown before the call and dismissed when it ends,
 * whether it succeeds or fails. HTTP errors can show an alert dialog for a 404 and a toast with
 * the server's first error message. Other errors show a generic toast.
 */
package com.privenor.pptv.Sport.SportNews.SportNewsList.SportNewsDetail

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class SportNewsDetailPresenter(context : Context, val fragmentManager: FragmentManager, var view : SportNewsDetailContract.View, var activity : SportNewsDetailActivity) : SportNewsDetailContract.Presenter {
    var context : Context = context
    val service = RequestClient.getService()
    /**
     * One dialog instance per presenter, shown again for each fetch.
     */
    val loading = LoadingDialog.Builder().build()
    /**
     * The request in flight; the activity disposes it when it is destroyed, so no reply reaches a
     * screen that has gone.
     */
    var request: Disposable? = null

    override fun getSportNews(id: Int){
        // show progress
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        // The public token is read from shared preferences on each call.
        request = this.service.SportNewsDetail("YOUR_API_KEY", SharePref.newInstance(context).publicToken,id,"viewCount")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // dismiss progress
                    if (!activity.isFinishing && loading.isAdded) {
                        // Dismissing is skipped if the dialog was never added or the activity is
                        // finishing. The allowing-state-loss form avoids a throw once the state
                        // has been saved.
                        loading.dismissAllowingStateLoss()
                    }
                    view.SportNewsSuccess(it)
                },
                { error ->
                    if (loading.isAdded) loading.dismissAllowingStateLoss()
                    if (error is HttpException){
                        // The alert is shown only while fragment state is not saved, since showing
                        // a DialogFragment after that throws.
                        if (error.code() == 404 && !fragmentManager.isStateSaved){
                            val dialog = AlertDialog.Builder().setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                    dialog -> dialog?.dismiss()
                                }
                                .build()
                            dialog.show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                        try {
                            // The body is expected to look like {"errors":[{"message":"..."}]},
                            // and only the first entry's message is shown.
                            val errorBody = error.response()?.errorBody()!!.string()
                            Log.e("SportNewsDetail","Error httpException: "+errorBody)
                            val jObjError = JSONObject(errorBody)
                            val jsonArr = jObjError.getJSONArray("errors")
                            val jsonObj = jsonArr.getJSONObject(0)
                            if (jsonObj.has("message")){
                                val message = jsonObj.getString("message")
                                Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                            }
                        } catch (e1: JSONException) {
                            // A body that is not in this JSON shape is only logged, after any 404
                            // dialog above.
                            e1.printStackTrace()
                        }
                    } else {
                        // Network failures and any other non-HTTP errors end up here.
                        Log.e("SportNewsDetail", "Error: $error")
                        Toasty.error(context, context.getString(R.string.server_error_message), Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
