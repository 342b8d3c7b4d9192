package com.oblera.nmp.frontpage.data.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridSuccess

internal class MarketGridConverter(
    private val destinationConverter: MarketDestinationConverter,
    private val iconConverter: MarketIconConverter,
    private val trackingConverter: MarketTrackingConverter,
    private val nmpLogWrapper: NmpLogWrapper
) {
    /**
     * Markets whose destination cannot be converted are logged and left out. The rest keep their
     * marketGrid order.
     */
    fun convert(marketGridDto: MarketGridDto): MarketGridSuccess =
        MarketGridSuccess(
            markets = buildList {
                marketGridDto.marketGrid.forEach {
                    // The destination is converted first, so icon and tracking are built only for
                    // markets that are kept.
                    val destination = destinationConverter.destinationFromDestinationDto(it.destination)
                    if (destination != null) {
                        add(
                            Market(
                                id = it.marketId,
                                icon = iconConverter.convert(it.icon),
                                label = it.label,
                                destination = destination,
                                tracking = trackingConverter.trackingFromTrackingDto(it.marketTracking)
                            )
                        )
                    } else {
                        nmpLogWrapper.e(
                            message = Exception("Destination is null for market ${it.marketId} => skipping item"),
                            tag = "MarketGridConverter"
                        )
                    }
                }
            }.toList()
        )
}
