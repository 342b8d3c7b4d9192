/*
 * Holds a composable lambda that renders LoanOfferView with a fixed LoanOfferModel, and a second
 * lambda that wraps it in a full-size Surface.
 */
package com.oblera.nmp.mobility.itempage.offers

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.finance.Button
import no.fenrivex.finance.LoanExample
import no.fenrivex.finance.PipOffer

object LoanOfferViewComposableSingletons {
    val loanOfferViewContent: @Composable () -> Unit = { LoanOfferView(model = LoanOfferModel(
        pipOffer = PipOffer(
            title = "Se hva lånet vil koste deg i måneden",
            logo = "logo",
            logoColor = "#a0a0a0",
            logoAltText = "Toyota Financial Services logo",
            backgroundImage = "",
            infoPoints = emptyList(),
            primaryCTA = Button(
                title = "Se lånetilbud fra Toyota Financial Services",
                url = "",
            ),
            secondaryCTA = Button(
                title = "Se alle lånetilbudene",
                url = "",
            ),
            example = LoanExample(
                7.1,
                8.46,
                259434L,
                5,
                5278L,
                57246L,
                316680L,
                "Fra 5 278 kr/mnd ",
                "Eff.rente 8,46 %. 259 434 kr o/5 år. Kostnad: 57 246 kr. Totalt: 316 680 kr.",
            ),
        ),
    )) }

    val loanOfferViewSurface: @Composable () -> Unit = { Surface(
        modifier = Modifier.fillMaxSize(),
        content = loanOfferViewContent
    ) }
}
