/*
 * Shows the metadata section of a new-construction ad as a Compose item driven by
 * NewConstructionMetaPresenter. The presenter receives the ad data container, Auth and
 * ReportTracking. Loading starts after inflation and stops when the view leaves the window.
 * Content always applies FinnTheme but renders Metadata only after the first model arrives.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.meta

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer

import no.fenrivex.android.auth.Auth
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.mp.KoinPlatformTools

import theme.FinnTheme

internal class NewConstructionMetaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SingleItemRecyclerComposeView(context, attrs, defStyleAttr) {

    // Each dependency is resolved from the context's Koin scope, falling back to the root scope
    private val presenter =
        NewConstructionMetaPresenter(
            context,
            (
                getKoinScope(context)?.get<AdViewDataContainer>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
                ),
            (
                getKoinScope(context)?.get<Auth>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
                ),
            (
                getKoinScope(context)?.get<ReportTracking>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
                )
        )

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The subscription begins here, once Android has finished inflating the view from XML.
        presenter.onLoad()
    }

    @Composable
    override fun Content() {
        FinnTheme {
            // Until the first emission, subscribeAsState yields null, so only the theme wrapper is
            // composed and no metadata appears.
            presenter.meta.subscribeAsState(null).value?.let { metadataModel ->
                Metadata(viewModel = metadataModel)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the presenter's subscription when the view is detached.
        presenter.onDestroy()
    }
}
