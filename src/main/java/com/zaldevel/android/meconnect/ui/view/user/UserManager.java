/*
 * Keeps the signed-in user's tokens in memory and in the SAVE_PREFERENCES file, and calls the
 * server to refresh them, load user info and look up a country. The singleton's constructor
 * reloads any saved tokens; initData(UserResultDao) saves fresh ones with an absolute expiry, and
 * isTokenExpire compares that expiry with the clock. onGetUser chooses between refreshing the
 * token and fetching user info. A rejected token or failed refresh goes through clearUser, which
 * wipes the stored session and offers a way to LoginActivity. Results reach callers only through
 * the listener interfaces, since the network calls are asynchronous.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import android.util.Log;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.AlertDialogCustom;
import com.zaldevel.android.meconnect.ui.manager.Contextor;
import com.zaldevel.android.meconnect.ui.manager.dao.UserCollectionDao;
import com.zaldevel.android.meconnect.ui.manager.dao.UserResultDao;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.view.sport.live.SportLiveFragment;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserManager {

    /**
     * Created lazily by getInstance; RegisterActivity and onGetUser reach the manager through it.
     */
    public static UserManager userManager;
    private Context mContext;
    private UserResultDao userDao;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Latest getCountry result, or null until a response arrives.
     */
    private String countrySResult;

    public static UserManager getInstance() {
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }

    /**
     * init must run before initData, because initData reads the preferences that init opens.
     */
    public UserManager() {
        init();
        initData();
    }

    private void init() {
        // Contextor must already hold a context when the first instance is created; the manager
        // keeps it for preference and string lookups.
        mContext = Contextor.getInstance().getContext();
        sharedPreferences = mContext.getSharedPreferences("SAVE_PREFERENCES", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    /**
     * Rebuilds the session from preferences: missing tokens become null and a missing expiry
     * becomes 0, so with no saved login isUserLogin returns false.
     */
    public void initData() {
        String token = sharedPreferences.getString("TOKEN", null);
        String tokenRefresh = sharedPreferences.getString("TOKEN_REFRESH", null);
        long token_expire = sharedPreferences.getLong("TOKEN_EXPIRE", 0);
        UserResultDao userResultDao = new UserResultDao();
        UserCollectionDao userCollectionDao = new UserCollectionDao();
        userCollectionDao.setAccessToken(token);
        userCollectionDao.setExpireIn(token_expire);
        userCollectionDao.setRefreshToken(tokenRefresh);
        userResultDao.setResult(userCollectionDao);
        setUserDao(userResultDao);
    }

    // The server sends expireIn in seconds; it is kept as an absolute time in millis.
    public void initData(UserResultDao serverUserResultDao) {
        Calendar mCal = Calendar.getInstance();
        // Example: an expireIn of 3600 gives the current time plus one hour, stored in millis.
        mCal.add(Calendar.SECOND, (int) serverUserResultDao.getResult().getExpireIn());
        editor.putString("TOKEN", serverUserResultDao.getResult().getAccessToken());
        editor.putString("TOKEN_REFRESH", serverUserResultDao.getResult().getRefreshToken());
        editor.putLong("TOKEN_EXPIRE", mCal.getTimeInMillis());
        editor.apply();
        // The in-memory copy gets the same absolute millis as the stored one, so isTokenExpire
        // handles both the same way after a restart.
        serverUserResultDao.getResult().setExpireIn(mCal.getTimeInMillis());
        setUserDao(serverUserResultDao);
    }

    public void setUserDao(UserResultDao userDao) {
        this.userDao = userDao;
    }

    public UserResultDao getUserDao() {
        return this.userDao;
    }

    public boolean isUserLogin() {
        boolean isLogin = false;
        // Logged in means a session object exists with a non-null access token; clearUser sets
        // that object to null.
        if (userDao != null && userDao.getResult().getAccessToken() != null) {
            isLogin = true;
        }
        return isLogin;
    }


    /**
     * A user who is not logged in counts as not expired.
     */
    public boolean isTokenExpire() {
        boolean isExpire = false;
        if (isUserLogin()) {
            long tokenTime = 0;
            if (userDao.getResult().getExpireIn() != 0) {
                tokenTime = userDao.getResult().getExpireIn();
            }
            Calendar mCal = Calendar.getInstance();
            Date now = mCal.getTime();
            mCal.setTimeInMillis(tokenTime);
            // Example: an expiry 1000 ms in the future gives a negative diff, so not expired. An
            // expiry of 0, as after a restart with no saved expiry, gives a positive diff, so
            // expired. Equal times count as not expired.
            long diff = now.getTime() - tokenTime;
            if (diff > 0) {
                isExpire = true;
            }
        }
        return isExpire;
    }

    /**
     * Does nothing and calls no listener when no user is logged in; an expired token is refreshed
     * instead of fetching user info.
     */
    public void onGetUser(Context mContext, OnLoadListener onLoadListener) {
        if (getInstance().isUserLogin()) {
            if (getInstance().isTokenExpire()) {
                // After a successful refresh the listener is called without loading user info.
                getInstance().onRefreshToken(mContext, onLoadListener);
            } else {
                getInstance().getUserInfo(mContext, onLoadListener);
            }
        }
    }

    /**
     * Only the user-info part of the response is copied onto the current session, so the tokens
     * and expiry already held stay unchanged.
     */
    private void getUserInfo(final Context mContext, final OnLoadListener onLoadListener) {
        if (userDao != null && userDao.getResult().getAccessToken() != null) {
            final ProgressDialog dialog = ProgressDialog.show(mContext, "", "กำลังตรวจสอบข้อมูล. กรุณารอสักครู่...", true);
            dialog.show();
            HttpManager.getInstance()
                    .getService()
                    .onUserInfo(userDao.getResult().getAccessToken())
                    .enqueue(new Callback<UserResultDao>() {
                        @Override
                        public void onResponse(Call<UserResultDao> call, Response<UserResultDao> response) {
                            dialog.dismiss();
                            if (response.isSuccessful()) {
                                UserResultDao serverUserResultDao = response.body();
                                userDao.getResult().setUserInfoDao(serverUserResultDao.getResult().getUserInfoDao());
                                if (onLoadListener != null) {
                                    onLoadListener.onSuccess();
                                }
                            } else {
                                // A non-success reply drops the session before the dialog appears,
                                // so the user is logged out even if Cancel is chosen.
                                UserManager.this.clearUser();
                                // The title comes from the manager's own context, while the dialog
                                // is built on the caller's context.
                                AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(mContext, UserManager.this.mContext.getString(R.string.error_title), "Token is invalid. Try to login again.");
                                alertDialog.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Login opens LoginActivity with a LOGOUT extra and clears
                                        // activities above an existing instance.
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        intent.putExtra("LOGOUT", true);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    }
                                });
                                alertDialog.setNegativeButton("Cancel", null);
                                alertDialog.show();

                            }
                        }

                        @Override
                        public void onFailure(Call<UserResultDao> call, Throwable t) {
                            // On a network failure the session is kept and the listener is not
                            // called; only the dialog is closed.
                            dialog.dismiss();
                            t.printStackTrace();
                        }
                    });
        }
    }

    private void onRefreshToken(final @NonNull Context mContext, final OnLoadListener onLoadListener) {
        if (userDao != null) {
            // The caller may pass null here. Then no dialog is shown and finalDialog stays null,
            // which the callbacks check before dismissing.
            ProgressDialog dialog = null;
            if (mContext != null) {
                dialog = ProgressDialog.show(mContext, "", "กำลังตรวจสอบข้อมูล. กรุณารอสักครู่...", true);
                dialog.show();
            }
            final ProgressDialog finalDialog = dialog;
            HttpManager.getInstance()
                    .getService()
                    .onUserRefreshToken(userDao.getResult().getRefreshToken())
                    .enqueue(new Callback<UserResultDao>() {
                        @Override
                        public void onResponse(Call<UserResultDao> call, Response<UserResultDao> response) {
                            if (finalDialog != null) {
                                finalDialog.dismiss();
                            }
                            if (response.isSuccessful()) {
                                UserResultDao userResultDao = response.body();
                                // Saves the new tokens, turns the new expiry into absolute millis
                                // and replaces the session object.
                                UserManager.this.initData(userResultDao);
                                if (onLoadListener != null) {
                                    onLoadListener.onSuccess();
                                }
                            } else {
                                // The session is cleared before the context check, so a rejected
                                // refresh with no UI still logs the user out.
                                UserManager.this.clearUser();
                                if (mContext == null) return;
                                AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(mContext, UserManager.this.mContext.getString(R.string.error_title), "Token is invalid. Try to login again.");
                                alertDialog.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        intent.putExtra("LOGOUT", true);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    }
                                });
                                alertDialog.setNegativeButton("Cancel", null);
                                alertDialog.show();
                            }
                        }

                        @Override
                        public void onFailure(Call<UserResultDao> call, Throwable t) {
                            // A network failure also clears the session, so every unsuccessful
                            // refresh ends in logout. With a context, the dialog is closed and the
                            // login prompt is shown.
                            UserManager.this.clearUser();
                            if (mContext == null) return;
                            if (finalDialog != null) {
                                finalDialog.dismiss();
                            }
                            AlertDialog.Builder alertDialog = new AlertDialogCustom().AlertDialogCustom(mContext, UserManager.this.mContext.getString(R.string.error_title), "Token is invalid. Try to login again.");
                            alertDialog.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    intent.putExtra("LOGOUT", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            });
                            alertDialog.setNegativeButton("Cancel", null);
                            alertDialog.show();
                        }
                    });
        }

    }


    public String getCountryResult() {
        return countrySResult;
    }

    public void setCountrySResult(String countrySResult) {
        this.countrySResult = countrySResult;
    }

    /**
     * Sends the zone to the server and stores the plain string reply. Any failure stores "f"
     * before onFailure, so an older value is always replaced once the call completes.
     */
    public void getCountry(String zone, final OnLoadFullListener loadListener) {
        Log.e(getClass().getSimpleName(), "getCountry");
        HttpManager.getInstance()
                .getService()
                .isGeo(zone)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            String countryResult = response.body();
                            setCountrySResult(countryResult);
                            if (loadListener != null) {
                                loadListener.onSuccess();
                            }
                        } else {
                            setCountrySResult("f");
                            if (loadListener != null) {
                                loadListener.onFailure();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        t.printStackTrace();
                        setCountrySResult("f");
                        if (loadListener != null) {
                            loadListener.onFailure();
                        }
                    }
                });
    }

    public void clearUser() {
        // Clears every key in SAVE_PREFERENCES, not only the token keys, and then the separate
        // file named by SportLiveFragment.PREF_NAME.
        editor.clear().apply();
        userDao = null;
        mContext.getSharedPreferences(SportLiveFragment.PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Used by getCountry, which reports both outcomes.
     */
    public interface OnLoadFullListener {
        void onSuccess();
        void onFailure();
    }
    /**
     * Used by onGetUser; only success is reported, so callers get no callback when a request
     * fails.
     */
    public interface OnLoadListener {
        void onSuccess();
    }


}
