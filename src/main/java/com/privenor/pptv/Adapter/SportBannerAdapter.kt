/*
 * Pages sport feature banners in a ViewPager. One banner view is inflated per page on demand and
 * removed when the pager discards that page. The inflated view itself is the page key, so
 * isViewFromObject only compares it with the object that instantiateItem returned. Tapping a
 * banner reports the item's id and category slug to the listener.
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

class SportBannerAdapter(var item: List<Model.SportNewsFeature>, var listener: OnClickListener) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return item.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.banner_slide, container, false)
        val img = view.findViewById<View>(com.zaldevel.android.meconnect.ui.R.id.imageView) as ImageView
        if (item[position].cover_img != null) {
            // The cover skips both memory and disk caching, so it is fetched again every time the
            // page is recreated. A null cover leaves the image view as inflated.
            GlideApp.with(container)
                    .load(item[position].cover_img)
                    .apply(
                            RequestOptions()
                                    .skipMemoryCache(true)
                                    .override(960, 540)
                                    .error(R.drawable.thumbrail_pptv)
                                    .placeholder(R.drawable.thumbrail_pptv)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .priority(Priority.NORMAL))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(img)
        }

        // The container, not the tapped image, is passed as the view.
        img.setOnClickListener { listener.onItemClick(container, item[position].id, item[position].category_slug)}

        // The view is added at index 0 and returned as the key that destroyItem and
        // isViewFromObject later receive.
        container.addView(view, 0)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {

    }

    /**
     * Returning null here and doing nothing in restoreState means no adapter state survives
     * recreation.
     */
    override fun saveState(): Parcelable? {
        return null
    }
    interface OnClickListener {
        fun onItemClick(view: View, id: Int?, slug: String?)
    }
}
