package no.fenrivex.messaging.ui

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Events of the first contact with a seller by e-mail: the message sent and the form dismissed.
 */
object MessagingTrackingHelper {

    fun trackFirstContactSuccessEmail(
        adId: String,
        adTitle: String?,
        phoneNumberProvided: Boolean,
        category: String?,
        vertical: PulseVertical,
    ) = contactForm(PulseIntent.Create, "Contact form sent", adId, adTitle, phoneNumberProvided, category, vertical)

    fun trackDismissContactForm(
        adTitle: String?,
        adId: String,
        phoneNumberProvided: Boolean,
        category: String?,
        vertical: PulseVertical,
    ) = contactForm(PulseIntent.Dismiss, "Contact form dismissed", adId, adTitle, phoneNumberProvided, category, vertical)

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
