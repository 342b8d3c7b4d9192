package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable

/** The finance section of a real-estate object page: the loan link (none, or one of its two forms) and the insurance link. */
@Immutable
data class FinanceUI(
    val loan: FinanceLinkUI?,
    val insurance: FinanceLinkUI.Simple?,
)

/** A finance link: with a heading over the link (and an optional detail line), or the link alone. */
@Immutable
sealed interface FinanceLinkUI {
    val url: String

    @Immutable
    data class Heading(
        val heading: String,
        val subHeading: String,
        override val url: String,
        val description: String?,
    ) : FinanceLinkUI

    @Immutable
    data class Simple(
        val heading: String,
        val isExternal: Boolean,
        override val url: String,
    ) : FinanceLinkUI
}
