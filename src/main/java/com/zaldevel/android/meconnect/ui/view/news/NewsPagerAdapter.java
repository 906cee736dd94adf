/*
 * Drives a ViewPager from a NewsResultDao. Each category in the result becomes one
 * NewsPagerFragment page, built from that result and the category id, with the category name as
 * the tab title.
 */
package com.zaldevel.android.meconnect.ui.view.news;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zaldevel.android.meconnect.ui.manager.dao.NewsCategoryDao;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsResultDao;

/**
 * One page per news category, each listing that category's news; the tab shows its name.
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private NewsResultDao dao;

    public NewsPagerAdapter(FragmentManager fm, NewsResultDao dao) {
        super(fm);
        this.dao = dao;
    }

    /**
     * Because getItemPosition returns POSITION_NONE, every existing page is rebuilt from the new
     * result instead of being kept.
     */
    public void setNews(NewsResultDao dao) {
        this.dao = dao;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        NewsCategoryDao category = dao.getResult().getCategory().get(position);
        return NewsPagerFragment.newInstance(dao.getResult(), category.getId());
    }

    @Override
    public int getCount() {
        // The page count follows the category list; for example, three categories give three
        // pages.
        return dao.getResult().getCategory().size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dao.getResult().getCategory().get(position).getName();
    }
}
