/*
 * Shows one programme. It takes the ProgramDao from the "dao" extra, titles the screen with it,
 * then asks the service for that programme's details by id. The reply builds
 * ProgramInfoPagerAdapter, whose pages become tabs; until the reply arrives the pager has no
 * adapter and stays empty.
 */
package com.zaldevel.android.meconnect.ui.view.program.info;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.utils.Utils;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramDao;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoResultDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One programme (the ProgramDao extra "dao"): its episodes, clips and details in
 * ProgramInfoPagerAdapter's tabs.
 */
public class ProgramInfoActivity extends CoolAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pager);
        // The launching intent must carry a ProgramDao under "dao"; the episode and clip pages
        // read this same extra again from this activity's intent.
        ProgramDao dao = getIntent().getParcelableExtra("dao");
        setTitle(dao.getTitle());
        // enqueue runs the call off the main thread and delivers both callbacks on the main
        // thread, so the callbacks can touch views directly.
        HttpManager.getInstance().getService().onGetProgramInfo(dao.getProgramId()).enqueue(new Callback<ProgramInfoResultDao>() {
            @Override
            public void onResponse(Call<ProgramInfoResultDao> call, Response<ProgramInfoResultDao> response) {
                // A non-2xx HTTP status arrives here rather than in onFailure, so it needs its own
                // error message.
                if (!response.isSuccessful()) {
                    Utils.ConnectErrorMessage(ProgramInfoActivity.this, getString(R.string.connect_error));
                    return;
                }
                ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
                viewPager.setAdapter(new ProgramInfoPagerAdapter(getSupportFragmentManager(), response.body()));
                ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
            }

            @Override
            public void onFailure(Call<ProgramInfoResultDao> call, Throwable t) {
                Utils.ConnectErrorMessage(ProgramInfoActivity.this, getString(R.string.connect_error));
            }
        });
    }
}
