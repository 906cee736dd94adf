/*
 * Supplies the five pages of the sport tab pager, creating a fragment for each position on demand.
 * The title array fixes both the page count and the tab labels, while getItem maps each index to a
 * fragment type on its own.
 */
package com.zaldevel.android.meconnect.ui.view.sport;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaldevel.android.meconnect.ui.view.sport.event.SportEventFragment;
import com.zaldevel.android.meconnect.ui.view.sport.gallery.SportGalleryFragment;
import com.zaldevel.android.meconnect.ui.view.sport.highlight.SportHighlightFragment;
import com.zaldevel.android.meconnect.ui.view.sport.live.SportFragment;
import com.zaldevel.android.meconnect.ui.view.sport.news.SportNewsFragment;

public class SportPagerAdapter extends FragmentPagerAdapter {


    /**
     * Tab labels in page order. The array length is the page count, so a title added here without
     * a matching branch in getItem falls back to the live fragment.
     */
    private String[] title = {
            "Live",
            "News",
            "Gallery",
            "Highlight",
            "Event"
    };

    public SportPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Positions 1 to 4 give news, gallery, highlight and event; position 0, or any other
        // value, falls through to SportFragment.
        return position == 1 ? SportNewsFragment.newInstance() :
                position == 2 ? SportGalleryFragment.newInstance() :
                        position == 3 ? SportHighlightFragment.newInstance() :
                                position == 4 ? SportEventFragment.newInstance() :
                                        SportFragment.newInstance();


    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
