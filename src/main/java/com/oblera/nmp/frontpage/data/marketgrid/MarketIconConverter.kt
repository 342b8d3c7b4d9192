/*
 * Turns an icon DTO into a MarketIcon, or null when the DTO is missing or its icon name is blank.
 * Attribute strings map to known attribute values in their original order; anything unrecognised
 * is logged and dropped.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketIcon
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketIconAttribute

internal class MarketIconConverter(
    private val nmpLogWrapper: NmpLogWrapper
) {
    fun convert(marketIconDto: MarketIconDto?): MarketIcon? {
        if (marketIconDto == null || marketIconDto.warpIconName.isBlank()) return null
        return MarketIcon(
            warpIconName = marketIconDto.warpIconName,
            attributes = marketIconDto.attributes.map { attribute ->
                when (attribute) {
                    "external" -> MarketIconAttribute.EXTERNAL
                    // known attribute, dropped without logging
                    "logo" -> null
                    else -> {
                        nmpLogWrapper.e(
                            message = Exception("convert attribute::unknown attribute \"$attribute\" received, returning null"),
                            tag = "MarketIconConverter"
                        )
                        // Null entries are removed by filterNotNull, so for [external, logo, x]
                        // the icon gets just EXTERNAL and one error is logged.
                        null
                    }
                }
            }.filterNotNull()
        )
    }
}
