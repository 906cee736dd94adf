/*
 * Feeds a ViewPager with one slide per news feature. Each slide is inflated from the banner
 * layout, gets its cover image through Glide and reports taps to the listener with that feature's
 * id and category slug. The page view itself is the key object that isViewFromObject compares and
 * destroyItem removes.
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

class NewsBannerAdapter(
    var item: List<Model.NewsFeature>,
    var listener: OnClickListener
) : PagerAdapter() {

    /**
     * Callback for banner taps; id and slug are passed straight from the feature and may be null.
     */
    interface OnClickListener {
        fun onItemClick(view: View, id: Int?, slug: String?)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return item.size
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(view.context)
        val itemView = inflater.inflate(R.layout.banner_slide, view, false)
        val imageView = itemView.findViewById<View>(R.id.imageView) as ImageView

        // With no cover URL no request is made, so the layout's own image stays.
        if (item[position].cover_img != null) {
            // Both caches are off, so every instantiation fetches the image again at 960x540,
            // showing the thumbnail drawable while loading and on failure.
            GlideApp
                .with(view)
                .load(item[position].cover_img)
                .apply(
                    RequestOptions()
                        .skipMemoryCache(true)
                        .override(960, 540)
                        .error(R.drawable.thumbrail_pptv)
                        .placeholder(R.drawable.thumbrail_pptv)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .priority(Priority.NORMAL)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }

        imageView.setOnClickListener {
            // The first argument is the pager container passed to instantiateItem, not the tapped
            // image.
            listener.onItemClick(
                view,
                item[position].id,
                item[position].category_slug
            )
        }

        view.addView(itemView, 0)
        return itemView
    }

    /**
     * Nothing is kept: saveState returns null and restoreState ignores what it gets.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {

    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
