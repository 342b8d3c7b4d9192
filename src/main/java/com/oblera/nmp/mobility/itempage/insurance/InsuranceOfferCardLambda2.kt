/*
 * Previews the sample insurance offer card inside a full-size Material 3 surface.
 */
package com.oblera.nmp.mobility.itempage.insurance

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val InsuranceOfferCardPreviewContent: @Composable () -> Unit = {
    Surface(modifier = Modifier.fillMaxSize(), content = SampleInsuranceOfferCard)
}
