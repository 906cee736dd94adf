/*
 * Holds typed references to one football-schedule row: two team images and names, a vs label,
 * league and time titles, a date-time text, and a channel container with its label. inflate
 * creates the tree from the layout and passes its root to bind. bind looks up twelve descendants
 * by id in a fixed order and throws on the first one missing. Here bg is found as a descendant
 * with its own id, so it is a distinct view from the root that getRoot returns.
 */
package com.zaldevel.android.meconnect.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldevel.android.meconnect.ui.R;

public final class ItemScheduleFootballBinding implements ViewBinding {
  /**
   * The outermost view of the row; bg, linearTitle and btnChannel are LinearLayouts nested inside
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  /**
   * Typed as a LinearLayout, so it exposes no Button API; the channel TextView is a separate
   * field.
   */
  @NonNull
  public final LinearLayout btnChannel;

  @NonNull
  public final TextView channel;

  @NonNull
  public final ImageView imgT1;

  @NonNull
  public final ImageView imgT2;

  @NonNull
  public final LinearLayout linearTitle;

  @NonNull
  public final TextView titleLeague;

  @NonNull
  public final TextView titleTime;

  @NonNull
  public final TextView txtDateTime;

  @NonNull
  public final TextView txtT1;

  @NonNull
  public final TextView txtT2;

  @NonNull
  public final TextView vs;

  /**
   * Takes thirteen views, the root first and then the others in the order bind finds them, and all
   * of them are required to be non-null.
   */
  private ItemScheduleFootballBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull LinearLayout btnChannel, @NonNull TextView channel, @NonNull ImageView imgT1,
      @NonNull ImageView imgT2, @NonNull LinearLayout linearTitle, @NonNull TextView titleLeague,
      @NonNull TextView titleTime, @NonNull TextView txtDateTime, @NonNull TextView txtT1,
      @NonNull TextView txtT2, @NonNull TextView vs) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnChannel = btnChannel;
    this.channel = channel;
    this.imgT1 = imgT1;
    this.imgT2 = imgT2;
    this.linearTitle = linearTitle;
    this.titleLeague = titleLeague;
    this.titleTime = titleTime;
    this.txtDateTime = txtDateTime;
    this.txtT1 = txtT1;
    this.txtT2 = txtT2;
    this.vs = vs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleFootballBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleFootballBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new row, not parent, so bind receives the right root, and
    // parent only provides layout params. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_schedule_football, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleFootballBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // bg is looked up as a descendant rather than taken from the root, because findChildViewById
      // searches below the root. If the layout lost the bg id, binding would fail here first.
      id = R.id.bg;
      LinearLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_channel;
      LinearLayout btnChannel = ViewBindings.findChildViewById(rootView, id);
      if (btnChannel == null) {
        break missingId;
      }

      id = R.id.channel;
      TextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.img_t1;
      ImageView imgT1 = ViewBindings.findChildViewById(rootView, id);
      if (imgT1 == null) {
        break missingId;
      }

      id = R.id.img_t2;
      ImageView imgT2 = ViewBindings.findChildViewById(rootView, id);
      if (imgT2 == null) {
        break missingId;
      }

      id = R.id.linear_title;
      LinearLayout linearTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearTitle == null) {
        break missingId;
      }

      id = R.id.title_league;
      TextView titleLeague = ViewBindings.findChildViewById(rootView, id);
      if (titleLeague == null) {
        break missingId;
      }

      id = R.id.title_time;
      TextView titleTime = ViewBindings.findChildViewById(rootView, id);
      if (titleTime == null) {
        break missingId;
      }

      id = R.id.txt_date_time;
      TextView txtDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtDateTime == null) {
        break missingId;
      }

      id = R.id.txt_t1;
      TextView txtT1 = ViewBindings.findChildViewById(rootView, id);
      if (txtT1 == null) {
        break missingId;
      }

      id = R.id.txt_t2;
      TextView txtT2 = ViewBindings.findChildViewById(rootView, id);
      if (txtT2 == null) {
        break missingId;
      }

      id = R.id.vs;
      TextView vs = ViewBindings.findChildViewById(rootView, id);
      if (vs == null) {
        break missingId;
      }

      return new ItemScheduleFootballBinding((LinearLayout) rootView, bg, btnChannel, channel,
          imgT1, imgT2, linearTitle, titleLeague, titleTime, txtDateTime, txtT1, txtT2, vs);
    }
    // With twelve lookups in sequence, only the first absent id is reported. If both img_t2 and vs
    // were missing, the message would name img_t2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
