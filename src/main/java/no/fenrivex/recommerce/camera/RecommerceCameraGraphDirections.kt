package no.fenrivex.recommerce.camera

import android.os.Bundle
import androidx.navigation.NavDirections
import no.fenrivex.android.domain.AdInType

/** The recommerce item creation graph's entry: the AI camera for an ad type (the flow's item, -1 for a new one). */
class RecommerceCameraGraphDirections private constructor() {
    private data class ToRecommerceCamera(val adType: AdInType, val adId: Long) : NavDirections {
        override val actionId: Int = com.oblera.nmp.R.id.toRecommerceCamera

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("adType", adType.name)
                putLong("adId", adId)
            }
    }

    /** The flow's photo step for the item. */
    private data class ToRecommerceAddPhotos(val adType: AdInType, val adId: Long) : NavDirections {
        override val actionId: Int = no.fenrivex.recommerce.camera.R.id.toItemCreateUploadPhotos

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("adType", adType.name)
                putLong("adId", adId)
            }
    }

    companion object {
        fun toRecommerceCamera(adType: AdInType, adId: Long): NavDirections = ToRecommerceCamera(adType, adId)

        fun toRecommerceAddPhotos(adType: AdInType, adId: Long): NavDirections = ToRecommerceAddPhotos(adType, adId)
    }
}
