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
                header = "Skal du selge bilen?",
                body = listOf("Få innsikt i bilens verdi, og finn den beste måten å selge den på."),
                ilustration = null,
                primaryActionButton =
                    MotorPromoButton(
                        type = MotorPromoButton.Type.Primary,
                        icon = "",
                        label = "Sjekk bil",
                        url = "https://dev.marketplace.example/selg-bil",
                        isExternal = true,
                        onClickTracking = null,
                    ),
                contentImage =
                    MotorPromoImage(
                        url = "https://assets.marketplace.example/pkg/transaction-hub-active-process-podlet/1.0.758/assets/guided-recommendation-image.svg",
                        description = "",
                    ),
            ),
        trackings = listOf("check-car-button"),
        trackingEvent = {},
    )
}
