package no.fenrivex.android.domain

import java.io.Serializable

/** What the ad editor opens with: the ad (-1 for a new one), its type, and values to start from. */
class AdInputEditorParams(val adId: Long, val adType: AdInType) : Serializable {
    /** Field values to fill in before the user edits. */
    var defaultValues: Map<String, Any>? = null

    /** Pictures picked before the editor opened, as URI strings. */
    var imageUris: List<String>? = null

    /** True when the editor follows the recommerce item-creation flow, which hides the first violations. */
    var didComeFromRecommerceItemCreationFlow: Boolean = false
}
