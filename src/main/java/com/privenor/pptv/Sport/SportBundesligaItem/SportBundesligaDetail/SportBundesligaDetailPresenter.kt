/*
 * Fetches the highlight list for one Bundesliga item and hands it to the view, with a loading
 * dialog shown while the request runs. The request is subscribed on the io scheduler, and its
 * result or error is handled on the main thread, where fragmentManager shows and removes dialogs.
 * On success the list reaches the view at once. On an HTTP 404 an alert is shown while state isn't
 * saved, and the error body of any HTTP failure is logged. Other errors are only logged, and an
 * exception thrown while setting up the request is printed rather than passed on.
 */
package com.privenor.pptv.Sport.SportBundesligaItem.SportBundesligaDetail

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class SportBundesligaDetailPresenter(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private var view: SportBundesligaDetailContract.View,
    private var activity: SportBundesligaDetailActivity,
) : SportBundesligaDetailContract.Presenter {

    /**
     * Taken once per presenter from RequestClient and used for every request it makes.
     */
    val service: ApiService = RequestClient.getService()

    override fun getBundesligaHighlight(
        id: Int,
        mcc: String,
        mnc: String,
        iso: String
    ) {

        try {
            val dialog = LoadingDialog.Builder()
                .build()
            dialog.show(fragmentManager, LoadingDialog.javaClass.simpleName)

            // The public token is read from SharePref on each call and sent with id, mcc, mnc and
            // iso.
            service.getSportHighlightDetail(
                "YOUR_API_KEY",
                SharePref.newInstance(context).publicToken,
                id, mcc, mnc, iso, "videos,viewCount"
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // On success the dialog is dismissed 1750 ms later, while the list goes to
                        // the view at once; the isAdded check skips a dialog that is already
                        // gone.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                if (dialog.isAdded) {
                                    dialog.dismissAllowingStateLoss()
                                }
                            },
                            1750L
                        )


                        view.bundesligaHighlightSuccess(it)
                    }, { error ->
                        //finish loading
                        if (!activity.isFinishing && dialog.isAdded) {
                            dialog.dismissAllowingStateLoss()
                        }

                        if (error is HttpException) {
                            // The alert is shown only while the fragment manager hasn't saved its
                            // state, because showing a dialog fragment after that throws.
                            if (error.code() == 404 && !fragmentManager.isStateSaved) {
                                AlertDialog.Builder()
                                    .setTitle(context.getString(R.string.server_error_message))
                                    .setPositive(context.resources.getString(R.string.txt_dialog_ok)) {
                                        it?.dismiss()
                                    }
                                    .build()
                                    .show(fragmentManager, AlertDialog.javaClass.simpleName)
                            }
                            // For every HttpException, including a 404, the raw error body is
                            // logged and its first errors entry is read; a body that isn't JSON of
                            // this shape ends in printStackTrace.
                            try {
                                val res = error.response()?.errorBody()!!.string()
                                Log.e(
                                    "SportHighlight",
                                    "Error httpException: $res"
                                )
                                val errorJsonArray =
                                    JSONObject(res).getJSONArray("errors").getJSONObject(0)
                                if (errorJsonArray.has("message")) {
                                    errorJsonArray.getString("message")
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } else {
                            // Errors that aren't HTTP errors are only logged with their stack
                            // trace, and the view is not told.
                            Log.e("SportHighlight", "Error: ${error.message}", error)
                        }
                    }
                )
        } catch (e: Exception) {
            // Catches exceptions thrown while building the dialog or the request; errors raised
            // later in the stream go to the error callback instead.
            e.printStackTrace()
        }
    }
}
