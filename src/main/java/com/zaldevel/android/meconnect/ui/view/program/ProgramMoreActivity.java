/*
 * Lists every programme in one category. onCreate reads the category from the Intent extra, uses
 * its title as the screen title and sets up an inline RecyclerView adapter over the list field. It
 * then queues the category request, and a successful reply replaces that list and notifies the
 * adapter. Each row's ProgramMoreHolder reports taps to clickListener, which sends the tapped
 * ProgramDao to ProgramInfoActivity under "dao".
 */
package com.zaldevel.android.meconnect.ui.view.program;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.manager.http.HttpManager;
import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramDao;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramResultDao;
import com.zaldevel.android.meconnect.ui.view.program.holder.ProgramMoreHolder;
import com.zaldevel.android.meconnect.ui.view.program.info.ProgramInfoActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All programmes of one category (the ProgramDao extra "dao" carries its id and name), one
 * ProgramMoreHolder each; a programme opens ProgramInfoActivity.
 */
public class ProgramMoreActivity extends CoolAppCompatActivity {

    /**
     * Shared by the adapter and the click handler. It starts empty and is swapped for the reply's
     * list rather than filled in place, so both read the current list at call time.
     */
    private List<ProgramDao> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ProgramDao type also carries the category: its title names the screen and
        // getCategoryId picks what to load. The extra must be present, or the next line throws.
        ProgramDao category = getIntent().getParcelableExtra("dao");
        setTitle(category.getTitle());
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final RecyclerView.Adapter<ProgramMoreHolder> adapter = new RecyclerView.Adapter<ProgramMoreHolder>() {
            @Override
            public ProgramMoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_more, parent, false);
                // Every holder gets the same clickListener field, which is already set when
                // onCreate runs.
                return new ProgramMoreHolder(view, clickListener);
            }

            @Override
            public void onBindViewHolder(ProgramMoreHolder holder, int position) {
                holder.setData(list.get(position));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        };
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        HttpManager.getInstance().getService().onGetProgramCategory(category.getCategoryId()).enqueue(new Callback<ProgramResultDao>() {
            @Override
            public void onResponse(Call<ProgramResultDao> call, Response<ProgramResultDao> response) {
                if (!response.isSuccessful()) return;
                // The list reference is replaced, so notifyDataSetChanged is needed for the
                // RecyclerView to rebind with the new size.
                list = response.body().getResult().getLists();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ProgramResultDao> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // A negative position is ignored; otherwise the ProgramDao from the list is passed on
            // as it is.
            if (position < 0) return;
            Intent intent = new Intent(ProgramMoreActivity.this, ProgramInfoActivity.class);
            intent.putExtra("dao", list.get(position));
            startActivity(intent);
        }
    };
}
