package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.ViewState
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoUpload
import no.fenrivex.recommerce.camera.models.PlaceholderUploading

/**
 * Presents the taken photos in a ModalBottomSheet, giving the user visual
 * confirmation of the photos and guiding them on the next step.
 *
 * @param state the current camera view state, whose photos are shown
 * @param rotationState the rotation used when showing the photos
 * @param onDismiss called when the sheet is dismissed or more photos are requested
 * @param onPhotoGridNextClicked called when the continue button is clicked
 * @param onViewPreviewPictures called once when the sheet content is shown
 */
@Composable
fun PhotoGridBottomSheet(
    state: ViewState,
    rotationState: RotationState,
    onDismiss: () -> Unit,
    onPhotoGridNextClicked: () -> Unit,
    onViewPreviewPictures: () -> Unit,
) {
    // skipPartiallyExpanded = true makes the sheet open straight to its fully expanded state, with
    // no half-height stop, so the grid and both buttons show at once.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The navigation bar insets are read here, in composable scope, and handed to the sheet
    // through the contentWindowInsets lambda so the content is kept clear of the system navigation
    // bar.
    val systemBars = WindowInsets.navigationBars

    // Dismissal by swipe or by tapping outside uses the same onDismiss callback as the
    // take-extra-photos button, so both paths reach the caller the same way.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = WarpTheme.colors.background.default,
        contentWindowInsets = { systemBars },
    ) {
        // Only the photo list is taken from the view state; the rest of ViewState is not passed
        // down to the content.
        BottomSheetContent(
            state.photos,
            rotationState,
            onDismiss,
            onPhotoGridNextClicked,
            onViewPreviewPictures,
        )
    }
}

/**
 * Public sheet body that can be shown without the sheet around it, as the preview below does. It
 * lays out an icon, a guide text, the photo grid and two buttons in one column, and reports a
 * single view event when it enters composition.
 */
@Composable
fun BottomSheetContent(
    photos: List<PhotoItem>,
    rotationState: RotationState,
    onDismiss: () -> Unit,
    onPhotoGridNextClicked: () -> Unit,
    trackViewPreviewPictures: () -> Unit,
) {
    // Recomputed only when the photos argument changes. A list holding any PlaceholderUploading or
    // PhotoUpload item gives true; an empty list, as in the preview, gives false.
    val hasUploadsInProgress = remember(photos) {
        photos.any { it is PlaceholderUploading || it is PhotoUpload }
    }

    // All four sides get the same space3 padding. Children are centred horizontally, except the
    // icon and the guide text, which align to the start.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space3,
                end = WarpTheme.dimensions.space3,
                top = WarpTheme.dimensions.space3,
                bottom = WarpTheme.dimensions.space3,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        WarpIcon(
            modifier = Modifier.align(Alignment.Start),
            icon = WarpIconResources.sparkles,
            size = WarpTheme.dimensions.icon.default,
            tint = WarpTheme.colors.icon.secondary,
        )
        WarpText(
            text = stringResource(R.string.recommerce_camera_photo_grid_step_guide),
            modifier = Modifier
                .padding(
                    top = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space4,
                )
                .align(Alignment.Start),
        )
        // The grid is given the same rotationState that was passed into the sheet, so the photos
        // are shown with that rotation.
        PhotoGrid(
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space4),
            photos = photos,
            rotationState = rotationState,
        )
        // While hasUploadsInProgress is true the continue button shows its loading state. The
        // onClick still forwards to onPhotoGridNextClicked, so whether clicks are ignored during
        // loading is up to WarpButton.
        WarpButton(
            text = stringResource(R.string.category_predictions_continue_button),
            onClick = {
                onPhotoGridNextClicked.invoke()
            },
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Primary,
            loading = hasUploadsInProgress,
        )

        // Quiet style with no fillMaxWidth, so the column's horizontal alignment centres it under
        // the full-width primary button.
        WarpButton(
            text = stringResource(
                R.string.category_predictions_take_extra_photos_button,
            ),
            onClick = {
                onDismiss.invoke()
            },
            style = WarpButtonStyle.Quiet,
        )
    }

    // Keyed on Unit, so the effect runs once when BottomSheetContent enters composition and not on
    // recompositions, such as when photos change. It runs again only if the content leaves
    // composition and then re-enters it.
    LaunchedEffect(Unit) {
        trackViewPreviewPictures()
    }
}

@Preview
@Composable
private fun PhotoGridBottomSheetPreview() {
    NMPTheme {
        // The empty list gives hasUploadsInProgress false, so the continue button previews in its
        // idle state. The trailing lambda fills the trackViewPreviewPictures parameter.
        BottomSheetContent(photos = emptyList(), RotationState.Portrait, {}, {}) {
        }
    }
}
