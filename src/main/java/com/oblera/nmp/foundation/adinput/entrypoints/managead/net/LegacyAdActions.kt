package com.oblera.nmp.foundation.adinput.entrypoints.managead.net

import no.fenrivex.adinput.data.managead.domain.AdAction

/** The ad's status information and upsale action as the older user-ad endpoint (userad/{adId}) gives them. */
data class LegacyAdActions(
    val status: LegacyAdStatus? = null,
    val upsale: AdAction? = null,
)

data class LegacyAdStatus(
    val information: AdSummaryInformation? = null,
)
