/*
 * Pages through featured sport news as cover images in a ViewPager, forwarding taps to an
 * OnClickListener. Pages are inflated in instantiateItem, keyed by their root view, and removed in
 * destroyItem. The count and every index come from the same list.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

@Suppress("DEPRECATION")
class SportBannerAdapter: PagerAdapter {

    var item: List<Model.SportNewsFeature>
    var listener: OnClickListener

    constructor(item: List<Model.SportNewsFeature>,listener: OnClickListener) {
        this.item = item
        this.listener = listener
    }

    override fun getCount(): Int {
        return item.size
    }

    /**
     * Together with the empty restoreState, no page state survives recreation.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(view.context)
        val imageLayout: View =
            layoutInflater.inflate(R.layout.banner_slide, view, false)
        val imageView =
            imageLayout.findViewById<View>(R.id.imageView) as ImageView

        // Items without a cover image keep the layout's default image; the others load at 960x540
        // with memory and disk caching off, so each new page fetches its image again.
        if (item[position].cover_img != null) {
            Glide.with(view)
                .load(item[position].cover_img)
                .apply(
                    RequestOptions()
                        .skipMemoryCache(true)
                        .override(960,540)
                        .error(R.drawable.thumbrail_pptv)
                        .placeholder(R.drawable.thumbrail_pptv)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .priority(Priority.NORMAL)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }

        imageView.setOnClickListener {
            // The container, not the tapped image, is passed as the view, along with the item's id
            // and category slug.
            listener.onItemClick(view,item[position].id,item[position].category_slug)
        }
        view.addView(imageLayout, 0)
        return imageLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * The key returned by instantiateItem is the inflated layout itself, so identity decides the
     * match.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    interface OnClickListener {
        fun onItemClick(view: View, id: Int?, slug: String?)
    }
}
