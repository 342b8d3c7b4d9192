package com.oblera.nmp.mobility.search.mapper.cell.type

import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.cell.nullIfZero
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState
import com.oblera.nmp.mobility.search.ui.cell.MotorCell
import com.oblera.nmp.mobility.search.ui.util.createBadge
import com.oblera.nmp.mobility.search.ui.util.mapAnnualAward
import com.oblera.nmp.mobility.search.ui.util.mapPriceType
import com.oblera.nmp.mobility.search.ui.util.mapSmoothTradeLabel
import com.oblera.nmp.mobility.search.ui.util.mergeHighlights
import no.fenrivex.formatting.NumberUtils

/**
 * Car key facts, in order: model year, mileage, fuel; the highlights start with the model's used-car-of-the-year award.
 */
val motorCellMapper = SearchQuestCellTypeMapper<MotorCell> { context, input, isVatDeductibleFilterSelected ->
    input.vehicle.entry.let { entry ->
        MobilitySearchResultViewState(
            adId = input.adId,
            title = entry.heading ?: "",
            priceType = entry.price.mapPriceType(
                amountExVat = entry.price.amountExVat,
                isVatDeductibleFilterSelected = isVatDeductibleFilterSelected,
            ),
            mainSearchKey = entry.mainSearchKey,
            imageViewState = entry.image?.run { MobilitySearchResultViewState.ImageViewState(url, path.orEmpty(), height, width) },
            primaryAttributes = DottedListBuilder()
                .add(entry.year.nullIfZero()?.toString())
                .add(entry.mileage.nullIfZero()?.let(NumberUtils::formatKilometers))
                .add(entry.fuel)
                .build(),
            location = entry.location,
            organization = entry.organisationName,
            smoothTradeLabel = entry.mapSmoothTradeLabel(),
            secondaryAttributes = DottedListBuilder().add(entry.dealerSegment).build(),
            timestamp = Timestamp.TimestampLong(entry.timestamp),
            badge = entry.createBadge(isPromoted = input.isPromoted, promotedLabel = input.promotedLabel, context = context),
            mergedHighlights = input.vehicle.mergeHighlights(entry.mapAnnualAward(context)),
        )
    }
}
