package com.oblera.nmp.mobility.search.actions.motorpromo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.searchdata.motorpromo.MotorPromoButton
import no.fenrivex.searchdata.motorpromo.MotorPromoContent
import no.fenrivex.searchdata.motorpromo.MotorPromoImage

// Static sample content for the motor promo card.
public val motorPromoContentSample: @Composable () -> Unit = {
    MotorPromoContent(
        modifier = Modifier.fillMaxWidth(),
        content =
            MotorPromoContent(
                title = "Skal du selge bilen?",
                body = listOf("Få innsikt i bilens verdi, og finn den beste måten å selge den på."),
                button =
                    MotorPromoButton(
                        type = MotorPromoButton.Type.Primary,
                        text = "Sjekk bil",
                        url = "https://dev.marketplace.example/selg-bil",
                        external = true,
                        tracking = null,
                    ),
                image =
                    MotorPromoImage(
                        url = "https://assets.marketplace.example/pkg/transaction-hub-active-process-podlet/1.0.758/assets/guided-recommendation-image.svg",
                        altText = "",
                    ),
            ),
        clickAccepted = listOf("check-car-button"),
        onClick = {},
    )
}
