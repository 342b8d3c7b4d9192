package com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.model

/** What the sales options ask of their screen, one at a time. */
sealed interface ExternalSalesOptionsEvents {
    /** A partner's page, opened outside the app. */
    data class OpenUrl(val url: String) : ExternalSalesOptionsEvents
}
