/*
 * A parcelable commercial ad tracking event made of an id, a type and a query string.
 */
package com.oblera.nmp.mobility.commercialads.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CommercialAdsResultEvent(
    val eventId: Int,
    val eventType: CommercialAdEventType,
    val query: String
): Parcelable
