/*
 * Renders the programme details as one scrollable block of text built in code, with no layout
 * file.
 */
package com.zaldevel.android.meconnect.ui.view.program.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramInfoProgramDao;

/**
 * A programme's title, air time and description.
 */
public class ProgramInfoDetailFragment extends Fragment {

    public static ProgramInfoDetailFragment newInstance(ProgramInfoProgramDao dao) {
        ProgramInfoDetailFragment f = new ProgramInfoDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("dao", dao);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects the ProgramInfoProgramDao that newInstance stored under "dao".
        ProgramInfoProgramDao dao = getArguments().getParcelable("dao");
        ScrollView scrollView = new ScrollView(inflater.getContext());
        TextView textView = new TextView(inflater.getContext());
        // Joins the parts with line breaks and a blank line before the detail. For example, title
        // "A", air time "B" and detail "C" give "A\nB\n\nC". By Java string concatenation, a null
        // part shows as the word null.
        textView.setText(dao.getTitle() + "\n" + dao.getScheduleOnair() + "\n\n" + dao.getDetail());
        scrollView.addView(textView);
        return scrollView;
    }
}
