/*
 * Hosts a Google banner in a vertical LinearLayout, starting its load once from setup and passing
 * visibility, scroll position and pause/resume on to a GoogleBannerLoader. The loader is bound to
 * this container during construction, and addBannerView and collapseContainer are the
 * IBannerContainer hooks for placing the banner view or hiding the container. A one-shot flag
 * makes later load or loadImmediately calls do nothing. The loader is released only by destroy,
 * not by recycle.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.model.CombinedBannerViewModel
import no.fenrivex.android.navigation.finnflow.PresenterContext

/**
 * Banner container that hosts the GAM banner
 */
@StabilityInferred(parameters = 0)
internal class CombinedBannerView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(PresenterContext.getActivity(context), attrs),
    IBannerContainer<CombinedBannerViewModel> {

    /**
     * load and addBannerView read this, so it must be assigned, here through super.setup, before
     * either runs.
     */
    override lateinit var model: CombinedBannerViewModel

    /**
     * Lazy, but init touches it at once, so it is built during construction using the activity
     * context passed to LinearLayout.
     */
    private val googleBanner by lazy {
        GoogleBannerLoader(this@CombinedBannerView.context, attrs).apply {
            isCompose = true
        }
    }

    /**
     * Last aggregated visibility; starting at false means the first visible report triggers
     * onResume.
     */
    private var visible: Boolean = false
    private var hasLoadingStarted: Boolean = false

    init {
        googleBanner.bindContainer(this)
        orientation = VERTICAL
    }

    override fun setup(model: CombinedBannerViewModel) {
        super.setup(model)

        load()
    }

    override fun load() {
        if (!hasLoadingStarted) {
            hasLoadingStarted = true
            // When settings disable the Google banner, nothing is loaded and the container is
            // hidden instead.
            if (AdvertisingSettings.shouldShowGoogleBanner()) {
                googleBanner.load(model.advertisingData, model.infoButtonListener)
            } else {
                collapseContainer()
            }
        }
    }

    override fun loadImmediately() = load()

    override fun addBannerView(childView: View) {
        addView(childView)
        // A hidden placement stays attached but is shrunk to 1×1 pixel; addView has already given
        // the child layout params, so they are not null here.
        if (model.advertisingData.isHiddenGamPlacement) {
            childView.layoutParams.apply {
                width = 1
                height = 1
            }
        }
        requestLayout()
    }

    override fun collapseContainer() {
        visibility = GONE
    }

    override fun recycle() {
        // no-op
        // googleBanner.recycle() is only called via [destroy]
    }

    /**
     * Any positive share counts as visible, so 0.01 resumes tracking and only 0.0 reports hidden.
     */
    override fun onVisibilityChanged(percentage: Float) = googleBanner.onVisibleToUser(percentage > 0f)

    override fun onTopYUpdated(topY: Float) = googleBanner.onTopYChanged(topY)

    override fun updateContainerSize(width: Int, height: Int) {
        // Reuses existing params or creates LinearLayout ones; reassigning layoutParams makes the
        // new size take effect.
        layoutParams = (layoutParams ?: LayoutParams(width, height)).also {
            it.width = width
            it.height = height
        }
    }

    override fun updateLayout() = requestLayout()

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Repeated reports of the same state are ignored, so onResume or onPause fires once per
        // change.
        if (visible == isVisible) {
            return
        }
        visible = isVisible
        when (isVisible) {
            true -> googleBanner.onResume()
            false -> googleBanner.onPause()
        }
    }

    fun destroy() {
        removeAllViews()
        googleBanner.recycle()
    }
}
