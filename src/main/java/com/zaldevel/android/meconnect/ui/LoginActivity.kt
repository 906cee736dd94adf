/*
 * Runs the sign-in screen: an email and password form plus Facebook, Google, LINE and Huawei
 * buttons, each of which ends by handing credentials or a token to LoginPresenter. Each provider
 * flow starts in a click handler and returns through onActivityResult, which tells the replies
 * apart by request code and passes any unmatched code to the Facebook callback manager. The
 * presenter answers through the LoginContract.View methods, which open either the main screen or
 * the register screen. onCreate must build the presenter, the callback manager and both sign-in
 * clients before any click handler runs, since all of them are lateinit.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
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
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.auth.LineLoginApi
import com.zaldevel.android.meconnect.ui.databinding.ActivityLoginBinding
import com.privenor.pptv.Utils.DeviceUtils
import com.privenor.pptv.Utils.Utils
import es.dmoral.toasty.Toasty
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class LoginActivity : AppCompatActivity(), LoginContract.View,
    GoogleApiClient.OnConnectionFailedListener {
    private lateinit var binding: ActivityLoginBinding

    lateinit var presenter: LoginPresenter

    /**
     * Last values read from the form by onSubmitClick; they stay empty until the first submit.
     */
    private var email: String = ""
    private var password: String = ""

    private lateinit var callbackManager: CallbackManager
    private lateinit var mGoogleSignInClient: GoogleSignInClient

    /**
     * Request codes that onActivityResult uses to tell the LINE, Google and Huawei replies apart.
     * Each must differ from the others and from Facebook's codes, because Facebook results reach
     * the callback manager only when none of these three match.
     */
    private val RC_LINE_SING_IN = 111
    private val RC_GOOGLE_SING_IN = 222
    private val RC_HUAWEI_SING_IN = 333
    private lateinit var mHuaweiIdAuthService: HuaweiIdAuthService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        presenter = LoginPresenter(this, supportFragmentManager, this, this)

        callbackManager = CallbackManager.Factory.create()

        // Runs on every onCreate, including a re-creation after a configuration change, so
        // whatever SharePref held is wiped before any login starts.
        SharePref.newInstance(this).clear()

        iniLayout()
    }

    private fun iniLayout() {
        // When the theme's gray-scale flag is on, the background view is drawn in gray scale.
        val enGrayScale = DataManager.themeManager.getGrayScaleEnable()
        if (enGrayScale) {
            Utils.setGrayScaleView(binding.bg)
        }

        // The Google button is shown only if the Play Services check passes; the Google client
        // below is built either way.
        if (Utils.checkPlayServices(this)) {
            binding.btnGoogle.visibility = View.VISIBLE
        } else {
            binding.btnGoogle.visibility = View.GONE
        }

        // Requests id, profile, email and an ID token for the web client id; the ID token is what
        // onActivityResult later hands to loginGoogle.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestId()
            .requestProfile()
            .requestEmail()
            .requestIdToken(getString(R.string.default_web_client_id))
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        // Requests id, email, profile, ID token and access token from Huawei ID, but
        // onActivityResult passes only the ID token on to loginHuawei.
        var mHuaweiIdAuthParams = HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setId()
            .setEmail()
            .setProfile()
            .setIdToken()
            .setAccessToken()
            .createParams()

        mHuaweiIdAuthService = HuaweiIdAuthManager.getService(this, mHuaweiIdAuthParams)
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
        email = binding.edtEmail.text.toString()
        password = binding.edtPassword.text.toString()
        // Credentials go to the presenter only when a network is present; otherwise an error toast
        // is shown and nothing is sent.
        if (DeviceUtils.isNetworkConnected(applicationContext)) {
            presenter.checkLoginEmail(email, password)
        } else {
            Toasty.error(
                applicationContext,
                getString(R.string.txt_not_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun onNextClick(v: View) {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // Finishing after starting MainActivity takes the login screen off the back stack, so Back
        // does not return here.
        finish()
    }

    override fun loginSuccess() {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun onDestroy() {
        // Only when the person leaves; a screen re-created after a turn still gets the reply.
        if (isFinishing) presenter.request?.dispose()
        super.onDestroy()
    }

    /**
     * Opens registration with the presenter's is_login_social flag passed as an extra under the
     * same key.
     */
    override fun onRegister(is_login_social: Boolean) {
        val intent = Intent(this, RegisterActivity::class.java)
        intent.putExtra("is_login_social", is_login_social)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    fun onFacebookClick(v: View) {
        // Any current Facebook token is logged out first, so the new login does not start from the
        // previous session.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }
        LoginManager.getInstance()
            .logInWithReadPermissions(this, listOf("public_profile", "email"))
        // The callback is registered again on every click. The result reaches it only when
        // onActivityResult forwards the reply to callbackManager.
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    val token = loginResult.accessToken.token
                    if (token != null) {
                        // The token reaches the presenter 500 ms later, on the looper of the
                        // thread that created the Handler; a null token is dropped with no
                        // message.
                        Handler().postDelayed(Runnable { presenter.loginFacebook(token) }, 500)
                    }
                }

                override fun onCancel() {
                    Log.d("TAG", "Facebook onCancel.")
                }

                override fun onError(error: FacebookException) {
                    Toasty.error(this@LoginActivity, error.message.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    fun onGoogleClick(v: View) {
        val signInIntent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_GOOGLE_SING_IN)
    }

    fun onLineClick(v: View) {
        // LINE login goes through the installed app when present and through the web flow
        // otherwise. Both reply under RC_LINE_SING_IN, and a failure to build the intent is only
        // logged.
        if (DeviceUtils.isLineInstalled(this)) {
            //Line App.
            try {
                val loginIntent = LineLoginApi.getLoginIntent(
                    applicationContext,
                    getString(R.string.line_channel_id)
                )
                startActivityForResult(loginIntent, RC_LINE_SING_IN)
            } catch (e: Exception) {
                Log.e("ERROR", e.toString())
            }
        } else {
            //Web View.
            try {
                val loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(
                    applicationContext,
                    getString(R.string.line_channel_id)
                )
                startActivityForResult(loginIntent, RC_LINE_SING_IN)
            } catch (e: Exception) {
                Log.e("ERROR", e.toString())
            }
        }
    }

    fun onHuaweiClick(v: View) {
        startActivityForResult(mHuaweiIdAuthService.signInIntent, RC_HUAWEI_SING_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_LINE_SING_IN) {
            val result = LineLoginApi.getLoginResultFromIntent(data)

            when (result.responseCode) {
                LineApiResponseCode.SUCCESS -> {
                    // Login successful
                    val accessToken: String = result.lineCredential!!.accessToken.accessToken
                    Handler().postDelayed(Runnable { presenter.loginLine(accessToken) }, 500)
                }
                LineApiResponseCode.CANCEL -> {
                    // Login canceled by user
                    Log.e("ERROR", "LINE Login Canceled by user!!")
                }
                else -> {
                    // Any response code other than SUCCESS or CANCEL shows the error data as a
                    // toast.
                    Toasty.error(this, result.errorData.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        } else if (requestCode == RC_GOOGLE_SING_IN) {
            // data can be null when the sign-in screen returns nothing. Then result and statusCode
            // are null, and the failure toast reads "Login FAILED! : null".
            val result = data?.let { Auth.GoogleSignInApi.getSignInResultFromIntent(it) }
            val status = result?.status
            val statusCode = status?.statusCode
            if (result != null && result.isSuccess) {
                // Signed in successfully.
                try {
                    // The account is read a second time through GoogleSignIn; getResult throws
                    // ApiException if that task failed, and the exception is shown as a toast.
                    val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(
                        ApiException::class.java
                    )
                    // Only a non-null ID token is sent; without one, the success path ends
                    // silently.
                    if (account.idToken != null) {
                        Handler().postDelayed(Runnable { presenter.loginGoogle(account.idToken!!) }, 500)
                    }
                } catch (e: ApiException) {
                    Toasty.error(this, e.toString(), Toast.LENGTH_SHORT).show()
                }
            } else {
                Toasty.error(this, "Login FAILED! : ${statusCode}", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == RC_HUAWEI_SING_IN) {
            // A successful Huawei result with an ID token calls loginHuawei at once, without the
            // 500 ms delay the other providers use; a missing token is ignored.
            val authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data)
            if (authHuaweiIdTask.isSuccessful) {
                val authHuaweiId = authHuaweiIdTask.result
                if (authHuaweiId?.idToken != null) {
                    presenter.loginHuawei(authHuaweiId.idToken!!)
                }
            } else {
                Toasty.error(this, "signIn failed: " + authHuaweiIdTask.exception.message, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Any other request code is treated as the Facebook login reply and handed to
            // callbackManager, which calls the FacebookCallback registered in onFacebookClick.
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Required by GoogleApiClient.OnConnectionFailedListener; it shows the connection error
     * message as a toast.
     */
    override fun onConnectionFailed(p0: ConnectionResult) {
        Toasty.error(this, p0.errorMessage.toString(), Toast.LENGTH_SHORT).show()
    }

    /**
     * Built lazily on first access, which happens in attachBaseContext; no interceptors are added.
     */
    private val viewPump: ViewPump by lazy { ViewPump.builder().build() }

    /**
     * Wraps the base context with ViewPump before the activity uses it, so view inflation passes
     * through ViewPump.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase, viewPump))
    }
}
