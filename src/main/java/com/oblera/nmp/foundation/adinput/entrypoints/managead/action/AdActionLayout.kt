/*
 * Builds a single action row by inflating its layout into itself, with a leading icon, a title and
 * a trailing detail icon. The adapter calls setIcons and setAction on every bind.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.action

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.androidutils.ui.ViewUtil

class AdActionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These lookups resolve on first access, which comes after init has inflated the layout.
     */
    private val iconView: ImageView by ViewUtil.find(this, R.id.icon)
    private val titleView: TextView by ViewUtil.find(this, R.id.title)
    private val detailIconView: ImageView by ViewUtil.find(this, R.id.detail_icon)

    init {
        View.inflate(context, R.layout.adinput_ad_management_action, this)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    fun setIcons(@DrawableRes iconRes: Int?, @DrawableRes detailIconRes: Int?) {
        setIcon(iconView, iconRes)
        setIcon(detailIconView, detailIconRes)
    }

    fun setAction(label: String, action: () -> Unit) {
        titleView.text = label

        // Setting a new listener on each bind replaces the previous one, so a recycled row does
        // not keep the old action.
        setOnClickListener { action.invoke() }
    }

    private fun setIcon(imageView: ImageView, @DrawableRes icon: Int?) {
        icon?.let(imageView::setImageResource)
        // INVISIBLE keeps the view's space in the layout. With a null icon, the old image is
        // hidden but not cleared.
        imageView.visibility = if (icon != null) VISIBLE else INVISIBLE
    }
}
