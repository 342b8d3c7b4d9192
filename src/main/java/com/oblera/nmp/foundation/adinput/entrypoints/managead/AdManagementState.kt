package com.oblera.nmp.foundation.adinput.entrypoints.managead

import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * The state of one ad's management screen: the ad it manages, as the fragment's arguments give it, and the last
 * loaded content, which the presenter keeps for the editor action. Only the arguments are saved with the fragment.
 */
data class AdManagementState(
    val adId: Long,
    val title: String? = null,
    val imageUrl: String? = null,
) {
    @JsonIgnore
    var resultsBundle: AdManagementBundle? = null
}
