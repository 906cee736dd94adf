/*
 * A ViewPager adapter that shows one banner page per news feature item. instantiateItem inflates a
 * slide, loads the cover image through Glide with both memory and disk caching off, adds the slide
 * to the pager and returns it as the page key. destroyItem removes that same view, so
 * isViewFromObject can compare the page view with the key directly. Taps report the item's id and
 * category_slug to the listener.
 */
package com.zaldevel.android.meconnect.ui

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.RequestOptions

class NewsBannerAdapter(
    var item: List<Model.NewsFeature>,
    var listener: OnClickListener
) : PagerAdapter() {

    interface OnClickListener {
        fun onItemClick(
            view: View?,
            id: Int?,
            slug: String?
        )
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return item.size
    }

    /**
     * Returning null with an empty restoreState means the adapter keeps no state of its own across
     * recreation.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(view.context)
        val slideLayout: View = inflater.inflate(R.layout.banner_slide, view, false)!!
        val imageView : ImageView = slideLayout.findViewById(R.id.imageView)

        // A null cover_img skips Glide entirely, so the slide keeps whatever image the layout
        // itself defines.
        if(item[position].cover_img != null) {
            Glide.with(view)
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
                .transition(withCrossFade())
                .into(imageView)
        }

        imageView.setOnClickListener {
            // The pager container, not the tapped image, is passed as the view, and category_slug
            // is passed as the slug argument.
            listener.onItemClick(view, item[position].id, item[position].category_slug)
        }

        // Index 0 puts each new page first among the container's children.
        view.addView(slideLayout, 0)

        return slideLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}
