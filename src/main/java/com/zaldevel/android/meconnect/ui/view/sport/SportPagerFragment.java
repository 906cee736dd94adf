/*
 * Shows SportPagerAdapter's pages as tabs inside this fragment, reusing the fragment_pager layout.
 */
package com.zaldevel.android.meconnect.ui.view.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldevel.android.meconnect.ui.R;

/**
 * The sport tab: SportPagerAdapter's pages (live, news, gallery, highlight, event) under tabs.
 */
public class SportPagerFragment extends Fragment {

    public static SportPagerFragment newInstance() {
        return new SportPagerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager is needed because the pages are nested in this fragment; it
        // ties their lifecycle to this fragment rather than to the activity.
        viewPager.setAdapter(new SportPagerAdapter(getChildFragmentManager()));
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        return view;
    }
}
