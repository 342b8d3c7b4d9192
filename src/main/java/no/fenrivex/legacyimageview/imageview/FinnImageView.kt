package no.fenrivex.legacyimageview.imageview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** The image view of View layouts: loads an image address, showing the ad placeholder while it loads or when it has none. */
open class FinnImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun loadAdImageWithPlaceholder(url: String?) {
        if (url.isNullOrBlank()) {
            Glide.with(this).clear(this)
            setImageResource(com.oblera.nmp.mobility.itempage.R.drawable.ad_placeholder)
        } else {
            Glide.with(this).load(url).placeholder(com.oblera.nmp.mobility.itempage.R.drawable.ad_placeholder).into(this)
        }
    }
}
