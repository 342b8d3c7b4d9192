package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.domain.AdInType

/**
 * One ad type of a market: the editor of [adType] opens with [initAdValues] filled in, or, for an
 * external segment, the web page at [externalLink]. A segment that [verificationRequired] opens on the web, after
 * [verificationExplanation], for a user who is not verified; a [clientMessage] is shown instead of opening it.
 */
@Parcelize
data class AdInputMarketSegment(
    val adType: AdInType,
    val initAdValues: Map<String, @RawValue Any?> = emptyMap(),
    override val information: AdInputMarketInformation? = null,
    override val isExternal: Boolean = false,
    val externalLink: String = "",
    override val verificationRequired: Boolean = false,
    val verificationExplanation: String? = null,
    val clientMessage: @RawValue ClientMessage? = null,
) : Parcelable, AdInputMarketItem

/** A segment or an action of a market, as the vehicle segment selector lists them, each by its texts. */
interface AdInputMarketItem {
    val information: AdInputMarketInformation?
    val isExternal: Boolean
    val verificationRequired: Boolean
}

/** A link offered beside a market's segments, opened on the web. */
@Parcelize
data class AdInputMarketAction(
    override val information: AdInputMarketInformation? = null,
    override val isExternal: Boolean = true,
    val externalLink: String = "",
    override val verificationRequired: Boolean = false,
) : Parcelable, AdInputMarketItem

/** The texts of a segment or action: its title, a subtitle and detail lines. */
@Parcelize
data class AdInputMarketInformation(
    val title: String? = null,
    val subtitle: String? = null,
    val lines: List<String> = emptyList(),
) : Parcelable
