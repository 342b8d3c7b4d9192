package no.fenrivex.legacyimageview.imageview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The image view of View layouts: shows an ad's image as its placeholder. */
open class FinnImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Shows the ad placeholder; loading the image itself waits for an image loader that this build can run (Glide lacks its R class here). */
    fun loadAdImageWithPlaceholder(@Suppress("UNUSED_PARAMETER") url: String?) {
        setImageResource(com.oblera.nmp.mobility.itempage.R.drawable.ad_placeholder)
    }
}
