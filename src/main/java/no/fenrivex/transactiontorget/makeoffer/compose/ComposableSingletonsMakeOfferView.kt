/*
 * Holds five shared composable lambdas for the make-offer views: an empty content slot, a
 * filled-in MakeOfferScreen, an empty composable, and back and dismiss icons. The screen lambda
 * passes the empty slot as its content, so the screen draws no body.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.makeoffer.data.TextData

@Suppress("detekt")
internal object `ComposableSingletons$MakeOfferViewKt` {
    // Empty screen content
    internal val `lambda$_638835429`: @Composable (PaddingValues) -> Unit = { }

    /**
     * Passes four no-op callbacks, then 3 and 6 by position, two false flags around the string
     * "Neste", and a TextData holding an HTML-tagged price line plus a plain-sentence form of the
     * same prices.
     */
    internal val `lambda$1765718452`: @Composable () -> Unit = {
        MakeOfferScreen(
            {},
            {},
            {},
            {},
            3,
            6,
            false,
            "Neste",
            false,
            state = TextData("Totalt fra <b>239 kr</b> <del>338 kr</del> med Fiks ferdig", "Totalpris fra 239 kr med Fiks ferdig. Dette er en tilbudspris, og vanligvis er prisen 338 kr."),
            content = `lambda$_638835429`,
        )
    }

    /**
     * Emits no UI when composed.
     */
    internal val `lambda$_1134051549`: @Composable () -> Unit = { }

    /**
     * Color.Unspecified means Icon applies no tint, so the vector keeps the drawable's own colors.
     */
    internal val `lambda$1659382557`: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(R.string.back),
            tint = Color.Unspecified,
        )
    }

    /**
     * Same untinted pattern as the back icon, using the dismiss drawable and the cancel string as
     * its description.
     */
    internal val `lambda$39844689`: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_dismiss_primary_24dp),
            contentDescription = stringResource(R.string.cancel),
            tint = Color.Unspecified,
        )
    }
}
