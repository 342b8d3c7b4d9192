/*
 * Displays a banner ad by moving the view model's ready-made ad view into the banner_holder frame
 * each time AdvertBaseView binds a model.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.banners.model.BannerViewModel
import com.oblera.nmp.foundation.advertising.common.ui.AdvertBaseView
import no.fenrivex.androidutils.ui.find

@StabilityInferred(parameters = 0)
internal class BannerView(context: Context, attrs: AttributeSet) :
    AdvertBaseView<BannerViewModel>(
        context,
        attrs
    ) {
    private val bannerLoader: FrameLayout by find(R.id.banner_holder)

    override fun bindViewModel(model: BannerViewModel) {
        model.adView.let { adView ->
            adView.removeFromParent()
            bannerLoader.addView(adView)
        }
    }
}
