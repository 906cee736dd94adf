/*
 * Lets the signed-in user edit the profile cached in UserManager and save it to the server. The
 * editable data covers name, birth date, gender, address, province, favourite team, ID card and
 * mobile number with OTP verification. onCreate wires the views and shows an indefinite snackbar,
 * then starts the province and football-league requests in parallel. Each success bumps
 * loadComplete and calls setLoadComplete. Once both lists are in, that dismisses the snackbar and
 * runs initData, which fills the form and needs both lists to map stored ids to rows. Submitting
 * runs the checks in onEditProfile, then onUserUpdateInfo, which sends the fields and replaces the
 * cached user info with the reply. The team picker and the OTP screen report back through
 * onActivityResult under request codes 99 and 999.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.custom.AlertDialogCustom;
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.manager.dao.UserInfoDao;
import com.zaldevel.android.meconnect.ui.manager.dao.UserResultDao;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.TermsConditionActivity;
import com.zaldevel.android.meconnect.ui.view.user.dao.FootballLeagueDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.FootballResultDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.FootballTeamDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.ProvinceDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.ProvinceResultDao;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfileEditActivity extends CoolAppCompatActivity {

    @BindView(R.id.etName)
    EditText inputName;
    @BindView(R.id.etLastName)
    EditText inputLastName;
    @BindView(R.id.input_address)
    EditText inputAddress;
    @BindView(R.id.etTal)
    EditText etTal;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.btnOtp)
    Button btnOtp;
    @BindView(R.id.btnVerify)
    Button btnVerify;

    @BindView(R.id.input_birthdate)
    TextView inputBirthDate;

    @BindView(R.id.spinner_gender)
    Spinner spinnerGender;

    @BindView(R.id.spProvince)
    Spinner spProvince;

    @BindView(R.id.spTeam)
    Spinner spTeam;
    @BindView(R.id.tvTeam)
    TextView tvTeam;
    @BindView(R.id.etIdCard)
    EditText etIdCard;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.tvPolicy)
    TextView tvPolicy;

    /**
     * Mobile number taken from the cache when it is already verified, or returned by the OTP
     * screen.
     */
    private String mobileOtpComplete;

    private DatePickerDialog fromDatePickerDialog;
    /**
     * Set only by a successful province request. From then on its province list has an extra null
     * at index 0, so a spinner position can be used directly as a list index.
     */
    private ProvinceResultDao provinceResultDao;
    /**
     * Set only by a successful league request, with a null at index 0 of the leagues list for the
     * same reason. Until then the team spinner and the team label do nothing.
     */
    private FootballResultDao footballResultDao;

    /**
     * Id of the chosen favourite team, 0 for none. It is filled from the cached profile in
     * initData or from the team picker in onActivityResult. It is sent to the server only when
     * above 0.
     */
    private int itemTeamSelect;

    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    Tracker mTracker;

    private Snackbar snackbar;
    /**
     * Counts successful list loads. The province and league requests each add 1, and
     * setLoadComplete acts when it reaches 2.
     */
    private int loadComplete = 0;
    /**
     * Pause in milliseconds, as Handler.postDelayed expects, so a failed list request runs again
     * after 3 seconds.
     */
    private static final long RETRY_DELAY = 3000;

    private Typeface fontPPTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.activity_profile_edit);
        // Must follow setContentView, since the bound views are looked up in the content that call
        // inflates.
        ButterKnife.bind(this);

        Global application = (Global) getApplication();
        mTracker = application.getDefaultTracker();

        initToolbar();

        sharedpreferences = getSharedPreferences("SAVE_PREFERENCES", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        fontPPTV = MainActivity.FONT_PPTV;

        init();
        // Creates fromDatePickerDialog, which the birth-date click listener set in init shows. It
        // reads the cached user's birth date to preset the dialog.
        setDateTimeField();

        // Gender rows come from the arr_gender resource. Both initData and onEditProfile treat
        // position 1 as "m" and position 2 as "f", and any other position as no gender chosen. The
        // two overrides give the closed spinner and the popup rows the same font and black text.
        // Both cast the row to TextView, which matches the one-line dropdown layout used.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProfileEditActivity.this,
                android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.arr_gender)) {
            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                // Cast the spinner collapsed item (non-popup item) as a text view
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(fontPPTV);
                ((TextView) v).setTextColor(GetColor.GetColor(getContext(), R.color.black));
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(fontPPTV);
                ((TextView) v).setTextColor(GetColor.GetColor(getContext(), R.color.black));

                return v;
            }
        };

        spinnerGender.setAdapter(adapter);


        // Row 0 is the placeholder, so it is ignored, including the call made when the adapter is
        // first set. For any other row, leagues.get(position) is the league shown on that row
        // because of the null inserted at index 0. For example, row 3 maps to what was the third
        // league in the reply. The league id and the whole result are passed to
        // FootBallTeamActivity, which answers under request code 99.
        spTeam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (footballResultDao != null && position != 0) {

                    Intent intent = new Intent(ProfileEditActivity.this, FootBallTeamActivity.class);
                    intent.putExtra("id", footballResultDao.getResult().getLeagues().get(position).getId());
                    intent.putExtra("dao", Parcels.wrap(footballResultDao));
                    startActivityForResult(intent, 99);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // footballResultDao is set only after the league list loads, so before that a tap
                // on the team label does nothing. Afterwards it opens the league spinner.
                if (footballResultDao != null) {
                    spTeam.performClick();
                }
            }
        });

        // Stays on screen with no timeout until setLoadComplete dismisses it, once both lists have
        // loaded.
        snackbar = Snackbar
                .make(scrollView, "กำลังโหลดข้อมูลโปรดกรุณารอสักครู่", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();

        // The two requests run at the same time and may finish in either order. loadComplete
        // counts them, so initData runs once, after both.
        onGetProvince();
        onGetTeam();

    }

    private void init() {

        // Reads the cached user info directly, so a user must already be loaded here.
        if (UserManager.getInstance().getUserDao().getResult().getUserInfoDao().isVerifyOtp()) {
            mobileOtpComplete = UserManager.getInstance().getUserDao().getResult().getUserInfoDao().getMobile();
        }

        // Both buttons start hidden. initData makes btnVerify visible and lets isShowVerifyOtp
        // decide whether btnOtp shows.
        btnVerify.setVisibility(View.GONE);
        btnOtp.setVisibility(View.GONE);

        btnOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ProfileEditActivity.this, OtpActivity.class);
                // The OTP screen gets the number as currently typed, not the cached one. On
                // success it returns the verified number under "mobile" with request code 999.
                intent.putExtra("mobile", etTal.getText().toString());
                startActivityForResult(intent, 999);

            }
        });

        // The bitwise OR adds the underline and keeps the view's other paint flags.
        tvPolicy.setPaintFlags(tvPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileEditActivity.this, TermsConditionActivity.class));
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditProfile();
            }
        });

        inputBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.show();
            }
        });
    }


    /**
     * The profile info is fetched first if it is absent. This method then runs again from the
     * success callback and fills the form on that second pass.
     */
    private void initData() {
        if (UserManager.getInstance().getUserDao().getResult().getUserInfoDao() == null) {
            UserManager.getInstance().onGetUser(this, new UserManager.OnLoadListener() {
                @Override
                public void onSuccess() {
                    initData();
                }
            });
        } else {
            UserInfoDao userInfoDao = UserManager.getInstance().getUserDao().getResult().getUserInfoDao();

            btnVerify.setVisibility(View.VISIBLE);
            isShowVerifyOtp(userInfoDao.isVerifyOtp());
            inputName.setText(userInfoDao.getFirstName());
            inputLastName.setText(userInfoDao.getLastName());
            inputBirthDate.setText(userInfoDao.getBirthDate());
            // Gender strings other than "m" and "f" leave the spinner on its current row.
            if (userInfoDao.getGender().equals("m")) {
                spinnerGender.setSelection(1);
            } else if (userInfoDao.getGender().equals("f")) {
                spinnerGender.setSelection(2);
            }

            inputAddress.setText(userInfoDao.getAddress());

            // A province id of 0 means none is stored. The loop starts past the null at index 0.
            // For example, with provinces [A id 10, B id 20] the list is [null, A, B], so stored
            // id 20 selects spinner row 2, which shows B.
            if (userInfoDao.getProvinceId() != 0) {
                int sizeLoop = provinceResultDao.getResult().getProvinces().size();
                for (int i = 0; i < sizeLoop; i++) {
                    ProvinceDao provinceDao = provinceResultDao.getResult().getProvinces().get(i);

                    // Index 0 is the placeholder entry
                    if (i != 0 && provinceDao.getId() == userInfoDao.getProvinceId()) {
                        spProvince.setSelection(i);
                        break;
                    }
                }
            }

            // The stored team is found in the teams list by id, not among the leagues shown in the
            // spinner. Its name goes on the label, and itemTeamSelect is set so that saving
            // without changes keeps the same team.
            if (userInfoDao.getFavTeamId() != 0) {
                int sizeLoop = footballResultDao.getResult().getTeams().size();

                for (int i = 0; i < sizeLoop; i++) {
                    FootballTeamDao teamDao = footballResultDao.getResult().getTeams().get(i);
                    if (teamDao.getId() == userInfoDao.getFavTeamId()) {
                        tvTeam.setText(teamDao.getName());
                        itemTeamSelect = teamDao.getId();
                        break;
                    }
                }
            }

            etIdCard.setText(userInfoDao.getIdCard());
            etTal.setText(userInfoDao.getMobile());
        }
    }


    /**
     * A verified number locks the mobile field and hides the OTP button. An unverified one unlocks
     * the field and shows the button, so the number can be verified.
     */
    private void isShowVerifyOtp(boolean isCheck) {
        if (isCheck) {
            verifyOtpTrue();
        } else {
            verifyOtpFalse();
        }
    }


    private void verifyOtpTrue() {
        etTal.setEnabled(false);
        btnOtp.setVisibility(View.GONE);
        btnVerify.setText("ยืนยันแล้ว");
        btnVerify.setTextColor(getResources().getColor(R.color.color_green2));
    }


    private void verifyOtpFalse() {
        etTal.setEnabled(true);
        btnVerify.setText("ยังไม่ยืนยัน");
        btnVerify.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        btnOtp.setVisibility(View.VISIBLE);
    }

    private void onGetProvince() {
        HttpManager.getInstance().getService().onGetProvince().enqueue(new Callback<ProvinceResultDao>() {
            @Override
            public void onResponse(Call<ProvinceResultDao> call, Response<ProvinceResultDao> response) {
                if (response.isSuccessful()) {

                    // Counted before the adapter is built. setLoadComplete runs only after
                    // spProvince has its adapter, so initData's setSelection has rows to select.
                    loadComplete = loadComplete + 1;

                    provinceResultDao = response.body();

                    // The labels start with a placeholder row, then one name per province in reply
                    // order.
                    List<String> arrProvince = new ArrayList<>();
                    arrProvince.add("เลือกจังหวัด");
                    for (int i = 0; i < provinceResultDao.getResult().getProvinces().size(); i++) {
                        ProvinceDao provinceDao = provinceResultDao.getResult().getProvinces().get(i);
                        arrProvince.add(provinceDao.getName());
                    }

                    // Keep list indices aligned with the spinner's placeholder row
                    provinceResultDao.getResult().getProvinces().add(0, null);


                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProfileEditActivity.this,
                            android.R.layout.simple_dropdown_item_1line, arrProvince) {
                        @Override
                        public View getView(int position, View convertView,
                                            ViewGroup parent) {
                            // Cast the spinner collapsed item (non-popup item) as a text view
                            View v = super.getView(position, convertView, parent);
                            ((TextView) v).setTypeface(fontPPTV);
                            ((TextView) v).setTextColor(GetColor.GetColor(getContext(), R.color.black));
                            return v;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);
                            ((TextView) v).setTypeface(fontPPTV);
                            ((TextView) v).setTextColor(GetColor.GetColor(getContext(), R.color.black));

                            return v;
                        }
                    };


                    // Setting the adapter comes before setLoadComplete because initData selects a
                    // row in this spinner.
                    spProvince.setAdapter(adapter);
                    setLoadComplete();
                } else {
                    // The request runs again once the viewer closes the error message, so one message
                    // shows at a time; a network failure runs it again after RETRY_DELAY. Neither
                    // retries once the screen is closing.
                    try {
                        // Reading the error body may throw IOException. In that case no message is
                        // shown, and the request is retried after the delay.
                        Utils.ConnectErrorMessage(ProfileEditActivity.this, getString(R.string.connect_title), response.errorBody().string())
                                .setOnDismissListener(dialog -> retry(() -> onGetProvince()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        retry(() -> onGetProvince());
                    }
                }
            }

            @Override
            public void onFailure(Call<ProvinceResultDao> call, Throwable t) {
                // Network failures show nothing while the snackbar stays up, and the request is
                // tried again after RETRY_DELAY.
                retry(() -> onGetProvince());
                t.printStackTrace();
            }
        });
    }

    private void onGetTeam() {

        HttpManager.getInstance().getService().onGetFootballTeam().enqueue(new Callback<FootballResultDao>() {
            @Override
            public void onResponse(Call<FootballResultDao> call, Response<FootballResultDao> response) {
                if (response.isSuccessful()) {

                    // The second of the two loads to succeed is the one that takes loadComplete to
                    // 2.
                    loadComplete = loadComplete + 1;

                    footballResultDao = response.body();

                    List<String> arrTeam = new ArrayList<>();
                    // Placeholder label at row 0, then one row per league. spTeam lists leagues,
                    // while the team itself is chosen on the next screen.
                    arrTeam.add("ทีมฟุตบอลที่ชื่นชอบ");

                    for (int i = 0; i < footballResultDao.getResult().getLeagues().size(); i++) {
                        FootballLeagueDao provinceDao = footballResultDao.getResult().getLeagues().get(i);
                        arrTeam.add(provinceDao.getName());
                    }

                    // Keep list indices aligned with the spinner's placeholder row
                    footballResultDao.getResult().getLeagues().add(0, null);


                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProfileEditActivity.this,
                            android.R.layout.simple_dropdown_item_1line, arrTeam) {
                        @Override
                        public View getView(int position, View convertView,
                                            ViewGroup parent) {
                            // Cast the spinner collapsed item (non-popup item) as a text view
                            View v = super.getView(position, convertView, parent);
                            ((TextView) v).setTypeface(fontPPTV);
                            ((TextView) v).setTextColor(GetColor.GetColor(getContext(), R.color.black));
                            return v;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);
                            ((TextView) v).setTypeface(fontPPTV);
                            ((TextView) v).setTextColor(GetColor.GetColor(getContext(), R.color.black));

                            return v;
                        }
                    };

                    // The adapter is set before setLoadComplete so that the spinner has rows by
                    // the time the form is filled.
                    spTeam.setAdapter(adapter);
                    setLoadComplete();
                } else {

                    // Same retry scheme as the province request, one error message at a time.
                    try {
                        Utils.ConnectErrorMessage(ProfileEditActivity.this, getString(R.string.connect_title), response.errorBody().string())
                                .setOnDismissListener(dialog -> retry(() -> onGetTeam()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        retry(() -> onGetTeam());
                    }
                }
            }

            @Override
            public void onFailure(Call<FootballResultDao> call, Throwable t) {
                retry(() -> onGetTeam());
                t.printStackTrace();
            }
        });
    }

    // A failed list request runs again after a pause, and not once the screen is closing.
    private void retry(Runnable request) {
        // isFinishing is checked only when the retry is scheduled. A request already posted still
        // runs if the screen starts closing during the pause.
        if (!isFinishing()) new Handler().postDelayed(request, RETRY_DELAY);
    }

    /**
     * Only the call that brings the counter to 2 acts. For example, if provinces arrive first the
     * count is 1 and nothing happens; when the leagues then arrive it is 2, so the snackbar goes
     * and the form is filled.
     */
    private void setLoadComplete() {
        // Both province and team lists have been loaded
        if (loadComplete == 2) {
            // The counter is reset so that later calls do not run initData again.
            loadComplete = 0;
            snackbar.dismiss();
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sent on every resume, so coming back from the OTP or team screen records another view of
        // this screen.
        mTracker.setScreenName("/profile/edit");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The checks run in a fixed order: gender, first name, last name, province, then a mobile
     * number of exactly 10 characters. The first check that fails reports to the user, and the
     * update is not sent.
     */
    private void onEditProfile() {

        String mName = inputName.getText().toString();
        String mLastName = inputLastName.getText().toString();
        String mBirthDate = inputBirthDate.getText().toString();

        String mGender = "";
        if (spinnerGender.getSelectedItemPosition() == 1) {
            mGender = "m";
        } else if (spinnerGender.getSelectedItemPosition() == 2) {
            mGender = "f";
        }

        String mAddress = inputAddress.getText().toString();
        String mPhoneNo = etTal.getText().toString();

        if (mBirthDate.isEmpty()) {
        }

        if (mGender.isEmpty()) {

            AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(this,
                    getString(R.string.error_title), "กรุณาเลือกเพศ");
            alertDialog.show();

        } else if (mName.isEmpty()) {
            inputName.setError("กรุณากรอกข้อมูล");
            inputName.requestFocus();
        } else if (mLastName.isEmpty()) {
            inputLastName.setError("กรุณากรอกข้อมูล");
            inputLastName.requestFocus();
        } else {

            String mProvince = "";
            if (spProvince.getSelectedItemPosition() > 0) {
                // The spinner position indexes the province list directly, which works because of
                // the null at index 0. A position above 0 never reaches that null. For example,
                // row 2 with id 20 gives "20", since adding the int to "" turns it into text.
                mProvince = mProvince + provinceResultDao.getResult().getProvinces().get(spProvince.getSelectedItemPosition()).getId();
            }

            if (mProvince.isEmpty()) {
                AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(this,
                        getString(R.string.error_title), "กรุณากรอกข้อมูลจังหวัด");
                alertDialog.show();
            } else if (mPhoneNo.length() != 10) {
                AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(this,
                        getString(R.string.error_title), "กรุณากรอกเบอร์มือถือให้ครบ 10 หลัก");
                alertDialog.show();
            } else {
                // An expired token is renewed by reloading the user first, and the update is sent
                // from that callback.
                if (UserManager.getInstance().isTokenExpire()) {
                    UserManager.getInstance().onGetUser(this, new UserManager.OnLoadListener() {
                        @Override
                        public void onSuccess() {
                            onUserUpdateInfo();
                        }
                    });
                } else {
                    onUserUpdateInfo();
                }
            }

        }
    }

    /**
     * Reads every value from the views again instead of taking them from onEditProfile, so it
     * sends what is on screen when the request is built.
     */
    private void onUserUpdateInfo() {
        String mName = inputName.getText().toString();
        String mLastName = inputLastName.getText().toString();
        String mBirthDate = inputBirthDate.getText().toString();

        String mGender = "";
        if (spinnerGender.getSelectedItemPosition() == 1) {
            mGender = "m";
        } else if (spinnerGender.getSelectedItemPosition() == 2) {
            mGender = "f";
        }

        String mAddress = inputAddress.getText().toString();


        String mProvince = "";
        if (spProvince.getSelectedItemPosition() > 0) {
            mProvince = mProvince + provinceResultDao.getResult().getProvinces().get(spProvince.getSelectedItemPosition()).getId();
        }
        String mPhoneNo = etTal.getText().toString();

        // An empty string is sent when no team is chosen.
        String mTeam = "";
        if (itemTeamSelect > 0) {
            mTeam = mTeam + itemTeamSelect;
        }

        String mIdCard = etIdCard.getText().toString();

        // Uses the cached token, which onEditProfile has just renewed if it had expired.
        String mToken = UserManager.getInstance().getUserDao().getResult().getAccessToken();

        // Both callbacks below dismiss this dialog before handling the reply.
        final ProgressDialog dialog = ProgressDialog.show(ProfileEditActivity.this, "",
                "กำลังตรวจสอบข้อมูล. กรุณารอสักครู่...", true);
        dialog.show();

        // Sends 1 if the cached profile says the mobile number is verified, otherwise 0.
        // onActivityResult sets that flag after a successful OTP.
        int otpVerified = 1;
        if (!UserManager.getInstance().getUserDao().getResult().getUserInfoDao().isVerifyOtp()) {
            otpVerified = 0;
        }

        HttpManager.getInstance().getService().onUserUpdateInfo(mToken, mName, mLastName, mBirthDate, mGender, mAddress, mProvince, mPhoneNo, mTeam, mIdCard, otpVerified).enqueue(new Callback<UserResultDao>() {
            @Override
            public void onResponse(Call<UserResultDao> call, Response<UserResultDao> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {

                    // The cache gets the profile as the server returned it, so later readers of
                    // UserManager see the saved values.
                    UserManager.getInstance().getUserDao().getResult().setUserInfoDao(response.body().getResult().getUserInfoDao());

                    AlertDialog.Builder alertDialog = new AlertDialogCustom()
                            .AlertDialogCustom(ProfileEditActivity.this, "บันทึกข้อมูล", "บันทึกข้อมูลสำเร็จ");
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // RESULT_OK tells the calling screen the profile changed. Leaving with
                            // back reports RESULT_CANCELED.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    alertDialog.show();
                } else {
                    try {
                        // A server error is shown to the user, but the update is not retried.
                        Utils.ConnectErrorMessage(ProfileEditActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserResultDao> call, Throwable t) {
                dialog.dismiss();
                t.printStackTrace();
                // A network failure shows a general connection error. The user can submit again.
                AlertDialog.Builder alertDialog = new AlertDialogCustom()
                        .AlertDialogCustom(ProfileEditActivity.this, ProfileEditActivity.this.getString(R.string.error_title), ProfileEditActivity.this.getString(R.string.connect_error));
                alertDialog.show();
            }
        });
    }

    /**
     * The left toolbar icon is tinted with the main colour and closes the screen. The right icon
     * is hidden with INVISIBLE, so it still takes its space in the toolbar.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        ImageView menuLeft = (ImageView) toolbar.findViewById(R.id.menu_left);
        ImageView menuRight = (ImageView) toolbar.findViewById(R.id.menu_right);

        menuLeft.setColorFilter(GetColor.GetColor(getApplicationContext(), R.color.color_main));
        menuRight.setVisibility(View.INVISIBLE);
        menuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        // The dialog opens on today's date unless a stored birth date is handed to it below.
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                Locale locale = new Locale("th_TH");
                Calendar newDate = Calendar.getInstance(locale);
                // The month from the picker counts from 0, like Calendar's, so it passes through
                // unchanged. Picking 5 March 1990 gives 1990, 2, 5, which is shown as
                // "1990-03-05".
                newDate.set(year, monthOfYear, dayOfMonth);

                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                inputBirthDate.setText(dateFormatter.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        // The stored date is parsed as yyyy-MM-dd and split into year, month and day. The month
        // has 1 subtracted, since "MM" counts from 1 and the picker from 0: "1990-03-05" becomes
        // 1990, 2, 5. A new DatePicker fills the view argument that onDateChanged requires.
        if (!UserManager.getInstance().getUserDao().getResult().getUserInfoDao().getBirthDate().isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
            SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
            SimpleDateFormat formatDay = new SimpleDateFormat("dd");
            Date date = null;
            try {
                date = format.parse(UserManager.getInstance().getUserDao().getResult().getUserInfoDao().getBirthDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            fromDatePickerDialog.onDateChanged(new DatePicker(this), Integer.parseInt(formatYear.format(date)), Integer.parseInt(formatMonth.format(date)) - 1, Integer.parseInt(formatDay.format(date)));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font settings apply to the views
        // this screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {

            // Resetting to the placeholder row means choosing the same league again still changes
            // the selection and fires the listener. The listener ignores this reset because it is
            // row 0.
            spTeam.setSelection(0);

            // The team picker returns the chosen team as a wrapped parcel under "dao". Its id
            // becomes itemTeamSelect, which onUserUpdateInfo sends.
            FootballTeamDao footballTeamDao = Parcels.unwrap(data.getExtras().getParcelable("dao"));
            tvTeam.setText(footballTeamDao.getName());
            itemTeamSelect = footballTeamDao.getId();

        } else if (requestCode == 999 && resultCode == RESULT_OK) {
            // The verified number and flag are written to the cached profile, so onUserUpdateInfo
            // sends otpVerified as 1. isShowVerifyOtp then locks the field.
            mobileOtpComplete = data.getExtras().getString("mobile");
            UserManager.getInstance().getUserDao().getResult().getUserInfoDao().setMobile(mobileOtpComplete);
            UserManager.getInstance().getUserDao().getResult().getUserInfoDao().setVerifyOtp(true);
            etTal.setText(mobileOtpComplete);
            isShowVerifyOtp(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the edit as not saved for the calling screen.
        setResult(RESULT_CANCELED);
        finish();
    }
}
