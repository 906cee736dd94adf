/*
 * Shows TvFeature items as swipeable banner slides in a ViewPager. Each slide is inflated from
 * banner_slide, and its cover image is loaded with Glide. A tap on the image reports the item's id
 * and category_slug to the OnClickListener given to the constructor. The page key is the inflated
 * view itself, which isViewFromObject and destroyItem rely on.
 */
package com.privenor.pptv.Adapter

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.GlideApp

class DramaBannerAdapter(var item: List<Model.TvFeature>, var listener: OnClickListener) : PagerAdapter() {

    interface OnClickListener {
        fun onItemClick(view: View, id: Int?, category_slug: String?)
    }

    /**
     * No state is saved, so restoreState has nothing to read and ignores its input.
     */
    override fun saveState(): Parcelable? = null
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) = Unit
    /**
     * instantiateItem returns the slide view as the key, so a plain identity comparison is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
    override fun getCount(): Int = item.size
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(view.context)
        val layout = inflater.inflate(R.layout.banner_slide, view, false)!!
        val imageView = layout.findViewById<View>(R.id.imageView) as ImageView
        // When cover_img is null, no load is started and the image view keeps whatever the layout
        // gives it.
        item[position].cover_img?.let {
            // Skipping the memory cache and disabling the disk cache means every new slide fetches
            // its image again, scaled to 960 by 540.
            GlideApp.with(view).load(item[position].cover_img).apply(RequestOptions()
                .skipMemoryCache(true)
                .override(960,540)
                .error(R.drawable.thumbrail_pptv)
                .placeholder(R.drawable.thumbrail_pptv)
                .diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.NORMAL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }
        // The first argument is the ViewPager container, not the tapped image.
        imageView.setOnClickListener { listener.onItemClick(view, item[position].id, item[position].category_slug) }
        // Index 0 inserts the slide before the container's existing children.
        view.addView(layout, 0)

        return layout
    }
}
