/*
 * Moves the item creation flow between its steps using the NavController found from a context.
 * Every step action goes through navigate, which wraps the item id and any default values in one
 * serializable params argument. Completing the flow instead opens the ad editor graph with editor
 * params and pops the whole creation graph.
 */
package no.fenrivex.recommerce.navigation

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavOptions
import com.oblera.nmp.foundation.adinput.navigation.navController
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.recommerce.adinput.RecommerceAdinputGraphDirections
import no.fenrivex.recommerce.camera.R

/**
 * Leads through the steps of the recommerce item creation graph; each step gets the item and the
 * values gathered so far, and the flow ends in the ad editor with the creation steps popped.
 */
class ItemCreationFlowNavigatorImpl : ItemCreationFlowNavigator {
    override fun onItemCreationFlowCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        photos: List<Uri>?,
        hideInitialViolations: Boolean,
        defaultValues: Map<String, Any>?,
    ) {
        // Photo uris become strings for the editor params, and a null list stays null.
        val args = AdInputEditorParams(adId, adType).apply {
            imageUris = photos?.map { it.toString() }
            // hideInitialViolations is handed over as the editor's flag for arriving from this
            // flow.
            didComeFromRecommerceItemCreationFlow = hideInitialViolations
            this.defaultValues = defaultValues
        }
        // Because the pop is inclusive, recommerce_item_create_graph itself leaves the back stack,
        // so going back from the editor skips the creation steps.
        context.navController().navigate(
            RecommerceAdinputGraphDirections.toRecommerceGraph(args),
            NavOptions.Builder().setPopUpTo(R.id.recommerce_item_create_graph, true).build(),
        )
    }

    override fun goToAttribute(context: Context, adId: Long, defaultValues: Map<String, Any>?) =
        navigate(context, R.id.toItemCreateFlowAttribute, adId, defaultValues)

    /**
     * The category step always starts without default values.
     */
    override fun goToCategory(context: Context, adId: Long) =
        navigate(context, R.id.toItemCreateFlowCategory, adId, null)

    override fun goToTitleAndDescription(context: Context, adId: Long, defaultValues: Map<String, Any>?) =
        navigate(context, R.id.toItemCreateFlowTitleDescription, adId, defaultValues)

    override fun goToPrice(context: Context, adId: Long, defaultValues: Map<String, Any>?) =
        navigate(context, R.id.toItemCreateFlowPrice, adId, defaultValues)

    override fun goToPhotoUpload(context: Context, adId: Long, adType: AdInType) =
        navigate(context, R.id.toItemCreateUploadPhotos, adId, null)

    private fun navigate(context: Context, action: Int, adId: Long, defaultValues: Map<String, Any>?) {
        // The map is copied into a HashMap, which is Serializable, because the bundle stores the
        // params through putSerializable. A null map stays null.
        val params = RecommerceFlowNavigationParams(adId, defaultValues?.let(::HashMap))
        // Each step takes the item and the values as its one argument, "params".
        context.navController().navigate(action, Bundle().apply { putSerializable("params", params) })
    }
}
