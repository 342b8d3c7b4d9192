/*
 * Converts the market grid response into a MarketGridSuccess holding the experiment variant and
 * the list of markets. Each market DTO is kept only if MarketDestinationConverter yields a
 * destination; the illustration and tracking come from their own converters, and a null market
 * list gives an empty grid.
 */
package com.oblera.nmp.frontpage.data.marketgrid.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.MarketDto
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridExperimentVariant
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridSuccess

internal class MarketGridConverter(
    private val destinationConverter: MarketDestinationConverter,
    private val illustrationConverter: MarketIllustrationConverter,
    private val trackingConverter: MarketTrackingConverter,
    private val nmpLogWrapper: NmpLogWrapper
) {
    fun convert(variant: String?, markets: List<MarketDto>?): MarketGridSuccess =
        MarketGridSuccess(
            experimentVariant = variantFromDto(variant),
            markets = buildList {
                // Surviving markets keep their input order.
                markets.orEmpty().forEach {
                    val destination = destinationConverter.destinationFromDestinationDto(it.destinations)
                    if (destination != null) {
                        // A missing id becomes an empty string and a missing isExternal becomes
                        // false, so neither field blocks a market.
                        add(
                            Market(
                                id = it.id ?: "",
                                illustration = illustrationConverter.convert(it.icon),
                                external = it.isExternal ?: false,
                                label = it.label,
                                destination = destination,
                                tracking = trackingConverter.trackingFromTrackingDto(it.tracking)
                            )
                        )
                    } else {
                        // The market is left out rather than failing the whole grid, so the result
                        // can be shorter than the input.
                        nmpLogWrapper.e(
                            message = Exception("Destination is null for market ${it.id} => skipping item"),
                            tag = "MarketGridConverter"
                        )
                    }
                }
            }.toList()
        )

    /**
     * Matches the variant against enum names ignoring case, so "expandable" and "EXPANDABLE" pick
     * the same entry; a null or unknown value falls back to EXPANDABLE.
     */
    private fun variantFromDto(variant: String?): MarketGridExperimentVariant =
        MarketGridExperimentVariant.entries.firstOrNull { it.name.equals(variant, ignoreCase = true) }
            ?: MarketGridExperimentVariant.EXPANDABLE
}
