/*
 * Pages through one gallery group's images, creating a SportGalleryPreviewFragment for the image
 * at each position; FragmentStatePagerAdapter keeps only nearby fragments and saves the state of
 * the rest.
 */
package com.zaldevel.android.meconnect.ui.view.sport.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zaldevel.android.meconnect.ui.view.sport.gallery.dao.SportGalleryCollectionDao;

public class SportGalleryPreviewPagerAdapter extends FragmentStatePagerAdapter {

    SportGalleryCollectionDao dao;

    public SportGalleryPreviewPagerAdapter(FragmentManager fm, SportGalleryCollectionDao dao) {
        super(fm);
        this.dao = dao;
    }


    @Override
    public Fragment getItem(int position) {
        return SportGalleryPreviewFragment.newInstance(dao.getImgs().get(position));
    }

    @Override
    public int getCount() {
        // A null group gives zero pages.
        return (dao == null) ? 0 : dao.getImgs().size();
    }


}
