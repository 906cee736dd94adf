/*
 * Butter Knife binder for GameMatchViewGroup that looks up each annotated child view in the given
 * source and assigns it to the matching field of the target. bind does no lookups of its own. It
 * builds an InnerUnbinder, whose constructor fills every field, and returns that unbinder. unbind
 * later sets the same fields back to null and drops the target. It can run only once, because a
 * second call finds the target already cleared and throws.
 */
package com.zaldevel.android.meconnect.ui.view.custom;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldevel.android.meconnect.ui.R;

public class GameMatchViewGroup$$ViewBinder<T extends GameMatchViewGroup> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Binding and creating the unbinder are one step, since every lookup runs inside the
    // InnerUnbinder constructor.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GameMatchViewGroup> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequired call fails if the id is absent from source or the view has another type;
      // the quoted string names the field in that error.
      target.tvHomeName = finder.findRequiredViewAsType(source, R.id.tvHomeName, "field 'tvHomeName'", TextView.class);
      target.tvAwayName = finder.findRequiredViewAsType(source, R.id.tvAwayName, "field 'tvAwayName'", TextView.class);
      target.ivHomeImage = finder.findRequiredViewAsType(source, R.id.ivHomeImage, "field 'ivHomeImage'", ImageView.class);
      target.ivAwayImage = finder.findRequiredViewAsType(source, R.id.ivAwayImage, "field 'ivAwayImage'", ImageView.class);
      target.etHomeGoal = finder.findRequiredViewAsType(source, R.id.etHomeGoal, "field 'etHomeGoal'", EditText.class);
      target.etAwayGoal = finder.findRequiredViewAsType(source, R.id.etAwayGoal, "field 'etAwayGoal'", EditText.class);
      target.btnGame = finder.findRequiredViewAsType(source, R.id.btnGame, "field 'btnGame'", Button.class);
      target.tvStatus = finder.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
      // No type is checked here because lineView is declared as a plain View.
      target.lineView = finder.findRequiredView(source, R.id.lineView, "field 'lineView'");
      target.inputLayout = finder.findRequiredViewAsType(source, R.id.inputLayout, "field 'inputLayout'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind reaches this line, because the target reference is cleared at the end of
      // the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvHomeName = null;
      target.tvAwayName = null;
      target.ivHomeImage = null;
      target.ivAwayImage = null;
      target.etHomeGoal = null;
      target.etAwayGoal = null;
      target.btnGame = null;
      target.tvStatus = null;
      target.lineView = null;
      target.inputLayout = null;

      // Dropping the reference marks the bindings as released and ends this unbinder's hold on the
      // view group.
      this.target = null;
    }
  }
}
