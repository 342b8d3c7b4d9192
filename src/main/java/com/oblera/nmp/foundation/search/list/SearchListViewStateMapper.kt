package com.oblera.nmp.foundation.search.list

import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

/**
 * Maps a vertical's search results to its compose list entries (written from RecommerceSearchListViewStateMapper,
 * which implements it): one result alone, or a page of them laid out in a grid of [gridSize] columns.
 */
interface SearchListViewStateMapper {
    fun map(item: SearchResultComposeItem): SearchResultItem

    fun mapAll(items: List<SearchResultComposeItem>, gridSize: Int): List<SearchResultItem>
}
