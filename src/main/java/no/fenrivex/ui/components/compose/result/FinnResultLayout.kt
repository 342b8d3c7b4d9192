/*
 * Composable full-screen result layouts, all marked deprecated. The generic result layout stacks
 * an optional icon, a title, an optional message and an optional button, centered in the available
 * space. The error and empty layouts work out their strings and icon and then hand them to that
 * generic layout. A plain helper builds a retry button config from a string resource.
 */
package no.fenrivex.ui.components.compose.result

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.dna.R
import theme.FinnTheme

/**
 * Each nullable argument is skipped when null, so with only a title the screen shows just the
 * centered title text.
 */
@Deprecated("Use the states from foundation/shared/state instead.")
@Composable
fun ComposeResultLayout(
    @DrawableRes icon: Int? = null,
    title: String,
    message: String?,
    buttonConfig: ButtonConfig? = null
) {
    FinnTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = FinnTheme.dimensions.paddingLarge),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The Row is emitted even when there is no icon, so its bottom padding still sits
            // above the title in that case.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium)
            ) {
                icon?.let {
                    Icon(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.size(FinnTheme.dimensions.iconSizeLarge),
                        tint = FinnTheme.warpColors.icon.default
                    )
                }
            }

            Text(
                text = title,
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.title3Strong.copy(lineHeight = 24.sp)
            )

            // The top padding comes with the message, so no extra gap appears under the title when
            // the message is null.
            message?.let {
                Text(
                    text = it,
                    color = FinnTheme.warpColors.text.default,
                    textAlign = TextAlign.Center,
                    style = FinnTheme.typography.body,
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall)
                )
            }

            // The button always uses the small secondary style, and the config's onClick is passed
            // through unchanged.
            buttonConfig?.let { buttonConfig ->
                FinnButton(
                    modifier = Modifier
                        .padding(top = FinnTheme.dimensions.paddingMedium),
                    text = buttonConfig.text,
                    style = ButtonStyle.Secondary(size = ButtonSize.Small),
                    onClick = buttonConfig.onClick
                )
            }
        }
    }
}

@Deprecated(
    "Use LoadingStateView from foundation/shared/state instead",
    ReplaceWith("LoadingStateView()", "com.talvimex.state.LoadingStateView")
)
@Composable
fun ComposeLoadingLayout() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FinnTheme {
        }
    }
}

@Deprecated("Use ErrorStateView or OfflineStateView instead, see foundation/shared/state.")
@Composable
fun ComposeErrorLayout(
    throwable: Throwable?,
    buttonConfig: ButtonConfig? = null
) {
    // Only the CONNECTION type selects the network strings. Any other type gets the server title
    // and message, for example a non-connection failure shows server_error_title.
    val error = NetworkError(throwable)
    val isConnectionError = error.type == NetworkError.Type.CONNECTION

    val title = if (isConnectionError) {
        stringResource(R.string.network_error_title)
    } else {
        stringResource(R.string.server_error_title)
    }

    val message = if (isConnectionError) {
        stringResource(R.string.network_error_message)
    } else {
        stringResource(R.string.server_error_message)
    }

    // The icon is the same for both error kinds. It comes from the compose module's R, not the dna
    // R used for the strings.
    @DrawableRes
    val icon = no.fenrivex.ui.components.compose.R.drawable.ic_alert_speech

    ComposeResultLayout(icon, title, message, buttonConfig)
}

@Deprecated("Use EmptyStateView from foundation/shared/state instead")
@Composable
fun ComposeEmptyLayout(
    emptyStateConfig: EmptyStateConfig
) {
    // No buttonConfig is passed, so the empty layout never shows a button. The optional
    // description id is resolved only when it is non-null, and otherwise the message is omitted.
    ComposeResultLayout(
        icon = emptyStateConfig.icon,
        title = stringResource(emptyStateConfig.title),
        message = emptyStateConfig.description?.let { stringResource(it) }
    )
}

/**
 * This is not a composable. It reads the label through Context.getString, so a config can be built
 * outside composition and then passed to ComposeErrorLayout.
 */
fun retryButtonConfig(
    context: Context,
    onClick: () -> Unit
): ButtonConfig {
    return ButtonConfig(
        text = context.getString(R.string.try_again),
        onClick = onClick
    )
}
