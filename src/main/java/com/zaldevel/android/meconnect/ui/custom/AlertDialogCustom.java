package com.zaldevel.android.meconnect.ui.custom;

import android.app.AlertDialog;
import android.content.Context;

import com.zaldevel.android.meconnect.ui.R;

/**
 * Builds the app's message dialogs: a title, a message and, unless the caller adds its own
 * buttons, an OK button that closes it.
 */
public class AlertDialogCustom {

    public AlertDialog.Builder AlertDialogCustom(Context context, String title, String msg) {
        return AlertDialogCustom(context, title, msg, false);
    }

    public AlertDialog.Builder AlertDialogCustom(Context context, String title, String msg, boolean ownButtons) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        if (!ownButtons) {
            builder.setPositiveButton(R.string.btn_ok, null);
        }
        return builder;
    }
}
