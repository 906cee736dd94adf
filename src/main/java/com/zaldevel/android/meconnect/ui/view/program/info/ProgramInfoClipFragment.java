/*
 * Reuses the episode page as it is and changes only the list it shows, from episodes to clips.
 */
package com.zaldevel.android.meconnect.ui.view.program.info;

import android.os.Bundle;

import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoDao;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoResultDao;

import java.util.List;

/**
 * A programme's clips, listed and opened like its episodes.
 */
public class ProgramInfoClipFragment extends ProgramInfoEpisodeFragment {

    /**
     * Static methods are not overridden, so this subclass needs its own factory;
     * ProgramInfoEpisodeFragment.newInstance would build an episode page instead.
     */
    public static ProgramInfoClipFragment newInstance(ProgramInfoResultDao dao) {
        ProgramInfoClipFragment f = new ProgramInfoClipFragment();
        Bundle args = new Bundle();
        args.putParcelable("dao", dao);
        f.setArguments(args);
        return f;
    }

    @Override
    List<ProgramInfoDao> getList(ProgramInfoResultDao dao) {
        return dao.getResult().getClips();
    }
}
