/*
 * Orders favorites for the chosen sort mode and reports three things through a callback: the
 * sorted list, the mode actually applied and the user's position. Location sorting asks the
 * location provider for a fix and falls back to the previous mode when none is available. Other
 * modes sort at once and call back before sort returns. Those modes also set or clear each item's
 * sort label, depending on whether last-updated sorting is active.
 */
package no.fenrivex.android.favorites

import android.content.Context
import android.location.Location

import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.android.favorites.models.LatLon
import no.fenrivex.android.util.LocationProvider

class Sort(private val context: Context,
           private val locationProvider: LocationProvider) {

    /**
     * For LOCATION the callback runs whenever the provider answers; for other modes it runs before
     * this method returns.
     */
    fun sort(items: List<FavoriteViewModel>, currentSort: SortBy, previousSort: SortBy, callback: (List<FavoriteViewModel>, SortBy, LatLon?) -> Unit) {
        if (currentSort == SortBy.LOCATION) {
            locationProvider.getLocation { ll ->
                val usedSort: SortBy
                val sortedList: List<FavoriteViewModel>
                if (ll != null) {
                    usedSort = currentSort
                    sortedList = handleLocationSort(items, ll.latitude, ll.longitude, context)
                } else {
                    // Example: the user picks LOCATION while the previous mode was LAST_UPDATED
                    // and no fix arrives, so the callback gets the list sorted by LAST_UPDATED,
                    // LAST_UPDATED as the mode and a null LatLon.
                    usedSort = previousSort
                    sortedList = handleSort(items, previousSort)
                }
                val latLon: LatLon? = when {
                    ll != null -> LatLon(ll.latitude, ll.longitude)
                    else -> null
                }

                callback(sortedList, usedSort, latLon)
            }
        } else {
            val sortedList = handleSort(items, currentSort)
            callback(sortedList, currentSort, null)
        }
    }

    private fun handleLocationSort(items: List<FavoriteViewModel>, lat: Double, lon: Double, context: Context): List<FavoriteViewModel> {
        // Only latitude and longitude are set here; the "favorites" string is just the Location's
        // provider label.
        val location = Location("favorites")
        location.latitude = lat
        location.longitude = lon

        return sortByLocation(items, context, location)
    }

    private fun handleSort(items: List<FavoriteViewModel>, currentSort: SortBy): List<FavoriteViewModel> {
        val sortedItems = sortBy(items, currentSort)
        return sortedItems.map { item ->
            when (currentSort) {
                SortBy.LAST_UPDATED -> setLastUpdatedSortLabel(item, context)
                else -> resetLastUpdatedSortLabel(item)
            }
        }
    }

    /**
     * Only FavoriteItemViewModel carries a label; apply clears it on that same object and returns
     * it, so the input items are changed in place.
     */
    private fun resetLastUpdatedSortLabel(item: FavoriteViewModel) = when (item) {
        is FavoriteItemViewModel -> item.apply { item.sortLabel = null }
        else -> item
    }
}
