/*
 * Declares how the camera flow leaves itself, either to open photo upload for an ad or to finish
 * with the captured results.
 */
package no.fenrivex.recommerce.camera.navigation

import android.content.Context
import android.net.Uri

import no.fenrivex.android.domain.AdInType

interface RecommerceCameraNavigator {

  fun goToPhotoUpload(context: Context, adId: Long, adType: AdInType)

  /**
   * Only context, ad id and ad type are required, so callers may finish without photos or default
   * values; violations are shown unless hideInitialViolations is set.
   */
  fun onRecommerceCameraCompleted(
    context: Context,
    adId: Long,
    adType: AdInType,
    photos: List<Uri>? = null,
    hideInitialViolations: Boolean = false,
    defaultValues: Map<String, Any>? = null
  )
}
