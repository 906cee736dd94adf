/*
 * A schedule row for one sports broadcast. It inflates item_sport_shedule into itself, looks up
 * its child views by id and offers setters for the time, title and channel, plus toggles for the
 * rerun block and the divider line. setTitle and setChannelLive both branch on whether the
 * SportListDao carries a non-empty result. With a result, the row shows the score and silver
 * styling. Without one, the title reads home vs away and the channel badge turns red or blue
 * depending on the live flag. Saved state wraps only the superclass state.
 */
package com.zaldevel.android.meconnect.ui.view.custom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.view.custom.state.BundleSavedState;
import com.zaldevel.android.meconnect.ui.view.sport.live.dao.SportListDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SportItemViewGroup extends BaseCustomViewGroup {

   private TextView tvTitle, tvChannel, tvTime;
   private LinearLayout rerunLayout, layoutStatus ;
   private View vLine;
   private ImageView ivIcon;

    public SportItemViewGroup(Context context) {
        super(context);
        // initInflate must run before initInstances, because findViewById finds the children only
        // once the layout is attached.
        initInflate();
        initInstances();
    }

    public SportItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
      initInflate();
        initInstances();
        initWithAttrs(attrs,0,0);
    }

    public SportItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
      initInflate();
        initInstances();
        initWithAttrs(attrs,defStyleAttr,0);
    }

    @TargetApi(21)
    public SportItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
      initInflate();
        initInstances();
        initWithAttrs(attrs,defStyleAttr, defStyleRes);
    }

   private void initInflate(){
      // Passing this as root attaches the layout's views directly under this view group.
      inflate(getContext(), R.layout.item_sport_shedule, this);

   }

    private void initInstances() {
       tvTime= (TextView)findViewById(R.id.tvTime);
       tvTitle= (TextView)findViewById(R.id.tvTitle);
       tvChannel= (TextView)findViewById(R.id.tvChannel);
      vLine = findViewById(R.id.vLine);
      rerunLayout = (LinearLayout) findViewById(R.id.rerunLayout);
      layoutStatus = (LinearLayout)findViewById(R.id.layoutStatus);
       ivIcon = (ImageView) findViewById(R.id.ivIcon);

    }

    private void initWithAttrs(AttributeSet attrs, int defStyle, int defStyleAttr) {
       
    }

   public void setTime(String s) {
      tvTime.setText(s);
   }

   public void setTitle(SportListDao dao) {

      // Only the result text picks the format; for example home A, scores 2 and 1, away B gives "A
      // 2 - 1 B", and an empty result gives "A vs B".
      if(!dao.getResult().isEmpty()){
         tvTitle.setText(String.format("%s %s - %s %s"
                 , dao.getTeamHome().getName()
                 , dao.getScoreTeamHome()
                 , dao.getScoreTeamAway()
                 , dao.getTeamAway().getName()));
      }else{
         tvTitle.setText(String.format("%s vs %s"
                 , dao.getTeamHome().getName()
                 , dao.getTeamAway().getName()));
      }


   }

   public void showRerun() {
      rerunLayout.setVisibility(VISIBLE);
   }

   public void hideRerun() {
      rerunLayout.setVisibility(GONE);
   }

   public void setChannel(String s) {
      tvChannel.setText(s);
   }

   public void showLine(){
      vLine.setVisibility(VISIBLE);
   }

   public void hideLine() {
      vLine.setVisibility(GONE);
   }

   /**
    * The result check takes priority over b, so any row with a result gets the silver style
    * whatever the live flag says.
    */
   public void setChannelLive(boolean b, SportListDao s) {

      if(!s.getResult().isEmpty()){
         layoutStatus.setBackgroundResource(R.drawable.bg_radius_silver_2);
         tvChannel.setTextColor(getResources().getColor(R.color.sliver_light));
         // MULTIPLY tints the icon's pixels with the chosen color.
         ivIcon.setColorFilter(getResources().getColor(R.color.sliver_light), PorterDuff.Mode.MULTIPLY);
      }else{
         if (b) {
            layoutStatus.setBackgroundResource(R.drawable.bg_radius_red_2);
            tvChannel.setTextColor(getResources().getColor(R.color.white));
            ivIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
         } else {
            layoutStatus.setBackgroundResource(R.drawable.bg_radius_blue_2);
            tvChannel.setTextColor(getResources().getColor(R.color.white));
            ivIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
         }
      }


   }


   /**
    * True when the parsed end time is earlier than now; an unparseable string yields 0, which is
    * earlier than any current time, so it counts as ended.
    */
   private boolean isEndTime(String endTime) {
      long longTime = getLongTime(endTime);
      long currentTime = System.currentTimeMillis();
      return longTime < currentTime;
   }

   @SuppressLint("SimpleDateFormat")
   private long getLongTime(String endTime) {
      // SimpleDateFormat parses in the device's default time zone unless it is told otherwise.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      try {
         Date mDate = sdf.parse(endTime);
         long timeInMilliseconds = mDate.getTime();
         return timeInMilliseconds;
      } catch (final ParseException e) {
         e.printStackTrace();
      }
      return 0;
   }


   @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


   @Override
   protected Parcelable onSaveInstanceState() {
      final Parcelable superState = super.onSaveInstanceState();
      // Only the superclass state is passed in; this method adds nothing from the row's own views.
      BundleSavedState ss = new BundleSavedState(superState);
      return ss;
   }

   @Override
   protected void onRestoreInstanceState(Parcelable state) {
      // The cast expects the state produced by onSaveInstanceState above; any other Parcelable
      // type throws ClassCastException.
      BundleSavedState ss = (BundleSavedState) state;
      super.onRestoreInstanceState(ss.getSuperState());
   }
}
