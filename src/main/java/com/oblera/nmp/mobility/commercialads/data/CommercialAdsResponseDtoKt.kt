/*
 * Converts a domain ad event back to its transfer object, writing the event type as its raw
 * string.
 */
package com.oblera.nmp.mobility.commercialads.data

import com.oblera.nmp.mobility.commercialads.domain.CommercialAdsResultEvent

fun CommercialAdsResultEvent.toDto(): CommercialAdsResultEventDto =
	CommercialAdsResultEventDto(
		eventId = this.eventId,
		eventType = this.eventType.rawType,
		query = this.query
	)
