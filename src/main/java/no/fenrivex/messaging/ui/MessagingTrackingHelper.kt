/*
 * Builds tracking events for contacting a seller from an ad. Every function calls
 * PulseEvent.clickObject with an intent, a page name and an element, then targets the ad as a
 * ClassifiedAd by its id and title and sets the vertical. Nothing is kept between calls, so each
 * event comes from its arguments alone. The two contact-form outcomes share contactForm, which
 * differs from the view event only in its categories.
 */
package no.fenrivex.messaging.ui

import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Events of the first contact with a seller by e-mail: the message sent and the form dismissed.
 */
object MessagingTrackingHelper {

    /** The first contact with a seller begins: [listingType] tells a private from a professional ad, [contaktAction] the contact's category. */
    fun trackFirstContactStart(
        adId: String,
        adTitle: String?,
        isPlus: Boolean,
        listingType: ObjectPageTracking.ListingTypes,
        pulseVertical: PulseVertical,
        contaktAction: String?,
    ) = PulseEvent.clickObject(
        intent = PulseIntent.Create,
        pageName = "First contact started",
        elementInfo = PulseEvent.EventObject(
            name = "first-contact",
            type = "UIElement",
            categories = mapOf("isPlus" to isPlus, "listingType" to listingType.type, "category" to contaktAction),
        ),
    ).withTarget(targetId = adId, targetType = "ClassifiedAd", targetName = adTitle).withVertical(pulseVertical)

    /** The contact form is shown. */
    fun trackViewContactForm(
        adId: String,
        adTitle: String?,
        isPlus: Boolean,
        contaktAction: String?,
        pulseVertical: PulseVertical,
    ) = PulseEvent.clickObject(
        intent = PulseIntent.View,
        pageName = "Contact form shown",
        elementInfo = PulseEvent.EventObject(
            name = "contact-form",
            type = "Form",
            categories = mapOf("isPlus" to isPlus, "category" to contaktAction),
        ),
    ).withTarget(targetId = adId, targetType = "ClassifiedAd", targetName = adTitle).withVertical(pulseVertical)

    /**
     * The form was sent: this is a Create event, and its categories tell whether a phone number
     * was given.
     */
    fun trackFirstContactSuccessEmail(
        adId: String,
        adTitle: String?,
        phoneNumberProvided: Boolean,
        category: String?,
        vertical: PulseVertical,
    ) = contactForm(PulseIntent.Create, "Contact form sent", adId, adTitle, phoneNumberProvided, category, vertical)

    /**
     * The form was closed: this is a Dismiss event. Here the title comes before the id, unlike in
     * the other functions, so positional calls must keep that order.
     */
    fun trackDismissContactForm(
        adTitle: String?,
        adId: String,
        phoneNumberProvided: Boolean,
        category: String?,
        vertical: PulseVertical,
    ) = contactForm(PulseIntent.Dismiss, "Contact form dismissed", adId, adTitle, phoneNumberProvided, category, vertical)

    /**
     * Shared by the sent and dismissed events. Its categories hold phoneNumberProvided and
     * category where the view event holds isPlus instead, and category may be null.
     */
    private fun contactForm(
        intent: PulseIntent,
        pageName: String,
        adId: String,
        adTitle: String?,
        phoneNumberProvided: Boolean,
        category: String?,
        vertical: PulseVertical,
    ) = PulseEvent.clickObject(
        intent = intent,
        pageName = pageName,
        elementInfo = PulseEvent.EventObject(
            name = "contact-form",
            type = "Form",
            categories = mapOf("phoneNumberProvided" to phoneNumberProvided, "category" to category),
        ),
    ).withTarget(targetId = adId, targetType = "ClassifiedAd", targetName = adTitle).withVertical(vertical)
}
