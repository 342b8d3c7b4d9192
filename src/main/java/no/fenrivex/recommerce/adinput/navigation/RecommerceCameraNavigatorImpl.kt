/*
 * Handles the two exits from the recommerce camera: finishing, which opens the ad-input editor,
 * and going to photo upload for a given ad id. The finishing path builds AdInputEditorParams from
 * the camera's results. It also clears the camera's item creation graph from the back stack as it
 * navigates.
 */
package no.fenrivex.recommerce.adinput.navigation

import android.content.Context
import android.net.Uri

import androidx.navigation.NavOptions

import com.oblera.nmp.foundation.adinput.navigation.navController

import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.recommerce.adinput.RecommerceAdinputGraphDirections
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.RecommerceCameraGraphDirections
import no.fenrivex.recommerce.camera.navigation.RecommerceCameraNavigator

class RecommerceCameraNavigatorImpl : RecommerceCameraNavigator {
    override fun onRecommerceCameraCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        photos: List<Uri>?,
        hideInitialViolations: Boolean,
        defaultValues: Map<String, Any>?
    ) {
        val args = AdInputEditorParams(adId, adType).apply {
            // Photo Uris are stored as strings, and null photos leave imageUris null.
            imageUris = photos?.map { it.toString() }
            // The caller's hideInitialViolations flag is what marks the editor as entered from the
            // item creation flow.
            this.didComeFromRecommerceItemCreationFlow = hideInitialViolations
            this.defaultValues = defaultValues
        }
        val action = RecommerceAdinputGraphDirections.toRecommerceGraph(args)

        // Popping up to recommerce_item_create_graph inclusively removes that graph, so Back from
        // the editor does not return to any screen of it.
        context.navController().navigate(
            action,
            NavOptions.Builder()
                .setPopUpTo(R.id.recommerce_item_create_graph, true)
                .build()
        )
    }

    /**
     * Unlike the finishing path, this navigation leaves the back stack intact.
     */
    override fun goToPhotoUpload(context: Context, adId: Long, adType: AdInType) {
        val action = RecommerceCameraGraphDirections.toRecommerceAddPhotos(adType, adId)
        context.navController().navigate(action)
    }
}
