/*
 * Runs the login screen: email/password login plus Facebook and Twitter sign-in, each sending
 * credentials or an SDK token to the backend through HttpManager. onCreate sets up both SDKs,
 * inflates the layout, binds the views, and only then wires the buttons in init, setLoginFb and
 * setLoginTwitter. Each login path ends in one of two Retrofit callbacks with identical routing.
 * These store the result in UserManager and choose the next screen from the "LOGOUT" and "channel"
 * intent extras. onActivityResult forwards results to both SDKs, then handles registration and OTP
 * outcomes; the OTP outcome sends the verified mobile number back to the server.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.custom.AlertDialogCustom;
import com.zaldevel.android.meconnect.ui.manager.dao.UserInfoDao;
import com.zaldevel.android.meconnect.ui.manager.dao.UserResultDao;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.sport.live.SportLiveActivity;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends CoolAppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    /**
     * Tutorial overlay currently added to frameLayout, or null when none is shown.
     * setTutorialView, the skip button and onBackPressed all rely on null meaning no overlay is
     * up.
     */
    View torView;

    public static final String KEY_TOKEN = "TOKEN";
    public static final String KEY_TOKEN_REFRESH = "TOKEN_REFRESH";
    public static final String KEY_TOKEN_EXPIRE = "TOKEN_EXPIRE";
    /**
     * Name of the private preferences file that onCreate opens into sharedpreferences.
     */
    public static final String KEY_PREFERENCES = "SAVE_PREFERENCES";

    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    /**
     * Separate "SAVE_TUTORIAL" preferences file. Its "LOGIN" int is 1 once the login tutorial has
     * been shown.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preEditor;

    /**
     * Progress dialog shared by all login paths. Each path assigns it before enqueuing its
     * request, and the login callbacks dismiss it on both response and failure.
     */
    ProgressDialog dialog;

    @BindView(R.id.main_layout)
    FrameLayout frameLayout;
    @BindView(R.id.btnForgot)
    TextView btnForgot;
    @BindView(R.id.btnRegister)
    TextView btnRegister;
    @BindView(R.id.etEmail)
    EditText inputEmail;
    @BindView(R.id.input_pass)
    EditText inputPass;
    @BindView(R.id.btn_fb)
    Button btnFb;
    @BindView(R.id.btn_tw)
    Button btnTw;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Facebook Login Parameter
     */
    CallbackManager callbackManager;
    /**
     * Facebook's own login widget. A click on btnFb is forwarded here with performClick, so this
     * widget runs the sign-in behind the custom button.
     */
    @BindView(R.id.login_button)
    LoginButton loginButton;
    /**
     * Created in setLoginFb with empty change handlers and stopped in onDestroy.
     */
    AccessTokenTracker accessTokenTracker;
    ProfileTracker profileTracker;

    /**
     * Facebook token found when the screen is set up. If it is non-null, setLoginFb clears the
     * user and logs Facebook out.
     */
    AccessToken accessToken;

    /*** Twitter ***/
    @BindView(R.id.twitter_login_button)
    TwitterLoginButton loginButtonTw;
    /**
     * Created in setLoginTwitter and otherwise only given activity results in onActivityResult.
     * Twitter sign-in itself runs through loginButtonTw.
     */
    TwitterAuthClient twitterAuthClient;

    /**
     * Taken from the "LOGOUT" extra. When true, a plain login lands on MainActivity instead of
     * ProfileActivity, and back press returns to MainActivity instead of leaving.
     */
    Boolean stateLogout = false;


    /**
     * Google Analytics
     **/
    Tracker mTracker;


    /**
     * Request codes compared in onActivityResult. CODE_REGISTER is the code passed when
     * RegisterActivity is started.
     */
    private static final int CODE_LOGIN = 99;
    private static final int CODE_REGISTER = 999;
    private static final int CODE_OTP = 3000;
    private static final int CODE_UPDATE_USER = 3001;

    /**
     * Live channel from the "channel" extra, or -1 when the extra is absent. Any other value sends
     * a successful login through the OTP check and then on to SportLiveActivity.
     */
    int channel = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, allowing either way up according to the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        Global application = (Global) getApplication();
        // The application object must be Global or this cast throws. The tracker is used in
        // onResume to report screen views.
        mTracker = application.getDefaultTracker();


        // Twitter is registered with Fabric, using the key and secret from string resources,
        // before the layout containing TwitterLoginButton is inflated.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(getString(R.string.twitter_key), getString(R.string.twitter_secret));
        Fabric.with(this, new Twitter(authConfig));


        /*** Facebook Login Parameter **/
        FacebookSdk.sdkInitialize(getApplicationContext());

        // The layout holds both SDK login widgets, which is why both SDKs are set up above before
        // this call.
        setContentView(R.layout.activity_login);

        // Binding fills every @BindView field. init, setLoginFb and setLoginTwitter below
        // dereference those fields, so they must run after this call.
        ButterKnife.bind(this);

        sharedpreferences = getSharedPreferences(KEY_PREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        preferences = getSharedPreferences("SAVE_TUTORIAL", Context.MODE_PRIVATE);
        preEditor = preferences.edit();


        // Extras are optional. Without them stateLogout stays false and channel stays -1, which is
        // the plain login route.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            stateLogout = bundle.getBoolean("LOGOUT");
            channel = bundle.getInt("channel", -1);

        }


        init();

        setLoginFb();
        setLoginTwitter();


        // Shows the tutorial only once. A fresh install reads the default 0, stores 1, then shows
        // the overlay; any later onCreate reads 1 and skips it.
        int isTutorial = preferences.getInt("LOGIN", 0);
        if (isTutorial != 1) {
            preEditor.putInt("LOGIN", 1);
            preEditor.apply();

            setTutorialView(R.layout.view_tutorial_login);

        }
    }

    /**
     * Replaces any overlay already shown with a new one inflated from layoutId into frameLayout.
     * The layout must contain a Button with id btn_skip, or the findViewById result below is null.
     */
    public void setTutorialView(int layoutId) {
        if (torView != null) {
            frameLayout.removeView(torView);
            torView = null;
        }

        // Passing frameLayout as the parent with attachToRoot false gives the overlay FrameLayout
        // layout params but leaves it detached until addView below.
        torView = LayoutInflater.from(this).inflate(layoutId, frameLayout, false);

        // Skip removes the overlay and nulls torView, so onBackPressed then treats the overlay as
        // gone.
        Button btnSkip = (Button) torView.findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeView(torView);
                torView = null;
            }
        });

        // Swallow clicks so they don't reach the login form underneath
        torView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        if (torView != null) {
            frameLayout.addView(torView);
        }


    }


    /**
     * Wires the three form buttons. The two social buttons are wired in setLoginFb and
     * setLoginTwitter.
     */
    private void init() {


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String email = inputEmail.getText().toString();
                String pass = inputPass.getText().toString();

                // The only client-side check is that both fields are non-empty. For example, email
                // "a" with password "b" is sent as-is, and any rejection comes back through
                // userLoginCallback.
                if (!email.isEmpty() && !pass.isEmpty()) {
                    // Indeterminate dialog that stays up until userLoginCallback dismisses it, on
                    // either response or failure.
                    dialog = ProgressDialog.show(LoginActivity.this, "", "กำลังตรวจสอบข้อมูล. กรุณารอสักครู่...", true);
                    dialog.show();
                    HttpManager.getInstance().getService().onUserLogin(email, pass).enqueue(userLoginCallback);

                } else {
                    new AlertDialogCustom().AlertDialogCustom(LoginActivity.this, getString(R.string.error_title), "กรุณากรอกอีเมลและรหัสผ่านให้ครบ").show();
                }

            }
        });

        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Started for a result so that onActivityResult can go straight to MainActivity
                // when registration returns RESULT_OK.
                startActivityForResult(intent, CODE_REGISTER);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a "/login" screen view every time this screen resumes, not just on first
        // creation.
        mTracker.setScreenName("/login");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Handles the email/password login response. The result is stored in UserManager before
     * routing because the OTP check reads it back from there. On an HTTP error, the Facebook
     * session is logged out and the server's error body is shown.
     */
    Callback<UserResultDao> userLoginCallback = new Callback<UserResultDao>() {
        @Override
        public void onResponse(Call<UserResultDao> call, Response<UserResultDao> response) {
            dialog.dismiss();
            if (response.isSuccessful()) {

                UserResultDao dao = response.body();
                UserManager.getInstance().initData(dao);

                // With a channel, an unverified user goes to OtpActivity carrying the channel. A
                // verified user gets MainActivity with SportLiveActivity on top, so backing out of
                // the live screen lands on main. Example: a verified user with channel 5 reaches
                // SportLiveActivity with channel 2, because only 1 is passed through unchanged.
                if (channel != -1) {
                    if (!UserManager.getInstance().getUserDao().getResult().getUserInfoDao().isVerifyOtp()) {
                        Intent intent = new Intent(LoginActivity.this, OtpActivity.class);
                        intent.putExtra("channel", channel);
                        startActivity(intent);
                        finish();
                    } else {

                        Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK on the first intent discards the existing task,
                        // including this screen, before the two-activity stack starts.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        Intent channelIntent = new Intent(LoginActivity.this, SportLiveActivity.class);
                        channelIntent.putExtra("channel", (channel == 1) ? 1 : 2);

                        Intent intentArray[] = {mainIntent, channelIntent};
                        startActivities(intentArray);
                        finish();
                    }
                } else {
                    // Without a channel, stateLogout chooses MainActivity and otherwise
                    // ProfileActivity. finish removes the login screen from the back stack.
                    if (stateLogout)
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    else
                        startActivity(new Intent(LoginActivity.this, ProfileActivity.class));
                    finish();
                }


            } else {
                // Reading the error body can throw IOException. That exception is only logged, so
                // in that case no message is shown.
                LoginManager.getInstance().logOut();
                try {
                    Utils.ConnectErrorMessage(LoginActivity.this, response.errorBody().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onFailure(Call<UserResultDao> call, Throwable t) {
            // Network or conversion failure: the Facebook session is cleared as on an HTTP error,
            // the progress dialog closes, and an error dialog is shown.
            LoginManager.getInstance().logOut();
            dialog.dismiss();
            t.printStackTrace();

            AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(LoginActivity.this, getString(R.string.error_title), "การเชื่อมต่อผิดผลาดกรุณาลองใหม่");
            alertDialog.show();

        }
    };

    /**
     * Makes btnTw trigger the TwitterLoginButton. A successful Twitter session's token and secret
     * go to the server with provider "twitter", and userLoginSocialCallback handles the reply.
     */
    private void setLoginTwitter() {


        btnTw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick starts the Twitter widget's own sign-in flow. Its result returns
                // through onActivityResult, which forwards it to this button.
                loginButtonTw.performClick();
            }
        });

        twitterAuthClient = new TwitterAuthClient();


        loginButtonTw.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {

            @Override
            public void success(final Result<TwitterSession> result) {
                TwitterSession twitterSession = result.data;

                dialog = ProgressDialog.show(LoginActivity.this, "", "กำลังตรวจสอบข้อมูล. กรุณารอสักครู่...", true);
                dialog.show();

                HttpManager.getInstance().getService()
                        .onUserLoginTwitter("twitter", twitterSession.getAuthToken().token, twitterSession.getAuthToken().secret)
                        .enqueue(userLoginSocialCallback);

            }

            @Override
            public void failure(TwitterException exception) {
                // A failed Twitter sign-in is only logged. No progress dialog has been opened at
                // this point, so there is nothing to dismiss.
                Log.e("TwitterKit", "Login with Twitter failure", exception);
            }
        });


    }


    /**
     * Shared by the Facebook and Twitter logins. Its routing matches userLoginCallback step for
     * step, so the two must be changed together to keep email and social logins landing on the
     * same screens.
     */
    Callback<UserResultDao> userLoginSocialCallback = new Callback<UserResultDao>() {
        @Override
        public void onResponse(Call<UserResultDao> call, Response<UserResultDao> response) {
            dialog.dismiss();
            if (response.isSuccessful()) {

                UserResultDao dao = response.body();
                UserManager.getInstance().initData(dao);

                if (channel != -1) {
                    if (!UserManager.getInstance().getUserDao().getResult().getUserInfoDao().isVerifyOtp()) {
                        Intent intent = new Intent(LoginActivity.this, OtpActivity.class);
                        intent.putExtra("channel", channel);
                        startActivity(intent);
                        finish();
                    } else {

                        Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        Intent channelIntent = new Intent(LoginActivity.this, SportLiveActivity.class);
                        channelIntent.putExtra("channel", (channel == 1) ? 1 : 2);

                        Intent intentArray[] = {mainIntent, channelIntent};
                        startActivities(intentArray);
                        finish();
                    }
                } else {
                    if (stateLogout) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    } else
                        startActivity(new Intent(LoginActivity.this, ProfileActivity.class));
                    finish();
                }


            } else {
                // LoginManager.logOut clears only Facebook state, and it runs here even when the
                // rejected login came from Twitter.
                LoginManager.getInstance().logOut();
                try {
                    Utils.ConnectErrorMessage(LoginActivity.this, response.errorBody().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }

        @Override
        public void onFailure(Call<UserResultDao> call, Throwable t) {
            // Same as the email path's failure handling, except the throwable is wrapped but not
            // printed.
            LoginManager.getInstance().logOut();
            dialog.dismiss();

            Throwable error = new Throwable(t);

            AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(LoginActivity.this, getString(R.string.error_title), "การเชื่อมต่อผิดผลาดกรุณาลองใหม่");
            alertDialog.show();
        }
    };

    /**
     * Sets up Facebook sign-in. The CallbackManager must exist before registerCallback, and
     * onActivityResult feeds it results, which is how onSuccess gets called.
     */
    private void setLoginFb() {
        callbackManager = CallbackManager.Factory.create();

        // Permissions requested at sign-in. On success only the access token string is sent to the
        // server, with provider "facebook".
        loginButton.setReadPermissions(Arrays.asList(
                "user_friends", "public_profile", "email"));

        btnFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginButton.performClick();
            }
        });


        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                dialog = ProgressDialog.show(LoginActivity.this, "", "กำลังตรวจสอบข้อมูล. กรุณารอสักครู่...", true);
                dialog.show();

                HttpManager.getInstance().getService().onUserLoginFacebook("facebook", loginResult.getAccessToken().getToken())
                        .enqueue(userLoginSocialCallback);
            }

            @Override
            public void onCancel() {
                // Cancel and error are only logged. No progress dialog is open yet, so nothing
                // needs to be closed.
                Log.e("LOG", "FB onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("LOG", "FB onError : " + exception);

            }
        });


        // Both trackers have empty handlers and react to nothing; onDestroy stops them.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
            }
        };
        // A token left over from an earlier Facebook session clears both the stored app user and
        // the Facebook login, so sign-in on this screen starts logged out.
        accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            UserManager.getInstance().clearUser();
            LoginManager.getInstance().logOut();
        }


        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    Profile oldProfile,
                    Profile currentProfile) {
            }
        };
        /*** End Facebook Login Parameter **/

    }


    /**
     * Every result goes first to the Facebook CallbackManager, the Twitter button and the Twitter
     * auth client, because their login flows report back through this method. The app's own
     * request codes are checked after that.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        loginButtonTw.onActivityResult(requestCode, resultCode, data);
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);

        // A successful registration skips the login routing and goes straight to MainActivity.
        if (requestCode == CODE_REGISTER) {
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        }

        if (requestCode == CODE_UPDATE_USER) {
            if (resultCode == RESULT_OK) {
                if (stateLogout)
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                else
                    startActivity(new Intent(LoginActivity.this, ProfileActivity.class));
                finish();
            } else {
                UserManager.getInstance().clearUser();
                LoginManager.getInstance().logOut();
            }
        }

        if (requestCode == CODE_OTP) {
            if (resultCode == RESULT_OK) {

                // data must carry a "mobile" extra here. The number and the verified flag are
                // written into the stored user before the update below reads them back.
                Bundle extras = data.getExtras();

                UserManager.getInstance().getUserDao().getResult().getUserInfoDao().setMobile(extras.getString("mobile"));
                UserManager.getInstance().getUserDao().getResult().getUserInfoDao().setVerifyOtp(true);

                UserInfoDao updateInfoDao = UserManager.getInstance().getUserDao().getResult().getUserInfoDao();

                // Sends the whole stored profile, with the stored access token, so the server gets
                // the new mobile number. Province and team ids of 0 or less go as empty strings:
                // province 10 is sent as "10" and 0 as "". The OTP flag is sent as 1 or 0.
                HttpManager.getInstance().getService().onUserUpdateInfo(UserManager.getInstance().getUserDao().getResult().getAccessToken(),
                        updateInfoDao.getFirstName(),
                        updateInfoDao.getLastName(),
                        updateInfoDao.getBirthDate(),
                        updateInfoDao.getGender(),
                        updateInfoDao.getAddress(),
                        updateInfoDao.getProvinceId() > 0 ? "" + updateInfoDao.getProvinceId() : "",
                        updateInfoDao.getMobile(),
                        updateInfoDao.getFavTeamId() > 0 ? "" + updateInfoDao.getFavTeamId() : "",
                        updateInfoDao.getIdCard(),
                        updateInfoDao.isVerifyOtp() ? 1 : 0).enqueue(new Callback<UserResultDao>() {
                    // On success, the returned profile replaces the stored one and routing follows
                    // the plain login path. On an HTTP error or a failure, the user and Facebook
                    // session are cleared.
                    @Override
                    public void onResponse(Call<UserResultDao> call, Response<UserResultDao> response) {
                        if (response.isSuccessful()) {

                            UserManager.getInstance().initData(response.body());

                            if (stateLogout) {
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            } else {
                                startActivity(new Intent(LoginActivity.this, ProfileActivity.class));
                            }
                            finish();


                        } else {
                            UserManager.getInstance().clearUser();
                            LoginManager.getInstance().logOut();
                            try {
                                Utils.ConnectErrorMessage(LoginActivity.this, response.errorBody().string());

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<UserResultDao> call, Throwable t) {
                        UserManager.getInstance().clearUser();
                        LoginManager.getInstance().logOut();
                        t.printStackTrace();
                    }
                });


            }
        }
    }


    /**
     * Back first closes an open tutorial overlay. Otherwise, after a logout it returns to
     * MainActivity. On a plain login screen it clears the user and Facebook session before the
     * default handling closes this screen.
     */
    @Override
    public void onBackPressed() {

        if (torView != null) {
            frameLayout.removeView(torView);
            torView = null;
        } else {
            if (stateLogout) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            } else {
                if (torView != null) {
                    frameLayout.removeView(torView);
                    torView = null;
                } else {

                    UserManager.getInstance().clearUser();
                    LoginManager.getInstance().logOut();
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
