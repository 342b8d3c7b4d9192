/*
 * Draws the parts of the photo step's grid: a row of two buttons for camera and gallery, empty
 * square slots that open the picker, and square photo slots. A photo slot reads its upload state
 * from its type. A PhotoUpload is shown at half opacity with a spinner and no delete button, while
 * any other photo shows the delete button unless it is being dragged. Each photo slot gives
 * accessibility services its one-based position and its upload state.
 */
package no.fenrivex.recommerce.photoupload.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoUpload

/** The buttons above the photo grid: take photos with the camera, or pick them from the gallery. */
@Composable
internal fun ButtonSection(onCameraClicked: () -> Unit, onGalleryClicked: () -> Unit) {
    // Both buttons take weight 1, so they split the row evenly, with space1 between them.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        WarpButton(
            text = stringResource(R.string.upload_photos_camera),
            onClick = onCameraClicked,
            modifier = Modifier.weight(1f),
            style = WarpButtonStyle.Secondary,
        )
        WarpButton(
            text = stringResource(R.string.upload_photos_gallery),
            onClick = onGalleryClicked,
            modifier = Modifier.weight(1f),
            style = WarpButtonStyle.Secondary,
        )
    }
}

/** An empty slot of the grid; a tap on it opens the photo picker. */
@Composable
internal fun EmptySlot(modifier: Modifier, launchPhotoPicker: () -> Unit) {
    // aspectRatio(1f) keeps the slot square at whatever width the caller's modifier gives.
    // Clipping first keeps the background and the tap ripple inside the rounded corners.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .clip(WarpTheme.shapes.roundedMedium)
            .border(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default, WarpTheme.shapes.roundedMedium)
            .background(WarpTheme.colors.background.subtle)
            .clickable(onClick = launchPhotoPicker),
        contentAlignment = Alignment.Center,
    ) {
        // The plus icon reuses the gallery button's label as its description.
        WarpIcon(WarpIconResources.plus, contentDescription = stringResource(R.string.upload_photos_gallery))
    }
}

/**
 * A photo of the grid: its image, dimmed with a spinner while it uploads, and a button that deletes
 * it. While another photo is dragged, this one can't be deleted.
 */
@Composable
internal fun PhotoSlot(
    photo: Photo,
    modifier: Modifier,
    index: Int,
    isDragged: Boolean,
    isActive: Boolean,
    onDeletePhotoClicked: (Photo) -> Unit,
) {
    val isUploading = photo is PhotoUpload
    // This is spoken as the slot's state: uploading, or finished uploading.
    val state = stringResource(
        if (isUploading) R.string.upload_photo_state_uploading_accessibility else R.string.upload_photo_state_finished_uploading_accessibility,
    )
    // The position is one-based in the description, so index 0 is read as photo 1.
    val description = stringResource(R.string.recommerce_camera_photo_item_accessibility, index + 1)
    // An active slot gets the wider border in the selected colour, and the others keep the thinner
    // default border.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .clip(WarpTheme.shapes.roundedMedium)
            .border(
                if (isActive) WarpTheme.dimensions.borderWidth2 else WarpTheme.dimensions.borderWidth1,
                if (isActive) WarpTheme.colors.border.selected else WarpTheme.colors.border.default,
                WarpTheme.shapes.roundedMedium,
            )
            .semantics {
                // Description and state are set on the whole box, so the slot is announced as one
                // element.
                contentDescription = description
                stateDescription = state
            },
    ) {
        // The image loads from the photo's uri whether or not the upload has finished.
        GlideImage(
            imageModel = photo.uri,
            modifier = Modifier
                .fillMaxSize()
                .alpha(if (isUploading) 0.5f else 1f),
        )
        // Uploading takes precedence over dragging, so an uploading photo never shows the delete
        // button.
        if (isUploading) {
            WarpSpinner(modifier = Modifier.align(Alignment.Center))
        } else if (!isDragged) {
            IconButton(
                onClick = { onDeletePhotoClicked(photo) },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(WarpTheme.dimensions.space05),
            ) {
                // The delete callback receives the photo itself, not its index.
                WarpIcon(WarpIconResources.close, contentDescription = stringResource(R.string.upload_photo_delete_accessibility))
            }
        }
    }
}
