package com.oblera.nmp.foundation.adinput.ad.editor

import android.net.Uri
import android.os.Bundle
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageSortingFragment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.camera.CameraFragment
import no.fenrivex.camera.model.ImageUploadResult
import no.fenrivex.camera.model.PictureSource
import no.fenrivex.json.JsonUtils

/**
 * A vertical's ad editor screen: [AdInputEditorView] driven by the [AdInputEditorPresenter] of the fragment's Koin scope
 * (the vertical's module declares it, with the scope's widget mapper), for the ad of its deeplink's adId and adType and
 * the values a new ad starts with (defaultValues, as JSON; e.g. the registration-number lookup's), or for the parameters
 * that the create-ad graph's directions hand whole (params). The photos taken with
 * the camera that its images widget opens come back here and are uploaded to the ad, and so does the order the image
 * sorting gives the ad's images.
 */
abstract class AdInputEditorFragment : ScreenFragment<AdInputEditorState, AdInputEditorView>() {
    override val stateFactory: () -> AdInputEditorState = {
        val args = requireArguments()
        // The directions of the create-ad graph hand the editor's parameters whole; a link gives them one by one.
        @Suppress("DEPRECATION")
        val params = args.getSerializable("params") as AdInputEditorParams?
            ?: AdInputEditorParams(args.getLong("adId", -1L), AdInType.valueOf(args.getString("adType")!!)).apply {
                @Suppress("UNCHECKED_CAST")
                defaultValues = args.getString("defaultValues")?.let { JsonUtils.readValue(it, Map::class.java) as Map<String, Any>? }
                imageUris = args.getString("imageUris")?.let { JsonUtils.readValue(it, List::class.java) }?.map { it.toString() }
                didComeFromRecommerceItemCreationFlow = args.getBoolean("didComeFromRecommerceItemCreationFlow", false)
            }
        AdInputEditorState(params)
    }

    override val presenter: AdInputEditorPresenter by lazy { scope.get<AdInputEditorPresenter>() }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        parentFragmentManager.setFragmentResultListener(CameraFragment.FRAGMENT_REQUEST_KEY, this) { _, result ->
            val photos = result.getStringArrayList(CameraFragment.BUNDLE_KEY_URIS).orEmpty().map(Uri::parse)
            presenter.handleImageUploadResult(ImageUploadResult(photos, PictureSource.CAMERA))
        }
        parentFragmentManager.setFragmentResultListener(ImageSortingFragment.REQUEST_KEY, this) { _, result ->
            presenter.onImagesSorted(result.getStringArrayList(ImageSortingFragment.KEY_PATHS).orEmpty())
        }
    }

    override fun layoutId(): Int = R.layout.adinput_editor_view
}
