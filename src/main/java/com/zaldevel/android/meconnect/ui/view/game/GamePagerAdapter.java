/*
 * Supplies the five pages of a tabbed pager: the page count and each tab title come from the title
 * array, and getItem builds a new fragment for each position.
 */
package com.zaldevel.android.meconnect.ui.view.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaldevel.android.meconnect.ui.view.game.reward.GameRewardFragment;
import com.zaldevel.android.meconnect.ui.view.game.rule.GameRuleFragment;
import com.zaldevel.android.meconnect.ui.view.game.score.GameScoreFragment;
import com.zaldevel.android.meconnect.ui.view.game.winner.GameWinnerFragment;

public class GamePagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles are indexed by page position, so this order must match the branches in getItem.
     * getCount returns this array's length, so adding a title adds a page.
     */
    private String[] title = {"ร่วมสนุก", "กติกา", "ของรางวัล", "ลำดับคะแนน","ผู้ได้รับรางวัล"};

    public GamePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 1 to 4 map to the rule, reward, score and winner fragments. Position 0, and
        // any value outside 1 to 4, falls through to GameFragment.
        return (position == 1) ? GameRuleFragment.newInstance() : (position==2) ? GameRewardFragment.newInstance(): (position==3)? GameScoreFragment.newInstance(): (position==4)? GameWinnerFragment.newInstance(): GameFragment.newInstance();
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
