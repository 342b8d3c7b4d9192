/*
 * Shows the CV parsing in a modal sheet with two layouts. An Error state shows its message and a
 * retry button, and any other state shows a title, body and spinner. The caller decides whether
 * the sheet is shown and, through isUploadingOrProcessing, whether a dismiss request reaches
 * onDismiss.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.cvparsing.CVParsingUiState

/** The CV parsing's progress, or its error with a retry; it can't be dismissed while the file is uploaded or read. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CVParsingBottomSheet(
    cvParsingState: CVParsingUiState,
    sheetState: SheetState,
    isUploadingOrProcessing: Boolean,
    onDismiss: () -> Unit,
    onTryAgain: () -> Unit,
) {
    // onDismiss is called for a swipe or outside tap only when not uploading or processing;
    // otherwise the request is ignored here.
    ModalBottomSheet(onDismissRequest = { if (!isUploadingOrProcessing) onDismiss() }, sheetState = sheetState) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        ) {
            // Only Error has its own layout; every other state shows the progress layout with the
            // spinner.
            if (cvParsingState is CVParsingUiState.Error) {
                WarpText(text = stringResource(R.string.cv_parsing_error_title), style = WarpTextStyle.Title3)
                WarpText(text = cvParsingState.message)
                // Retry only calls onTryAgain; choosing or sending the file again is up to the
                // caller.
                WarpButton(text = stringResource(R.string.cv_parsing_retry_button), onClick = onTryAgain)
            } else {
                WarpText(text = stringResource(R.string.cv_parsing_sheet_title), style = WarpTextStyle.Title3)
                WarpText(text = stringResource(R.string.cv_parsing_sheet_body))
                WarpSpinner()
            }
        }
    }
}
