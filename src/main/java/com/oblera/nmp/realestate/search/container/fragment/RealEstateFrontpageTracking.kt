/*
 * Builds Pulse click and view events for the front page, all under one page name. A shared click
 * helper fills in the element type, with Button as the default, and puts the ad id in object_name
 * when one is given. Each public function fixes the event name. Names built from enum values use
 * those names in lower case.
 */
package com.oblera.nmp.realestate.search.container.fragment

import com.oblera.nmp.realestateclient.SearchKey
import no.fenrivex.android.track.pulse.event.PulseEvent

/** The Pulse events of the real-estate front page. */
object RealEstateFrontpageTracking {
    private const val PAGE = "realestate_frontpage"

    /**
     * Without an ad id, object_name stays null.
     */
    private fun click(name: String, elementType: String = "Button", adId: Long? = null) = PulseEvent.clickObject(
        pageName = PAGE,
        elementInfo = PulseEvent.EventObject(name = name, element_type = elementType, object_name = adId?.toString()),
    )

    /** A view of the tab [index] (0 for sale, 1 for rent). */
    fun tab(index: Int) = PulseEvent.viewObject(
        pageName = PAGE,
        elementInfo = PulseEvent.EventObject(name = if (index == 0) "for_sale" else "for_rent", type = "Tab"),
    )

    /**
     * HISTORY_LETTING, for example, gives "load_more_history_letting", typed as List.
     */
    fun loadMoreListItems(type: FrontpageListType) = click("load_more_${type.name.lowercase()}", "List")
    fun clickDrawOnMap() = click("draw_on_map")
    fun clickOnSearch() = click("search")
    fun clickSoldMap() = click("sold_map")
    fun clickPristips() = click("price_tips")
    fun clickMarket() = click("market")
    fun clickMoreAboutQasa() = click("more_about_qasa")
    /**
     * Uses the realestateclient SearchKey's name in lower case, typed as Pill.
     */
    fun subVertical(subVertical: SearchKey) = click("subvertical_${subVertical.name.lowercase()}", "Pill")
    fun clickLettingMonth(value: String) = click("letting_month_$value", "Pill")
    fun clickFavoriteSale(adId: Long) = click("favorite_sale", "Card", adId)
    fun clickFavoriteLetting(adId: Long) = click("favorite_letting", "Card", adId)
    fun clickSavedSearchSale(adId: Long) = click("saved_search_sale", "Card", adId)
    fun clickSavedSearchLetting(adId: Long) = click("saved_search_letting", "Card", adId)
    fun clickRecentlyViewedSale(adId: Long) = click("recently_viewed_sale", "Card", adId)
    fun clickRecentlyViewedLetting(adId: Long) = click("recently_viewed_letting", "Card", adId)
    fun clickRecommendationSale(adId: Long) = click("recommendation_sale", "Card", adId)
    fun clickRecommendationLetting(adId: Long) = click("recommendation_letting", "Card", adId)
    fun clickPopularSale(adId: Long) = click("popular_sale", "Card", adId)
    /**
     * The viewing events carry the ad id but keep the default Button type.
     */
    fun clickFavoriteAddViewingToCalendarForSale(adId: Long) = click("add_viewing_to_calendar", adId = adId)
    fun clickViewingRegistration(adId: Long) = click("viewing_registration", adId = adId)
}
