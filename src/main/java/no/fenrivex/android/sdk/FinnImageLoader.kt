package no.fenrivex.android.sdk

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder

/** The app's image loader over Glide. */
class FinnImageLoader(context: Context) {
    private val glide = Glide.with(context.applicationContext)

    /** Loads [uri] scaled down to about [width] x [height]; blocks, so call it off the main thread. */
    fun loadBitmap(uri: Uri, width: Int, height: Int): Bitmap =
        glide.asBitmap().load(uri).submit(width, height).get()

    /**
     * A scroll listener that loads the images of the cells ahead of the scroll: [urls] gives a position's images,
     * [sizes] the size each is loaded at (null: not preloaded).
     */
    fun getPreloader(
        urls: (Int) -> List<UrlResolver>,
        sizes: (UrlResolver, Int, Int) -> IntArray?,
    ): RecyclerView.OnScrollListener {
        val models = object : ListPreloader.PreloadModelProvider<UrlResolver> {
            override fun getPreloadItems(position: Int): List<UrlResolver> = urls(position)

            override fun getPreloadRequestBuilder(item: UrlResolver): RequestBuilder<*> = glide.load(item.url)
        }
        val sizeProvider = ListPreloader.PreloadSizeProvider<UrlResolver> { item, adapterPosition, perItemPosition ->
            sizes(item, adapterPosition, perItemPosition)
        }
        return FinnRecyclerViewPreloader(ListPreloader(glide, models, sizeProvider, PRELOAD_COUNT))
    }

    private companion object {
        const val PRELOAD_COUNT = 6
    }
}
