/*
 * A match row for typing a home and away goal guess. It inflates item_game into itself, binds its
 * child views with Butter Knife and fills them from a GameDao through setData. It forwards the
 * send button's click, with the typed goals, to a GameFragment.SendListener. Callers then move the
 * row through onSending, onSendError and setDisableButtonSend. setInputError flags empty goal
 * fields and keeps the outcome in isHomeError and isAwayError. The click handler reads dao only
 * when the click happens, so a click before setData passes a null dao.
 */
package com.zaldevel.android.meconnect.ui.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zaldevel.android.meconnect.ui.R;
import com.zaldevel.android.meconnect.ui.view.game.GameFragment;
import com.zaldevel.android.meconnect.ui.view.game.dao.GameDao;

public class GameMatchViewGroup extends BaseCustomViewGroup {

   @BindView(R.id.tvHomeName)
   TextView tvHomeName;

   @BindView(R.id.tvAwayName)
   TextView tvAwayName;

   @BindView(R.id.ivHomeImage)
   ImageView ivHomeImage;

   @BindView(R.id.ivAwayImage)
   ImageView ivAwayImage;

   @BindView(R.id.etHomeGoal)
   EditText etHomeGoal;

   @BindView(R.id.etAwayGoal)
   EditText etAwayGoal;

   @BindView(R.id.btnGame)
   Button btnGame;

   @BindView(R.id.tvStatus)
   TextView tvStatus;

   @BindView(R.id.lineView)
   View lineView;

   @BindView(R.id.inputLayout)
   LinearLayout inputLayout;

   /**
    * Holds what inflate returns; because the layout is attached to this, it is the view group
    * itself and is the first argument the send callback receives.
    */
   private View view;

   /**
    * Set by setData and read on each send click.
    */
   GameDao dao;

   /**
    * Set to true only by the matching set…InputError method and back to false only by the matching
    * set…InputNormal method.
    */
   boolean isHomeError = false;
   boolean isAwayError = false;

    public GameMatchViewGroup(Context context) {
        super(context);
        // Inflation and binding must come first, since every other method touches the bound
        // fields.
        initInflate();
        initInstances();
    }

    public GameMatchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs,0,0);
    }

    public GameMatchViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
        initWithAttrs(attrs,defStyleAttr,0);
    }

    @TargetApi(21)
    public GameMatchViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInflate();
        initInstances();
        initWithAttrs(attrs,defStyleAttr, defStyleRes);
    }

    private void initInstances() {
    }

    private void initWithAttrs(AttributeSet attrs, int defStyle, int defStyleAttr) {

    }

   private void initInflate() {
      view = inflate(getContext(), R.layout.item_game, this);
      // view is this same object, so this fills the annotated fields of this view group from its
      // own inflated children.
      ButterKnife.bind(view, this);
   }

   public void setListener(GameFragment.SendListener sendListener){
      // Replaces any earlier click listener, so only the last listener passed in receives sends.
      btnGame.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // Goals are read as raw text at click time, so an empty field reaches the listener as
            // an empty string.
            String homeGoal = etHomeGoal.getText().toString();
            String awayGoal = etAwayGoal.getText().toString();
            sendListener.onClick(view,v,dao,homeGoal,awayGoal);

         }
      });
   }

   public void setData(GameDao dao, TextWatcher homeWatcher, TextWatcher awayWatcher){
      this.dao = dao;
      setImage(dao.getHomeImg(),ivHomeImage);
      setImage(dao.getAwayImg(),ivAwayImage);
      tvHomeName.setText(dao.getHome());
      tvAwayName.setText(dao.getAway());


      etHomeGoal.clearFocus();
      etAwayGoal.clearFocus();
      // addTextChangedListener adds rather than replaces, so calling setData again on the same row
      // keeps the earlier watchers attached as well.
      etHomeGoal.addTextChangedListener(homeWatcher);
      etAwayGoal.addTextChangedListener(awayWatcher);



   }

   public void hideLine(){
      lineView.setVisibility(GONE);
   }



   public void showScore(String score){
      // Appends a fixed suffix to the given score; for example "3" becomes "3 คะแนน".
      tvStatus.setText(String.format("%s คะแนน",score));

   }

   /**
    * Final sent state: both fields and the button are disabled, the button is removed from the
    * layout, and the status shows fixed text in green.
    */
   public void setDisableButtonSend(){
      tvStatus.setVisibility(VISIBLE);
      tvStatus.setTextColor(getResources().getColor(R.color.color_green2));
      btnGame.setEnabled(false);
      etHomeGoal.clearFocus();
      etAwayGoal.clearFocus();
      etHomeGoal.setEnabled(false);
      etAwayGoal.setEnabled(false);
      btnGame.setVisibility(GONE);
      tvStatus.setText("ส่งแล้ว");
      inputLayout.setBackgroundResource(R.drawable.bg_radius_game_box);
   }

   public void showTextStatus(String s) {
      tvStatus.setVisibility(VISIBLE);
      tvStatus.setText(s);
   }

   public void onSending(){
      // Disabling the button blocks repeat sends while a send is in progress; onSendError enables
      // it again and restores its label.
      btnGame.setText("กำลังส่ง..");
      btnGame.setEnabled(false);

   }

   public void onSendError(){
      btnGame.setEnabled(true);
      btnGame.setText("ส่งผล");
   }

   public void hideTextStatus() {
      // INVISIBLE keeps the status text's space in the layout, unlike GONE.
      tvStatus.setVisibility(INVISIBLE);
   }


   /**
    * Each side is flagged only when its own field is empty.
    */
   public void setInputError() {
      setHomeInputError();
      setAwayInputError();

   }

    public void setHomeInputError(){
        // Non-empty text leaves isHomeError and the background unchanged, so a true flag stays
        // true until setHomeInputNormal is called.
        if (etHomeGoal.getText().toString().isEmpty()) {
           isHomeError =true;
           etHomeGoal.setBackgroundResource(R.drawable.sl_edit_text_error);
        }
    }

    public void setHomeInputNormal(){
       isHomeError = false;
        etHomeGoal.setBackgroundResource(R.drawable.sl_edit_text_game);
    }

    public void setAwayInputError(){
        if (etAwayGoal.getText().toString().isEmpty()) {
           isAwayError = true;
           etAwayGoal.setBackgroundResource(R.drawable.sl_edit_text_error);
        }
    }



    public void setAwayInputNormal(){
       isAwayError = false ;
        etAwayGoal.setBackgroundResource(R.drawable.sl_edit_text_game);

    }

    public boolean isHomeError(){
      return  isHomeError;
    }

    public boolean isAwayError() {
      return isAwayError;
    }

   public void setTextStatusColor(int color){
      // color is a color resource id, which is resolved to a color value through the resources.
      tvStatus.setTextColor(getResources().getColor(color));
   }

   public void setScore(GameDao dao) {
      // Setting this text also fires any watchers that setData attached.
      etHomeGoal.setText(dao.getHomeGoal());
      etAwayGoal.setText(dao.getAwayGoal());
   }

   private void setImage(String url, ImageView iv){
      // Glide loads the url as a bitmap and shows the ic_app drawable both while loading and when
      // loading fails.
      Glide.with(iv.getContext())
              .asBitmap()
              .load(url)
              .placeholder(R.drawable.ic_app)
              .error(R.drawable.ic_app)
              .into(iv);
   }
}
