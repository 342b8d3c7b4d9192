/*
 * Shows one photo in a modal dialog with a delete button and a cancel button stacked under it. The
 * photo gets the space left over after the buttons. Delete passes the same URI to onDeleteImage
 * and then closes the dialog. Cancel and dismissing outside the dialog only close it.
 */
package no.fenrivex.camera.composables

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.camera.R
import theme.FinnTheme

@Composable
fun ImageDetailDialog(
    photoUri: Uri,
    finnImageLoader: FinnImageLoader,
    onDismissDialog: () -> Unit,
    onDeleteImage: (Uri) -> Unit,
) {
    Dialog(
        onDismissRequest = onDismissDialog
    ) {
        Column(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f, false) does not force the box to fill the column, so it takes at most the
            // space left after the buttons and they stay on screen. The box's maxWidth and
            // maxHeight become the photo's cell size.
            BoxWithConstraints(Modifier.weight(1f, false)) {
                AddedPhoto(
                    uri = photoUri,
                    cellWidth = maxWidth,
                    cellHeight = maxHeight,
                    finnImageLoader = finnImageLoader,
                    isDialog = true
                )
            }
            FinnButton(
                text = stringResource(R.string.delete_picture),
                onClick = {
                    onDeleteImage(photoUri)
                    onDismissDialog()
                },
                style = ButtonStyle.Destructive()
            )
            FinnButton(
                text = stringResource(R.string.cancel_button),
                onClick = onDismissDialog,
                style = ButtonStyle.Primary()
            )
        }
    }
}

@Composable
@Preview
fun ImageDetailDialogPreview() {
    val context = LocalContext.current
    FinnTheme {
        ImageDetailDialog(
            photoUri = Uri.EMPTY,
            finnImageLoader = FinnImageLoader(context),
            onDismissDialog = remember { {} },
            onDeleteImage = remember { {} }
        )
    }
}
