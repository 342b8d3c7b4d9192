/*
 * Draws a full-screen, centred error view: an error graphic, a title, a message and a primary
 * try-again button, stacked with equal gaps. The caller supplies a retry callback and, optionally,
 * a NetworkState. When the button is tapped, the composable asks that state for connectivity using
 * the current Android context and passes the resulting Boolean to the callback, so the caller
 * decides what a retry does.
 */
package com.oblera.nmp.frontpage.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.frontpage.ui.helpers.DimensionsHelpers
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.networking.NetworkState

@Composable
fun FrontPageGlobalError(
    modifier: Modifier = Modifier,
    onRetry: (Boolean) -> Unit,
    state: NetworkState? = null,
) {
    val context = LocalContext.current
    // The graphic size is read from a dimension resource once and kept across recompositions. It
    // is recomputed only if the resource id used as the key changes, and for this constant id that
    // never happens.
    val iconSize =
        remember(no.fenrivex.styles.R.dimen.empty_state_icon_size) {
            DimensionsHelpers.calculateDimensionResource(context, no.fenrivex.styles.R.dimen.empty_state_icon_size)
        }

    // The caller's modifier comes first, so its constraints apply before the column fills the
    // space, paints the theme's default background and pads horizontally. spacedBy with
    // CenterVertically puts equal gaps between the children and centres the whole group vertically
    // as one block.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(WarpTheme.colors.background.default)
                .padding(horizontal = WarpDimensions.space4),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space4, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter =
                painterResource(
                    id = no.fenrivex.dna.R.drawable.nmp_error_graphic,
                ),
            contentDescription =
                stringResource(
                    id = no.fenrivex.dna.R.string.branded_image_description_error_graphic,
                ),
            modifier = Modifier.size(iconSize),
        )
        WarpText(
            text = stringResource(id = no.fenrivex.dna.R.string.network_error_title),
            style = WarpTextStyle.Title1,
            textAlign = TextAlign.Center,
        )
        WarpText(
            text = stringResource(id = no.fenrivex.dna.R.string.network_error_message),
            style = WarpTextStyle.BodyStrong,
            textAlign = TextAlign.Center,
        )

        WarpButton(
            text = stringResource(id = no.fenrivex.dna.R.string.try_again),
            onClick = { onRetry(state?.isConnected(context) ?: false) },
            style = WarpButtonStyle.Primary,
        )
    }
}
