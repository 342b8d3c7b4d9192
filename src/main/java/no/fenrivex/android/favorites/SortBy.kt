package no.fenrivex.android.favorites

import android.content.Context
import android.location.Location
import android.text.format.DateFormat
import java.util.Date
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel

/** The orders of a folder's item list, each with its item in the sort sheet. */
enum class SortBy(val viewId: Int) {
    LAST_UPDATED(R.id.sort_updated),
    CREATED(R.id.sort_created),
    STATUS(R.id.sort_status),
    LOCATION(R.id.sort_location),
}

/** The favourites in the given order, newest first for the dates; headers are dropped. */
fun sortBy(items: List<FavoriteViewModel>, sort: SortBy): List<FavoriteViewModel> {
    val favorites = items.filterIsInstance<FavoriteItemViewModel>()
    return when (sort) {
        SortBy.LAST_UPDATED -> favorites.sortedByDescending { it.updated }
        SortBy.CREATED -> favorites.sortedByDescending { it.created }
        SortBy.STATUS -> favorites.sortedBy { it.status.orEmpty() }
        SortBy.LOCATION -> favorites
    }
}

/** The favourites nearest to [location] first; those without a position last. */
fun sortByLocation(items: List<FavoriteViewModel>, context: Context, location: Location): List<FavoriteViewModel> =
    items.filterIsInstance<FavoriteItemViewModel>().sortedBy { item ->
        item.position?.let { position ->
            FloatArray(1).also { Location.distanceBetween(location.latitude, location.longitude, position.lat, position.lon, it) }[0]
        } ?: Float.MAX_VALUE
    }

/** Labels a favourite with the day it was last updated; changes it in place and returns it. */
fun setLastUpdatedSortLabel(item: FavoriteViewModel, context: Context): FavoriteViewModel = when (item) {
    is FavoriteItemViewModel -> item.apply {
        sortLabel = context.getString(R.string.favorites_sort_label_updated, DateFormat.getDateFormat(context).format(Date(updated)))
    }
    else -> item
}
