/*
 * Defines what the landing page screen sends to its view model. One UiEvent can carry an action, a
 * navigation and a tracking event together, and the view model handles each part that is not null
 * in this order: tracking, then navigation, then action. Actions change state or start a call,
 * navigations are passed on to the fragment, and tracking payloads go to the Pulse tracker.
 */
package com.oblera.nmp.mobility.landingpage

import com.oblera.nmp.mobility.landingpage.domain.models.BannerContentData
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityEvergreenModel
import com.oblera.nmp.mobility.landingpage.domain.models.MobilitySearchParams
import com.oblera.nmp.mobility.landingpage.domain.models.PulseTracking
import com.oblera.nmp.mobility.landingpage.state.MobilityLandingPageState

/** What the landing page's user did: an action, a navigation and/or a tracking event. */
data class UiEvent(
    val action: LandingPageActionEvent? = null,
    val navigation: LandingPageNavigationEvent? = null,
    val tracking: LandingPageTrackingEvent? = null,
)

/**
 * The view model handles these itself. Some of them end in navigation: the evergreen clicks become
 * a NavigateToUrl only when their url is not null.
 */
sealed interface LandingPageActionEvent {
    /**
     * Sent after the toast has been shown. The view model clears the toast only if the state still
     * holds an equal one.
     */
    data class ToastShow(val toast: MobilityLandingPageState.Toast) : LandingPageActionEvent

    data object ClearLastSearches : LandingPageActionEvent

    data class EvergreenSectionClick(val item: MobilityEvergreenModel.SectionItem) : LandingPageActionEvent

    data class EvergreenReadMoreClick(val readMore: MobilityEvergreenModel.ReadMore) : LandingPageActionEvent

    /** The guide banner's form: the vehicle's registration number and, optionally, its mileage. */
    data class TjmGuideSubmit(val button: BannerContentData.Button, val registrationNumber: String, val mileage: Long?) : LandingPageActionEvent
}

sealed interface LandingPageNavigationEvent {
    data object NavigateBack : LandingPageNavigationEvent

    data class NavigateToSearch(val searchKey: String, val params: List<MobilitySearchParams>?) : LandingPageNavigationEvent

    /**
     * itemId is a string, and the fragment opens the object page only when it parses as a Long.
     */
    data class NavigateToObjectPage(val itemId: String?) : LandingPageNavigationEvent

    data class NavigateToUrl(val url: String) : LandingPageNavigationEvent
}

sealed interface LandingPageTrackingEvent {
    data class ClearLastSearches(val tracking: PulseTracking) : LandingPageTrackingEvent

    data class CollectionClick(val tracking: PulseTracking) : LandingPageTrackingEvent

    /**
     * The map is passed to the tracker as it is. For the two PulseTracking events, only their
     * click part is sent.
     */
    data class RecommendationItemViewEvent(val event: Map<String, Any>) : LandingPageTrackingEvent

    data class RecommendationItemClickEvent(val event: Map<String, Any>) : LandingPageTrackingEvent
}
