package com.oblera.nmp.foundation.adinput.entrypoints.newad.state

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import com.oblera.nmp.foundation.adinput.entrypoints.newad.data.DraftAd
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.android.clientmessage.model.ClientMessage

/** The user's drafts and the market groups to create an ad in; isVerified is the user's eID check. */
data class NewAdData(
    val clientMessage: ClientMessage?,
    val drafts: ImmutableList<DraftAd>,
    val marketGroups: ImmutableList<AdInputMarketGroup>,
    val isVerified: Boolean?,
)
