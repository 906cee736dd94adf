/*
 * Hosts the game section as a swipeable pager whose tabs come from GamePagerAdapter's page titles;
 * setupWithViewPager links tab selection and page swipes in both directions.
 */
package com.zaldevel.android.meconnect.ui.view.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldevel.android.meconnect.ui.R;

/**
 * The game tab: GamePagerAdapter's pages (game, rules, prizes, ranking, winners) under tabs.
 */
public class GamePagerFragment extends Fragment {

    public static GamePagerFragment newInstance() {
        return new GamePagerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager scopes the page fragments to this fragment, so they go away
        // with it rather than living in the activity's manager.
        viewPager.setAdapter(new GamePagerAdapter(getChildFragmentManager()));
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        return view;
    }
}
