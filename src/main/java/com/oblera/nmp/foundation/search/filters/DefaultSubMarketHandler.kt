/*
 * Turns the sub-verticals that the market cache returns for a search key into a SubMarketHolder of
 * entries, in the cache's order. A failed lookup is logged and gives an empty holder. A successful
 * one maps each sub-vertical to an external link entry or an in-app search entry and drops any
 * that fit neither.
 */
package com.oblera.nmp.foundation.search.filters

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.bottomsheetfilter.filters.models.SubMarketHolder
import no.fenrivex.charcoal.controllers.filter.ExternalSearch
import no.fenrivex.charcoal.controllers.filter.InAppSearch
import no.fenrivex.charcoal.controllers.filter.MarketConfig
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.searchdata.marketfilter.MarketCache
import no.fenrivex.searchdata.marketfilter.SubverticalType
import no.ralrizo.search.commons.SearchKey

class DefaultSubMarketHandler(private val marketCache: MarketCache) : SubMarketHandler {
    override suspend fun getSubVerticals(searchKey: SearchKey): SubMarketHolder {
        return when (val result = marketCache.getSubverticals(searchKey)) {
            is Either.Left -> {
                NmpLog.e(this, result.value)
                // On failure the holder is empty and shouldDisplay is true, the reverse of the
                // success branch, which sets it to false.
                SubMarketHolder(emptyList(), shouldDisplay = true)
            }

            is Either.Right -> {
                val subMarketConfigs = mutableListOf<MarketConfig>()
                result.value.forEach { subVertical ->
                    val config = when {
                        subVertical.type == SubverticalType.EXTERNAL -> {
                            ExternalSearch(
                                text = subVertical.label,
                                url = subVertical.link,
                            )
                        }

                        // A non-external sub-vertical becomes an in-app search only when it has a
                        // search key; a null or empty key falls to the null case and is skipped.
                        subVertical.type != SubverticalType.EXTERNAL && subVertical.searchKey.isNotNullOrEmpty() -> InAppSearch(
                            text = subVertical.label,
                            key = subVertical.searchKey
                        )

                        else -> {
                            null
                        }
                    }
                    if (config != null) {
                        subMarketConfigs.add(config)
                    }
                }
                SubMarketHolder(subMarketHolders = subMarketConfigs, shouldDisplay = false)
            }
        }
    }
}
