/*
 * Loads a drama program's details and adds or removes it from the user's favorites through
 * ApiService, running each request on the io scheduler and delivering results to the View contract
 * on the main thread. getProgramDrama, AddFavorite and DeleteFavorite each show one shared
 * LoadingDialog first, and whichever callback ends the flow dismisses it. After a successful
 * favorite change, getFavorite refreshes the favorites cached in SharePref, and its terminal
 * callbacks are what finally close the dialog. HTTP failures share one pattern: a 404 alert when
 * fragment state allows it, then parsing the first entry of an "errors" array in the error body.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import es.dmoral.toasty.Toasty
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

/**
 * The activity is consulted only to check isFinishing before dismissing the dialog after a
 * successful detail load; context supplies strings, tokens and toasts.
 */
class DramaDetailPresenter(var context: Context,
                           val fragmentManager: FragmentManager,
                           var view: DramaDetailContract.View,
                           var activity: DramaDetailActivity):
    DramaDetailContract.Presenter {

    val service: ApiService = RequestClient.service
    /**
     * One dialog instance is reused by every call, so overlapping requests show and dismiss the
     * same fragment.
     */
    var loading : LoadingDialog = LoadingDialog.Builder().build()

    override fun getProgramDrama(id: Int) {
        // Shown under the dialog class's simple name; dismissal always goes through
        // dismissAllowingStateLoss so it cannot fail after the host's state has been saved.
        loading.show(fragmentManager,LoadingDialog.javaClass.simpleName)
        service.getProgramDetail(
            key = "YOUR_API_KEY",
            token = SharePref.newInstance(context).getPublicToken(),
            id = id
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ programData_json: Model.TvProgram? ->
                if (!activity.isFinishing && loading.isVisible)
                {
                    // Skipped while the activity is finishing, so a closing screen is not touched;
                    // the view is still notified below.
                    loading.dismissAllowingStateLoss()
                }

                // The response is assumed non-null here and passed straight to the view.
                view.ProgramDramaSuccess(programData_json!!)
            }, { e: Throwable? ->
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }

                // Network and parse errors show a generic message; HTTP failures are handled below.
                if (e !is HttpException) {
                    Toasty.error(context, context.getString(R.string.server_error_message), Toast.LENGTH_SHORT).show()
                }
                if (e is HttpException) {
                    // Showing a dialog fragment after state is saved would throw
                    // IllegalStateException, so the 404 alert is dropped in that case while the
                    // body parsing below still runs.
                    if(e.code() == 404 && !fragmentManager.isStateSaved){
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                dialog.dismiss()
                            }.build().show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }

                    // Expects a body shaped like {"errors":[{"message":"..."}]}; a non-JSON body,
                    // a missing "errors" key or an empty array throws JSONException and is only
                    // printed.
                    try {
                        val JSONError_json =
                            e.response()!!.errorBody()!!.string()
                        Log.e("Drama", "Error httpException: $JSONError_json")
                        val JSONObject_Error = JSONObject(JSONError_json)
                        val jsonArr =  JSONObject_Error.getJSONArray("errors")
                        val fObj = jsonArr.getJSONObject(0)
                        // Only the first error entry is read; any further entries are ignored.
                        if(fObj.has("message")){
                            val message = fObj.getString("message")
                            Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                        }
                    } catch (exception: JSONException) {
                        exception.printStackTrace()
                    }
                }
            })
    }


    /**
     * Uses the user token as a Bearer credential, unlike the detail load, which uses the public
     * token.
     */
    override fun AddFavorite(id: Int) {
        loading.show(fragmentManager,LoadingDialog.javaClass.simpleName)
        service.addFavorite("YOUR_API_KEY",
            "Bearer "+ SharePref.newInstance(context).getUserToken(),
            id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({status ->

                if(status.isStatus!!)
                {

                    // The dialog stays open on success; getFavorite dismisses it once the
                    // favorites refresh completes or fails.
                    view.AddFavoriteSuccess()
                    getFavorite()
                } else if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
            }, { e: Throwable? ->
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }

                // Non-HTTP errors (network, parsing) only close the dialog and show nothing.
                if (e is HttpException) {
                    if(e.code() == 404 && !fragmentManager.isStateSaved){
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                dialog.dismiss()
                            }.build().show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }

                    try {
                        val JSONError_json =
                            e.response()!!.errorBody()!!.string()
                        Log.e("AddFavorite", "Error httpException: $JSONError_json")
                        val JSONObject_Error = JSONObject(JSONError_json)
                        val jsonArr =  JSONObject_Error.getJSONArray("errors")
                        val fObj = jsonArr.getJSONObject(0)
                        // getString throws if "message_json" is absent, which lands in the catch
                        // below, so this branch runs only when the key is present and equals the
                        // text "null".
                        if(fObj.getString("message_json").toString() == "null"
                            && fObj.has("message"))
                        {
                            val message = fObj.getString("message")
                        }
                    } catch (exception: JSONException) {
                        exception.printStackTrace()
                    }
                }
            })
    }


    override fun DeleteFavorite(id: Int) {
        loading.show(fragmentManager,LoadingDialog.javaClass.simpleName)
        service.deleteFavorite("YOUR_API_KEY",
                "Bearer "+ SharePref.newInstance(context).getUserToken(), id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({status ->

                if(status.isStatus!!)
                {

                    // When isStatus is false the loading dialog is dismissed here instead.
                    view.DeleteFavoriteSuccess()
                    getFavorite()
                } else if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }
            }, { e: Throwable? ->
                if (loading.isVisible) {
                    loading.dismissAllowingStateLoss()
                }

                if (e is HttpException) {
                    if(e.code() == 404 && !fragmentManager.isStateSaved){
                        AlertDialog.Builder()
                            .setTitle(context.getString(R.string.server_error_message))
                            .setPositive(context.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                dialog.dismiss()
                            }.build().show(fragmentManager, AlertDialog.javaClass.simpleName)
                    }

                    try {
                        val JSONError_json =
                            e.response()!!.errorBody()!!.string()
                        Log.e("DeleteFavorite", "Error httpException: $JSONError_json")
                        val JSONObject_Error = JSONObject(JSONError_json)
                        val jsonArr =  JSONObject_Error.getJSONArray("errors")
                        val fObj = jsonArr.getJSONObject(0)
                        // optString returns the default "null" when the key is missing, so a body
                        // like {"errors":[{"message":"x"}]} passes this check and toasts "x".
                        if(fObj.optString("message_json", "null") == "null"
                            && fObj.has("message"))
                        {
                            val message = fObj.getString("message")
                            // Among the favorite calls, only the delete path shows the server message to the user.
                            Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                        }
                    } catch (exception: JSONException) {
                        exception.printStackTrace()
                    }
                }
            })
    }


    /**
     *  Fetches the user's favorites and caches them in SharePref.
     */
    fun getFavorite() {
        // Requests the favorites with fixed arguments ("", 20, 1) and the same Bearer user token
        // as the add and delete calls.
        service.getFavorite("YOUR_API_KEY",
                "Bearer "+ SharePref.newInstance(context).getUserToken(), "", 20 ,1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.Favorite>>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: Response<List<Model.Favorite>>) {
                    if (response.isSuccessful) {
                        // The whole list is stored as one JSON string, replacing the previous
                        // cache; a null body is serialized by Gson as "null".
                        SharePref.newInstance(context).setUserFavorite(Gson().toJson(response.body()))
                    } else {
                        try {
                            val JSONError_json =
                                response.errorBody()!!.string()
                            Log.e("Favorite", "Error httpException: $JSONError_json")
                        } catch (exception: JSONException) {
                            exception.printStackTrace()
                        }
                    }
                }

                // Both terminal callbacks close the dialog opened by AddFavorite or
                // DeleteFavorite, so it closes whether the refresh succeeds or fails.
                override fun onError(e: Throwable) {

                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }

                    e.printStackTrace()
                }

                override fun onComplete() {
                    // With a single-response call, this runs after onNext for both successful and
                    // unsuccessful HTTP responses.
                    if (loading.isVisible) {
                        loading.dismissAllowingStateLoss()
                    }
                }
            })
    }
}
