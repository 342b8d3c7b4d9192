/*
 * Shows the state's photos in a modal bottom sheet with no drag handle, passing every callback on
 * to BottomSheetContent.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.ViewState
import no.fenrivex.recommerce.camera.ui.composables.BottomSheetContent
import no.fenrivex.recommerce.camera.ui.composables.RotationState

/**
 * The sheet state is remembered within this composable, so it survives recomposition but starts
 * fresh when the composable leaves and re-enters composition.
 */
@Composable
fun CategoryAndAttributePredictionsContent(
    state: ViewState,
    rotationState: RotationState,
    onDismiss: () -> Unit,
    onPhotoGridNextClicked: () -> Unit,
    onViewPreviewPictures: () -> Unit,
) {
    // onDismiss handles both the sheet's own dismiss request and dismissal from inside the
    // content, so both paths reach one handler. onViewPreviewPictures arrives in the content as
    // trackViewPreviewPictures.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(),
        containerColor = WarpTheme.colors.background.default,
        dragHandle = null,
        content = {
            BottomSheetContent(
                photos = state.photos,
                rotationState = rotationState,
                onDismiss = onDismiss,
                onPhotoGridNextClicked = onPhotoGridNextClicked,
                trackViewPreviewPictures = onViewPreviewPictures,
            )
        },
    )
}
