package no.fenrivex.android.navigation

/**
 * An object page that opens from a list; on a tablet it stands beside that list (master/detail).
 */
sealed interface GlobalScreensWithMaster : NavigationDestination {
    val adId: Long

    data class Favorites(override val adId: Long) : GlobalScreensWithMaster

    data class SharedFavorites(override val adId: Long) : GlobalScreensWithMaster

    data class RecommerceSearch(override val adId: Long) : GlobalScreensWithMaster

    data class RealEstateSearch(override val adId: Long) : GlobalScreensWithMaster

    data class JobSearch(override val adId: Long) : GlobalScreensWithMaster

    data class MobilitySearch(
        override val adId: Long,
        val trackingParams: Map<String, String>? = null,
    ) : GlobalScreensWithMaster

    data class ObjectPageWithMaster(override val adId: Long) : GlobalScreensWithMaster
}
