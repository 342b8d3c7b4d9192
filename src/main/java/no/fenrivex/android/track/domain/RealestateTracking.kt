package no.fenrivex.android.track.domain

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseVertical

/** The Pulse events of a real-estate ad's viewings, on its page ([isSRP] false) or in the search results. */
object RealestateTracking {
    private fun viewing(name: String, adId: Long, isSRP: Boolean, adCategory: PulseVertical, type: String? = null) = PulseEvent.clickObject(
        pageName = if (isSRP) "realestate_search_results" else "realestate_object_page",
        elementInfo = PulseEvent.EventObject(name = name, type = type, object_name = adId.toString(), element_type = "Button", category = adCategory.vertical),
    )

    fun trackAddViewingToCalendar(adId: Long, isSRP: Boolean, adCategory: PulseVertical) =
        viewing("add_viewing_to_calendar", adId, isSRP, adCategory)

    /** A tap on the registration for a viewing at [applyId] (the registration's link). */
    fun trackRegisterForViewing(adId: Long, applyId: String, isSRP: Boolean, adCategory: PulseVertical) =
        viewing("viewing_registration", adId, isSRP, adCategory, applyId)
}
