/*
 * Drives the account-deletion confirmation screen: it generates a random code, shows it through
 * the view, and checks what the user types against it. A match sends the delete request on an IO
 * thread and reports the result on the main thread. Mismatches count toward a limit of three, and
 * from then on the view gets a separate failure callback. Request errors become an alert dialog
 * for a 404, a toast with the server's message, or a generic error toast.
 */
package com.privenor.pptv.DeleteAccountConfirm

import android.widget.Toast
import com.privenor.pptv.Dialog.AlertDialog
import com.privenor.pptv.Dialog.LoadingDialog
import com.privenor.pptv.R
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.RandomUtils
import com.privenor.pptv.Utils.SharePref
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class DeleteAccountConfirmPresenter(var activity : DeleteAccountConfirmMainActivity, var view : DeleteAccountConfirmContract.View): DeleteAccountConfirmContract.Presenter
{
    private val service = RequestClient.service
    private val loading = LoadingDialog.Builder().build()
    // The only copy of the expected code, so validateConfirmCode always checks against the most
    // recent randomConfirmCode result.
    private var confirmCode : String? = null
    // Counts mismatches across calls; randomConfirmCode does not reset it, so every mismatch after
    // the third also takes the three-times path.
    private var failCounter = 0

    companion object
    {
        private const val MAX_CONFIRM_TIME = 3
    }

    init
    {
        // Runs at construction so the view shows a code as soon as the presenter exists.
        randomConfirmCode()
    }

    override fun randomConfirmCode()
    {
        confirmCode = RandomUtils.randomString()

        confirmCode?.let { view.showConfirmCode(it) }
    }

    override fun validateConfirmCode(inputConfirmCode: String)
    {
        // Empty input is rejected before any comparison and does not add to failCounter.
        if(inputConfirmCode.isEmpty())
        {
            view.deleteAccountConfirmInvalid()
        }else{
            if(confirmCode != inputConfirmCode){
                // Example: on the third wrong entry the counter goes from 2 to 3, and 3 >= 3
                // selects the three-times callback.
                failCounter++
                if(failCounter >= MAX_CONFIRM_TIME){
                    view.deleteAccountConfirmFailureThreeTime()
                }else{
                    view.deleteAccountConfirmFailure()
                }
            }else{
                submitDeleteAccount()
            }
        }
    }

    override fun submitDeleteAccount()
    {
        val fullToken = "Bearer ${SharePref.newInstance(activity.applicationContext).userToken}"
        val api = "YOUR_API_KEY"

        // subscribeOn keeps the network call off the main thread, and observeOn moves both
        // callbacks back to it so they can touch the UI.
        service.deleteUser(api, fullToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    if(loading.isAdded) loading.dismissAllowingStateLoss()

                    view.deleteAccountSuccess()
                }, {
                    if(loading.isAdded) loading.dismissAllowingStateLoss()
                    if (it is HttpException)
                    {
                        // Showing a fragment after state is saved throws IllegalStateException, so
                        // the dialog is skipped then; a 404 can still produce the toast below as
                        // well.
                        if (it.code() == 404 && !activity.supportFragmentManager.isStateSaved)
                        {
                            AlertDialog.Builder()
                                    .setTitle(activity.applicationContext.getString(R.string.server_error_message))
                                    .setPositive(activity.applicationContext.resources.getString(R.string.txt_dialog_ok)) { dialog ->
                                        dialog?.dismiss()
                                    }
                                    .build().show(activity.supportFragmentManager, AlertDialog::class.simpleName)
                        }

                        // Expects a body shaped like {"errors":[{"message":...}]}; only the first
                        // entry's message is shown.
                        try
                        {
                            val response = it.response()
                            val responseBody = response?.errorBody()!!
                            val objError = JSONObject(responseBody.string())
                            val error = objError.getJSONArray("errors")
                            val strMsg = error.getJSONObject(0)
                            if(strMsg.has("message"))
                            {
                                val message = strMsg.getString("message")

                                Toasty.error(activity.applicationContext, message.toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                        catch (ex: JSONException)
                        {
                            // Malformed JSON is only logged, so the user sees nothing for it.
                            ex.printStackTrace()
                        }
                    }
                    else
                    {
                        // Errors that are not HTTP responses, such as network failures, get the
                        // generic server error text.
                        Toasty.error(activity.applicationContext, activity.applicationContext.getString(R.string.server_error_message), Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
