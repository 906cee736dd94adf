/*
 * Fetches one episode's video detail while a loading dialog covers the screen. The request runs on
 * the IO scheduler and its result comes back on the main thread. On success the view gets the
 * ProgramEpisodeDetail at once, and the dialog is closed 1750 ms later. On failure the dialog
 * closes at once, a server error alert may appear, and the HTTP error body is logged and parsed.
 */
package com.privenor.pptv.TV.TVDetail.TVPlayVideo

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class TVPlayVideoPresenter(
    var context: Context,
    val fragmentManager: FragmentManager,
    var view: TVPlayVideoContract.View,
    var activity: TVPlayVideoActivity
) : TVPlayVideoContract.Presenter {


    override fun getTvVideo(id: Int, ep_id: Int, mcc: String, mnc: String, iso: String) {

        // This try only covers the synchronous setup (getting the service, showing the dialog,
        // subscribing); errors in the stream go to the error lambda instead.
        try {
            val service = RequestClient.getService()

            val loading = LoadingDialog.Builder().build()
            loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
            // The public token from SharePref, both ids and the mcc, mnc and iso values are passed
            // through unchanged, along with a fixed field list.
            val observer = service.getEpisodeVideo("YOUR_API_KEY",
                SharePref.newInstance(context).getPublicToken(), id, ep_id, mcc, mnc, iso,
                "videos,program,viewCount")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            // In the success lambda the view callback runs before the dialog closes, because the
            // dismissal is only posted.
            observer.subscribe({
                // Keep the loading dialog up briefly while the player starts
                Handler().postDelayed({
                    // The Handler is created on the main thread, so this check runs there after
                    // the delay. By then the activity may be finishing or the dialog may already
                    // be gone, which is why both are tested.
                    if (!activity.isFinishing && loading.isAdded) {
                        // dismissAllowingStateLoss does not throw if the activity has already
                        // saved its state.
                        loading.dismissAllowingStateLoss()
                    }
                }, 1750)
                view.TvVideoSuccess(it)
            }, {
                try {
                    if (loading.isAdded) {
                        loading.dismissAllowingStateLoss()
                    }
                    // Any error shows the server error alert; every HTTP error is logged as well.
                    if (!activity.isFinishing && !fragmentManager.isStateSaved) {
                        // Showing a DialogFragment after state is saved throws, so the alert is
                        // skipped when the activity is finishing or the fragment manager has saved
                        // state.
                        AlertDialog.Builder().setTitle(context!!.getString(R.string.server_error_message)
                        ).setPositive(context!!.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                            dialog?.dismiss()
                        }.build().show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }
                    if (it is HttpException) {

                        try {
                            // A response error body can be read only once, so string() is called a
                            // single time and the result is reused for logging and parsing.
                            val errorBody = it.response()?.errorBody()!!.string()
                            Log.e("DramaVideo", "Error httpException: $errorBody")
                            // The body is expected to look like {"errors":[{...}]}, and only the
                            // first entry is read. A missing key or malformed JSON throws a
                            // JSONException, which is caught and printed.
                            val jsonObject = JSONObject(errorBody).getJSONArray("errors").getJSONObject(0)
                            if (jsonObject.getString("message_json").toString() == "null" && jsonObject.has("message")) {
                                jsonObject.getString("message")
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                } catch (throwable: Throwable) {
                    throw throwable
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
