/*
 * Stand-in for landscapist's palette module (com.skydoves.landscapist.palette), beside the
 * landscapist-glide stand-in: GlideImage hands each loaded bitmap to a BitmapPalette, which builds
 * its colour palette with androidx.palette and passes it to the listener.
 */
package com.skydoves.landscapist.palette

import android.graphics.Bitmap
import androidx.palette.graphics.Palette

fun interface PaletteLoadedListener {
    fun onPaletteLoaded(palette: Palette)
}

class BitmapPalette(private val paletteLoadedListener: PaletteLoadedListener? = null) {
    fun generate(bitmap: Bitmap) {
        val listener = paletteLoadedListener ?: return
        Palette.from(bitmap).generate { palette -> palette?.let(listener::onPaletteLoaded) }
    }
}
