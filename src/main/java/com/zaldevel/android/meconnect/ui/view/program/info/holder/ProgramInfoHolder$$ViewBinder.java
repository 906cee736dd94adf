/*
 * Fills the view fields of a ProgramInfoHolder from its row layout and clears them again. bind
 * hands back an unbinder whose constructor looks up each view by id and assigns it to the matching
 * field. Its unbind sets the same fields to null, along with its own target reference.
 */
package com.zaldevel.android.meconnect.ui.view.program.info.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zaldevel.android.meconnect.ui.R;

public class ProgramInfoHolder$$ViewBinder<T extends ProgramInfoHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ProgramInfoHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup fails with an error naming the quoted field if the id is missing from
            // the layout or the view is not of the given type.
            target.itemTitle = finder.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
            target.itemIntro = finder.findRequiredViewAsType(source, R.id.item_intro, "field 'itemIntro'", TextView.class);
            target.itemIntro2 = finder.findRequiredViewAsType(source, R.id.item_intro_2, "field 'itemIntro2'", TextView.class);
            target.imageView = finder.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
            target.lineLayout = finder.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", LinearLayout.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind call ends here, because the first one already set the target to
            // null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.itemTitle = null;
            target.itemIntro = null;
            target.itemIntro2 = null;
            target.imageView = null;
            target.lineLayout = null;

            this.target = null;
        }
    }
}
