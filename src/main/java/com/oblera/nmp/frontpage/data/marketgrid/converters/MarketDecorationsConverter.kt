/*
 * Maps raw attribute strings from market grid data to MarketDecoration values, logging and
 * dropping any value it does not recognise.
 */
package com.oblera.nmp.frontpage.data.marketgrid.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDecoration

class MarketDecorationsConverter(
    private val logger: NmpLogWrapper,
) {
    /**
     * Returns null for null input and also when no attribute maps. For example, ["logo", "x"]
     * gives null and logs one error, while ["external", "logo"] gives [EXTERNAL].
     */
    fun convert(attributesDto: List<String>?): List<MarketDecoration>? {
        return attributesDto?.mapNotNull { attribute ->
            when (attribute) {
                "external" -> MarketDecoration.EXTERNAL
                "logo" -> null
                else -> {
                    logger.e(TAG, Exception("convert attribute::unknown attribute \"$attribute\" received, returning null"))
                    null // returning null for an unknown attribute
                }
            }
        }?.takeIf { it.isNotEmpty() }
    }

    companion object {
        private const val TAG = "MarketDecorationsConverter"
    }
}
