/*
 * Builds the Pulse events of the favourites. Click events share one Button element made by
 * element. The add, save-to-list and remove events name the ad as a ClassifiedAd target and carry
 * the given vertical, and the list events target the folder as a Listing. Functions that take no
 * page type use the favorites page.
 */
package no.fenrivex.android.favorites

import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/** The Pulse events of the favourites: saving and removing an item, creating, renaming and viewing lists. */
object FavoritesTracking {
    private const val PAGE = "favorites"

    private fun element(name: String, objectName: String) =
        PulseEvent.EventObject(name = name, object_name = objectName, element_type = "Button")

    fun createTrackClickAddFavoriteEvent(adId: String, pageType: String?, position: String?, pulseVertical: PulseVertical) =
        PulseEvent.clickObject(PulseIntent.Save, pageType, element("favorite-button", position ?: "Add to favorites"))
            .withTarget(adId, "ClassifiedAd").withVertical(pulseVertical)

    fun createTrackSaveFavoriteToListEvent(adId: String, folderId: String, pageType: String?, position: String?, pulseVertical: PulseVertical) =
        PulseEvent.clickObject(PulseIntent.Save, pageType, element("favorite-list-$folderId", position ?: "Save to list"))
            .withTarget(adId, "ClassifiedAd").withVertical(pulseVertical)

    fun createClickRemoveFavoriteEvent(adId: String, vertical: PulseVertical, pageType: String?) =
        PulseEvent.clickObject(PulseIntent.Delete, pageType, element("favorite-button", "Remove from favorites"))
            .withTarget(adId, "ClassifiedAd").withVertical(vertical)

    fun createDeleteFavoriteFromListEvent(adId: String) =
        PulseEvent.clickObject(PulseIntent.Delete, PAGE, element("favorite-list-item", "Delete from list")).withTarget(adId, "ClassifiedAd")

    fun trackCreateNewFavoriteList(folderId: Long, pageType: String?) =
        PulseEvent.clickObject(PulseIntent.Create, pageType, element("favorite-list-create", "Create list")).withTarget(folderId.toString(), "Listing")

    fun trackRenameFavoriteList(folderId: String) =
        PulseEvent.clickObject(PulseIntent.Edit, PAGE, element("favorite-list-rename", "Rename list")).withTarget(folderId, "Listing")

    fun trackViewFavoriteList() =
        PulseEvent.viewObject(PulseIntent.View, PAGE, PulseEvent.EventObject(name = "favorite-lists", type = "Listing", object_name = "Favorite lists"))

    /** The event collector learns of favourite changes through the object pages' collected URLs; a list change sends none. */
    @Suppress("UNUSED_PARAMETER")
    fun trackFavoriteEdited(eventCollector: EventCollector, itemId: Long) = Unit
}
