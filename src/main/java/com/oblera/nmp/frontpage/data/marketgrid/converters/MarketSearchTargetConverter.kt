/*
 * Converts a nullable search target DTO into the domain MarketSearchTarget, keeping its key and
 * flattening its list of parameter entries into a map from parameter key to values.
 */
package com.oblera.nmp.frontpage.data.marketgrid.converters

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.frontpage.data.marketgrid.MarketSearchTargetDto
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketSearchTarget

@StabilityInferred(parameters = 1)
class MarketSearchTargetConverter {

    fun searchTargetFromDto(searchTargetDto: MarketSearchTargetDto?) : MarketSearchTarget? {
        return searchTargetDto?.let {
            // associate keeps the last entry for a repeated key, so two entries keyed "q" leave
            // only the second entry's values.
            val searchParameters = searchTargetDto.searchParameters.associate {
                it.searchParamKey to it.searchParamValues
            }
            MarketSearchTarget(
                searchKey =  searchTargetDto.searchKey,
                searchParams = searchParameters
            )
        }
    }
}
