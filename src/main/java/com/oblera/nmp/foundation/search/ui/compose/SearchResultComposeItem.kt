package com.oblera.nmp.foundation.search.ui.compose

import no.fenrivex.status.Ribbon
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Label

/**
 * One search result as the result cells draw it (written from the recommerce result cell mapper,
 * RecommerceSearchResultViewStateMapper, which reads these members).
 */
data class SearchResultComposeItem(
    val adId: Long,
    val mainSearchKey: SearchKey,
    val heading: String? = null,
    val location: String? = null,
    val infoItems: List<String>? = null,
    val isPromoted: Boolean = false,
    val mainImage: Image? = null,
    val imageUrls: List<String>? = null,
    val timestamp: Timestamp? = null,
    val flags: List<String>? = null,
    val styling: List<String>? = null,
    val author: String? = null,
    val labels: List<Label>? = null,
    val ribbon: Ribbon? = null,
    val extras: List<Extra> = emptyList(),
) {
    data class Image(val url: String, val path: String? = null, val height: Int? = null, val width: Int? = null)

    data class Extra(val id: String, val label: String, val values: List<String>)
}
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.quest.resultitem.util.Image
 * What a search result cell draws of one ad: its id and search, titles, place and time, image, labels,
 * ribbons and the attribute lines under the titles.
    val mainSearchKey: SearchKey?,
    val heading: String?,
    val primaryAttributes: String? = null,
    val secondaryAttributes: String? = null,
    val secondaryRibbon: Ribbon? = null,
    val isPrivate: Boolean = false,
    val isDisposed: Boolean = false,
)
