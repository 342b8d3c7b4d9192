package no.fenrivex.messaging.ui.eid

import java.io.Serializable
import no.fenrivex.android.track.pulse.event.PulseVertical

/** The ad the eID sheet is shown for, kept in the sheet's arguments; [vertical] is the name tracking sends. */
data class MessagingEidDialogState(
    val adId: String,
    val adTitle: String?,
    val pulseVertical: PulseVertical?,
) : Serializable {
    val vertical: String? get() = pulseVertical?.vertical
}
