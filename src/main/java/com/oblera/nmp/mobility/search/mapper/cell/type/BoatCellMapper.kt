/*
 * Builds the list view state for a boat ad from the entry nested in its vehicle. Numeric specs are
 * formatted and wrapped in unit strings, then gathered with year, fuel and motor type into one
 * dotted key-fact line. The remaining fields are copied or converted into the shared result view
 * state, along with price, badge and timestamp.
 */
package com.oblera.nmp.mobility.search.mapper.cell.type

import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.ui.cell.BoatCell
import com.oblera.nmp.mobility.search.ui.util.createBadge
import com.oblera.nmp.mobility.search.ui.util.mapPriceType
import com.oblera.nmp.mobility.search.ui.util.mapSmoothTradeLabel

import no.fenrivex.formatting.formatNumberNullDigits

val boatCellMapper = SearchQuestCellTypeMapper<BoatCell> { context, input, isVatDeductibleFilterSelected ->
    input.vehicle.entry.let { entry ->
        val motorSize = entry.motorSize.formatNumberNullDigits().ifBlank { null }?.let {
            context.getString(R.string.mobility_result_horsepower, it)
        }
        val length = entry.length.formatNumberNullDigits().ifBlank { null }?.let {
            context.getString(R.string.mobility_result_feet, it)
        }
        val maxSpeed = entry.maxSpeed.formatNumberNullDigits().ifBlank { null }?.let {
            context.getString(R.string.mobility_result_knots, it)
        }

        // Key facts appear in this order: year, length, fuel, motor type, max speed, horsepower.
        // The year goes through nullIfZero before it is turned into text.
        val keyFacts = DottedListBuilder()
            .add(entry.year.nullIfZero()?.toString())
            .add(length)
            .add(entry.motorFuel)
            .add(entry.motorType)
            .add(maxSpeed)
            .add(motorSize)
            .build()

        // A missing heading gives an empty title, a missing image path gives an empty string, and
        // the timestamp is converted to Long.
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
