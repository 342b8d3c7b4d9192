/*
 * Lays out the photo upload screen: a description, camera and gallery buttons, a reorderable photo
 * grid, an error toast and a Next button. Gallery picks go through the system visual media picker,
 * and only non-empty results reach onGalleryPhotosAdded. Errors emitted on errorEvent are shown
 * through a toast state shared by PhotoUploadErrorToast and WarpToast. The grid scroll state and
 * toast state are remembered here, while the photo list and every action are hoisted to the
 * caller's callbacks.
 */
package no.fenrivex.recommerce.photoupload.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpToast
import com.oblera.nmp.warp.components.WarpToastState
import com.oblera.nmp.warp.components.WarpToastType
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.shared.composables.ViewScreenTrackingScope
import kotlinx.coroutines.flow.Flow
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoUploadDone
import no.fenrivex.recommerce.camera.models.PlaceholderAddPhoto
import no.fenrivex.recommerce.camera.models.ShadowPhoto
import no.fenrivex.recommerce.common.ui.PhotoUploadErrorToast

@Composable
fun UploadPhotosScreenContent(
    modifier: Modifier? = Modifier,
    list: List<PhotoItem>? = emptyList(),
    onCameraClicked: () -> Unit,
    onGalleryPhotosAdded: (List<Uri>) -> Unit,
    onDeletePhotoClicked: (Photo) -> Unit,
    proceedClicked: (() -> Unit) -> Unit,
    trackViewScreen: () -> Unit,
    errorEvent: Flow<Throwable>? = null,
    onRearrangeList: (currentKey: String?, targetKey: String) -> Unit,
    onRearrangeEnd: () -> Unit
) {
    // Remembered so the grid's scroll position survives recomposition; it is handed to
    // GridSection.
    val gridState = rememberLazyGridState()
    // One toast state is kept across recompositions so PhotoUploadErrorToast, which feeds it from
    // errorEvent, and the WarpToast below show the same message.
    val errorToastState = remember { WarpToastState() }
    PhotoUploadErrorToast(errorEvent, errorToastState)

    // The contract caps one pick at 100 items. A cancelled or empty pick is dropped, so
    // onGalleryPhotosAdded never receives an empty list.
    val pickMultipleMedia = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(100),
    ) { uris ->
        if (uris.isNotNullOrEmpty()) {
            onGalleryPhotosAdded(uris)
        }
    }

    // Both the gallery button and the grid's launchPhotoPicker use this, so either path opens the
    // same picker restricted to images.
    val onGalleryClick = {
        pickMultipleMedia.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
        )
    }
    // A null modifier falls back to a plain Modifier, so fillMaxSize and padding still apply.
    Column(
        modifier = (modifier ?: Modifier)
            .fillMaxSize()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this box all height left over after the Next button, keeping the button
        // at the bottom and the toast at the foot of the content area.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
                verticalArrangement = Arrangement.spacedBy(
                    WarpTheme.dimensions.space2,
                ),
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(stringResource(R.string.upload_photos_screen_description))
                ButtonSection(
                    onCameraClicked = onCameraClicked,
                    onGalleryClicked = onGalleryClick,
                )
                GridSection(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    gridState = gridState,
                    photoList = list.orEmpty(),
                    launchPhotoPicker = onGalleryClick,
                    onDeletePhotoClicked = onDeletePhotoClicked,
                    onRearrangeList = onRearrangeList,
                    onRearrangeEnd = onRearrangeEnd,
                )
            }
            WarpToast(
                Modifier
                    .align(Alignment.BottomCenter)
                    .semantics {
                        // A polite live region lets accessibility services announce the error text
                        // without interrupting current speech.
                        liveRegion = LiveRegionMode.Polite
                    },
                state = errorToastState,
                type = WarpToastType.Error,
            )
        }

        // Only finished uploads or shadow photos count. For example, [PlaceholderAddPhoto,
        // PhotoUploadDone] leaves one item and enables Next; a list of only placeholders, or a
        // null list via orEmpty, leaves none and disables it.
        val isNextButtonEnabled = list.orEmpty().filter {
            it is PhotoUploadDone || it is ShadowPhoto
        }.isNotNullOrEmpty()

        WarpButton(
            text = stringResource(no.fenrivex.dna.R.string.next),
            onClick = { proceedClicked {} },
            modifier = Modifier.fillMaxWidth(),
            enabled = isNextButtonEnabled,
        )
    }
    // The tracking callback is handed to ViewScreenTrackingScope rather than called directly
    // during composition.
    ViewScreenTrackingScope(trackViewScreen)
}

@Composable
@Preview
private fun UploadPhotosPreview() {
    // Ten placeholders indexed 0 to 9, remembered so the preview list is not rebuilt on each
    // recomposition.
    val previewList = remember { List(10) { PlaceholderAddPhoto(index = it) } }
    NMPTheme {
        Column(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            UploadPhotosScreenContent(
                list = previewList,
                onCameraClicked = {},
                onGalleryPhotosAdded = {},
                onDeletePhotoClicked = {},
                proceedClicked = {},
                trackViewScreen = {},
                onRearrangeList = { _, _ -> },
                onRearrangeEnd = {},
            )
        }
    }
}
