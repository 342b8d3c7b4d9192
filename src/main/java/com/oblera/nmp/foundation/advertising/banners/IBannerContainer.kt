/*
 * Contract for a banner container bound to a model type. setup only stores the model, and the
 * other methods cover loading, recycling, layout, size, scroll position and visibility.
 */
package com.oblera.nmp.foundation.advertising.banners

import android.view.View
import com.oblera.nmp.foundation.advertising.banners.model.IBannerContainerModel

interface IBannerContainer<T : IBannerContainerModel> {

    var model:T

    fun setup(model:T){
        this.model= model
    }

    fun load()

    fun loadImmediately()

    fun recycle()

    fun updateLayout()

    fun onTopYUpdated(topY:Float)

    fun updateContainerSize(width: Int, height: Int)

    fun collapseContainer()

    fun onVisibilityChanged(percentage: Float)

    fun addBannerView(childView: View)
}
