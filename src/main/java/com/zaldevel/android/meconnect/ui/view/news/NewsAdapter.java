/*
 * Feeds a RecyclerView from one list where each non-null entry is a news item and each null entry
 * is an ad slot. getItemViewType picks the row kind from the entry and its position,
 * onCreateViewHolder inflates a news layout or an ad layout for that kind, and onBindViewHolder
 * fills only news rows. Ad holders start loading their ad when they are created and show
 * themselves only once it loads. The position-based getters let a click handler read the id,
 * title, image and category of the tapped news row.
 */
package com.zaldevel.android.meconnect.ui.view.news;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.manager.dao.NewsDao;
import com.zaldevel.android.meconnect.ui.view.MainActivity;
import com.zaldevel.android.meconnect.ui.view.custom.ClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ClickListener clickListener;
    /**
     * The passed list itself is stored, not a copy; non-null entries must be NewsDao, and null
     * entries mark ad slots.
     */
    ArrayList<Object> newsLists;
    /**
     * Set on each onCreateViewHolder call, which always happens before a holder is bound, and used
     * in binding for its context and resources.
     */
    ViewGroup viewGroup;

    public NewsAdapter(ArrayList<Object> newsLists, ClickListener clickListener) {
        this.newsLists = newsLists;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        viewGroup = parent;

        View view;

        // Types 2 and 3 both use the ad holder with two different layouts; type 1 and every other
        // type use the news holder, with the highlight layout only for type 1.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_highlight, parent, false);
                break;
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ad, parent, false);
                return new ViewHolder2(view2);
            case 3:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ad2, parent, false);
                return new ViewHolder2(view3);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
                break;
        }

        return new ViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        // Ad holders need nothing per position, as their ad request is made when they are created.
        if (viewHolder instanceof ViewHolder2) {
            ViewHolder2 viewHolder2 = (ViewHolder2) viewHolder;
        } else {
            Object object = newsLists.get(position);
            ViewHolder holder = (ViewHolder) viewHolder;

            // A news holder is only created for a non-null entry, so this cast meets a NewsDao.
            NewsDao newsDao = (NewsDao) object;

            holder.titleImage.setText(newsDao.getTitle());
            holder.textIntro.setText(newsDao.getExcerpt());
            holder.textTitle.setText(newsDao.getTitle());
            holder.textTime.setText(getDateTime(newsDao.getPublish()));

            // When the integer resource num_column_1 is 1, the excerpt is hidden; other values
            // show it. The value can differ between resource configurations.
            if(viewGroup.getContext().getResources().getInteger(R.integer.num_column_1) == 1){
                holder.textIntro.setVisibility(View.GONE);
            } else {
                holder.textIntro.setVisibility(View.VISIBLE);
            }

            Glide
                    .with(viewGroup.getContext())
                    .load(newsDao.getCoverImg())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.imageView);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The null check comes first, so a null at position 5 gives type 2, a null anywhere else
        // gives type 3 (position 0 included), a news item at position 0 gives the highlight type
        // 1, and any other news item gives type 0.
        if (newsLists.get(position) == null) {
            if(position == 5) {
                return 2;
            } else {
                return 3;
            }
        }
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return newsLists.size();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into the day, the Thai month name, the Buddhist-era
     * year, and the time with the Thai suffix.
     */
    public String getDateTime(String startTime) {


        Locale locale = new Locale("TH", "th");

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy", locale);


        Date date = null;
        int year = 0;
        try {
            date = format1.parse(startTime);
            // The Thai Buddhist era runs 543 years ahead of the Gregorian year, so 543 is added to
            // the four-digit year before it is placed in the output.
            year = Integer.parseInt(format2.format(date)) + 543 ;


        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable input shows as an empty time line instead of breaking the row.
            return "";
        }

        // The computed year is put into the pattern as literal digits, and the Thai suffix follows
        // the time. A parse failure returns an empty string above, so date is set here.
        SimpleDateFormat format5 = new SimpleDateFormat("dd MMMM " + year + " | HH:mm" + "น." ,  locale);


        return format5.format(date);
    }

    /**
     * Looks up the news row's views once, sets the fonts, and sends row clicks to the listener
     * with the current adapter position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleImage;
        TextView textTitle;
        TextView textTime;
        TextView textIntro;
        ImageView imageView;
        LinearLayout itemLayout;

        public ViewHolder(View itemView, final ClickListener clickListener) {
            super(itemView);

            titleImage = (TextView) itemView.findViewById(R.id.text_image);
            textTitle = (TextView) itemView.findViewById(R.id.text_title);
            textTime = (TextView) itemView.findViewById(R.id.text_time);
            textIntro = (TextView) itemView.findViewById(R.id.text_intro);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);


            Typeface fontPPTV = MainActivity.FONT_PPTV;
            Typeface fontBoldPPTV = MainActivity.FONT_PPTV_BOLD;

            titleImage.setTypeface(fontPPTV);
            textTitle.setTypeface(fontBoldPPTV);
            textTime.setTypeface(fontPPTV);
            textIntro.setTypeface(fontPPTV);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    clickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    /**
     * The ad view stays hidden until its ad loads and is hidden again if loading fails, so an
     * empty slot takes no space.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder  {
        public ViewHolder2(View itemView) {
            super(itemView);

            final PublisherAdView mPublisherAdView = (PublisherAdView) itemView.findViewById(R.id.publisherAdView);

            mPublisherAdView.setVisibility(View.GONE);

            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mPublisherAdView.loadAd(adRequest);
            mPublisherAdView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mPublisherAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    mPublisherAdView.setVisibility(View.GONE);
                }
            });
        }


    }

    /**
     * These getters cast the entry at the position, so the position must hold a news item, not a
     * null ad slot.
     */
    public int getNewsId(int position) {
        return ((NewsDao)newsLists.get(position)).getNewsId();
    }

    public String getTitle(int position){
        return ((NewsDao)newsLists.get(position)).getTitle();
    }

    public String getImage(int position){
        return ((NewsDao)newsLists.get(position)).getCoverImg();
    }

    public int getCategotyId(int position) { return ((NewsDao)newsLists.get(position)).getCategoryId(); }
}
