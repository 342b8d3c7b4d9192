/*
 * Hosts the new-construction map as a Compose item inside a recycler-style view backed by
 * NewConstructionMapPresenter. Loading starts when inflation finishes. Content renders MapView
 * once the presenter has emitted a model, and detaching from the window disposes the presenter's
 * subscription.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.map

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer

import no.fenrivex.koinext.getKoinScope
import no.fenrivex.realestate.map.MapView
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.mp.KoinPlatformTools

import theme.FinnTheme

internal class NewConstructionMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SingleItemRecyclerComposeView(context, attrs, defStyleAttr) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter =
        NewConstructionMapPresenter(
            context,
            (
                getKoinScope(context)?.get<AdViewDataContainer>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
                )
        )

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Android calls onFinishInflate after inflating the view from XML, so this is where the
        // data subscription begins.
        presenter.onLoad()
    }

    @Composable
    override fun Content() {
        // subscribeAsState starts at null and recomposes on each new model, so nothing is drawn
        // until the first one.
        val viewModel = presenter.mapViewModel.subscribeAsState(null).value

        viewModel?.let {
            FinnTheme {
                MapView(mapModel = it.mapModel)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the presenter's disposables so the container stops delivering to this view.
        presenter.onDestroy()
    }
}
