/*
 * Holds two fixed composable lambdas for the insurance offer view: one builds an
 * InsuranceOfferModel from hard-coded PipOffer values and renders InsuranceOfferView, and the
 * other wraps that same lambda in a full-size Surface. The Surface lambda reads
 * insuranceOfferViewContent only when it runs, so both are always set by then.
 */
package com.oblera.nmp.mobility.itempage.offers

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.finance.Button
import no.fenrivex.finance.PipOffer

object InsuranceOfferViewComposableSingletons {
    val insuranceOfferViewContent: @Composable () -> Unit = { InsuranceOfferView(model = InsuranceOfferModel(
        pipOffer = PipOffer(
            title = "Forsikre bilen med Audi Forsikring",
            logo = "logo",
            logoColor = "#a0a0a0",
            logoAltText = "Toyota Financial Services logo",
            backgroundImage = "",
            infoPoints = listOf(
                "Bilforsikring super: ingen bonustap ved parkeringsskade",
                "Norges høyeste startbonus på 60%",
                "10 % rabatt ved bestilling på nett",
            ),
            primaryCTA = Button(
                title = "Få tilbud",
                url = "",
            ),
            secondaryCTA = Button(
                title = "Se flere tilbud",
                url = "",
            ),
            example = null,
        ),
    )) }

    val insuranceOfferViewSurface: @Composable () -> Unit = { Surface(
        modifier = Modifier.fillMaxSize(),
        content = insuranceOfferViewContent
    ) }
}
