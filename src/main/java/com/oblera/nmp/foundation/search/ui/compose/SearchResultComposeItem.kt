package com.oblera.nmp.foundation.search.ui.compose

import com.google.android.gms.maps.model.LatLng
import java.util.Date
import no.fenrivex.status.Ribbon
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Label

/**
 * What a search result cell draws of one ad: its id and search, titles, place and time, images, labels,
 * ribbons, flags, the attribute lines under the titles, the advertiser's logo and name, the viewing times and the place on the map (written
 * from the result cells and their mappers).
 */
data class SearchResultComposeItem(
    val adId: Long,
    val mainSearchKey: SearchKey?,
    val heading: String?,
    val location: String? = null,
    val mainImage: Image? = null,
    val imageUrls: List<String>? = null,
    val timestamp: Timestamp? = null,
    val flags: List<String>? = null,
    val styling: List<String>? = null,
    val labels: List<Label>? = null,
    val author: String? = null,
    val infoItems: List<String>? = null,
    val primaryAttributes: String? = null,
    val secondaryAttributes: String? = null,
    val ribbon: Ribbon? = null,
    val secondaryRibbon: Ribbon? = null,
    val isPrivate: Boolean = false,
    val isDisposed: Boolean = false,
    val isPromoted: Boolean = false,
    val extras: List<Extra> = emptyList(),
    val logo: String? = null,
    val externalPartnerName: String? = null,
    val viewingTimes: List<Date>? = null,
    val coordinate: LatLng? = null,
) {
    data class Extra(val id: String, val label: String, val values: List<String>)
}
