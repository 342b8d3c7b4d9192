/*
 * Adds category metadata from the first classification of a search result to the advertising data
 * of each banner cell in a list; with no classifications nothing changes.
 */
package com.oblera.nmp.foundation.search.data

import com.oblera.nmp.foundation.advertising.searchclassifier.Classification
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.ui.cell.Cell

fun List<Cell>.populateCategoryMetadata(searchResults: SearchResults) {
    searchResults.classifications.firstOrNull()?.let { classification: Classification ->

        val map = classification.categoriesForVertical(
            vertical = searchResults.searchKey.vertical
        )

        // Only banner cells receive the map, and every one of them gets the same map; other cell
        // types are left as they are.
        this.filterIsInstance<BannerCell>().forEach {
            it.advertisingData.addMetaData(map)
        }
    }
}
