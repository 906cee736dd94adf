/*
 * Shows the signed-in user's profile summary and serves as a menu to the profile, edit, favourites
 * and logout screens. onCreate inflates the layout, binds the views, takes the analytics tracker
 * from the Global application object, wires the click listeners in init and then fills the views
 * in setUserInfo. setUserInfo reads the cached user from UserManager; when the info part is
 * missing, it asks UserManager to load it and runs again on success. An edit screen that returns
 * RESULT_OK triggers a refresh, and each resume reports a screen view.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.manager.dao.UserInfoDao;
import com.zaldevel.android.meconnect.ui.manager.dao.UserResultDao;
import com.zaldevel.android.meconnect.ui.model.Global;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.favorite.FavouriteActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfileActivity extends CoolAppCompatActivity {
    /**
     * Assigned in onCreate; onResume depends on it, which works because onCreate always runs
     * before the first onResume.
     */
    Tracker mTracker;
    /**
     * The annotated view fields stay package-visible so the binder in this package can assign
     * them. They are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.text_ver_app)
    TextView textVerApp;
    @BindView(R.id.btn_twitter)
    TableRow btnTwitter;
    @BindView(R.id.btn_facebook)
    TableRow btnFacebook;
    @BindView(R.id.content_layout)
    FrameLayout contentLayout;
    @BindView(R.id.profile_layout)
    ScrollView scrollView;
    /**
     * Request code for the edit screen; onActivityResult refreshes the views only for this code.
     */
    private static final int CODE_EDIT_PROFILE = 9;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_profile)
    TableRow btnProfile;
    @BindView(R.id.btn_profile_edit)
    TableRow btnProfileEdit;
    @BindView(R.id.btn_logout)
    TableRow btnLogout;
    @BindView(R.id.btnFavorite)
    TableRow btnFavourite;
    @BindView(R.id.btn_feedback)
    TableRow btnFeedback;
    @BindView(R.id.btn_about)
    TableRow btnAbout;
    @BindView(R.id.btn_version_app)
    TableRow btnVersionApp;
    @BindView(R.id.image_profile)
    ImageView imageProfile;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_point)
    TextView textPoint;
    @BindView(R.id.fb_connect)
    TextView fbConnect;
    @BindView(R.id.tw_connect)
    TextView twConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // The layout must be set before binding, since the binder looks up views in it. init and
        // setUserInfo then need the bound fields to be non-null.
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        Global global= (Global) getApplication();
        mTracker=global.getDefaultTracker();
        init();
        setUserInfo();
    }
    private void init(){
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this,ProfileUserActivity.class));
            }
        });
        btnProfileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ProfileActivity.this,ProfileEditActivity.class);
                // Started for a result so that a saved edit, arriving as code 9 with RESULT_OK,
                // reloads the name, points and image shown here.
                startActivityForResult(intent,CODE_EDIT_PROFILE);
            }
        });
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ProfileActivity.this,FavouriteActivity.class);
                startActivity(intent);
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user is cleared before MainActivity starts, and the activity receives
                // the LOGOUT extra set to true.
                UserManager.getInstance().clearUser();
                Intent intentMain=new Intent(ProfileActivity.this, MainActivity.class);
                intentMain.putExtra("LOGOUT",true);
                // CLEAR_TASK together with NEW_TASK removes the activities in the current task,
                // this one included, so Back cannot return to the profile after logout.
                intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentMain);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including the return from a child screen started here, so one
        // visit can report several views.
        mTracker.setScreenName("/profile");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setUserInfo(){
        UserResultDao dao= UserManager.getInstance().getUserDao();
        if(dao.getResult().getUserInfoDao()==null){
            // Each successful load re-enters this method, which takes the else branch once the
            // info is present; if it is still null, another load is requested.
            UserManager.getInstance().onGetUser(this, new UserManager.OnLoadListener() {
                @Override
                public void onSuccess() {
                    setUserInfo();
                }
            });
        }else {
            UserInfoDao userDao=dao.getResult().getUserInfoDao();
            // Plain concatenation: first name A and last name B give "A B", and a null part shows
            // as the text null.
            String name=userDao.getFirstName()+" "+userDao.getLastName();
            textName.setText(name);

            String point="คะแนน: "+userDao.getPoint();
            textPoint.setText(point);

            // The label starts as Disconnect and switches to Connect only when the connected flag
            // is true; the Twitter label follows the same pattern.
            fbConnect.setText("Disconnect");
            if (userDao.isFacebookConnected()){
                fbConnect.setText("Connect");
            }
            twConnect.setText("Disconnect");
            if (userDao.isTwitterConnected()){
                twConnect.setText("Connect");
            }

            textVerApp.setText(Utils.getInstance().getVersionName());

            // Only a bitmap that finishes loading reaches imageProfile, through onResourceReady
            // below.
            Glide.with(this)
                    .asBitmap()
                    .load(userDao.getProfileImg())
                    .placeholder(R.drawable.messenger_button_send_round_shadow)
                    .error(R.drawable.messenger_button_send_round_shadow)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                          RoundedBitmapDrawable circularBitmapDrawable=
                                  RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(),resource);
                            // Circular mode draws the bitmap clipped to a circle, which gives the
                            // round avatar.
                            circularBitmapDrawable.setCircular(true);
                            imageProfile.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }
    /**
     * Builds a notice overlay with a login button and adds it on top of contentLayout. A null msg
     * keeps the notice text from the layout.
     */
    private void setViewLogin(String msg) {
        final View viewReload= LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_reload,null);
        viewReload.setBackgroundResource(R.color.white_200);
        TextView textNotice=(TextView)viewReload.findViewById(R.id.text_notice);
        Button btnReload=(Button)viewReload.findViewById(R.id.btn_reload);
        if(msg!=null){
            textNotice.setText(msg);
        }
        textNotice.setTypeface(MainActivity.FONT_PPTV);
        btnReload.setTypeface(MainActivity.FONT_PPTV);
        btnReload.setText("เข้าสู่ระบบ");
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay removes itself, then LoginActivity starts in a cleared task.
                contentLayout.removeView(viewReload);
                Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        contentLayout.addView(viewReload);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled edit leaves the shown
        // info unchanged.
        if(requestCode==CODE_EDIT_PROFILE&&resultCode== Activity.RESULT_OK){
            setUserInfo();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
