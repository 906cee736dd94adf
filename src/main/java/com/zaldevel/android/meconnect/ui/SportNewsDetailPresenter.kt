/*
 * Fetches one sport news story by id and hands it to the contract view. getSportNews shows a
 * loading dialog, runs the ApiService call on the io scheduler and delivers results on the main
 * thread. The success path closes the dialog and calls SportNewsSuccess. The error path closes it
 * and reports the failure through an alert, a toast or a log. The Disposable is kept in request so
 * the owning activity can cancel it.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class SportNewsDetailPresenter(

        var context: Context,
        val fragmentManager: FragmentManager,
        var view: SportNewsDetailContract.View,
        var activity: SportNewsDetailActivity
) : SportNewsDetailContract.Presenter {
    val service: ApiService
    val loading: LoadingDialog = LoadingDialog.Builder().build()
    /**
     * The request in flight; the activity disposes it when it is destroyed, so no reply reaches a
     * screen that has gone.
     */
    var request: Disposable? = null
    override fun getSportNews(id: Int) {
        // The dialog stays up until one of the two callbacks below dismisses it.
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)

        val observable = service
                .SportNewsDetail(
                        "YOUR_API_SECRET",
                        SharePref.newInstance(context).publicToken,
                        id, "viewCount"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Each call replaces request, so only the latest subscription can be disposed by the
        // activity.
        request = observable.subscribe(
                { news ->
                    if (!activity.isFinishing && loading.isVisible) {
                        // The dialog is closed only while the activity is not finishing and the
                        // dialog is showing, but SportNewsSuccess is called either way.
                        loading.dismissAllowingStateLoss()
                    }
                    view.SportNewsSuccess(news)
                }
        ) { e ->
            if (loading.isVisible) {
                loading.dismissAllowingStateLoss()
            }
            if (e is HttpException) {
                // A 404 shows the alert only while the fragment manager has not saved its state;
                // its body is still parsed below, so a toast can follow too.
                if (e.code() == 404 && !fragmentManager.isStateSaved) {
                    AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)
                            ) { dialog -> dialog.dismiss() }
                            .build()
                            .show(fragmentManager, AlertDialog.javaClass.simpleName)
                }
                try {
                    // Expects a body like {"errors":[{"message":"..."}]} and toasts only the first
                    // entry's message; a body that is not such JSON raises JSONException, which is
                    // only printed.
                    val str = e.response()!!.errorBody()!!.string()
                    Log.e("SportNewsDetail", "Error httpException: $str")
                    val errors = JSONObject(str).getJSONArray("errors")
                    val errorObject = errors.getJSONObject(0)
                    if (errorObject.has("message")) {
                        val message = errorObject.getString("message")
                        Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                    }
                } catch (jSONException: JSONException) {
                    jSONException.printStackTrace()
                }
            } else {
                // Network and other non-HTTP failures get the generic server error toast.
                Log.e("SportNewsDetail", "Error: $e")
                Toasty.error(context, context.getString(R.string.server_error_message), Toast.LENGTH_SHORT).show()
            }
        }
    }

    init {
        // The service comes from the shared RequestClient once per presenter.
        service = RequestClient.getService()
    }
}
