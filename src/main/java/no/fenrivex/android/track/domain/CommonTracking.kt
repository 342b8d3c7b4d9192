/*
 * Builds Pulse events for ad pages and returns them; nothing here tracks them, so callers must
 * send the result themselves. The error and map events are View events, while call and SMS both go
 * through contactSeller. contactSeller makes an Engagement click with intent Open, names the ad as
 * a ClassifiedAd target and adds the vertical. Each map passed as categories becomes top-level
 * keys of the event's object.
 */
package no.fenrivex.android.track.domain

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Events that the item pages of every vertical share: an ad that can't be shown, the map of an ad,
 * and the call and SMS choices of the contact dialog.
 */
object CommonTracking {

    /**
     * The ad id is not involved, so this event has no target; errorCode lands as an "errorCode"
     * key inside the object.
     */
    fun trackShowUnsupportedObjectError(errorCode: Int, pulseVertical: PulseVertical) =
        PulseEvent.viewObject(
            intent = PulseIntent.Show,
            pageName = "Object page error",
            elementInfo = PulseEvent.EventObject(
                name = "unsupported-object",
                type = "UIElement",
                element_type = "Error",
                categories = mapOf("errorCode" to errorCode),
            ),
        ).withVertical(pulseVertical)

    /**
     * For a call, the element name becomes "contact-seller-call" and "channel" is "Call"; category
     * and name are passed through as given.
     */
    fun trackClickOnCallContactSeller(
        adId: String,
        phoneNumber: String,
        pulseVertical: PulseVertical,
        hasExtendedProfile: Boolean,
        category: String?,
        name: String?,
    ) = contactSeller(adId, "Call", phoneNumber, pulseVertical, hasExtendedProfile, category, name)

    /**
     * SMS always passes null for category and name, and the element name becomes
     * "contact-seller-sms".
     */
    fun trackClickOnSMSContactSeller(
        adId: String,
        phoneNumber: String,
        pulseVertical: PulseVertical,
        hasExtendedProfile: Boolean,
    ) = contactSeller(adId, "SMS", phoneNumber, pulseVertical, hasExtendedProfile, null, null)

    /**
     * The Long ad id is turned into a string for the target, e.g. 123 becomes "123", to match the
     * String ids that the contact events use.
     */
    fun trackViewMap(adId: Long, hasExtendedProfile: Boolean, pulseVertical: PulseVertical) =
        PulseEvent.viewObject(
            intent = PulseIntent.Open,
            pageName = "Map",
            elementInfo = PulseEvent.EventObject(
                name = "map",
                type = "UIElement",
                element_type = "Map",
                categories = mapOf("hasExtendedProfile" to hasExtendedProfile),
            ),
        ).withTarget(targetId = adId.toString(), targetType = "ClassifiedAd").withVertical(pulseVertical)

    /**
     * channel is used twice: as given under "channel" and lowercased in the element name. The
     * phone number is written into the event's object with the other category keys.
     */
    private fun contactSeller(
        adId: String,
        channel: String,
        phoneNumber: String,
        pulseVertical: PulseVertical,
        hasExtendedProfile: Boolean,
        category: String?,
        name: String?,
    ) = PulseEvent.clickObject(
        intent = PulseIntent.Open,
        pageName = "Contact seller",
        elementInfo = PulseEvent.EventObject(
            name = "contact-seller-${channel.lowercase()}",
            type = "UIElement",
            element_type = "Button",
            categories = mapOf(
                "channel" to channel,
                "phoneNumber" to phoneNumber,
                "hasExtendedProfile" to hasExtendedProfile,
                "category" to category,
                "name" to name,
            ),
        ),
    ).withTarget(targetId = adId, targetType = "ClassifiedAd").withVertical(pulseVertical)
}
