/*
 * Runs the network calls behind the drama detail screen: loading one program, and adding it to or
 * removing it from favorites. Each public call shows the shared loading dialog, runs the request
 * on the io scheduler and handles the result on the main thread, reporting success to the view. A
 * successful add or delete then chains into getFavorite, which refreshes the favorites list cached
 * in SharePref and closes the dialog when it finishes. HTTP failures are parsed from the JSON
 * error body to show the server's message in a toast, and a 404 also opens an alert dialog.
 */
package com.privenor.pptv.Drama.DramaDetail

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.ApiService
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

/**
 * Takes both a context and the activity: the context reads tokens and strings, while the activity
 * is checked for finishing only on the program-detail success path.
 */
class DramaDetailPresenter(var context: Context,
                           val fragmentManager: FragmentManager,
                           var view: DramaDetailContract.View,
                           var activity: DramaDetailActivity): DramaDetailContract.Presenter {

    /**
     * Obtained once per presenter from RequestClient and reused by all four requests.
     */
    val service: ApiService = RequestClient.getService()
    /**
     * One dialog instance is shared by every request in this presenter; each call shows it again,
     * and it is dismissed whenever it is added.
     */
    var loading: LoadingDialog = LoadingDialog.Builder().build()

    /**
     * Fetches one program by id using the public token, not the bearer user token that the
     * favorite calls use; on success the view receives the parsed Model.TvProgram.
     */
    override fun getProgramDrama(id: Int) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.getProgramDetail("YOUR_API_KEY", SharePref.newInstance(context).publicToken, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Dismissal is skipped once the activity is finishing;
                    // dismissAllowingStateLoss lets the dialog close even after the state has been
                    // saved, without throwing.
                    if (!activity.isFinishing && loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                    // The view is notified whether or not the dialog was dismissed above.
                    view.ProgramDramaSuccess(it)
                }, {
                    if (loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                    // Only HTTP failures carry an error body; any other throwable, such as a
                    // network error, falls through to the generic toast below.
                    if (it is HttpException) {
                        // The alert appears only for a 404 and only while the fragment manager has
                        // not saved state, because showing a dialog fragment after that throws
                        // IllegalStateException.
                        if (it.code() == 404 && !fragmentManager.isStateSaved){
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.getResources().getString(R.string.txt_dialog_ok), { dialog ->
                                    dialog?.dismiss()
                                })
                                .build()
                                .show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                        // The body is parsed for every HTTP code, including 404, so a 404 can
                        // produce both the alert and a toast.
                        try {
                            val body = it.response()?.errorBody()
                            val errorText = body!!.string()
                            Log.e("Drama", "Error httpException: $errorText")

                            // Expects a body such as {"errors":[{"message":"..."}]} and reads only
                            // the first entry; a body that is not JSON or lacks the array throws
                            // JSONException, which is caught and printed.
                            val jsonObjectError = JSONObject(errorText).getJSONArray("errors").getJSONObject(0)
                            if(jsonObjectError.has("message")){
                                val message = jsonObjectError.getString("message")
                                Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        Toasty.error(context, context.getString(R.string.server_error_message), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * Adds the program to the user's favorites, using a bearer header built from the stored user
     * token.
     */
    override fun AddFavorite(id: Int) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.addFavorite("YOUR_API_KEY", "Bearer ${SharePref.newInstance(context).userToken}", id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // isStatus must be non-null here or !! throws inside the success callback;
                    // when it is false the loading dialog is dismissed here instead of by
                    // getFavorite.
                    if (it.isStatus!!){
                        view.AddFavoriteSuccess()
                        // On success the dialog stays open here; getFavorite closes it after the
                        // list is refreshed.
                        getFavorite()
                    } else if (loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                }, {
                    if (loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                    // Unlike getProgramDrama, a failure that is not HTTP only closes the dialog
                    // and shows no message.
                    if (it is HttpException) {
                        if (it.code() == 404 && !fragmentManager.isStateSaved){
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.getResources().getString(R.string.txt_dialog_ok), { dialog ->
                                    dialog?.dismiss()
                                })
                                .build()
                                .show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                        try {
                            val body = it.response()?.errorBody()
                            val errorText = body!!.string()
                            Log.e("AddFavorite", "Error httpException: $errorText")

                            val jsonObjectError = JSONObject(errorText).getJSONArray("errors").getJSONObject(0)
                            // getString returns the text "null" when message_json holds JSON null,
                            // so the toast appears only in that case; if the key is missing,
                            // getString throws JSONException and no toast appears.
                            val message_json = jsonObjectError.getString("message_json")
                            if (message_json.toString()=="null"){
                                if(jsonObjectError.has("message")){
                                    val message = jsonObjectError.getString("message")
                                    Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }
    /**
     * Follows the same steps as AddFavorite, but calls the delete endpoint and
     * DeleteFavoriteSuccess.
     */
    override fun DeleteFavorite(id: Int) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.deleteFavorite("YOUR_API_KEY", "Bearer ${SharePref.newInstance(context).userToken}", id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // As in AddFavorite, isStatus must be non-null; false closes the dialog here,
                    // while true leaves it open for getFavorite to close.
                    if (it.isStatus!!){
                        view.DeleteFavoriteSuccess()
                        getFavorite()
                    } else if (loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                }, {
                    if (loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                    if (it is HttpException) {
                        if (it.code() == 404 && !fragmentManager.isStateSaved){
                            AlertDialog.Builder()
                                .setTitle(context.getString(R.string.server_error_message))
                                .setPositive(context.getResources().getString(R.string.txt_dialog_ok), { dialog ->
                                    dialog?.dismiss()
                                })
                                .build()
                                .show(fragmentManager, AlertDialog.javaClass.simpleName)
                        }
                        try {
                            val body = it.response()?.errorBody()
                            val errorText = body!!.string()
                            Log.e("DeleteFavorite", "Error httpException: $errorText")

                            val jsonObjectError = JSONObject(errorText).getJSONArray("errors").getJSONObject(0)
                            val message_json = jsonObjectError.getString("message_json")
                            // Same rule as in AddFavorite: a toast appears only when message_json
                            // is JSON null and a message key exists.
                            if (message_json.toString()=="null"){
                                if(jsonObjectError.has("message")){
                                    val message = jsonObjectError.getString("message")
                                    Toasty.error(context, message.toString(), Toast.LENGTH_SHORT).show()
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Reloads the favorites list with fixed arguments and stores it in SharePref as a JSON string;
     * it opens no dialog of its own and only closes the one left open by AddFavorite or
     * DeleteFavorite.
     */
    fun getFavorite(){
        service.getFavorite("YOUR_API_KEY", "Bearer ${SharePref.newInstance(context).userToken}", "", 20, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.Favorite>>> {
                // For this single-response call onComplete follows onNext, so the dialog closes
                // after the favorites are saved or the error is logged.
                override fun onComplete() {
                    if (loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                }

                override fun onNext(it: Response<List<Model.Favorite>>) {
                    if (it.isSuccessful){
                        val dataManager = SharePref.newInstance(context)
                        // Gson serializes the body back to a string for SharePref; a null body is
                        // written as the text null.
                        val data = Gson().toJson(it.body())
                        dataManager.setUserFavorite(data)
                    } else {
                        try {
                            Log.e("Favorite", "Error httpException: ${it.errorBody()!!.string()}")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    if (loading.isAdded){
                        loading.dismissAllowingStateLoss()
                    }
                    e.printStackTrace()
                }
                override fun onSubscribe(d: Disposable) {
                }
            })
    }
}
