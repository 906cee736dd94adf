/*
 * Adds or removes a favorite program on the server, then reloads the stored favorites list before
 * telling the view. Both AddFavorite and DeleteFavorite show the shared loading dialog, run the
 * request on the IO scheduler and handle the result on the main thread. A true status chains into
 * getFavorite, which saves the fetched list as JSON in preferences and calls the matching success
 * callback on the view. Any error dismisses the dialog, and an HTTP error body may be parsed so
 * the server's first error message can be shown as a toast.
 */
package com.privenor.pptv.Home.LiveTv.ScheduleTv

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.Model.Model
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

class ScheduleItemPresenter(var activity: Activity, var context: Context, val fragmentManager: FragmentManager,var view : ScheduleItemContract.View): ScheduleItemContract.Presenter {
    val service: ApiService = RequestClient.service
    /**
     * One dialog instance is shared by every call, so overlapping requests show and dismiss the
     * same dialog.
     */
    val loading = LoadingDialog.Builder().build()

    override fun AddFavorite(program_id: Int) {
        // The dialog stays open through the chained getFavorite request, which is what normally
        // dismisses it.
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        // The user token is read from preferences on every call and sent as "Bearer <token>".
        service.addFavorite("YOUR_API_KEY", "Bearer ${SharePref.newInstance(context).userToken}", program_id).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // When the status is false the loading dialog is dismissed and the view gets no
            // callback.
            if (it.isStatus!!){
                getFavorite("add")
            } else if (loading.isAdded){
                loading.dismissAllowingStateLoss()
            }
        },{
            // The isAdded check skips dismissal when the dialog is not currently attached, for
            // example after it was already dismissed.
            if (loading.isAdded){
                loading.dismissAllowingStateLoss()
            }

            if (it is HttpException) {
                try {
                    // The error body is read once into a string and reused for logging and
                    // parsing.
                    val errorBody = it.response()?.errorBody()!!.string()
                    Log.e("AddFavorite", "Error httpException: $errorBody")
                    // The body is expected to look like {"errors":[{...}]}, and only the first
                    // entry is examined.
                    val jArray = JSONObject(errorBody).getJSONArray("errors")
                    val jsonObj = jArray.getJSONObject(0)

                    // A toast appears only when message_json is missing, JSON null or the text
                    // "null"; any other value shows nothing.
                    if (jsonObj.isNull("message_json") || jsonObj.getString("message_json").toString() =="null"){
                        if (jsonObj.has("message")){
                            Toasty.error(context, jsonObj.getString("message").toString(), Toasty.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: JSONException) {
                    // A body that is not in the expected shape is only printed, and the user sees
                    // no message.
                    e.printStackTrace()
                }
            }
        })
    }

    override fun DeleteFavorite(program_id: Int) {
        loading.show(fragmentManager, LoadingDialog.javaClass.simpleName)
        service.deleteFavorite("YOUR_API_KEY", "Bearer ${SharePref.newInstance(context).userToken}", program_id).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it.isStatus!!){
                getFavorite("delete")
            } else if (loading.isAdded){
                loading.dismissAllowingStateLoss()
            }
        },{
            if (loading.isAdded){
                loading.dismissAllowingStateLoss()
            }

            if (it is HttpException) {
                try {
                    val errorBody = it.response()?.errorBody()!!.string()
                    Log.e("DeleteFavorite" , "Error httpException: $errorBody")
                    val jArray = JSONObject(errorBody).getJSONArray("errors")
                    val jsonObj = jArray.getJSONObject(0)

                    // Here a missing message_json key throws a JSONException, which the catch
                    // swallows, so a toast appears only when the key holds null or "null".
                    if (jsonObj.getString("message_json").toString() =="null"){
                        if (jsonObj.has("message")){
                            Toasty.error(context, jsonObj.getString("message").toString(), Toasty.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    // Reloads the favorite list into preferences, then reports the "add" or "delete" result to the view
    fun getFavorite(s : String){
        // Always uses the same fixed arguments ("", 20, 1), so only what that call returns gets
        // saved.
        service.getFavorite("YOUR_API_KEY", "Bearer ${SharePref.newInstance(context).userToken}",
            "",20,1).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<List<Model.Favorite>>> {
                // onComplete runs after onNext, so the view callback fires before the dialog
                // closes.
                override fun onComplete() {
                    if (loading.isAdded){
                        loading.dismissAllowingStateLoss()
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

                override fun onNext(it: Response<List<Model.Favorite>>) {
                    if (it.isSuccessful) {
                        // The stored favorites are replaced with the Gson JSON of the body, and a
                        // null body is saved as "null".
                        SharePref.newInstance(context).userFavorite =  Gson().toJson(it.body())
                        // Any value other than "add" takes the delete branch.
                        if (s == "add"){
                            view.AddFavoriteSuccess()
                        }else{
                            view.DeleteFavoriteSuccess()
                        }
                    } else {
                        // A non-success response is only logged: the view gets no callback, but
                        // onComplete still closes the dialog.
                        try {
                            Log.e("Favorite", "Error httpException: ${it.errorBody()!!.string()}")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

            })
    }

}
