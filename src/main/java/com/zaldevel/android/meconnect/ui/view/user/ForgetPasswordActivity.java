/*
 * Builds a vertical layout in code with an email field and an OK button; a tap trims the text and
 * sends it through the HTTP service asynchronously. The reply picks the dialog: a success shows
 * the sent notice, an error status shows the server's error body, and a failed call shows the
 * generic connect error.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.custom.AlertDialogCustom;
import com.zaldevel.android.meconnect.ui.manager.dao.ForgetPassResultDao;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.utils.Utils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to send a new-password message to the email typed in.
 */
public class ForgetPasswordActivity extends CoolAppCompatActivity {

    private EditText etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        etEmail = new EditText(this);
        // The email variation only shapes the keyboard; nothing here checks the address format.
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button btnSubmit = new Button(this);
        btnSubmit.setText(R.string.btn_ok);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so leading or trailing spaces are not sent; an empty field is still sent
                // as an empty string.
                onForgetPassword(etEmail.getText().toString().trim());
            }
        });
        layout.addView(etEmail);
        layout.addView(btnSubmit);
        setContentView(layout);
    }

    private void onForgetPassword(String email) {
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the dialogs can be shown directly.
        HttpManager.getInstance().getService().onForgetPassword(email).enqueue(new Callback<ForgetPassResultDao>() {
            @Override
            public void onResponse(Call<ForgetPassResultDao> call, Response<ForgetPassResultDao> response) {
                if (response.isSuccessful()) {
                    new AlertDialogCustom().AlertDialogCustom(ForgetPasswordActivity.this, getString(R.string.app_name),
                            getString(R.string.forget_password_sent)).show();
                } else {
                    try {
                        // Any non-2xx status lands here, and the raw body text becomes the
                        // message. Reading that body can throw IOException, which is only logged.
                        Utils.ConnectErrorMessage(ForgetPasswordActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ForgetPassResultDao> call, Throwable t) {
                // Reached when no HTTP answer arrived at all, for example with no network.
                Utils.ConnectErrorMessage(ForgetPasswordActivity.this, getString(R.string.connect_error));
            }
        });
    }
}
