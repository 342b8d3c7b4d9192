package com.oblera.nmp.follow

import no.fenrivex.android.track.pulse.event.PulseEvent

/** The Pulse events of following users. */
object FollowTracking {
    /** A tap on follow ([follow] true) or unfollow, on the page named [pageName]. */
    fun createToggleFollow(follow: Boolean, pageName: String) = PulseEvent.clickObject(
        pageName = pageName,
        elementInfo = PulseEvent.EventObject(name = if (follow) "follow" else "unfollow", element_type = "Button"),
    )
}
