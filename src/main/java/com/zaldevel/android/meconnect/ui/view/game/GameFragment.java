/*
 * Lists the score game's matches and sends the user's guessed score for one match. onCreateView
 * builds a vertical LinearLayout inside a ScrollView, and onViewCreated queues the match request.
 * setMatches then fills that layout with one GameMatchViewGroup per match, each wired to the
 * shared sendListener. Pressing send calls onSending on the row and posts the user id, both goals
 * and the match id. The button is then disabled on success, or onSendError is called on a non-2xx
 * reply or a network failure.
 */
package com.zaldevel.android.meconnect.ui.view.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.zaldevel.android.meconnect.ui.manager.http.HttpGameManager;
import com.zaldevel.android.meconnect.ui.view.custom.GameMatchViewGroup;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameDao;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameResultDao;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The score game: one GameMatchViewGroup per match; its send button posts the signed-in user's
 * predicted score.
 */
public class GameFragment extends Fragment {

    /**
     * A match row calls this with the row itself, the pressed view, its match and the two typed
     * goal strings.
     */
    public interface SendListener {
        void onClick(View group, View v, GameDao dao, String homeGoal, String awayGoal);
    }

    private LinearLayout matchLayout;

    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        matchLayout = new LinearLayout(inflater.getContext());
        matchLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(matchLayout);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HttpGameManager.getInstance().getService().onGetGame().enqueue(new Callback<GameResultDao>() {
            @Override
            public void onResponse(Call<GameResultDao> call, Response<GameResultDao> response) {
                // isAdded guards against a reply that arrives after the fragment was removed, when
                // getContext would return null for the new rows.
                if (response.isSuccessful() && isAdded()) setMatches(response.body());
            }

            @Override
            public void onFailure(Call<GameResultDao> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void setMatches(GameResultDao resultDao) {
        // Clearing first means a second load replaces the rows instead of appending duplicates.
        matchLayout.removeAllViews();
        for (GameDao dao : resultDao.getMatch()) {
            GameMatchViewGroup group = new GameMatchViewGroup(getContext());
            group.setData(dao, null, null);
            group.setListener(sendListener);
            matchLayout.addView(group);
        }
    }

    /**
     * One listener instance serves every row; as a field it is set at construction, so it exists
     * before setMatches first runs.
     */
    private final SendListener sendListener = new SendListener() {
        @Override
        public void onClick(View group, View v, GameDao dao, String homeGoal, String awayGoal) {
            // The cast requires each row to pass its GameMatchViewGroup as group; the row is
            // marked as sending before the request goes out.
            final GameMatchViewGroup matchView = (GameMatchViewGroup) group;
            matchView.onSending();
            // Needs a signed-in user, since the chain has no null checks; the numeric user id is
            // sent as a string.
            String userId = String.valueOf(UserManager.getInstance().getUserDao().getResult().getUserInfoDao().getUserId());
            HttpGameManager.getInstance().getService().onSendGame(userId, homeGoal, awayGoal, dao.getMatchId())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                matchView.setDisableButtonSend();
                            } else {
                                matchView.onSendError();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            matchView.onSendError();
                        }
                    });
        }
    };
}
