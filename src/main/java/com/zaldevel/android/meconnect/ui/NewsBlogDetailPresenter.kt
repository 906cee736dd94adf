/*
 * Fetches one news blog entry for a detail screen and passes it to the view, showing a loading
 * dialog while the request runs. The call is built from a public token held in shared preferences
 * and the given id. It runs on the io scheduler and is observed on the main thread. Success
 * dismisses the dialog and hands the entry to the view. Failure dismisses the dialog and shows an
 * alert; for HTTP errors the code first tries to read a message from the server's error body.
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

class NewsBlogDetailPresenter(var context: Context, val fragmentManager: FragmentManager,var view: NewsBlogDetailContract.View) : NewsBlogDetailContract.Presenter  {

    val service: ApiService = RequestClient.getService()
    /**
     * Built once per presenter, so every getNewsBlog call shows and dismisses this same dialog
     * instance.
     */
    val loading: LoadingDialog = LoadingDialog.Builder().build()
    /**
     * The request in flight; the activity disposes it when it is destroyed, so no reply reaches a
     * screen that has gone.
     */
    var request: Disposable? = null

    override fun getNewsBlog(id:String) {

        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)

        request = service.getNewsBlogDetail("YOUR_API_KEY",SharePref.newInstance(context).getPublicToken(),id,"viewCount")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // dismissAllowingStateLoss does not throw when the activity has already saved its
                // state, which a plain dismiss would.
                if (loading.isVisible) loading.dismissAllowingStateLoss()

                view.NewsSuccess(it!!)

            }, {
                if (loading.isVisible) loading.dismissAllowingStateLoss()

                if (it is HttpException) {

                    // A 404 shows the server error alert; other HTTP codes show the parsed message when present.
                    if (it.code() == 404 && !fragmentManager.isStateSaved) {

                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok), { dialog ->
                                dialog.dismiss()
                            }).build().show(fragmentManager, AlertDialog.javaClass.simpleName)

                    }

                    // This fallback text stays whenever the error body does not have the expected
                    // JSON shape.
                    var errorMessage = context.getString(R.string.server_error_message)
                    try {
                        val response = it.response()
                        val errorBody = response?.errorBody()
                        val content = errorBody!!.string()
                        Log.e("NewsDetail", "Error httpException: $content")
                        // The body is expected to hold an errors array whose first object has
                        // message_json and message. A missing key or an empty array throws
                        // JSONException, which is caught below. For example,
                        // {"errors":[{"message_json":null,"message":"Bad id"}]} yields "Bad id".
                        val jsObj = JSONObject(content)
                        val err_msg = jsObj.getJSONArray("errors")
                        val msglist = err_msg.getJSONObject(0)
                        val jsonmsg = msglist.getString("message_json").toString()
                        var message = ""
                        // getString turns a JSON null into the text "null", so message is read
                        // only when message_json is null.
                        if (jsonmsg == "null") {
                            if (msglist.has("message"))
                                message = msglist.getString("message")
                        }
                        if (message.isNotEmpty()) errorMessage = message
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    if (it.code() != 404) showAlert(errorMessage)

                } else {
                    // Any failure that is not an HTTP status error gets the generic server
                    // message, without parsing.
                    showAlert(context.getString(R.string.server_error_message))
                }
              })

    }

    /**
     * When the fragment manager has saved state, no alert is shown, because committing a dialog
     * fragment then would throw.
     */
    private fun showAlert(title: String) {
        if (!fragmentManager.isStateSaved) AlertDialog.Builder()
            .setTitle(title)
            .setPositive(context.resources.getString(R.string.txt_dialog_ok), { dialog ->
                dialog.dismiss()
            }).build().show(fragmentManager, AlertDialog.javaClass.simpleName)
    }
}
