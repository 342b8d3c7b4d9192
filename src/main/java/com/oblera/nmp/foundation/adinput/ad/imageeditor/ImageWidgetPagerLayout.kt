package com.oblera.nmp.foundation.adinput.ad.imageeditor

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** The images widget's row of the ad's images, in their order, which the user scrolls through. */
class ImageWidgetPagerLayout(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private val row = LinearLayout(context).also { addView(it) }
    private var items: List<ImageItem> = emptyList()
    private val targets = mutableListOf<CustomTarget<Drawable>>()

    fun getItems(): List<ImageItem> = items

    fun setItems(items: List<ImageItem>) {
        if (items == this.items) return
        this.items = items
        targets.forEach { Glide.with(this).clear(it) }
        targets.clear()
        row.removeAllViews()
        val size = (120 * resources.displayMetrics.density).toInt()
        items.forEach { item ->
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            row.addView(image, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 15 })
            targets += image.loadPicture(item.path)
        }
    }
}

/**
 * Loads the picture at [path] into this view through a plain target, which it returns (to clear): Glide's view targets
 * tag their view with an id of Glide's resources, which the build lacks.
 */
internal fun ImageView.loadPicture(path: String): CustomTarget<Drawable> =
    Glide.with(this).load(path).into(object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = setImageDrawable(resource)

        override fun onLoadCleared(placeholder: Drawable?) = setImageDrawable(placeholder)
    })
