/*
 * Builds the list view state for a boat dock ad. Length and width are formatted with feet and
 * centimetre unit strings and joined with motor type and fuel into the dotted key-fact line. Every
 * other field is mapped the same way as in the boat and boat motor mappers.
 */
package com.oblera.nmp.mobility.search.mapper.cell.type

import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.ui.cell.BoatDockCell
import com.oblera.nmp.mobility.search.ui.util.createBadge
import com.oblera.nmp.mobility.search.ui.util.mapPriceType
import com.oblera.nmp.mobility.search.ui.util.mapSmoothTradeLabel

import no.fenrivex.formatting.formatNumberNullDigits

val boatDockCellMapper =
    SearchQuestCellTypeMapper<BoatDockCell> { context, input, isVatDeductibleFilterSelected ->
        input.vehicle.entry.let { entry ->
            val length = entry.length.formatNumberNullDigits().ifBlank { null }?.let {
                context.getString(R.string.mobility_result_feet, it)
            }
            val width = entry.width.formatNumberNullDigits().ifBlank { null }?.let {
                context.getString(R.string.mobility_result_width_cm, it)
            }
            // Key facts appear as length, motor type, fuel, width; this differs from the boat
            // mapper, where fuel comes before motor type.
            val keyFacts =
                DottedListBuilder()
                    .add(length)
                    .add(entry.motorType)
                    .add(entry.motorFuel)
                    .add(width)
                    .build()

            MobilitySearchResultViewState(
                adId = input.adId,
                title = entry.heading ?: "",
                priceType = entry.price.mapPriceType(
                    amountExVat = entry.price.amountExVat,
                    isVatDeductibleFilterSelected = isVatDeductibleFilterSelected,
                ),
                mainSearchKey = entry.mainSearchKey,
                imageViewState = entry.image?.run {
                    // The local width string above shadows the image's width inside run, so
                    // this.width is needed here. Without the receiver, the call would refer to the
                    // formatted dock width instead of the image dimension.
                    MobilitySearchResultViewState.ImageViewState(url, path.orEmpty(), height, this.width)
                },
                primaryAttributes = keyFacts,
                location = entry.location,
                organization = entry.organisationName,
                smoothTradeLabel = entry.mapSmoothTradeLabel(),
                secondaryAttributes = DottedListBuilder().add(entry.dealerSegment).build(),
                timestamp = Timestamp.TimestampLong(entry.timestamp.toLong()),
                badge = entry.createBadge(
                    isPromoted = input.isPromoted,
                    promotedLabel = input.promotedLabel,
                    context = context,
                ),
            )
        }
    }
