package com.oblera.nmp.foundation.adinput.entrypoints.newad.net

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import no.fenrivex.android.clientmessage.model.ClientMessage

/** The market groups, or a message the server shows instead of them. */
data class AdInputMarketsResult(
    @JsonProperty("marketGroups") val marketGroups: List<AdInputMarketGroup> = emptyList(),
    @JsonProperty("client-message") val clientMessage: ClientMessage? = null,
)
