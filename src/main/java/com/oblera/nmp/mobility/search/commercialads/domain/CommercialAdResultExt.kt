/*
 * Builds the view state for one commercial ad in the mobility search results from its result
 * entry. The Context supplies localized strings and mileage formatting. Two DottedListBuilder
 * chains assemble the descriptor line and the additional line from nullable parts. Only the first
 * label becomes a sponsored badge.
 */
package com.oblera.nmp.mobility.search.commercialads.domain

import android.content.Context

import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.mobility.commercialads.domain.CommercialAdResult
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.ui.util.mapPriceType
import com.oblera.nmp.warp.components.WarpBadgeStyle

import no.fenrivex.formatting.formatMobilityMileage

/**
 * An id that does not parse as a Long becomes -1. The title falls back from facadeTitle to
 * heading, then to an empty string.
 */
internal fun CommercialAdResult.mapToViewState(context: Context) = MobilitySearchResultViewState(
    id = resultEntry.id.toLongOrNull() ?: -1,
    mainSearchKey = resultEntry.mainSearchKey,
    imageViewState = resultEntry.image?.let { image ->
        MobilitySearchResultViewState.ImageViewState(
            url = image.url,
            path = image.path,
            height = image.height,
            width = image.width
        )
    },
    title = resultEntry.facadeTitle ?: resultEntry.heading ?: "",
    priceType = mapPriceType(resultEntry.price, resultEntry.salesForm, resultEntry.registrationClass?.id),
    specification = resultEntry.modelSpecification,
    descriptors = DottedListBuilder()
        .add(resultEntry.year.nullIfZero()?.toString())
        .add(resultEntry.mileage.nullIfZero()?.let { context.formatMobilityMileage(it) })
        .add(resultEntry.drivingRange?.let {
            // When a driving range exists it takes the slot, formatted with the km string.
            // Otherwise the transmission is used, so at most one of the two appears.
            context.getString(R.string.mobility_result_driving_range_km, it.toString())
        } ?: resultEntry.transmission)
        .add(resultEntry.fuel)
        .build(),
    location = resultEntry.location,
    organisation = resultEntry.organisationName,
    extraInfo = null,
    additional = DottedListBuilder()
        .add(resultEntry.dealerSegment)
        .add(resultEntry.warrantyDuration?.let {
            // The warranty duration is put into its string resource. The right_to_exchange flag
            // adds fixed text, and every service document is appended after it.
            context.getString(R.string.mobility_result_warranty, it.toString())
        })
        .add(if (resultEntry.flags.contains("right_to_exchange")) context.getString(R.string.mobility_result_right_to_exchange) else null)
        .addAll(resultEntry.serviceDocuments)
        .build(),
    badge = resultEntry.labels?.firstOrNull()?.let {
        // Only the first label is used, always with the Sponsored style. A null or empty label
        // list gives no badge.
        MobilitySearchResultViewState.Badge(
            text = it.text,
            style = WarpBadgeStyle.Sponsored
        )
    }
)
