/*
 * Supplies the carousel's fragments with a wrap-around copy at each end. Adapter position 0 shows
 * the last highlight, positions 1 to n show highlights 0 to n-1, and position n+1 shows the first
 * highlight again. ProgramFragment can then jump from an edge copy to its real twin.
 */
package com.zaldevel.android.meconnect.ui.view.program;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaldevel.android.meconnect.ui.model.program.ProgramHighlight;

import java.util.ArrayList;

public class ProgramHighlightPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<ProgramHighlight> highlights ;

    public ProgramHighlightPagerAdapter(FragmentManager fm, ArrayList<ProgramHighlight> highlights) {
        super(fm);

        this.highlights = highlights ;
    }

    @Override
    public Fragment getItem(int position) {


        // An empty highlight list has no pages, so position 0 never asks for index -1.
        if (position == 0)
            position = highlights.size()-1;
        else if (position == highlights.size() + 1)
            position = 0;
        else
            position = position - 1;



        return ProgramPagerFragment.newInstance(highlights.get(position));


    }

    @Override
    public int getCount() {
        // Two extra pages are added for the edge copies; for example, 3 highlights give 5 pages.
        return highlights.isEmpty() ? 0 : highlights.size() + 2 ;
    }
}
