/*
 * Compose dialogs for favorites: one confirms a destructive delete, the other collects a folder
 * name. Both wrap FinnAlertDialog and report the outcome through caller callbacks.
 */
package no.fenrivex.android.favorites.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.delay
import no.fenrivex.android.favorites.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.FinnAlertDialog
import no.fenrivex.ui.components.compose.FinnTextInputLayout
import no.fenrivex.dna.R as DnaR

@Composable
fun FavoriteShowConfirmDelete(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    val delete = stringResource(DnaR.string.delete)
    val cancel = stringResource(DnaR.string.cancel)
    // Confirming calls onConfirm and then onDismiss, so the caller need not close the dialog after
    // a delete.
    FinnAlertDialog(
        onDismissRequest = { onDismiss() },
        confirmText = delete,
        onConfirm = { onConfirm(); onDismiss() },
        cancelText = cancel,
        onCancel = { onDismiss() },
        title = stringResource(R.string.favorites_delete_confirmation_title),
        subtitle = stringResource(R.string.favorites_delete_confirmation_body),
        destructive = true
    )
}

@Composable
fun FavoriteCreateFolderDialog(
    errorResource: String?,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
    name: String? = null

) {
    val focusRequester = remember { FocusRequester() }
    // The name argument seeds the field only on first composition, so later changes to it do not
    // reset the typed text.
    var inputValue by remember { mutableStateOf(name ?: "") }

    // Focus the text input shortly after the dialog is shown
    LaunchedEffect(focusRequester) {
        // This runs once while the dialog stays composed, since its key is the remembered
        // requester.
        delay(100)
        focusRequester.requestFocus()
    }
    FinnAlertDialog(
        onDismissRequest = { onDismiss() },
        confirmText = stringResource(R.string.favorites_create_new_folder_text),
        onConfirm = {
            if (inputValue.isNotNullOrEmpty()) {
                // Empty input is ignored, and confirming never dismisses here: the caller must
                // close the dialog or pass a non-null errorResource, which is shown as supporting
                // text with the error flag.
                onConfirm(inputValue)
            }
        },
        cancelText = stringResource(DnaR.string.cancel),
        onCancel = { onDismiss() },
        title = stringResource(R.string.favorites_create_new_folder_text),
        content = {
            FinnTextInputLayout(
                label = stringResource(id = R.string.favorites_give_list_name),
                text = inputValue,
                supportingText = errorResource,
                focusRequester = focusRequester,
                isError = errorResource != null,
                onValueChange = { inputValue = it }
            )
        }
    )
}
