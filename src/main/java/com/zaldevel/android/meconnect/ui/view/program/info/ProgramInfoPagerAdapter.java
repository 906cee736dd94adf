/*
 * Builds the tabs of a program page from one ProgramInfoResultDao. getCount rebuilds a list of tab
 * codes, and getItem and getPageTitle turn the code at a position into a fragment and one of three
 * fixed titles.
 */
package com.zaldevel.android.meconnect.ui.view.program.info;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoResultDao;

import java.util.ArrayList;

public class ProgramInfoPagerAdapter extends FragmentPagerAdapter {

    String[] title = {"ดูย้อนหลัง","คลิป","รายละเอียด"};
    ProgramInfoResultDao dao;
    ArrayList<String> arrayList;

    public ProgramInfoPagerAdapter(FragmentManager fm, ProgramInfoResultDao dao) {
        super(fm);
        this.dao = dao;
    }

    @Override
    public Fragment getItem(final int position) {

        // This reads the arrayList built by the latest getCount call, so getCount must run first.
        // "V" gives episodes, "C" gives clips, and any other code gives the program detail
        // fragment.
        return arrayList.get(position).equals("V") ? ProgramInfoEpisodeFragment.newInstance(dao) : arrayList.get(position).equals("C") ? ProgramInfoClipFragment.newInstance(dao) : ProgramInfoDetailFragment.newInstance(dao.getResult().getProgram());

    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return arrayList.get(position).equals("V") ? title[0] : arrayList.get(position).equals("C") ? title[1] : title[2];
    }

    @Override
    public int getCount() {
        // Category 1 or an empty episode list drops "V", an empty clip list drops "C", and "D" is
        // always added last. For example, category 2 with five episodes and no clips gives V, D, a
        // count of 2, and details at position 1.
        arrayList = new ArrayList<>();
        if (dao.getResult().getProgram().getCategoryId() != 1) {
            if (dao.getResult().getEpisodes().size() != 0) {
                arrayList.add("V");
            }
        }
        if(dao.getResult().getClips().size() != 0){
            arrayList.add("C");
        }
        arrayList.add("D");

        return arrayList.size();
    }
}
