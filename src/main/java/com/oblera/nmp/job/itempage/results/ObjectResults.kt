package com.oblera.nmp.job.itempage.results

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * A job ad's object page results (the page's own API, which JobItemPageService fetches by the ad's
 * URL): the ad's id, type and vertical, its heading, whether it is disposed, its extra links, and
 * whether the employer has an extended profile or takes applications in the app.
 */
class ObjectResults(
    val adId: Long = 0,
    val adType: String? = null,
    val vertical: String? = null,
    val heading: String? = null,
    val hasExtendedProfile: Boolean = false,
    val hasInternalApplication: Boolean = false,
    val isDisposed: Boolean? = null,
    val disposedText: String? = null,
    val additionalLinks: List<AdditionalLink>? = null,
) {
    /** Whether the page view was tracked for these results; set once, after the first render. */
    var isAdTracked: Boolean = false

    fun pulseVertical(): PulseVertical = PulseVerticalHelper.verticalFromAdType(adType)
}
