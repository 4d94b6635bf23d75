// Stands in for com.google.android.displaybitmaps.util.ImageFetcher (Android "DisplayingBitmaps" sample code, served by no registry); the loading is handed to Glide.
package com.google.android.displaybitmaps.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Loads an image from a URL into an ImageView at the requested size (0 = the view's own size),
 * showing the loading image meanwhile.
 */
open class ImageFetcher(context: Context, imageWidth: Int, imageHeight: Int) {

    private val appContext: Context = context.applicationContext ?: context

    var imageWidth: Int = imageWidth
        private set
    var imageHeight: Int = imageHeight
        private set

    @DrawableRes
    private var loadingImageRes: Int = 0
    private var loadingDrawable: Drawable? = null

    constructor(context: Context, imageSize: Int) : this(context, imageSize, imageSize)

    fun setImageSize(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
    }

    fun setImageSize(size: Int) = setImageSize(size, size)

    fun setLoadingImage(@DrawableRes resId: Int) {
        loadingImageRes = resId
        loadingDrawable = null
    }

    fun setLoadingImage(drawable: Drawable?) {
        loadingDrawable = drawable
        loadingImageRes = 0
    }

    /**
     * Loads [data] (a URL) into [imageView]; with [fadeIn] false the image is shown without a
     * cross-fade. A null or empty URL shows the loading image.
     */
    @JvmOverloads
    open fun loadImage(data: Any?, imageView: ImageView?, fadeIn: Boolean = true) {
        if (imageView == null) return
        val ctx = imageView.context
        if (ctx is Activity && (ctx.isDestroyed || ctx.isFinishing)) return
        var options = RequestOptions()
        if (loadingImageRes != 0) options = options.placeholder(loadingImageRes)
        loadingDrawable?.let { options = options.placeholder(it) }
        if (imageWidth > 0 && imageHeight > 0) {
            options = options.override(imageWidth, imageHeight)
        }
        if (!fadeIn) options = options.dontAnimate()
        val url = (data as? CharSequence)?.toString()
        if (url.isNullOrEmpty()) {
            Glide.with(imageView).clear(imageView)
            if (loadingImageRes != 0) imageView.setImageResource(loadingImageRes)
            else imageView.setImageDrawable(loadingDrawable)
            return
        }
        Glide.with(imageView).load(url).apply(options).into(imageView)
    }

    fun setExitTasksEarly(exitTasksEarly: Boolean) {}

    fun setPauseWork(pauseWork: Boolean) {}

    fun clearCache() {
        Glide.get(appContext).clearMemory()
    }

    fun flushCache() {}

    fun closeCache() {}
}
