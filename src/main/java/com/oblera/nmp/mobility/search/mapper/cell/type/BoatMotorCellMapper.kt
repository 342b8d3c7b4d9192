/*
 * Builds the list view state for a boat motor ad, whose dotted key-fact line holds only motor
 * type, fuel and formatted horsepower, in that order. Title, price, image, location, organisation,
 * trade label, dealer segment, timestamp and promotion badge are mapped the same way as in the
 * boat and boat dock mappers.
 */
package com.oblera.nmp.mobility.search.mapper.cell.type

import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.ui.cell.BoatMotorCell
import com.oblera.nmp.mobility.search.ui.util.createBadge
import com.oblera.nmp.mobility.search.ui.util.mapPriceType
import com.oblera.nmp.mobility.search.ui.util.mapSmoothTradeLabel

import no.fenrivex.formatting.formatNumberNullDigits

val boatMotorCellMapper =
    SearchQuestCellTypeMapper<BoatMotorCell> { context, input, isVatDeductibleFilterSelected ->
        input.vehicle.entry.let { entry ->
            val horsepower = entry.motorSize.formatNumberNullDigits().ifBlank { null }?.let {
                context.getString(R.string.mobility_result_horsepower, it)
            }
            val keyFacts =
                DottedListBuilder()
                    .add(entry.motorType)
                    .add(entry.motorFuel)
                    .add(horsepower)
                    .build()

            // The price type comes from the entry price and its ex-VAT amount, together with the
            // filter flag passed in by the dispatching mapper.
            MobilitySearchResultViewState(
                adId = input.adId,
                title = entry.heading ?: "",
                priceType = entry.price.mapPriceType(
                    amountExVat = entry.price.amountExVat,
                    isVatDeductibleFilterSelected = isVatDeductibleFilterSelected,
                ),
                mainSearchKey = entry.mainSearchKey,
                imageViewState = entry.image?.run {
                    MobilitySearchResultViewState.ImageViewState(url, path.orEmpty(), height, width)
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
