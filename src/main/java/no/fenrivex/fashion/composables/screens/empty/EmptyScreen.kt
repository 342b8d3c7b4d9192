/*
 * Shows the shared error layout with a null first argument and a retry button whose action calls
 * the view model's observeLoginState.
 */
package no.fenrivex.fashion.composables.screens.empty

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import no.fenrivex.fashion.FashionViewModel
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig

@Composable
fun EmptyScreen(context: Context = LocalContext.current, viewModel: FashionViewModel) {
    ComposeErrorLayout(
        null,
        buttonConfig = retryButtonConfig(context, viewModel::observeLoginState)
    )
}
