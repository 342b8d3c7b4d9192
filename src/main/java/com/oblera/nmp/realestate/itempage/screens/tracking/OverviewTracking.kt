package com.oblera.nmp.realestate.itempage.screens.tracking

import no.fenrivex.android.track.pulse.event.PulseEvent

/** The Pulse events of the real-estate overview's interactive floor plan. */
object OverviewTracking {
    private const val PAGE = "realestate_overview"

    private fun click(name: String, adId: Long, type: String? = null) = PulseEvent.clickObject(
        pageName = PAGE,
        elementInfo = PulseEvent.EventObject(name = name, type = type, object_name = adId.toString(), element_type = "Button"),
    )

    fun clickInteractiveFullscreen(adId: Long) = click("interactive_floorplan_fullscreen", adId)

    /** A tap on the room [roomId] of the interactive floor plan. */
    fun clickInteractiveFloorplanRoom(adId: Long, roomId: String) = click("interactive_floorplan_room", adId, roomId)

    fun clickInteractiveFullyExpanded(adId: Long) = click("interactive_floorplan_fully_expanded", adId)
}
