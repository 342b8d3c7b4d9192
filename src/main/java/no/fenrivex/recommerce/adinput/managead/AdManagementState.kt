package no.fenrivex.recommerce.adinput.managead

import com.fasterxml.jackson.annotation.JsonIgnore

/** One ad's management page: the ad, as the page's link gives it, and the last loaded content. */
data class AdManagementState(
    val adId: Long,
    val title: String? = null,
    val imageUrl: String? = null,
) {
    @JsonIgnore
    var resultsBundle: AdManagementBundle? = null
}
