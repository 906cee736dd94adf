/*
 * Shows the sent notice with the mobile number and refcode, a numeric code field and an OK button,
 * all built in code. newInstance puts the OtpResultDao and the mobile into the arguments bundle,
 * and onCreateView reads them back. A tap sends the saved token, the refcode and the typed code. A
 * 2xx reply passes the tapped view to the listener the host set; anything else shows an error.
 */
package com.zaldevel.android.meconnect.ui.view.user;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.user.dao.OtpCheckResultDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.OtpResultDao;

import org.parceler.Parcels;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second OTP step: the code sent to the number is checked with the send answer's refcode; a good
 * check calls the host's complete listener.
 */
public class OtpConfirmFragment extends Fragment {

    private EditText etCode;
    private View.OnClickListener onClickCompleteListener;

    /**
     * Arguments rather than constructor fields, so the values survive when the system recreates
     * the fragment through its empty constructor.
     */
    public static OtpConfirmFragment newInstance(OtpResultDao resultDao, String mobile) {
        OtpConfirmFragment fragment = new OtpConfirmFragment();
        Bundle args = new Bundle();
        args.putParcelable("dao", Parcels.wrap(resultDao));
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unwrapped again on every view creation; the same instance feeds both the notice text and
        // the click handler.
        final OtpResultDao resultDao = Parcels.unwrap(getArguments().getParcelable("dao"));
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tvSent = new TextView(context);
        // Formats otp_sent with the mobile number first and the refcode second.
        tvSent.setText(getString(R.string.otp_sent, getArguments().getString("mobile"), resultDao.getResult().getRefcode()));
        etCode = new EditText(context);
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button btnConfirm = new Button(context);
        btnConfirm.setText(R.string.btn_ok);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code text is sent untrimmed, and an empty field still makes a request.
                onCheckOtp(view, resultDao.getResult().getRefcode(), etCode.getText().toString());
            }
        });
        layout.addView(tvSent);
        layout.addView(etCode);
        layout.addView(btnConfirm);
        return layout;
    }

    /**
     * view is held only so it can be handed to the complete listener after a successful check.
     */
    private void onCheckOtp(final View view, String refcode, String otpcode) {
        // The token OtpFragment sent with: UserManager keeps it under "TOKEN"; empty when signed out.
        String token = getContext().getSharedPreferences("SAVE_PREFERENCES", Context.MODE_PRIVATE).getString("TOKEN", "");
        HttpManager.getInstance().getService().onCheckOtp(token, refcode, otpcode).enqueue(new Callback<OtpCheckResultDao>() {
            @Override
            public void onResponse(Call<OtpCheckResultDao> call, Response<OtpCheckResultDao> response) {
                if (response.isSuccessful()) {
                    // setOnClickCompleteListener must have been called before a check succeeds;
                    // with a null listener this line throws NullPointerException.
                    onClickCompleteListener.onClick(view);
                } else {
                    try {
                        // The error body is shown as raw text; an IOException while reading it is
                        // only logged.
                        Utils.ConnectErrorMessage(getContext(), response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<OtpCheckResultDao> call, Throwable t) {
                Utils.ConnectErrorMessage(getContext(), getString(R.string.connect_error));
            }
        });
    }

    /**
     * Plain setter with no null check. The listener lives only in this field, not in the
     * arguments, so a recreated fragment has none until the host sets it again.
     */
    public void setOnClickCompleteListener(View.OnClickListener onClickCompleteListener) {
        this.onClickCompleteListener = onClickCompleteListener;
    }
}
