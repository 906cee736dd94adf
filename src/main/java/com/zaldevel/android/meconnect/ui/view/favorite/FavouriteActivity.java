/*
 * Shows the signed-in user's favourites in a RecyclerView built in code, with no layout resource.
 * onCreate reads the access token and queues one favourites request. A successful reply installs a
 * FavouriteAdapter over the response body, and the click handler reads that same body again to
 * turn the tapped favourite into a ProgramDao extra for ProgramInfoActivity. A failed call prints
 * the error and shows the connect-error message.
 */
package com.zaldevel.android.meconnect.ui.view.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramDao;
import com.zaldevel.android.meconnect.ui.view.program.info.ProgramInfoActivity;
import com.zaldevel.android.meconnect.ui.view.user.UserManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's favourite programmes (FavouriteAdapter); a programme opens
 * ProgramInfoActivity.
 */
public class FavouriteActivity extends CoolAppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        // Needs a signed-in user, because the token is read through UserManager with no null
        // checks along the chain.
        String token = UserManager.getInstance().getUserDao().getResult().getAccessToken();
        HttpManager.getInstance().getService().onGetFavorite(token).enqueue(new Callback<FavoriteResultDao>() {
            @Override
            public void onResponse(Call<FavoriteResultDao> call, final Response<FavoriteResultDao> response) {
                // A non-2xx reply leaves the list without an adapter, so the screen stays empty
                // and no message is shown.
                if (!response.isSuccessful()) return;
                recyclerView.setAdapter(new FavouriteAdapter(response.body(), new ClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // A negative position is ignored, so get is never called with it.
                        if (position < 0) return;
                        FavoriteDao favorite = response.body().getResult().getFavorites().get(position);
                        // Only the id, title, cover image and on-air schedule are copied, and
                        // ProgramInfoActivity receives the ProgramDao under the key "dao".
                        ProgramDao dao = new ProgramDao();
                        dao.setProgramId(favorite.getProgramId());
                        dao.setTitle(favorite.getTitle());
                        dao.setCoverImg(favorite.getCoverImg());
                        dao.setScheduleOnAir(favorite.getScheduleOnair());
                        Intent intent = new Intent(FavouriteActivity.this, ProgramInfoActivity.class);
                        intent.putExtra("dao", dao);
                        startActivity(intent);
                    }
                }));
            }

            @Override
            public void onFailure(Call<FavoriteResultDao> call, Throwable t) {
                t.printStackTrace();
                Utils.ConnectErrorMessage(FavouriteActivity.this, getString(R.string.connect_error));
            }
        });
    }
}
