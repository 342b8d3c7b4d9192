/*
 * Holds a composable lambda that renders the accept-previous-account step inside a themed box, so
 * the step can be shown on its own outside a transaction flow. The box paints the theme's default
 * background and pads its content by space3. The step inside fills the available width.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model.AccountInputUI
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsAcceptPreviousAccountKt {

    // Preview content: the accept-previous-account step with sample data
    val acceptPreviousAccountPreview: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(WarpTheme.colors.background.default)
                .padding(WarpTheme.dimensions.space3),
        ) {
            // The arguments are positional, so their order must match the AcceptPrevious
            // constructor.
            AcceptPreviousAccount(
                Modifier.fillMaxWidth(),
                AccountInputUI.AcceptPrevious(
                    "Passer det \u00e5 bruke kontoen fra sist?",
                    "Sparebank 1 \u00d8stfold",
                    "**** ** *8907",
                ),
            )
        }
    }
}
