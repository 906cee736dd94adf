/*
 * Binds a list of ProgramList entries to item_program rows, each showing the title twice, the
 * on-air schedule and a cover image loaded with Glide. Tapping a row copies that entry's fields
 * into the adapter's single ProgramDao and starts ProgramInfoActivity for a result through the
 * hosting FragmentActivity. The parent ViewGroup saved in onCreateViewHolder supplies the Glide
 * context during binding. Position-based getters expose entries to callers, and setProgramLists
 * swaps in a new list and redraws every row.
 */
package com.zaldevel.android.meconnect.ui.view.program;

import android.content.Intent;
import android.graphics.Typeface;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.model.program.ProgramList;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.program.dao.ProgramDao;
import com.zaldevel.android.meconnect.ui.view.program.info.ProgramInfoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.MyViewHolder> {


    ArrayList<ProgramList> programLists;
    private static final int SECTION_TYPE = 0;
    ViewGroup viewGroup;
    FragmentActivity fragmentActivity;
    /**
     * One ProgramDao serves all rows; each click overwrites its fields before it is attached to
     * the intent.
     */
    private final ProgramDao dao;

    /**
     * Looks up the row views and applies the shared font once per created view, not on every bind;
     * the favorite button is hidden in every row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView titleImage;
        public TextView titleName;
        public TextView textTime;
        public ImageView image;
        public ImageView btnFavorite;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            titleImage = (TextView) view.findViewById(R.id.title_image);
            titleName = (TextView) view.findViewById(R.id.title_name);
            textTime = (TextView) view.findViewById(R.id.text_time);
            image = (ImageView) view.findViewById(R.id.image);
            btnFavorite = (ImageView) view.findViewById(R.id.btn_favorite);
            btnFavorite.setVisibility(View.GONE);
            Typeface fontPPTV = MainActivity.FONT_PPTV;
            titleImage.setTypeface(fontPPTV);
            titleName.setTypeface(fontPPTV);
            textTime.setTypeface(fontPPTV);
        }
    }

    public ProgramAdapter(ArrayList<ProgramList> programLists, FragmentActivity fragmentActivity) {
        this.programLists = programLists;
        this.fragmentActivity = fragmentActivity;
        dao = new ProgramDao();
    }

    @Override

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Kept for Glide in onBindViewHolder; RecyclerView creates a holder before binding it, so
        // this is set by the first bind.
        this.viewGroup = parent;
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ProgramList programList = programLists.get(position);

        holder.titleImage.setText(programList.getTitle());
        holder.titleName.setText(programList.getTitle());
        // The schedule arrives as the literal text "null" when it is absent. A null value itself
        // would throw here. When the text is "null", textTime is cleared, so a recycled holder
        // shows nothing.
        if (!programList.getScheduleOnair().equals("null")) {
            holder.textTime.setText(programList.getScheduleOnair());
        } else {
            holder.textTime.setText("");
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragmentActivity, ProgramInfoActivity.class);
                // The listener reads the programList captured when the row was bound, so a
                // recycled row sends its latest entry.
                dao.setProgramId(programList.getProgramId());
                dao.setCoverImg(programList.getCoverImg());
                dao.setTitle(programList.getTitle());
                dao.setCategoryId(programList.getCategoryId());
                dao.setScheduleOnAir(programList.getScheduleOnair());
                intent.putExtra("dao", dao);
                // Started through the activity, so the result with request code
                // ProgramFragment.RESULT_PROGRAM is delivered to that activity's onActivityResult.
                fragmentActivity.startActivityForResult(intent, ProgramFragment.RESULT_PROGRAM);
            }
        });

        // Cover images use DiskCacheStrategy.ALL, and the placeholder drawable is shown both while
        // loading and when loading fails.
        Glide.with(viewGroup.getContext())
                .load(programList.getCoverImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.image);
    }

    /**
     * Parses a stored timestamp in yyyy-MM-dd HH:mm:ss form and formats it as hours and minutes,
     * the literal text น., then day, abbreviated month and year, with month names from the default
     * locale. A parse failure only prints the stack trace, leaving date null when it is formatted.
     */
    public String getDateTime(String time) {
        String dateSaveFormat = "yyyy-MM-dd HH:mm:ss";
        String dateViewFormat = "HH:mm" + "น." + " dd MMM yyyy";
        SimpleDateFormat saveDateFormat = new SimpleDateFormat(dateSaveFormat);
        SimpleDateFormat viewDateFormat = new SimpleDateFormat(dateViewFormat);
        Date date = null;
        try {
            date = saveDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return viewDateFormat.format(date);
    }

    @Override
    public int getItemCount() {
        // One row per entry in programLists.
        return programLists.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Defers to the base class, which gives every position the same view type.
        return super.getItemViewType(position);
    }

    public String getTitle(int position) {
        return programLists.get(position).getTitle();
    }

    public String getImage(int position) {
        return programLists.get(position).getCoverImg();
    }

    /**
     * Like the other position getters, this indexes programLists directly and throws for a
     * position outside it.
     */
    public int getId(int position) {
        return programLists.get(position).getProgramId();
    }

    public int getStatusFavorite(int position) {
        return programLists.get(position).getStatusFavorite();
    }

    public ProgramList getProgramList(int position) {
        return programLists.get(position);
    }

    public ArrayList<ProgramList> getProgramLists() {
        return programLists;
    }

    /**
     * Keeps the caller's list by reference and redraws all rows; later changes to that list appear
     * only after another notify.
     */
    public void setProgramLists(ArrayList<ProgramList> programLists) {
        this.programLists = programLists;
        notifyDataSetChanged();
    }
}
