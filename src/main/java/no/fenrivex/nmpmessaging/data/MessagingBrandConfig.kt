package no.fenrivex.nmpmessaging.data

import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.Flavor

/**
 * Per-brand configuration for the messaging module.
 */
@StabilityInferred(parameters = 1)
object MessagingBrandConfig {
    /** Default message item type when none is specified. */
    val defaultItemType: String
        get() = when (Flavor.map("tori")) {
            Flavor.FINN -> "ad"
            // Only Tori uses "recommerce". Every Flavor value needs a branch because this when
            // must be exhaustive.
            Flavor.TORI -> "recommerce"
            Flavor.DBA -> "ad"
            Flavor.BLOCKET -> "ad"
        }
}
