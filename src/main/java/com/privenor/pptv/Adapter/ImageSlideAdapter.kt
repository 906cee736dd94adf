/*
 * Pages through gallery images full screen, inflating one image_fullscreen_preview view per page
 * and adding it to the pager container. Each image is loaded by Glide with memory and disk caching
 * turned off. A listener then picks the scale type from the loaded drawable's shape before setting
 * the drawable. The page view itself is the key object, which destroyItem removes and
 * isViewFromObject compares against, and no pager state is saved or restored.
 */
package com.privenor.pptv.Adapter

import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.privenor.pptv.Model.Model
import com.privenor.pptv.R
import com.privenor.pptv.Utils.GlideApp

class ImageSlideAdapter(var item: List<Model.SportGalleryIMG>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = item.size

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val layoutInflater = LayoutInflater.from(view.context)
        val mView = layoutInflater.inflate(R.layout.image_fullscreen_preview, view, false)

        val imageView: ImageView = mView.findViewById<View>(R.id.image_preview) as ImageView

        // A null img skips the load, so the page shows whatever the layout shows by default.
        item[position].img?.let {

            GlideApp.with(view)
                .load(it)
                .apply(RequestOptions()
                    .error(R.drawable.thumbrail_pptv)
                    .placeholder(R.drawable.thumbrail_pptv)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Example: a 1080x1920 drawable is taller than it is wide and gets
                        // CENTER_CROP, while 1920x1080 or a square gets FIT_CENTER.
                        if (resource.intrinsicHeight > resource.intrinsicWidth) imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        else imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        imageView.setImageDrawable(resource)
                        // Returning true tells Glide that the listener has handled the drawable,
                        // so Glide does not pass it on to the target itself.
                        return true
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide continue its normal failure handling, which
                        // shows the error drawable.
                        return false
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }


        // Index 0 puts the new page first among the container's children.
        view.addView(mView, 0)

        return mView
    }

    /**
     * This works because instantiateItem returns the inflated page view as its key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj


    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    /**
     * Returning null state and ignoring restore means the pager keeps no adapter state when it is
     * recreated.
     */
    override fun saveState(): Parcelable? = null
}
