/*
 * Registration screen that checks email, password, confirmation and a mobile number, then posts
 * them to the server and moves to the OTP screen. onCreate binds the views through ButterKnife and
 * wires the submit button to onRegister. onRegister runs isCheckInput and calls onSendRegister
 * only when no check failed. A successful response goes to UserManager, which stores the tokens,
 * and then goToOtp starts OtpActivity and closes this screen. onActivityResult can also resubmit
 * with a mobile number returned by another screen.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.custom.AlertDialogCustom;
import com.zaldevel.android.meconnect.ui.custom.Font;
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.manager.dao.UserResultDao;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.user.dao.FootballResultDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.ProvinceResultDao;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegisterActivity extends CoolAppCompatActivity {
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Mobile number taken from the result extras and copied into etMobile before the registration
     * is resubmitted.
     */
    String mobileOtpComplete;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.etPasswordConfirm)
    EditText etPasswordConfirm;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etMobile)
    EditText etMobile;
    private Typeface fontPPTV;
    int itemTeamSelect = 0;
    private FootballResultDao footballResultDao;
    private ProvinceResultDao provinceResultDao;
    int loadComplete = 0;
    Tracker mTracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.activity_register);
        // Must come after setContentView so that the ids the generated binder looks up exist;
        // otherwise binding throws at the first missing view.
        ButterKnife.bind(this);
        // The application object must be the Global class for this cast to work; it supplies the
        // analytics tracker used in onResume.
        Global global = (Global)(getApplication());
        mTracker = global.getDefaultTracker();
        fontPPTV = Font.getFontPPTV();
        setToolbar();
        // Same preference file that UserManager writes the tokens into.
        sharedpreferences = this.getSharedPreferences("SAVE_PREFERENCES", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegister();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view on every resume, so coming back from another activity is counted
        // again.
        mTracker.setScreenName("/register");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        ImageView menuLeft = (ImageView) toolbar.findViewById(R.id.menu_left);
        ImageView menuRight = (ImageView) toolbar.findViewById(R.id.menu_right);
        menuLeft.setColorFilter(GetColor.GetColor(getApplicationContext(), R.color.color_main));
        // INVISIBLE rather than GONE keeps the space of the right icon in the toolbar layout.
        menuRight.setVisibility(View.INVISIBLE);
        // The tinted left icon works as a back button and simply finishes the activity.
        menuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onRegister() {
        // isCheckInput returns true on error, so the registration is sent only when it returns
        // false.
        boolean step1 = isCheckInput();
        if (!step1) {
            onSendRegister();
        }
    }


    private void goToOtp() {
        Intent intent = new Intent(RegisterActivity.this, OtpActivity.class);
        // OtpActivity gets the typed mobile number and a home flag. The flags clear activities
        // above an existing instance, and finish removes this screen from the back stack.
        intent.putExtra("home", true);
        intent.putExtra("mobile", etMobile.getText().toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    private void onSendRegister() {
        // The confirmation field is checked in isCheckInput but not sent; only email, password and
        // mobile go to the server.
        String mEmail = etEmail.getText().toString();
        String mPass = etPassword.getText().toString();
        String mMobile = etMobile.getText().toString();
        // Indeterminate dialog that stays up until a callback dismisses it; both callbacks do that
        // first.
        final ProgressDialog dialog = ProgressDialog.show(RegisterActivity.this, "", "กำลังตรวจสอบข้อมูล. กรุณารอสักครู่...", true);
        dialog.show();
        HttpManager.getInstance()
                .getService()
                .onUserRegister(mEmail, mPass, mMobile)
                .enqueue(new Callback<UserResultDao>() {
                    @Override
                    public void onResponse(Call<UserResultDao> call, Response<UserResultDao> response) {
                        dialog.dismiss();
                        if (response.isSuccessful()) {
                            UserResultDao userResultDao = response.body();
                            // The tokens are stored and their expiry turned into an absolute time
                            // before the OTP screen opens, so later UserManager calls see the user
                            // as logged in.
                            UserManager.getInstance().initData(userResultDao);
                            goToOtp();
                        }
                        else {
                            try {
                                // The server's error text goes to Utils.ConnectErrorMessage. If
                                // reading the error body throws, the exception is only printed and
                                // no message is shown.
                                Utils.ConnectErrorMessage(RegisterActivity.this, response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResultDao> call, Throwable t) {
                        // Reached on a network or conversion failure; shows a fixed message that
                        // registration failed.
                        dialog.dismiss();
                        AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(RegisterActivity.this,
                                getString(R.string.error_title), "สมัครสมาชิกไม่สำเร็จกรุณาลองใหม่");
                        alertDialog.show();
                    }
                });
    }

    // Returns true when the input is invalid; an error dialog has then been shown.
    private boolean isCheckInput() {
        // The checks run in order, and only the first one that fails shows a dialog. Example: an
        // empty mobile field triggers the first check even when the email is also malformed; "abc"
        // as the email with every field filled triggers the second.
        boolean isError = false;
        String mEmail = etEmail.getText().toString();
        String mPass = etPassword.getText().toString();
        String mPassConfirm = etPasswordConfirm.getText().toString();
        String mMobile = etMobile.getText().toString();
        if (mEmail.isEmpty() || mPass.isEmpty() || mPassConfirm.isEmpty() || mMobile.isEmpty()) {
            AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(RegisterActivity.this, getString(R.string.error_title),"กรุณากรอกข้อมูลให้ครบ");
            alertDialog.show();
            isError = true;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {
            AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(RegisterActivity.this, getString(R.string.error_title),"กรุณากรอกข้อมูลอีเมลให้ถูกต้อง");
            alertDialog.show();
            isError = true;
        } else if (mMobile.length() != 10) {
            AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(RegisterActivity.this, getString(R.string.error_title),"กรุณากรอกเบอร์มือถือให้ครบ 10 หลัก");
            alertDialog.show();
            isError = true;
        }  else if (!Patterns.PHONE.matcher(mMobile).matches()) {
            AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(RegisterActivity.this, getString(R.string.error_title),"กรุณากรอกข้อมูลเบอร์มือถือให้ถูกต้อง");
            alertDialog.show();
            isError = true;
        } else if (!mPass.equals(mPassConfirm)) {
            AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(RegisterActivity.this, getString(R.string.error_title),"รหัสผ่านกับยืนยันรหัสผ่านไม่ตรงกัน");
            alertDialog.show();
            isError = true;
        }
        return isError;
    }


    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack(){
        finish();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 999 is handled. The returned mobile replaces the
        // field, and registration is sent again without running isCheckInput.
        if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                mobileOtpComplete = data.getExtras().getString("mobile");
                etMobile.setText(mobileOtpComplete);
                onSendRegister();
            }
        }
    }
}
