/*
 * Holds composable lambdas that are built once as object properties instead of on each call. One
 * draws a left-arrow icon labelled with the localized back string. The other previews the settings
 * content from a fixed state with followers allowed and callbacks that do nothing.
 */
package no.fenrivex.mypage.settings.follow

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.dna.R

internal object FollowSettingsContentSingletons {

    /**
     * The label is resolved inside the lambda because stringResource can only run during
     * composition, so it follows the current locale.
     */
    val navigationIcon: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResource(
                WarpIconResources.arrowLeft.vector,
                stringResource(R.string.back)
            )
        )
    }

    /**
     * Preview of the follow settings screen with the checkbox checked and no-op callbacks.
     */
    val preview: @Composable () -> Unit = {
        FollowSettingsState(
            allowFollowers = true
        ).let { state ->
            FollowSettingsContent(
                onBackClicked = {},
                onCheckedChanged = {},
                onErrorDismissed = {},
                onReadMore = {},
                state = state,
                snackbarHostState = FinnSnackbarHostState(),
                onTrack = {}
            )
        }
    }
}
