package no.fenrivex.android.sdk

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide

/** The app's image loader over Glide. */
class FinnImageLoader(context: Context) {
    private val glide = Glide.with(context.applicationContext)

    /** Loads [uri] scaled down to about [width] x [height]; blocks, so call it off the main thread. */
    fun loadBitmap(uri: Uri, width: Int, height: Int): Bitmap =
        glide.asBitmap().load(uri).submit(width, height).get()
}
