/*
 * Hosts the sales option selector screen inside an Android view that is tied to a fragment, and
 * reads its arguments and services from that fragment when composing. Pressing back goes to the
 * global navigator. Pressing continue passes the ad type and default editor values to the ad input
 * navigator. The screen's trailing slot shows external sales options, and those links open through
 * the fragment's auth object.
 */
package com.oblera.nmp.mobility.adinput.salesoptionselector

import android.content.Context

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView

import com.oblera.nmp.mobility.adinput.salesoptionselector.ui.SalesOptionsSelectorScreen
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.ExternalSalesOptionContent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.navigation.getNavigator

class SalesOptionsSelectorComposeView(
    private val fragment: SalesOptionsSelectorFragment,
    context: Context,
) : AbstractComposeView(context) {

    @Composable
    override fun Content() {
        NMPTheme {
            // Each requireContext call sits inside a click lambda, so it runs only when the user
            // clicks, and it throws if the fragment is no longer attached by then.
            SalesOptionsSelectorScreen(
                modifier = Modifier
                    .fillMaxSize(),
                vehicleName = fragment.salesOptionsSelectorArgs.vehicleSummary,
                licensePlate = fragment.salesOptionsSelectorArgs.licensePlate,
                onBackClicked = {
                    val context = fragment.requireContext()
                    context.getNavigator().goBack(context)
                },
                onContinueClicked = {
                    fragment.adInputNavigator.onVehicleSalesOptionsSelectorCompleted(
                        context = fragment.requireContext(),
                        adType = fragment.salesOptionsSelectorArgs.params.adType,
                        editorValues = fragment.salesOptionsSelectorArgs.params.defaultValues
                    )
                },
            ) {
                // Passed as the trailing lambda, this fills the screen's
                // externalSalesOptionContent slot, the same parameter that the previews set to
                // empty content.
                ExternalSalesOptionContent(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    category = fragment.salesOptionsSelectorArgs.licensePlate,
                    onOpenExternalUrl = {
                        fragment.auth.openExternalLink(
                            fragment.requireContext(),
                            it
                        )
                    }
                )
            }
        }
    }
}
