/*
 * Declares navigation between the steps of creating an ad. Every call takes a Context and the ad
 * id, and the actual screen changes are left to implementations.
 */
package no.fenrivex.recommerce.navigation

import android.content.Context
import android.net.Uri
import no.fenrivex.android.domain.AdInType

interface ItemCreationFlowNavigator {
    /**
     * Defaults target a recommerce ad, hide initial violations and pass no photos or preset field
     * values.
     */
    fun onItemCreationFlowCompleted(context: Context, adId: Long, adType: AdInType = AdInType.RECOMMERCE, photos: List<Uri>? = null, hideInitialViolations: Boolean = true, defaultValues: Map<String, Any>? = null)
    fun goToAttribute(context: Context, adId: Long, defaultValues: Map<String, Any>? = null)
    fun goToCategory(context: Context, adId: Long)
    fun goToTitleAndDescription(context: Context, adId: Long,  defaultValues: Map<String, Any>? = null)
    fun goToPrice(context: Context, adId: Long,  defaultValues: Map<String, Any>? = null)
    fun goToPhotoUpload(context: Context, adId: Long, adType: AdInType)
}
