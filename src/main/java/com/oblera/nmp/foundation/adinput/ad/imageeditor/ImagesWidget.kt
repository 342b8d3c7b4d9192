/*
 * An Android view that shows an ad's images in a pager, offers gallery, camera and sorting
 * buttons, and switches between a progress bar, the pager and a placeholder image. The host calls
 * configureWithModel first, since widgetId and widgetType read the lateinit model and throw before
 * then. It then pushes ImageWidgetData through updateWithDynamicData, which fills the pager and
 * picks the visible state. updateViolation reads the same stored data, and the presenter's editor
 * upload count gates both the progress display and sorting.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.isVisible

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorNavigator
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.ImageWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.ImageWidgetState
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.warp.NMPTheme

import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.toast
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.camera.model.ImageUploadResult
import no.fenrivex.koinext.magic
import no.fenrivex.camera.model.PictureSource
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

class ImagesWidget(
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs), AdInputWidget {

    private lateinit var widgetModel: AdInputWidgetModel
    override var widgetBridge: WidgetBridge? = null

    private val presenter: AdInputEditorPresenter by context.magic()
    private val adInputNavigator: AdInputEditorNavigator by context.magic()
    private val addButton by find<TextView>(R.id.adinput_image_gallery_gallery_button)
    private val cameraButton by find<TextView>(R.id.adinput_image_gallery_camera_button)
    private val sortingButton by find<TextView>(R.id.adinput_image_gallery_sorting_button)
    private val photoPickerCompose by find<SingleItemRecyclerComposeView>(R.id.photo_picker_hack)
    private val placeholderImageView by find<ImageView>(R.id.adinput_image_gallery_placeholder_image)
    private val progressBar by find<ProgressBar>(R.id.adinput_image_gallery_progress)
    private val pagerLayout by find<ImageWidgetPagerLayout>(R.id.adinput_images_gallery_pager_layout)
    private val violationView by find<TextView>(R.id.adinput_images_violation)

    /**
     * Last data passed to updateWithDynamicData; null until the first update, and read by the
     * progress and violation checks.
     */
    private var dynamicData: ImageWidgetData? = null

    init {
        // The views looked up above are children of this layout, so it is inflated before any
        // listener is attached.
        inflate(context, R.layout.adinput_imageswidget_editor, this)
        addButton.setOnClickListener {
            presenter.pickImage()
        }
        cameraButton.setOnClickListener {
            // The keyboard is hidden before the camera screen is opened.
            hideKeyboard()
            adInputNavigator.onStartCamera(
                context,
                adId = presenter.state.editorParams.adId,
                adType = presenter.state.editorParams.adType,
            )
        }
        sortingButton.setOnClickListener {
            // While the upload count is above zero, the sort screen is not opened and a toast is
            // shown instead. The button's enabled state is refreshed only on data updates, so this
            // check covers uploads that started since then.
            if (uploadInProgress()) {
                context.toast(R.string.ad_editor_image_sorting_locked_during_upload)
                return@setOnClickListener
            }
            reorderImages()
        }
        initPhotoPicker()
    }

    private fun reorderImages() {
        // The items are the ones last set by updateWithDynamicData; if any has an empty path, no
        // sort screen is opened.
        val items = pagerLayout.getItems()
        if (assertItemsValidForSorting(items)) {
            adInputNavigator.onStartImageSorting(
                context,
                items.toTypedArray()
            )
        }
    }

    override val widgetId: String get() = widgetModel.id
    override val widgetType: WidgetType get() = widgetModel.widgetType

    private fun getShouldShowProgress(): Boolean {
        // The safe cast turns null data or another state type into "no progress flag", but pending
        // uploads still force progress.
        val widgetState = dynamicData?.widgetState as? ImageWidgetState
        return widgetState?.progress == true || uploadInProgress()
    }

    private fun getShouldShowViolations(): Boolean {
        val widgetState = dynamicData?.widgetState as? ImageWidgetState
        return widgetState != null && widgetState.violationsEnabled
    }

    /**
     * A null editor counts as zero uploads.
     */
    private fun uploadInProgress(): Boolean = (presenter.editor?.bitmapUploadCount ?: 0) > 0

    private fun assertItemsValidForSorting(imageItems: List<ImageItem>): Boolean {
        for (imageItem in imageItems) {
            // The first empty path reports a critical exception and stops; an empty list passes.
            if (imageItem.path.isEmpty()) {
                AssertUtils.sendCriticalException(IllegalStateException("Trying to sort image(s) without itemId (URL)"))
                return false
            }
        }
        return true
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        this.widgetModel = model
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        // The hard cast throws ClassCastException for any other DynamicWidgetData subtype.
        this.dynamicData = data as ImageWidgetData
        pagerLayout.setItems(dynamicData?.imageItems ?: emptyList())
        // Progress takes precedence; only without it does the item count choose between
        // placeholder (0 items) and pager.
        if (getShouldShowProgress()) {
            showProgress()
        } else {
            when (pagerLayout.getItems().isEmpty()) {
                true -> showPlaceHolderImage()
                false -> showImagePager()
            }
        }
        // Example: with 2 items and 0 uploads the button is enabled; with 1 item, or with 3 items
        // and 1 pending upload, it is disabled.
        val sortButtonState = (pagerLayout.getItems().size > 1) && !uploadInProgress()
        sortingButton.isEnabled = sortButtonState
    }

    override fun updateViolation() {
        // The text is replaced only when the message is non-empty and violations are enabled.
        // Otherwise the text is cleared.
        val markResolvedViolations = dynamicData?.resolveErrorMessage(context)
        // An empty message hides the view even when violations are enabled.
        if (markResolvedViolations.isNotNullOrEmpty() && getShouldShowViolations()) {
            violationView.text = markResolvedViolations
        } else {
            violationView.text = null
        }
        // Visibility follows the current text.
        violationView.isVisible = violationView.text.isNotNullOrEmpty()
    }

    /**
     * Each of the three show methods fades exactly one of the three views in and the other two
     * out.
     */
    private fun showProgress() {
        FinnAnimation(progressBar).fadeIn().start()
        FinnAnimation(pagerLayout).fadeOut().start()
        FinnAnimation(placeholderImageView).fadeOut().start()
    }

    private fun showImagePager() {
        FinnAnimation(progressBar).fadeOut().start()
        FinnAnimation(pagerLayout).fadeIn().start()
        FinnAnimation(placeholderImageView).fadeOut().start()
    }

    private fun showPlaceHolderImage() {
        FinnAnimation(progressBar).fadeOut().start()
        FinnAnimation(pagerLayout).fadeOut().start()
        FinnAnimation(placeholderImageView).fadeIn().start()
    }

    private fun initPhotoPicker() {
        // The picker launcher must be created inside Compose, so it is hosted in this embedded
        // view.
        photoPickerCompose.setContent {
            NMPTheme {
                val launcher = rememberLauncherForActivityResult(
                    ActivityResultContracts.PickMultipleVisualMedia(100)
                ) { uris: List<@JvmSuppressWildcards Uri> ->
                    if (uris.isNotEmpty()) {
                        presenter.handleImageUploadResult(
                            ImageUploadResult(
                                images = uris,
                                source = PictureSource.GALLERY
                            )
                        )
                        // The editor is reloaded right after the picked images are handed to the
                        // presenter.
                        presenter.loadEditor()
                    }
                }

                // With the Unit key, this runs once when the content enters composition, not on
                // recomposition.
                LaunchedEffect(Unit) {
                    launcher.handlePickerEffect()
                }
            }
        }
    }
}
