/*
 * Previews MeetUpView with fixed Norwegian texts and the meet-up option enabled.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal val meetUpViewPreview = @Composable {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The change callback does nothing, so the enabled option can be toggled visually but no
        // state is kept.
        MeetUpView(
            meetUpText = "Jeg kan ikke sende varen",
            privateShippingFeesText = "Fiks ferdig vil da ikke være tilgjengelig for kjøper",
            meetUpLabel = "Om pakken er større enn alternativene, har vi ingen løsning ennå. Velg Jeg kan ikke sende varen og avtal overlevering med kjøper.",
            meetUpEnabled = true,
            onChanged = { }
        )
    }
}
