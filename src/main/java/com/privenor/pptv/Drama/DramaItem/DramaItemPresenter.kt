/*
 * Loads pages of TV programs for a drama category and adds or removes a user's favorite, reporting
 * each outcome to the view. Each request runs on the IO scheduler and returns on the main thread.
 * A favorite change is a two-step chain: AddFavorite or DeleteFavorite shows the loading dialog
 * and, when the server reports success, calls getFavorite to reload the favorites list into
 * SharePref. The dialog stays up across both requests and is closed at whichever step ends the
 * chain. The action string passed to getFavorite decides which view callback fires.
 */
package com.privenor.pptv.Drama.DramaItem

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref

import es.dmoral.toasty.Toasty

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException
import retrofit2.Response

class DramaItemPresenter(context: Context,
                          fragmentManager: FragmentManager,
                          view: DramaItemContract.View,
                          fragment: DramaItemFragment) : DramaItemContract.Presenter {
    val service = RequestClient.getService()
    val loading = LoadingDialog.Builder().build()
    /**
     * Page count from the last response with the pagination header. It is 0 until one arrives and
     * stays unchanged when a response omits it.
     */
    var page_count = 0

    var context: Context
    val fragmentManager: FragmentManager
    var view: DramaItemContract.View
    var fragment: DramaItemFragment

    init {
        this.context = context
        this.fragmentManager = fragmentManager
        this.view = view
        this.fragment = fragment
    }

    /**
     * Fetches 20 programs per page for slug. Page 1 goes to ProgramDramaSuccess with page_count,
     * and any other page goes to ProgramDramaPagingSuccess. A successful response with a null body
     * calls neither, and this method does not touch the loading dialog.
     */
    override fun getProgramDrama(slug: String, page: Int) {
        service.getProgram(
            "YOUR_API_KEY",
            SharePref.newInstance(context).publicToken,slug, 20,page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.TvProgram>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(response: Response<List<Model.TvProgram>>) {
                    if (response.isSuccessful) {
                        // Get pagination page_count
                        val headers = response.headers()
                        if (headers.get("x-pagination-page-count") != null) {
                            // For example, a header of "3" makes page_count 3. A value that is not
                            // an integer makes toInt throw.
                            page_count = headers.get("x-pagination-page-count").toString().toInt()
                        }

                        if (response.body() != null) {
                            if(page == 1){
                                view.ProgramDramaSuccess(response.body()!!,page_count)
                            }else{
                                view.ProgramDramaPagingSuccess(response.body()!!)
                            }
                        }
                    } else {
                        // A non-2xx status logs the error body first, then shows the generic toast
                        // and reports the failure.
                        try {
                            val httpException = response.errorBody()!!
                            Log.e("Drama", "Error httpException: " + httpException.string())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                        view.ProgramDramaFail()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Toasty.error(context, context.getString(R.string.server_error_message), Toasty.LENGTH_SHORT).show()
                    view.ProgramDramaFail()
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * The user token is sent as a Bearer header. The dialog shown here is closed by the error
     * handler, by the false-status branch, or by getFavorite when the status is true.
     */
    override fun AddFavorite(program_id: Int) {
        loading.show(fragmentManager,LoadingDialog.javaClass.simpleName)
        service.addFavorite("YOUR_API_KEY",
            "Bearer ".plus(SharePref.newInstance(context).userToken), program_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A false status skips getFavorite and closes the loading dialog here. A null status
                // throws inside the success handler.
                if(it.isStatus!!){
                    getFavorite("add")
                }else{
                    loading.dismissAllowingStateLoss()
                }
            },{ throwable ->
                loading.dismissAllowingStateLoss()
                // Only HTTP errors are parsed, and other failures just close the dialog. The error
                // body is read as JSON with an errors array, and its first entry is used.
                if (throwable is HttpException) {
                    try {
                        val httpException = throwable.response()?.errorBody()!!.string()
                        Log.e("AddFavorite", "Error httpException: " + httpException)

                        val jsonObject = JSONObject(httpException)
                            .getJSONArray("errors")
                            .getJSONObject(0)
                        // getString returns "null" for a JSON null, so the message toast appears
                        // only when message_json is null and message exists. A missing
                        // message_json key throws JSONException, which the catch below logs.
                        if(jsonObject.getString("message_json").toString() == "null" && jsonObject.has("message")){
                            val message = jsonObject.getString("message")
                            Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                }
            })
    }

    /**
     * Follows the same flow as AddFavorite against the delete endpoint. It takes the favorite's id
     * rather than the program's id and passes "delete" as the action for getFavorite.
     */
    override fun DeleteFavorite(favorite_id: Int) {
        loading.show(fragmentManager,LoadingDialog.javaClass.simpleName)
        service.deleteFavorite("YOUR_API_KEY",
            "Bearer ".plus(SharePref.newInstance(context).userToken), favorite_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if(it.isStatus!!){
                    getFavorite("delete")
                }else{
                    loading.dismissAllowingStateLoss()
                }
            },{ throwable ->
                loading.dismissAllowingStateLoss()
                if (throwable is HttpException) {
                    try {
                        val httpException = throwable.response()?.errorBody()!!.string()
                        Log.e("DeleteFavorite", "Error httpException: " + httpException)

                        val jsonObject = JSONObject(httpException)
                            .getJSONArray("errors")
                            .getJSONObject(0)
                        if(jsonObject.getString("message_json").toString() == "null" && jsonObject.has("message")){
                            val message = jsonObject.getString("message")
                            Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                }
            })
    }

    /**
     * Reloads the first 20 favorites, page 1, with an empty string as the third argument, and
     * stores the list in SharePref as JSON before telling the view. An action of "add" triggers
     * AddFavoriteSuccess, and any other string triggers DeleteFavoriteSuccess.
     */
    fun getFavorite(action:String){
        service.getFavorite("YOUR_API_KEY",
            "Bearer ".plus(SharePref.newInstance(context).userToken), "", 20, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.Favorite>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(response: Response<List<Model.Favorite>>) {
                    if (response.isSuccessful) {
                        SharePref.newInstance(context).userFavorite = Gson().toJson(response.body())
                        if(action == "add"){
                            view.AddFavoriteSuccess()
                        }else{
                            view.DeleteFavoriteSuccess()
                        }
                    } else {
                        // On a non-2xx status the error body is logged, the stored favorites keep
                        // their old value and no view callback fires. onComplete still closes the
                        // dialog.
                        try {
                            val httpException = response.errorBody()!!
                            Log.e("Favorite", "Error httpException: " + httpException.string())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    if (loading.isAdded) {
                        loading.dismissAllowingStateLoss()
                    }
                    e.printStackTrace()
                }

                // Closing the dialog here and in onError ends the loading state started by
                // AddFavorite or DeleteFavorite. The isAdded check skips the dismiss when the
                // dialog is not attached.
                override fun onComplete() {
                    if (loading.isAdded) {
                        loading.dismissAllowingStateLoss()
                    }
                }
            })
    }
}
