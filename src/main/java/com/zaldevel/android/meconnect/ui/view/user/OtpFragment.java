/*
 * Collects a phone number and lets the user request a one-time code only after ticking a
 * confirmation box, sending the user's access token when logged in. A successful reply is stored
 * in resultDao and then reported through the listener the host activity set with
 * setOnClickListener. That listener reads getResultDao and getMobile back from this fragment. The
 * terms text carries a tappable span that opens the terms screen. Views are looked up in
 * onViewCreated, so getMobile works only once the view exists.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.custom.AlertDialogCustom;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.TermsConditionActivity;
import com.zaldevel.android.meconnect.ui.view.user.dao.OtpResultDao;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpFragment extends Fragment {

    private EditText etTel;
    private CheckBox cbConfirm;
    private Button btnOtp , btnCancel;
    private TextView tvTerm;
    /**
     * Null until a send succeeds; each later success overwrites it.
     */
    private OtpResultDao resultDao ;

    /**
     * Set by the host activity and invoked with the tapped view after a successful send, so it has
     * to be set before the user can tap send.
     */
    View.OnClickListener onClickListener ;
    public static OtpFragment newInstance (String mobile) {
        OtpFragment otpFragment = new OtpFragment() ;
        Bundle args = new Bundle() ;
        args.putString("mobile", mobile);
        otpFragment.setArguments(args);
        return otpFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_otp, container , false);
        return view ;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String mobile = getArguments().getString("mobile");

        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        etTel = (EditText) view.findViewById(R.id.etTel);
        // A null prefill number shows an empty field.
        etTel.setText(mobile);
        cbConfirm = (CheckBox) view.findViewById(R.id.cbConfirm);
        // Send is enabled only while the box is checked. btnOtp is assigned further down, which
        // works because this listener runs only on later user taps.
        cbConfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                btnOtp.setEnabled(b);
            }
        });

        tvTerm = (TextView) view.findViewById(R.id.tvTerm);
        SpannableString ss =  new SpannableString(tvTerm.getText().toString());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext() , TermsConditionActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        } ;
        // The span runs from character 18 to the end of the current text and has no underline; the
        // transparent highlight set below means a tap shows no background.
        ss.setSpan(clickableSpan, 18, tvTerm.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTerm.setText(ss);
        tvTerm.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerm.setHighlightColor(Color.TRANSPARENT);

        btnOtp = (Button) view.findViewById(R.id.btnOtp);
        btnOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed before validation, so any error dialog or the next step
                // appears without it.
                imm.hideSoftInputFromWindow(btnOtp.getWindowToken(), 0);
                String mobile = getMobile() ;

                // Only an empty field is rejected; any non-empty text is sent as typed.
                if (mobile.isEmpty()) {
                    AlertDialogCustom alertDialogCustom = new AlertDialogCustom() ;
                    alertDialogCustom.AlertDialogCustom(getContext() , getString(R.string.error_title) , "กรุณาใส่ข้อมูลเบอร์โทรศัพท์ให้ถูกต้อง").show();
                }

                else {
                    final ProgressDialog pd =  ProgressDialog.show(getContext(), "", "กำลังตรวจสอบข้อมูล. กรุณารอสักครู่...", true);
                    pd.show();
                    // Send stays disabled while the request is in flight, so a second tap cannot
                    // start another request. Each failure path enables it again, while success
                    // leaves it disabled.
                    btnOtp.setEnabled(false);

                    // Logged-out users send an empty token.
                    String token = "" ;
                    if (UserManager.getInstance().isUserLogin()) {
                        token = UserManager.getInstance().getUserDao().getResult().getAccessToken() ;
                    }

                    HttpManager.getInstance().getService().onSendOtp(token , mobile).enqueue(new Callback<OtpResultDao>() {
                        @Override
                        public void onResponse(Call<OtpResultDao> call, Response<OtpResultDao> response) {
                            pd.dismiss();

                            if (response.isSuccessful()) {
                                // Cancel is hidden once a code is sent. resultDao must be assigned
                                // before the listener runs, because the activity reads it through
                                // getResultDao to build the confirm fragment.
                                btnCancel.setVisibility(View.GONE);
                                resultDao = response.body() ;
                                onClickListener.onClick(view);
                            } else {
                                btnOtp.setEnabled(true);

                                try {
                                    // For a non-2xx reply, the error body is read as a string and
                                    // passed to Utils for display; if reading it fails, the error
                                    // is only printed.
                                    Utils.ConnectErrorMessage(getContext(), response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<OtpResultDao> call, Throwable t) {
                            // On a network or conversion failure, the button is enabled again, the
                            // progress dialog is closed and a retry message is shown.
                            btnOtp.setEnabled(true);

                            pd.dismiss();
                            t.printStackTrace();

                            AlertDialogCustom alertDialogCustom = new AlertDialogCustom() ;
                            alertDialogCustom.AlertDialogCustom(getContext() , getString(R.string.error_title) , "ไม่สามารถขอ OTP ได้กรุณาลองใหม่").show();
                        }
                    });
                }
            }
        });
    }

    public void setOnClickListener (View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener ;
    }

    public OtpResultDao getResultDao()
    {
        return resultDao;
    }

    public String getMobile () {
        // Returns the field's current text rather than the number passed in, so any edits the user
        // made are what the activity stores and returns.
        return etTel.getText().toString();
    }
}
