/*
 * Holds a composable lambda that renders InsurancePriceView with a fixed InsurancePriceModel, and
 * a second lambda that shows it inside a full-size Surface.
 */
package com.oblera.nmp.mobility.itempage.offers

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object InsurancePriceViewComposableSingletons {
    val insurancePriceViewContent: @Composable () -> Unit = { InsurancePriceView(model = InsurancePriceModel(
        primaryCTA = "Pris på forsikring",
        url = "/finance/marketplace/insurance/16725538",
        description = "Sammenlign og se forsikringstilbud",
    )) }

    val insurancePriceViewSurface: @Composable () -> Unit = { Surface(
        modifier = Modifier.fillMaxSize(),
        content = insurancePriceViewContent
    ) }
}
