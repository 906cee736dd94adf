/*
 * Loads the current user's details from the API and hands them to the profile view while a loading
 * dialog covers the request. getUserDetail shows the dialog and sends the request on the IO
 * scheduler, with a bearer header built from the token stored in SharePref. Results arrive on the
 * main thread. On success it dismisses the dialog, passes the model to the view and saves it to
 * SharePref. On failure it dismisses the dialog if the activity is still running, then reports
 * HTTP errors through a dialog or a toast taken from the error body, and any other failure through
 * a generic toast.
 */
package com.privenor.pptv.Profile

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class ProfilePresenter(

    var context: Context
    , val fragmentManager: FragmentManager
    ,  view: ProfileContract.View
    ,  activity: ProfileActivity) : ProfileContract.Presenter {

    /**
     * Built once per presenter and reused for each request; its isAdded check decides whether
     * there is anything to dismiss.
     */
    val loading : LoadingDialog = LoadingDialog.Builder().build()

    var view: ProfileContract.View
    val service: ApiService
    var activity :ProfileActivity

    init {
        this.view = view
        this.activity = activity
        this.service = RequestClient.getService()
    }

    override fun getUserDetail() {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        // The header is "Bearer " followed by the stored user token, so an empty stored token
        // sends "Bearer " alone.
        service.getUser("YOUR_PUBLISH_TOKEN", "Bearer " + SharePref.newInstance(context).userToken, "profile,socialAccounts")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                if (loading.isAdded)
                    // dismissAllowingStateLoss closes the dialog even after the activity has saved
                    // its state, where a plain dismiss would throw.
                    loading.dismissAllowingStateLoss()
                view.onSuccess(model!!)
                SharePref.newInstance(context).setUser(model)
            }){ throwable ->
                if (!activity.isFinishing)
                    // Dismissal is skipped once the activity is finishing.
                    if (loading.isAdded)
                        loading.dismissAllowingStateLoss()
                // Non-HTTP failures such as network errors get a generic error toast below.
                if (throwable is HttpException) {
                    // Only a 404 gets the alert dialog, and only while the activity is alive and
                    // state is not yet saved, because showing a dialog fragment after state save
                    // throws.
                    if (throwable.code()== 404 && !activity.isFinishing && !fragmentManager.isStateSaved){
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                it?.dismiss()
                            }.build().show(fragmentManager,AlertDialog.javaClass.simpleName)
                    }
                    try {
                        val body = throwable.response()?.errorBody()
                        val s = body!!.string()
                        Log.e("UserDetail", "Error httpException: $s")
                        // Only the first entry of the errors array is read, e.g.
                        // {"errors":[{"message_json":null,"message":"Bad token"}]} gives the
                        // object holding "Bad token".
                        val Jobject = JSONObject(s).getJSONArray("errors").getJSONObject(0)
                        // getString renders a JSON null as the text "null", so the example above
                        // passes this test and toasts "Bad token"; a missing message_json key
                        // throws JSONException instead.
                        if (Jobject.getString("message_json").toString() == "null") {
                            if (Jobject.has("message")) {
                                Toasty.error(context, Jobject.getString("message").toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (e1: JSONException) {
                        // Parse failures are only printed, so a malformed body shows no toast,
                        // though a 404 dialog may already be showing.
                        e1.printStackTrace()
                    }

                } else {
                    Toasty.error(context, context.getString(R.string.server_error_message), Toast.LENGTH_SHORT).show()
                }
            }
    }


}
