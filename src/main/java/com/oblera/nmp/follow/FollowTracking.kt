package com.oblera.nmp.follow

import no.fenrivex.android.track.pulse.event.PulseEvent

/** The Pulse events of following users. */
object FollowTracking {
    /** A tap on follow ([follow] true) or unfollow, on the page named [pageName]. */
    fun createToggleFollow(follow: Boolean, pageName: String) = PulseEvent.clickObject(
        pageName = pageName,
        elementInfo = PulseEvent.EventObject(name = if (follow) "follow" else "unfollow", element_type = "Button"),
    )

    /** A view of the following page's list named [pageType]. */
    fun createViewFollowPage(pageType: String) = PulseEvent.viewObject(
        pageName = pageType,
        elementInfo = PulseEvent.EventObject(name = pageType, type = "Page"),
    )

    /** A view of the follow settings page. */
    fun createViewFollowSettings() = PulseEvent.viewObject(
        pageName = "follow_settings",
        elementInfo = PulseEvent.EventObject(name = "follow_settings", type = "Page"),
    )

    /** A switch of whether others may follow the user ([allowed] true: they may). */
    fun createToggleFollowable(allowed: Boolean) = PulseEvent.clickObject(
        pageName = "follow_settings",
        elementInfo = PulseEvent.EventObject(name = if (allowed) "allow_followers" else "disallow_followers", element_type = "Switch"),
    )

    /** A tap on unfollow of [targetUserId] in the list named [pageType]. */
    fun createClickUnfollowSecondaryButton(targetUserId: String, action: String, pageType: String) =
        clickSecondaryButton(targetUserId, action, pageType)

    /** A tap on removing the follower [targetUserId] in the list named [pageType]. */
    fun createClickRemoveSecondaryButton(targetUserId: String, action: String, pageType: String) =
        clickSecondaryButton(targetUserId, action, pageType)

    private fun clickSecondaryButton(targetUserId: String, action: String, pageType: String) = PulseEvent.clickObject(
        pageName = pageType,
        elementInfo = PulseEvent.EventObject(name = action, element_type = "Button", object_name = targetUserId),
    )
}
