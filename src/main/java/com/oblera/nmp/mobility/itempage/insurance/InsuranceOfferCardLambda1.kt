package com.oblera.nmp.mobility.itempage.insurance

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.finance.Button
import no.fenrivex.finance.PipOffer

/**
 * Fixed preview data. The buttons carry empty URLs and the term is blank, so this is only for
 * display.
 */
internal val SampleInsuranceOfferCard: @Composable () -> Unit = {
    InsuranceOfferCard(
        Modifier,
        PipOffer(
            title = "Forsikre bilen med Audi Forsikring",
            icon = "logo",
            headerBackground = "#0054f0",
            term = "",
            description = listOf(
                "Bilforsikring super: ingen bonustap ved parkeringsskade",
                "Norges høyeste startbonus på 60%",
                "10 % rabatt ved bestilling på nett"
            ),
            primaryButton = Button(
                text = "Få tilbud",
                url = ""
            ),
            secondaryButton = Button(
                text = "Se flere tilbud",
                url = ""
            ),
        ),
        null
    )
}
