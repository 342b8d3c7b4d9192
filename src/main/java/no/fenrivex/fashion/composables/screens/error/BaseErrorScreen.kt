/*
 * Shows a full-screen scaffold with a toolbar back button and a body that holds either a loading
 * layout or an error layout with a retry button. Only pageState decides the body. Retry goes to
 * the view model's retryAction, and back goes to the caller's onBack. The body is offset by the
 * scaffold padding, which is derived from safe-drawing insets.
 */
package no.fenrivex.fashion.composables.screens.error

import android.content.Context

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.fashion.composables.toolbars.FashionToolbar
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.viewmodels.UniverseViewModel
import no.fenrivex.suggestions.composables.shared.TitleBackButton
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig

/**
 * Context defaults to LocalContext.current, so callers usually omit it. It is only used to build
 * the retry button config.
 */
@Composable
fun BaseErrorScreen(
    context: Context = LocalContext.current,
    pageState: FashionPageState,
    viewModel: UniverseViewModel,
    onBack: () -> Unit,
) {
    WarpScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            FashionToolbar(modifier = Modifier.wrapContentHeight().fillMaxWidth()) {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = WarpTheme.dimensions.space1),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The colors come from the theme: the default background and text when
                    // enabled, and the disabled background with inverted text when disabled.
                    TitleBackButton(
                        onBack = onBack,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = WarpTheme.colors.background.default,
                            contentColor = WarpTheme.colors.text.default,
                            disabledContainerColor = WarpTheme.colors.background.disabled,
                            disabledContentColor = WarpTheme.colors.text.inverted,
                        ),
                    )
                }
            }
        },
        contentWindowInsets = WindowInsets.safeDrawing,
        content = { padding ->
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.TopStart,
            ) {
                // Only Loading is singled out. Every other FashionPageState, whatever its subtype,
                // falls through to the error layout.
                if (pageState is FashionPageState.Loading) {
                    ComposeLoadingLayout()
                } else {
                    // Because remember is keyed on viewModel, the same function reference survives
                    // recomposition, and a new one is made only when a different view model
                    // instance is passed in.
                    val retry = remember(viewModel) { viewModel::retryAction }
                    val errorButtonConfig = retryButtonConfig(context = context, onClick = retry)
                    ComposeErrorLayout(null, buttonConfig = errorButtonConfig)
                }
            }
        },
    )
}
