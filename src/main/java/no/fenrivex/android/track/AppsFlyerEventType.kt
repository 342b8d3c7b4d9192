/*
 * Event names for the event argument of AppsFlyerHelper.logEvent.
 */
package no.fenrivex.android.track

object AppsFlyerEventType {
    const val LIST_VIEW = "af_list_view"
    const val ADD_TO_WISH_LIST = "af_add_to_wishlist"
}
