package com.zaldevel.android.meconnect.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.AlertDialogCustom;
import com.zaldevel.android.meconnect.ui.manager.Contextor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the older generation: error dialogs, tab fonts, dates and facts about the device.
 */
public class Utils {

    private static Utils instance;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    private final Context mContext;

    private Utils() {
        mContext = Contextor.getInstance().getContext();
    }

    /**
     * Shows msg, for example the body of a failed response, under the error title.
     */
    public static void ConnectErrorMessage(Context context, String msg) {
        ConnectErrorMessage(context, context.getString(R.string.error_title), msg);
    }

    // Returns the dialog shown, so a caller can act when the viewer closes it.
    public static android.app.AlertDialog ConnectErrorMessage(Context context, String title, String msg) {
        return new AlertDialogCustom().AlertDialogCustom(context, title, msg).show();
    }

    public static void tabSetFont(TabLayout tabLayout, Typeface typeface) {
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); j++) {
                if (tab.getChildAt(j) instanceof TextView) {
                    ((TextView) tab.getChildAt(j)).setTypeface(typeface);
                }
            }
        }
    }

    /**
     * "2000-01-01 20:30:00" gives "01/01/2000 20:30"; a text in another form is returned as it is.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDateTime(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
            return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date);
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
    }

    /**
     * Whether the mobile network, or else the SIM, is Thai.
     */
    public boolean isCountryThailand() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return false;
        String country = tm.getNetworkCountryIso();
        if (country == null || country.isEmpty()) country = tm.getSimCountryIso();
        return "th".equalsIgnoreCase(country);
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Draws view and its children in grey, or in colour again.
     */
    public void setGreyScale(View view, boolean grey) {
        if (grey) {
            Paint paint = new Paint();
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0f);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
