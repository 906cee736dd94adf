/*
 * Shows one highlight in the carousel as a cover image, a title and an on-air schedule, and opens
 * the program detail screen when it is tapped. The highlight travels in the fragment arguments,
 * wrapped by Parceler, so the fragment can be rebuilt from its arguments alone. It is unwrapped
 * again in onViewCreated. On a tap, its fields are copied into a ProgramDao that is passed as the
 * "dao" extra.
 */
package com.zaldevel.android.meconnect.ui.view.program;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.model.program.ProgramHighlight;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramDao;
import com.zaldevel.android.meconnect.ui.view.program.info.ProgramInfoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.parceler.Parcels;

@SuppressLint("ValidFragment")
public class ProgramPagerFragment extends Fragment {


    private ProgramDao dao;

    private  ProgramHighlight highlight ;

    Typeface fontBoldPPTV;
    Typeface fontPPTV;

    public static ProgramPagerFragment newInstance(ProgramHighlight highlight) {
        ProgramPagerFragment fragment = new ProgramPagerFragment();
        Bundle args = new Bundle();
        // Stored under "dao" and read back in onViewCreated under the same key.
        args.putParcelable("dao", Parcels.wrap(highlight));
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.item_program_highlight, container, false);
        return view ;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       highlight = Parcels.unwrap(getArguments().getParcelable("dao"));

        // Created once per view and filled only on a tap, so repeated taps overwrite the same
        // fields with the same values.
        dao = new ProgramDao();

        fontBoldPPTV = MainActivity.FONT_PPTV_BOLD;
        fontPPTV = MainActivity.FONT_PPTV;

        ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
        TextView time = (TextView) view.findViewById(R.id.item_time);
        TextView itemTitle = (TextView) view.findViewById(R.id.item_title);

        //set image
        if(!highlight.getCoverImg().isEmpty()){
            Glide.with(getContext()).load(highlight.getCoverImg()).into(imageView);
        }

        itemTitle.setText(highlight.getTitle());
        //set time
        time.setText(highlight.getScheduleOnair());
        // The typefaces come from static fields on MainActivity, read when the view is created.
        itemTitle.setTypeface(fontBoldPPTV);
        time.setTypeface(fontPPTV);


        view.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity() , ProgramInfoActivity.class);
                        dao.setProgramId(highlight.getProgramId());
                        dao.setCoverImg(highlight.getCoverImg());
                        dao.setTitle(highlight.getTitle());
                        dao.setCategoryId(highlight.getCategoryId());
                        dao.setScheduleOnAir(highlight.getScheduleOnair());
                        intent.putExtra("dao", dao);
                        // Uses the same request code as ProgramFragment, RESULT_PROGRAM.
                        startActivityForResult(intent,ProgramFragment.RESULT_PROGRAM);
                    }
                }
        );
    }


    private String getDateTime(String datetime) {

        // Parses a "yyyy-MM-dd HH:mm:ss" string and formats it again as hour and minute followed
        // by day, short month name and year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm\u0E19. dd MMM yyyy");
        Date d = null ;
        try {
             d = sdf.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return formatter.format(d);
    }
}
