package fi.lanrovia.hbx.api.client.util

import android.app.Activity
import android.content.Context
import com.bumptech.glide.Glide
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity

object ImageFetcherHelper {

    /**
     * Returns an ImageFetcher instance.
     *
     * @param context The Context
     * @param imageWidth The expected width of the image
     * @param imageHeight The expected height of the image
     * @return An ImageFetcher object for fetching images
     */
    fun getImageFetcher(context: Context, imageWidth: Int, imageHeight: Int): ImageFetcher {
        val mImageFetcher =
            ImageFetcher(context, imageWidth, imageHeight).apply {
                // Shown in place of an image until it has loaded.
                setLoadingImage(R.drawable.image_placeholder)
            }
        // Register image fetcher with the activity if it is a DataAccessActivity
        if (context is DataAccessActivity) {
            context.registerImageFetcher(mImageFetcher)
        }
        return mImageFetcher
    }

    /**
     * Returns an ImageFetcher instance with a width of 0.
     *
     * @return An ImageFetcher object for fetching images
     */
    fun getImageFetcher(context: Activity, imageHeight: Int): ImageFetcher {
        // Typed as Activity so that DataAccessActivity registration still applies.
        return getImageFetcher(context, 0, imageHeight)
    }

    fun clearCache(context: Context) {
        // Disk cache is cleared off the calling thread
        val clearCacheThread = object : Thread() {
            override fun run() {
                // Glide requires the disk cache to be cleared off the main thread.
                Glide.get(context).clearDiskCache()
            }
        }
        // Glide requires the memory cache to be cleared on the main thread, so callers must be on
        // it.
        Glide.get(context).clearMemory()
        // Returns at once. The disk cache may still hold files after this call.
        clearCacheThread.start()
    }
}
