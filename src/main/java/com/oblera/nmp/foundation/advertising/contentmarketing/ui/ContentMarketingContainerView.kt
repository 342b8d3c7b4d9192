/*
 * Fetches content marketing items for a vertical and lays out one card per item side by side in a
 * container. load picks the real estate or car request, and on success handleResponse checks the
 * list, builds a view model for each item, and inflates a card through resolveView. Each card is
 * reported as loaded before it is inflated. When several items arrive, a shared ribbon showing the
 * first item's sponsor and logo is revealed. The subscription lives in a CompositeDisposable that
 * is cleared when the view leaves the window.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.contentmarketing.ContentMarketingPulseTracking
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentMarketingComponentViewModel
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentMarketingServiceResponse
import com.oblera.nmp.foundation.advertising.contentmarketing.services.ContentMarketingService

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacyimageview.imageview.FinnImageView

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class ContentMarketingContainerView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    /**
     * Inflates with the activity from PresenterContext rather than the view's own context.
     */
    private val layoutInflater by lazy { LayoutInflater.from(PresenterContext.getActivity(context)) }
    // Prefers the context's Koin scope and falls back to the root scope
    private val contentMarketingService: ContentMarketingService by this.context.let { viewContext ->
        lazy {
            viewContext.getKoinScope()
                ?.get<ContentMarketingService>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ContentMarketingService>()
        }
    }
    private val pulseTracking: ContentMarketingPulseTracking by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        lazy { rootScope.get<ContentMarketingPulseTracking>() }
    }
    private val disposables = CompositeDisposable()
    private val contentMarketingContainer: LinearLayout by ViewUtil.find(this, R.id.banner_cm_details_container)
    private val cmRibbonContainerMulti: LinearLayout by ViewUtil.find(this, R.id.content_marketing_ribbon_container_multi)

    /**
     * Responsible for showing and populating the ribbon container to support multi column view
     * */
    private fun handleContainerVisibility(
        response: ContentMarketingServiceResponse,
        isMultipleColumnsVisible: Boolean,
        vertical: PulseVertical
    ) {
        // For a single item nothing happens here, so the multi ribbon keeps the visibility it has
        // in the layout.
        if (isMultipleColumnsVisible) {
            // Index 0 is passed because only the sponsor and logo of this model are read.
            val model = ContentMarketingComponentViewModel.fromResponse(
                response,
                isMultipleColumnsVisible,
                0,
                vertical
            )
            cmRibbonContainerMulti.visibility = VISIBLE
            val sponsoredByView = cmRibbonContainerMulti.findViewById<TextView>(R.id.company)
            val logoView = cmRibbonContainerMulti.findViewById<FinnImageView>(R.id.logo)
            // A blank sponsor leaves the view's existing text unchanged, but the logo is loaded
            // regardless.
            if (!model.sponsoredBy.isNullOrBlank()) {
                sponsoredByView.text = model.sponsoredBy
            }
            logoView.loadImageNoFallback(model.logoUrl)
        }
    }

    private fun resolveView(
        item: ContentMarketingServiceResponse, isMultipleColumnsVisible: Boolean, listIndex: Int, vertical: PulseVertical
    ): ContentMarketingComponentView {
        val viewModel = ContentMarketingComponentViewModel.fromResponse(
            item, isMultipleColumnsVisible, listIndex, vertical
        )
        // The load is tracked before inflation, so an inflation or cast failure still counts as a
        // load.
        pulseTracking.trackLoad(
            id = viewModel.id,
            vertical = viewModel.vertical,
            isMultipleColumnsVisible = isMultipleColumnsVisible,
            listIndex = listIndex
        )
        // Only the real estate vertical gets its own layout; every other vertical, not only car,
        // uses the car layout.
        val view = when(vertical.vertical){
            PulseVerticalHelper.Vertical.realestate.value ->{
                layoutInflater.inflate(R.layout.content_marketing_component_realestate, null, false)
            }
            else -> {
                layoutInflater.inflate(R.layout.content_marketing_component_car, null, false)
            }
        }
        // The cast requires both layouts to have a ContentMarketingComponentView as their root.
        return (view as ContentMarketingComponentView).setup(viewModel)
    }

    private fun handleResponse(response: List<ContentMarketingServiceResponse>, vertical: PulseVertical) {
        // One item with a null or empty href hides the whole container, even if the other items
        // are valid.
        if (response.isNotEmpty() && response.none { it.href.isNullOrEmpty() }) {
            contentMarketingContainer.visibility = VISIBLE
            // For example, two items give isMultipleColumnsVisible = true with list indices 0 and
            // 1, while one item gives false with index 0.
            val isMultipleColumnsVisible = response.count() > 1
            response.forEachIndexed { index, responseItem ->
                val view = resolveView(responseItem, isMultipleColumnsVisible, index, vertical)
                contentMarketingContainer.addView(view)
                // addView supplies LinearLayout.LayoutParams here because the view was inflated
                // without a parent, so the cast holds. With a weight of 1 each, the cards share
                // the width equally.
                val params = view.layoutParams as LinearLayout.LayoutParams
                params.weight = 1.0f
                params.width = LayoutParams.MATCH_PARENT
                params.height = LayoutParams.MATCH_PARENT
            }
            // The ribbon always uses the first item, which the isNotEmpty check guarantees exists.
            handleContainerVisibility(
                response[0], isMultipleColumnsVisible, vertical
            )
        } else {
            contentMarketingContainer.visibility = GONE
        }
    }

    fun load(pulseVertical: PulseVertical) {
        // A container that already holds cards is not reloaded, so repeated calls do not duplicate
        // them; an empty or failed result leaves no children, so a later call requests again.
        if (contentMarketingContainer.childCount > 0) return
        val contentMarketingRequest = when(pulseVertical.vertical){
            PulseVerticalHelper.Vertical.realestate.value ->{
                contentMarketingService.contentMarketingRealEstate
            }
            else -> {
                contentMarketingService.contentMarketingCar
            }
        }
        contentMarketingRequest.subscribe({ response ->
            response?.let {
                handleResponse(it, pulseVertical)
            }
        }, { throwable ->
            NmpLog.e(this, "Failed to load banner ad: $throwable")
            // On failure the container is hidden, just as for an unusable response.
            contentMarketingContainer.visibility = GONE
        })
            .addTo(disposables)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the pending request but keeps the composite usable, so load can subscribe
        // again after the view is reattached.
        disposables.clear()
    }
}
