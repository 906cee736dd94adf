/*
 * Runs a two-step phone verification screen: the request fragment asks the server to send a code,
 * and its click callback makes this activity put a confirm fragment into a second container. When
 * the confirm fragment reports completion, the user's mobile is marked verified. The activity then
 * leaves in one of three ways chosen by the launch extras: the main screen with the live screen on
 * top, the main screen alone, or a result back to the caller. Listeners are held in fields, so
 * they are set again whenever a fragment is created or looked up.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.custom.GetColor;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.sport.live.SportLiveActivity;
import com.zaldevel.android.meconnect.ui.view.user.dao.OtpResultDao;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OtpActivity extends CoolAppCompatActivity {
    OtpFragment otpFragment;
    OtpConfirmFragment otpConfirmFragment;
    /**
     * Read from the "home" extra; when true, both back and completion restart the main screen as a
     * fresh task instead of simply closing.
     */
    boolean goHome = false ;
    /**
     * Read from the "channel" extra; -1 means no live screen follows verification.
     */
    int channel = -1 ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        String mobile = null ;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
            goHome = bundle.getBoolean("home" , false) ;
            channel = bundle.getInt("channel" , -1) ;
        }

        setToolbar();

        // Only the request fragment is added on first creation. After recreation the fragment
        // manager has already restored both fragments, so they are looked up instead and their
        // listeners are set again.
        if (savedInstanceState == null) {
            otpFragment = OtpFragment.newInstance(mobile);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, otpFragment)
                    .commit();
        } else {
            otpFragment = (OtpFragment) getSupportFragmentManager().findFragmentById(R.id.contentContainer);
            otpConfirmFragment = (OtpConfirmFragment) getSupportFragmentManager().findFragmentById(R.id.otpContainer);
        }

        if (otpFragment != null) {
            otpFragment.setOnClickListener(onClickListener);
        }
        if (otpConfirmFragment != null) {
            otpConfirmFragment.setOnClickCompleteListener(onClickCompleteListener);
        }
        
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setFragmentOtpConfirm();
        }
    };

    @Override
    public void onBackPressed() {
        // With goHome set, the main screen starts in a cleared task so back never returns to the
        // launcher of this screen. Otherwise the activity closes without a result, so a caller
        // waiting for one sees it as cancelled.
        if (goHome == true) {
            Intent intent = new Intent(OtpActivity.this , MainActivity.class) ;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }

        else {
            finish();
        }
    }

    /**
     * Runs after the request fragment's send succeeded, so its result and typed number are ready.
     * Using replace means a second successful send swaps in a new confirm fragment rather than
     * stacking one.
     */
    public void setFragmentOtpConfirm () {
        OtpResultDao resultDao = otpFragment.getResultDao() ;
        otpConfirmFragment = OtpConfirmFragment.newInstance(resultDao, otpFragment.getMobile());
        getSupportFragmentManager().beginTransaction().replace(R.id.otpContainer, otpConfirmFragment).commit();
        otpConfirmFragment.setOnClickCompleteListener(onClickCompleteListener);
    }

    private void setToolbar () {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        ImageView menuLeft = (ImageView) toolbar.findViewById(R.id.menu_left);
        ImageView menuRight = (ImageView) toolbar.findViewById(R.id.menu_right);
        menuLeft.setColorFilter(GetColor.GetColor(getApplicationContext(), R.color.color_main));
        menuRight.setVisibility(View.INVISIBLE);
        menuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    View.OnClickListener onClickCompleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The user record is updated before navigating, so the screens that follow read the
            // mobile as verified.
            UserManager.getInstance().getUserDao().getResult().getUserInfoDao().setMobile(otpFragment.getMobile());
            UserManager.getInstance().getUserDao().getResult().getUserInfoDao().setVerifyOtp(true);

            if (channel != -1) {
                Intent intent = new Intent(OtpActivity.this, MainActivity.class) ;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Intent intentLive = new Intent(OtpActivity.this, SportLiveActivity.class) ;
                // Any channel other than 1 is passed on as 2; for example, channel 3 opens the
                // live screen with channel 2.
                if (channel == 1) {
                    intentLive.putExtra("channel" , 1) ;
                }

                else {
                    intentLive.putExtra("channel" , 2) ;
                }

                // Starting both intents together puts the main screen at the root of a cleared
                // task with the live screen above it, so back from the live screen lands on the
                // main screen.
                Intent[] intents = new Intent[2] ;
                intents[0] = intent ;
                intents[1] = intentLive ;
                startActivities(intents);
                finish();
            }

            else {
                if (goHome) {
                    Intent intent = new Intent(OtpActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // With neither goHome nor a channel, the caller gets RESULT_OK with the typed
                    // number under "mobile".
                    Intent intent = new Intent();
                    intent.putExtra("mobile", otpFragment.getMobile());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
