package com.oblera.nmp.mobility.itempage.insurance

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.finance.PipOfferButton
import no.fenrivex.finance.PipOffer

/**
 * Fixed preview data. The buttons carry empty URLs and the logo's text is blank, so this is only for
 * display.
 */
internal val SampleInsuranceOfferCard: @Composable () -> Unit = {
    InsuranceOfferCard(
        Modifier,
        PipOffer(
            title = "Forsikre bilen med Audi Forsikring",
            logoHref = "logo",
            logoBgColor = "#0054f0",
            logoAlt = "",
            usps = listOf(
                "Bilforsikring super: ingen bonustap ved parkeringsskade",
                "Norges høyeste startbonus på 60%",
                "10 % rabatt ved bestilling på nett"
            ),
            primaryButton = PipOfferButton(
                text = "Få tilbud",
                href = ""
            ),
            moreOffersButton = PipOfferButton(
                text = "Se flere tilbud",
                href = ""
            ),
        ),
        null
    )
}
