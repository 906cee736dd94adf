/*
 * Shows the profile of the user held by UserManager in a form. onCreate binds the views, fills the
 * gender spinner, shows an open-ended Snackbar and starts two Retrofit requests side by side, one
 * for football teams and one for provinces. Each success stores its list and raises the shared
 * loadComplete counter. When both lists are in, setLoadComplete hides the Snackbar and initData
 * copies the user's fields into the views, turning the stored province and team ids into names by
 * looking them up in those lists. Failed requests are sent again through retry, and each resume
 * reports a screen view to the analytics tracker.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.manager.dao.UserInfoDao;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.user.dao.FootballResultDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.FootballTeamDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.ProvinceDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.ProvinceResultDao;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfileUserActivity extends CoolAppCompatActivity {


    /**
     * Taken from the application object in onCreate; onResume relies on it already being set.
     */
    Tracker mTracker;

    @BindView(R.id.etMail)
    EditText etMail;
    @BindView(R.id.etIdCard)
    EditText etIdCard;
    @BindView(R.id.etTeam)
    EditText etTeam;

    @BindView(R.id.etName)
    EditText inputName;
    @BindView(R.id.etLastName)
    EditText inputLastName;
    @BindView(R.id.input_birthdate)
    TextView inputBirthDate;
    @BindView(R.id.spinner_gender)
    Spinner spinnerGender;
    @BindView(R.id.input_address)
    EditText inputAddress;
    @BindView(R.id.etProvince)
    EditText etProvince;
    @BindView(R.id.input_phone_no)
    EditText inputPhoneNo;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Both lists stay null until their request succeeds, and initData reads them, so initData must
     * only run once both have arrived.
     */
    private ProvinceResultDao provinceResultDao;
    private FootballResultDao footballResultDao;

    /**
     * Number of list requests that have succeeded so far, from 0 to 2; it is reset to 0 when the
     * form is filled.
     */
    private int loadComplete = 0;
    /**
     * Pause in milliseconds before a failed request is sent again.
     */
    private static final long RETRY_DELAY = 3000;
    private Snackbar snackbar;
    private Typeface fontPPTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        setContentView(R.layout.activity_user_profile);

        // Must run before any use of the annotated fields below, which are null until then.
        ButterKnife.bind(this);

        // The cast assumes the running application object is a Global.
        Global global = (Global) getApplication();
        mTracker = global.getDefaultTracker();

        fontPPTV = MainActivity.FONT_PPTV;

        // Only getView is overridden, so the shown selection takes the app font and main colour
        // while the dropdown rows keep the default style.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.arr_gender)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(fontPPTV);
                ((TextView) v).setTextColor(GetColor.GetColor(getContext(), R.color.color_main));
                return v;
            }
        };


        spinnerGender.setAdapter(adapter);
        // Disabled so the gender shown cannot be changed here.
        spinnerGender.setEnabled(false);

        initToolbar();
        // Has no timeout and stays up until setLoadComplete dismisses it once both lists have
        // loaded.
        snackbar = Snackbar.make(scrollView, "กำลังโหลดข้อมูลโปรดกรุณารอสักครู่", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();

        // The two requests may finish in either order; the counter, not the call order, decides
        // when the form fills.
        onGetTeam();
        onGetProvince();
    }

    private void initData() {

        // If UserManager has no user details yet, they are fetched first and initData runs again
        // from onSuccess. No other callback is given, so the form fills only through that path.
        if (UserManager.getInstance().getUserDao().getResult().getUserInfoDao() == null) {

            UserManager.getInstance().onGetUser(this, new UserManager.OnLoadListener() {
                @Override
                public void onSuccess() {
                    initData();
                }
            });

        } else {

            UserInfoDao userInfoDao = UserManager.getInstance().getUserDao().getResult().getUserInfoDao();

            // Each text field is set from the user record and then overwritten with the same fixed
            // placeholder when the value is null or empty.
            etMail.setText(userInfoDao.getEmail());
            if (userInfoDao.getEmail() == null || userInfoDao.getEmail().isEmpty()) {
                etMail.setText("ไม่ระบุ");
            }
            etIdCard.setText(userInfoDao.getIdCard());
            if (userInfoDao.getIdCard() == null || userInfoDao.getIdCard().isEmpty()) {
                etIdCard.setText("ไม่ระบุ");
            }
            inputName.setText(userInfoDao.getFirstName());
            if (userInfoDao.getFirstName() == null || userInfoDao.getFirstName().isEmpty()) {
                inputName.setText("ไม่ระบุ");
            }
            inputLastName.setText(userInfoDao.getLastName());
            if (userInfoDao.getLastName() == null || userInfoDao.getLastName().isEmpty()) {
                inputLastName.setText("ไม่ระบุ");
            }
            inputBirthDate.setText(userInfoDao.getBirthDate());
            if (userInfoDao.getBirthDate() == null || userInfoDao.getBirthDate().isEmpty()) {
                inputBirthDate.setText("ไม่ระบุ");
            }

            // Position 0 is the default: gender "m" selects 1 and "f" selects 2, so any other
            // value, null included, keeps 0. The positions follow the order of R.array.arr_gender.
            spinnerGender.setSelection(0);
            if ("m".equals(userInfoDao.getGender())) {
                spinnerGender.setSelection(1);
            } else if ("f".equals(userInfoDao.getGender())) {
                spinnerGender.setSelection(2);
            }

            inputAddress.setText(userInfoDao.getAddress());
            if (userInfoDao.getAddress() == null || userInfoDao.getAddress().isEmpty()) {
                inputAddress.setText("ไม่ระบุ");
            }

            // A province id of 0 means none is set. Otherwise the list is searched by id: id 10
            // found at index 3 shows that entry's name, while an id missing from the list leaves
            // the field's text as it was.
            if (userInfoDao.getProvinceId() != 0) {

                int size = provinceResultDao.getResult().getProvinces().size();

                for (int i = 0; i < size; i++) {
                    if (provinceResultDao.getResult().getProvinces().get(i).getId() == userInfoDao.getProvinceId()) {
                        etProvince.setText(provinceResultDao.getResult().getProvinces().get(i).getName());
                        break;
                    }
                }

            } else {
                etProvince.setText("ไม่ระบุ");
            }

            // Same lookup for the favourite team, this time against the team list.
            if (userInfoDao.getFavTeamId() != 0) {

                int size = footballResultDao.getResult().getTeams().size();

                for (int i = 0; i < size; i++) {
                    if (footballResultDao.getResult().getTeams().get(i).getId() == userInfoDao.getFavTeamId()) {
                        etTeam.setText(footballResultDao.getResult().getTeams().get(i).getName());
                        break;
                    }
                }

            } else {
                etTeam.setText("ไม่ระบุ");
            }

            inputPhoneNo.setText(userInfoDao.getMobile());
            if (userInfoDao.getMobile() == null || userInfoDao.getMobile().isEmpty()) {
                inputPhoneNo.setText("ไม่ระบุ");
            }
        }
    }

    // The form is filled in only once both the team and the province lists have arrived.
    private void setLoadComplete() {
        // Example: the team list arrives first, giving 1, so nothing happens. The province list
        // then makes it 2, the counter returns to 0, the Snackbar hides and the form fills.
        if (loadComplete == 2) {
            loadComplete = 0;
            snackbar.dismiss();
            initData();
        }
    }

    private void onGetProvince() {

        HttpManager.getInstance().getService().onGetProvince().enqueue(new Callback<ProvinceResultDao>() {
            @Override
            public void onResponse(Call<ProvinceResultDao> call, Response<ProvinceResultDao> response) {
                if (response.isSuccessful()) {
                    // The counter rises only on success, so a request that fails and later
                    // succeeds on retry still counts exactly once.
                    loadComplete++;
                    provinceResultDao = response.body();
                    setLoadComplete();
                } else {
                    // The request runs again once the viewer closes the error message, so one message
                    // shows at a time, and not once the screen is closing.
                    try {
                        // The error body is read as text for the message. If reading it throws,
                        // the request is retried without showing any message.
                        Utils.ConnectErrorMessage(ProfileUserActivity.this, getString(R.string.connect_title), response.errorBody().string())
                                .setOnDismissListener(dialog -> retry(() -> onGetProvince()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        retry(() -> onGetProvince());
                    }
                }
            }

            @Override
            public void onFailure(Call<ProvinceResultDao> call, Throwable t) {
                // A network failure is retried after RETRY_DELAY while the screen is open, and no
                // message is shown.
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
                    // Same counting as the province request, so the arrival order does not matter.
                    loadComplete++;
                    footballResultDao = response.body();
                    setLoadComplete();
                } else {
                    try {
                        // Same error and retry handling as the province request.
                        Utils.ConnectErrorMessage(ProfileUserActivity.this, getString(R.string.connect_title), response.errorBody().string())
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
        // The Handler is bound to the calling thread's looper. The request lambda calls
        // onGetProvince or onGetTeam again, which enqueues a fresh call.
        if (!isFinishing()) new Handler().postDelayed(request, RETRY_DELAY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent each time the screen comes to the front, not only when it is first created.
        mTracker.setScreenName("/profile/user");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Removes the toolbar's default insets so the custom icons reach its edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        ImageView menuLeft = (ImageView) toolbar.findViewById(R.id.menu_left);
        ImageView menuRight = (ImageView) toolbar.findViewById(R.id.menu_right);

        menuLeft.setColorFilter(GetColor.GetColor(getApplicationContext(), R.color.color_main));
        // INVISIBLE hides the right icon but keeps the space it takes up in the layout.
        menuRight.setVisibility(View.INVISIBLE);
        menuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left icon acts as a back button by closing the screen.
                finish();
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


}
