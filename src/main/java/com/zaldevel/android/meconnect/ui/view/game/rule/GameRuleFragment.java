/*
 * Shows the score game's rules as raw text. onCreateView builds a TextView inside a ScrollView.
 * onViewCreated queues the rule request and, once a successful reply arrives, puts the whole
 * response body into that TextView as a string.
 */
package com.zaldevel.android.meconnect.ui.view.game.rule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldevel.android.meconnect.ui.manager.http.HttpGameManager;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The rules of the score game, as the game service gives them.
 */
public class GameRuleFragment extends Fragment {

    private TextView textRule;

    public static GameRuleFragment newInstance() {
        return new GameRuleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        textRule = new TextView(inflater.getContext());
        scrollView.addView(textRule);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HttpGameManager.getInstance().getService().onGetRule().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isAdded stops a reply that arrives after the fragment was removed from writing
                // into its old view.
                if (!response.isSuccessful() || !isAdded()) return;
                try {
                    // string() reads the whole body at once; an IOException while reading leaves
                    // the text empty and only prints the trace.
                    textRule.setText(response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure also leaves the text empty, with no message shown to the user.
                t.printStackTrace();
            }
        });
    }
}
