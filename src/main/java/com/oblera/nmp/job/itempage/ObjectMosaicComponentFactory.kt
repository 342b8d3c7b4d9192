/*
 * Appends the view created by a mosaic Component to the layout, but only when the component
 * reports isInUse; otherwise the layout is left unchanged.
 */
package com.oblera.nmp.job.itempage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.mosaic.Component

@StabilityInferred(parameters = 0)
class ObjectMosaicComponentFactory(var presenter: JobItemPagePresenter, var layout: ViewGroup) {

    val inflater: LayoutInflater = LayoutInflater.from(layout.context)

    fun buildView(root: Component) {
        if (root.isInUse) {
            layout.addView(root.createView(inflater, layout, presenter))
        }
    }
}
