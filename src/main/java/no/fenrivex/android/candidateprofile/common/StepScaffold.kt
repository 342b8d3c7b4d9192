/*
 * Lays out one step page: a top bar whose back icon calls onBack, a column of the caller's
 * content, and a NextButton at the bottom that calls onNext with the nextText label. The content
 * column takes the height the button leaves and scrolls within it, so the button stays in view
 * however long the content is. With a null snackbarHostState, no snackbar host is added.
 */
package no.fenrivex.android.candidateprofile.common

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

/**
 * A page of the salary flow or the onboarding: its top bar with the way back, its scrolling [content], and the
 * button at its foot that goes on ([onNext]); the step's messages show above the button.
 */
@Composable
fun StepScaffold(
    title: String,
    onBack: () -> Unit,
    onNext: () -> Unit,
    @StringRes nextText: Int = R.string.next_button_text,
    snackbarHostState: FinnSnackbarHostState? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = title,
                navigationIcon = { IconButton(onClick = onBack) { WarpIcon(icon = WarpIconResources.caretLeft) } },
            )
        },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            Column(Modifier.fillMaxSize()) {
                // weight comes before verticalScroll, so the scroll region is bounded by the
                // leftover height; padding after the scroll pads the content inside it.
                Column(
                    modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(WarpTheme.dimensions.space2),
                    content = content,
                )
                NextButton(buttonText = nextText, onClick = onNext)
            }
            // Drawn in the Box after the Column, the host lies over the page's foot instead of
            // taking space from the content.
            snackbarHostState?.let { FinnSnackbarHost(it, Modifier.align(Alignment.BottomCenter)) }
        }
    }
}
