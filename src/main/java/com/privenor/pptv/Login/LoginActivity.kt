/*
 * Runs the login screen: an email and password form, plus sign-in through Facebook, Twitter,
 * Google, LINE and Huawei. Each provider ends in a token that is handed to LoginPresenter, which
 * answers through loginSuccess or onRegister. onCreate wipes SharePref and builds the Google,
 * Huawei and Twitter clients, so the click handlers depend on it having run first. Google, LINE
 * and Huawei results come back through onActivityResult, keyed by the request codes below, and any
 * other code goes to the Twitter client or the Facebook callback manager. Most provider tokens
 * reach the presenter after a 500 ms delay on the main thread, while Huawei's goes straight
 * through.
 */
package com.privenor.pptv.Login

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.auth.LineLoginApi
import com.privenor.pptv.Database.DataManager
import com.privenor.pptv.ForgotPassActivity.ForgotPassActivity
import com.privenor.pptv.Main.MainActivity
import com.privenor.pptv.NielsenPolicy.NielsenPolicyActivity
import com.privenor.pptv.R
import com.privenor.pptv.Register.RegisterActivity
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.SharePref
import com.privenor.pptv.Utils.Utils
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.twitter.sdk.android.core.models.User
import com.twitter.sdk.android.core.services.AccountService
import es.dmoral.toasty.Toasty
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Acts as LoginContract.View: the presenter calls back into loginSuccess or onRegister once a
 * login attempt is decided.
 */
class LoginActivity : AppCompatActivity(), LoginContract.View {
    /**
     * Set in onCreate, so any use before onCreate throws; the presenter is given this activity
     * three times and its fragment manager.
     */
    lateinit var presenter: LoginPresenter
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Holds the values read at the last submit click, not the live text of the fields.
     */
    private var email = ""
    private var password = ""
    /**
     * Filled only through getTwitterAuthClient, whose instance onActivityResult uses to recognise
     * Twitter's request code.
     */
    private var client: TwitterAuthClient? = null
    private lateinit var callbackManager: CallbackManager
    private lateinit var mHuaweiIdAuthService: HuaweiIdAuthService

    /**
     * These three codes are tested before the Twitter and Facebook fallbacks in onActivityResult,
     * so a new code equal to either SDK's code would capture that SDK's results.
     */
    private val RC_LINE_SING_IN = 111
    private val RC_GOOGLE_SING_IN = 222
    private val RC_HUAWEI_SING_IN = 333

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        presenter = LoginPresenter(this, this.supportFragmentManager, this, this)
        callbackManager = CallbackManager.Factory.create()

        // Runs on every creation, including when a configuration change re-creates the activity,
        // so stored preferences are cleared each time this screen is built.
        SharePref.newInstance(this).clear()

        iniLayout()
    }

    private fun iniLayout() {
        if (DataManager.themeManager.grayScaleEnable) {
            Utils.setGrayScaleView(findViewById<RelativeLayout>(R.id.bg))
        }

        // Only the Google button's visibility depends on Play Services; the Google client below is
        // built either way.
        if (Utils.checkPlayServices(this)) {
            findViewById<LinearLayout>(R.id.btn_google).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.btn_google).visibility = View.GONE
        }

        // requestIdToken is what makes account.idToken non-null in onActivityResult; without it
        // the Google branch skips calling the presenter.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestId()
            .requestProfile()
            .requestEmail()
            .requestIdToken(getString(R.string.default_web_client_id))
            .build()

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        // Of everything requested here, onActivityResult reads only idToken, which it passes to
        // loginHuawei.
        val mHuaweiIdAuthParams = HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setId()
            .setEmail()
            .setProfile()
            .setIdToken()
            .setAccessToken()
            .createParams()

        mHuaweiIdAuthService = HuaweiIdAuthManager.getService(this, mHuaweiIdAuthParams)

        // Has to run before TwitterCore.getInstance() is used in onTwitterClick and handleSuccess;
        // the consumer credentials come from string resources.
        Twitter.initialize(
            TwitterConfig.Builder(this)
                .logger(DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(
                    TwitterAuthConfig(
                        resources.getString(R.string.twitter_CONSUMER_KEY),
                        resources.getString(R.string.twitter_CONSUMER_SECRET)
                    )
                )
                .debug(true)
                .build()
        )

        // The OR keeps the existing paint flags and adds underlining to the policy link.
        findViewById<TextView>(R.id.txt_nielsen_policy).paintFlags =
            findViewById<TextView>(R.id.txt_nielsen_policy).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    fun onForgotClick(v: View) {
        startActivity(Intent(this, ForgotPassActivity::class.java))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    fun onRegisterClick(v: View) {
        startActivity(Intent(this, RegisterActivity::class.java))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    fun onSubmitClick(v: View) {
        email = findViewById<EditText>(R.id.edt_email).text.toString()
        password = findViewById<EditText>(R.id.edt_password).text.toString()

        // When offline, only a toast is shown and the presenter is never called with the entered
        // values.
        if (DeviceUtils.isNetworkConnected(applicationContext)) {
            presenter.checkLoginEmail(email, password)
        } else {
            Toasty.error(applicationContext, getString(R.string.txt_not_internet), Toasty.LENGTH_SHORT)
                .show()
        }
    }

    fun onNextClick(v: View) {
        // Skips login and opens the main screen; finish() removes this screen from the back stack,
        // so Back will not return to it.
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    fun onNielsenPolicyClick(v: View) {
        startActivity(Intent(this, NielsenPolicyActivity::class.java))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun loginSuccess() {
        // Called by the presenter on success, with the same transition and finish as onNextClick.
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun onDestroy() {
        // Only when the person leaves; a screen re-created after a turn still gets the reply.
        if (isFinishing) presenter.request?.dispose()
        super.onDestroy()
    }

    override fun onRegister(is_login_social: Boolean) {
        // The flag travels under the key "is_login_social", and this transition uses
        // slide_enter/slide_exit instead of the slide_in/slide_out pair used elsewhere.
        val i = Intent(this, RegisterActivity::class.java)
        i.putExtra("is_login_social", is_login_social)
        startActivity(i)
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }


    //region Facebook
    fun onFacebookClick(v: View) {
        // Log out any current session before a new login
        if (AccessToken.getCurrentAccessToken() != null) LoginManager.getInstance().logOut()
        // Asks for public_profile and email; the result comes back through onActivityResult, which
        // forwards it to callbackManager, and that reaches the callback registered just below.
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
        // Registered on each click, after the login has started, on the same callbackManager
        // created in onCreate.
        LoginManager.getInstance()
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    val accessToken = loginResult.accessToken.token

                    // A null token ends the flow silently, with no message shown.
                    if (accessToken != null) {
                        val handler = Handler(Looper.getMainLooper())
                        // The presenter call runs 500 ms later on the main thread, after this
                        // callback has returned.
                        handler.postDelayed({
                            presenter.loginFacebook(accessToken)
                        }, 500)
                    }
                }

                override fun onCancel() {
                    Log.d("TAG", "Facebook onCancel.")
                }

                override fun onError(error: FacebookException) {
                    Toasty.error(this@LoginActivity, error.message.toString(), Toasty.LENGTH_SHORT).show()
                }
            })
    }
    //endregion

    //region Twitter
    fun onTwitterClick(v: View) {
        // An existing Twitter session is reused without another authorization screen;
        // handleSuccess clears it afterwards, so the next click takes the else branch.
        val activeSession = TwitterCore.getInstance().sessionManager.activeSession
        if (activeSession != null) {
            handleSuccess(activeSession)
        } else {
            val client = TwitterAuthClient()
            client.authorize(this, callback)
        }
    }

    /**
     * Success goes to handleSuccess; failure has no effect.
     */
    private val callback: Callback<TwitterSession> =
        object : Callback<TwitterSession>() {
            override fun success(result: Result<TwitterSession>) {
                handleSuccess(result.data)
            }

            override fun failure(exception: TwitterException) {

            }
        }

    private fun handleSuccess(session: TwitterSession) {
        val accountService: AccountService?
        accountService = TwitterCore.getInstance().apiClient.accountService
        // The arguments are includeEntities=false, skipStatus=true and includeEmail=true; the
        // returned User is not read, and only success or failure decides what happens next.
        accountService.verifyCredentials(false, true, true).enqueue(object : Callback<User>() {
            override fun success(result: Result<User>) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    // Token and secret are read from the session passed in, not from the verified
                    // user, and are cast to TwitterAuthToken.
                    val token = (session.authToken as TwitterAuthToken).token
                    val secret = (session.authToken as TwitterAuthToken).secret
                    presenter.loginTwitter(token, secret)
                }, 500)

                // Runs right away, before the delayed presenter call; the session object captured
                // above stays usable for that call.
                TwitterCore.getInstance().sessionManager.clearActiveSession()
            }

            override fun failure(error: TwitterException) {
                Toasty.error(this@LoginActivity, error.message.toString(), Toasty.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Creates the client once behind a class-level lock and returns the same instance on every
     * later call.
     */
    private fun getTwitterAuthClient(): TwitterAuthClient {
        if (client == null) {
            synchronized(LoginActivity::class.java) {
                if (client == null) {
                    client = TwitterAuthClient()
                }
            }
        }
        return client!!
    }
    //endregion

    //region Google
    fun onGoogleClick(v: View) {
        val signInIntent = mGoogleSignInClient.signInIntent
        // The result comes back in onActivityResult under RC_GOOGLE_SING_IN.
        startActivityForResult(signInIntent, RC_GOOGLE_SING_IN)
    }
    //endregion

    //region LINE
    fun onLineClick(v: View) {
        // With the LINE app installed the login goes through the app, otherwise through LINE's
        // login without the app; both use the channel id from resources.
        if (DeviceUtils.isLineInstalled(this)) {
            try {
                // The !! throws if no intent is returned, and the catch below turns that into a
                // log line with no message to the user.
                val loginIntent = LineLoginApi.getLoginIntent(applicationContext, getString(R.string.line_channel_id))!!
                startActivityForResult(loginIntent, RC_LINE_SING_IN)
            } catch (e: Exception) {
                Log.e("ERROR", e.toString())
            }
        } else {
            try {
                val loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(applicationContext, getString(R.string.line_channel_id))!!
                startActivityForResult(loginIntent, RC_LINE_SING_IN)
            } catch (e: Exception) {
                Log.e("ERROR", e.toString())
            }
        }
    }
    //endregion

    //region Huawei
    fun onHuaweiClick(v: View) {
        // The result comes back in onActivityResult under RC_HUAWEI_SING_IN.
        startActivityForResult(mHuaweiIdAuthService.signInIntent, RC_HUAWEI_SING_IN)
    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Example: requestCode 222 takes the Google branch; a code matching none of the three goes
        // to Twitter if it equals that client's requestCode, otherwise to Facebook.
        if (requestCode == RC_LINE_SING_IN) {
            val result = LineLoginApi.getLoginResultFromIntent(data)
            when (result.responseCode) {
                LineApiResponseCode.SUCCESS -> {
                    // lineCredential is assumed present on SUCCESS, and the !! throws if it is
                    // not.
                    val accessToken = result.lineCredential!!.accessToken.accessToken
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        presenter.loginLine(accessToken)
                    }, 500)

                }
                LineApiResponseCode.CANCEL ->
                    Log.e("ERROR", "LINE Login Canceled by user!!")
                else -> {
                    Toasty.error(this, result.errorData.toString(), Toasty.LENGTH_SHORT).show()
                }
            }
        } else if (requestCode == RC_GOOGLE_SING_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            // Read before the success test so that the failure toast can show the code; if result
            // is null the toast shows "null".
            val signInStatusCode = result?.status?.statusCode
            if (result?.isSuccess == true) {
                try {
                    // getResult throws ApiException when the sign-in task failed; that is caught
                    // below and shown as a toast.
                    val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(
                        ApiException::class.java
                    )!!
                    val idToken = account.idToken

                    // A null ID token ends the flow with no message.
                    if (idToken != null) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            presenter.loginGoogle(idToken)
                        }, 500)

                    }
                } catch (e: ApiException) {
                    Toasty.error(this, e.toString(), Toasty.LENGTH_SHORT).show()
                    // Google Sign In failed, update UI appropriately
                }
            } else {
                Toasty.error(this, "Login FAILED! : $signInStatusCode", Toasty.LENGTH_SHORT).show()
            }
        } else if(requestCode == RC_HUAWEI_SING_IN) {
            // Unlike the other providers, the token goes to the presenter at once, with no delay,
            // and a missing idToken does nothing.
            val authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data)
            if (authHuaweiIdTask.isSuccessful) {
                val authHuaweiId = authHuaweiIdTask.result
                if (authHuaweiId?.idToken != null) {
                    presenter.loginHuawei(authHuaweiId.idToken!!)
                }
            } else {
                Toasty.error(this, "signIn failed: " + authHuaweiIdTask.exception.message, Toasty.LENGTH_SHORT).show()
            }
        } else {
            // Uses the lazily created shared client, so the Twitter request code is compared
            // against that instance.
            if (requestCode == getTwitterAuthClient().requestCode) {
                getTwitterAuthClient().onActivityResult(requestCode, resultCode, data)
            } else {
                callbackManager.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context routes this activity's view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
