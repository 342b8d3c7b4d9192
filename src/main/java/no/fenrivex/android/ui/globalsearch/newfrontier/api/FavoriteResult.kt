/*
 * Result subtype that derives both adId and adType from its link path.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import no.fenrivex.favorites.data.FavoriteItemType

class FavoriteResult : Result() {

    /**
     * For the path "Ad/123" this gives "123"; a path with no "/" is returned whole.
     */
    override val adId: String
        get() = link.path.substringAfterLast("/")

    val adType: FavoriteItemType
        get() = if (link.path.substringBefore("/") == "Ad") {
            FavoriteItemType.AD
        } else {
            FavoriteItemType.HOTEL
        }
}
