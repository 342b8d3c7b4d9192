package no.fenrivex.android.favorites.models

import no.fenrivex.favorites.data.FavoriteItemType

/** A row of a folder's item list: a favourite or a section header. */
sealed class FavoriteViewModel

/** A favourite in the folder as the list shows it; the sort may label it (sortLabel). */
data class FavoriteItemViewModel(
    val itemId: Long,
    val itemType: FavoriteItemType,
    val adType: String?,
    val title: String,
    val comment: String?,
    val created: Long,
    val updated: Long,
    val status: String?,
    val position: LatLon?,
    var sortLabel: String? = null,
) : FavoriteViewModel()

data class HeaderItemViewModel(val title: String, val secondaryTitle: String) : FavoriteViewModel()

data class LatLon(val lat: Double, val lon: Double)
