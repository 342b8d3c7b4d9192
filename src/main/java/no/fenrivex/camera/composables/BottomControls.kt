/*
 * Shows the controls bar under the camera preview. In multiple-photo mode it adds a scrollable
 * strip of thumbnails once at least one photo exists. Tapping a thumbnail stores its Uri in local
 * state, and that state opens the detail dialog, which can delete the photo. Dismissing the dialog
 * clears the state. The shutter and lens buttons only call the lambdas they are given. The photo
 * list and the lens itself are owned by the caller.
 */
package no.fenrivex.camera.composables

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cameraswitch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.camera.R
import theme.FinnTheme

/**
 * One size serves the thumbnails, the empty spacer box and the lens button. Because the side slots
 * match, the shutter stays centred.
 */
private val thumbnailSize = 56.dp

/**
 * The bar below the preview: the photos taken (in multiple photo mode; a tap opens one to delete
 * it), the shutter and the lens switch. Front-lens thumbnails are mirrored as the preview is.
 */
@Composable
fun BottomControls(
    photoUrls: List<Uri>,
    multiplePhotos: Boolean,
    mirrorThumbnails: Boolean,
    imageLoader: FinnImageLoader,
    toggleLensFacing: () -> Unit,
    takePhoto: () -> Unit,
    deletePhoto: (Uri) -> Unit,
) {
    // This holds the tapped photo. While it is non-null the detail dialog is shown. Because it is
    // held with remember, it lasts across recompositions only.
    var openedPhoto by remember { mutableStateOf<Uri?>(null) }
    Box(Modifier.fillMaxWidth().padding(top = 1.dp), contentAlignment = Alignment.BottomCenter) {
        Column(
            modifier = Modifier.fillMaxWidth().background(Color.Black.copy(alpha = 0.5f)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Single-photo mode never shows the strip, and neither does an empty list. In those
            // cases the column holds only the button row.
            if (multiplePhotos && photoUrls.isNotEmpty()) {
                LazyRow(
                    modifier = Modifier.padding(FinnTheme.dimensions.paddingSmall),
                    horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
                ) {
                    items(photoUrls) { uri ->
                        Box(
                            Modifier.size(thumbnailSize)
                                .graphicsLayer { scaleX = if (mirrorThumbnails) -1f else 1f }
                                .clickable { openedPhoto = uri },
                        ) {
                            // Passing isDialog false crops the photo to fill the square 56 dp
                            // cell.
                            AddedPhoto(uri, thumbnailSize, thumbnailSize, imageLoader, isDialog = false)
                        }
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(FinnTheme.dimensions.paddingMedium),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This empty box has the same size as the lens button. It balances SpaceEvenly so
                // the shutter sits in the middle.
                Box(Modifier.size(thumbnailSize))
                ShutterButton(showIcon = multiplePhotos, onShutterButtonClicked = takePhoto)
                IconButton(onClick = toggleLensFacing, modifier = Modifier.size(thumbnailSize)) {
                    Icon(
                        imageVector = Icons.Rounded.Cameraswitch,
                        contentDescription = stringResource(
                            if (mirrorThumbnails) R.string.accessibility_use_rear_facing_camera else R.string.accessibility_use_front_camera,
                        ),
                        tint = Color.White,
                    )
                }
            }
        }
    }
    // The dialog is composed outside the bar. It shows for as long as openedPhoto is set, and its
    // dismiss callback resets that state to null.
    openedPhoto?.let { uri ->
        ImageDetailDialog(
            photoUri = uri,
            finnImageLoader = imageLoader,
            onDismissDialog = { openedPhoto = null },
            onDeleteImage = deletePhoto,
        )
    }
}
