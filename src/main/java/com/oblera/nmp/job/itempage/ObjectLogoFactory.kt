/*
 * Inflates a logo or banner image cell into the parent and loads the cell map's "url" into it.
 * When the map has a "link" entry, tapping the image opens that link through the presenter.
 */
package com.oblera.nmp.job.itempage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.legacyimageview.imageview.FinnImageView
import java.util.LinkedHashMap

@StabilityInferred(parameters = 0)
class ObjectLogoFactory(
    private val presenter: JobItemPagePresenter,
    private val parentViewGroup: ViewGroup
) {
    fun buildViewHierarchy(cellObject: LinkedHashMap<*, *>, type: Type) {
        val layoutRes = when (type) {
            Type.LOGO -> R.layout.job_itempage_cell_object_logo
            Type.BANNER -> R.layout.job_itempage_cell_object_picture_banner
        }

        LayoutInflater.from(parentViewGroup.context).inflate(layoutRes, parentViewGroup)

        // Inflating with a root attaches the layout to the parent, so its root is the parent's
        // last child and must be a FinnImageView.
        val imageView = parentViewGroup.getChildAt(parentViewGroup.childCount - 1) as FinnImageView
        val url = cellObject["url"] as String
        imageView.loadImageNoFallback(
            url,
            UrlResolver.AddUrlDim.WIDTH
        )

        if (cellObject.containsKey("link")) {
            imageView.setOnClickListener {
                presenter.openLogoUrl(cellObject["link"] as String)
            }
        }
    }

    enum class Type {
        LOGO, BANNER
    }
}
