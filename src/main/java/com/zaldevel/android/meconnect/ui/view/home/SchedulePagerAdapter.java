/*
 * Shows one page per entry in the result's schedule map, each a ScheduleFragment given the whole
 * result, its inner result and a date key. Keys come from the device's current date: page 0 is
 * today and each later page is one day on, in yyyy-MM-dd form. Page titles are built from the same
 * keys. The page count follows the size of the map, not which dates the map holds.
 */
package com.zaldevel.android.meconnect.ui.view.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaldevel.android.meconnect.ui.view.home.dao.ScheduleResultDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SchedulePagerAdapter extends FragmentPagerAdapter {

    ScheduleResultDao dao;
    FragmentManager fragmentManager;


    public SchedulePagerAdapter(FragmentManager fm, ScheduleResultDao dao) {
        super(fm);
        this.fragmentManager = fm;
        this.dao = dao;
    }

    @Override
    public Fragment getItem(int position) {
        return ScheduleFragment.newInstance(dao, dao.getResult(), getKey(position));
    }

    /**
     * Builds the key for every page and then returns one. With three pages the keys are today,
     * today plus one day and today plus two days. Calendar.add carries into month and year, so the
     * days run on across month and year ends.
     */
    private String getKey(int position) {

        List<String> keys = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < getCount(); i++) {
            // Locale.US keeps the digits and separators of the key the same whatever the device
            // locale is.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            keys.add(df.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return keys.get(position);
    }

    @Override
    public int getCount() {
        return dao.getResult().getSchedule().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getGroup(position);
    }

    /**
     * Pages 0 and 1 get fixed Thai labels for today and tomorrow. Any later page parses its key
     * back into a Date and shows it as day number and short month name in Thai.
     */
    public CharSequence getGroup(int position) {
        if (position == 1)
            return "พรุ่งนี้";
        else if (position == 0)
            return "วันนี้";
        else {
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", new Locale("TH","th"));
            Date date = null;
            try {
                date = df1.parse(getKey(position));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat df2 = new SimpleDateFormat("dd MMM", new Locale("TH","th"));
            return df2.format(date);
        }
    }

}
