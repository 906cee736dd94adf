package com.zaldevel.android.meconnect.ui.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaldevel.android.meconnect.ui.common.CoolAppCompatActivity;
import com.zaldevel.android.meconnect.ui.view.user.dao.FootballLeagueDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.FootballResultDao;
import com.zaldevel.android.meconnect.ui.view.user.dao.FootballTeamDao;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a favourite team from the teams of the list handed in (extra "dao", a FootballResultDao),
 * titled with the league of extra "id"; the chosen team goes back as RESULT_OK with extra "dao".
 */
public class FootBallTeamActivity extends CoolAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FootballResultDao footballResultDao = Parcels.unwrap(getIntent().getParcelableExtra("dao"));
        int id = getIntent().getIntExtra("id", 0);
        // ProfileEditActivity puts a null league first, in step with its spinner's placeholder.
        for (FootballLeagueDao league : footballResultDao.getResult().getLeagues()) {
            if (league != null && league.getId() == id) {
                setTitle(league.getName());
            }
        }
        final List<FootballTeamDao> teams = footballResultDao.getResult().getTeams();
        List<String> names = new ArrayList<>();
        for (FootballTeamDao team : teams) {
            names.add(team.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                Intent intent = new Intent();
                intent.putExtra("dao", Parcels.wrap(teams.get(position)));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        setContentView(listView);
    }
}
