/*
 * Draws a top bar at least 64dp tall with a back button at the start and, only when an ad id is
 * known, a share button and a favorite toggle at the end. Toolbar fills ComposeToolbar's row with
 * an inner full-width row spread between the edges. ComposeToolbar supplies the background, the
 * minimum height, vertical centering and a title3 text style to whatever content it receives. The
 * favorite toggle gets a snackbar handler, built from a remembered host state, through a
 * composition local, plus tracking params tagged with the real-estate vertical.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler

/**
 * The icon buttons call goBack and share directly; with a null adId only the back button is drawn,
 * so share cannot be triggered.
 */
@Composable
internal fun Toolbar(
    adId: Long?,
    goBack: () -> Unit,
    share: () -> Unit,
) {
    // Passing a bare Modifier leaves ComposeToolbar's own background, height and width as the only
    // styling of the outer row.
    ComposeToolbar(modifier = Modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space05),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
            content = {
                IconButton(onClick = goBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }

                if (adId != null) {
                    // remember keeps one host state across recompositions while this branch stays
                    // composed; if adId turns null and back, a fresh host state is created.
                    val finnSnackbarHostState = remember {
                        FinnSnackbarHostState()
                    }

                    // The handler is derived from the host state above and reaches FavoriteButton
                    // only through LocalFavoriteSnackbarHandler below.
                    val snackbarHandler = rememberFavoriteSnackbarHandler(finnSnackbarHostState)

                    // Grouping share and favorite in one inner row makes SpaceBetween on the outer
                    // row push them together to the end, opposite the back button.
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        content = {
                            IconButton(onClick = share) {
                                Icon(Icons.Filled.Share, contentDescription = null)
                            }
                            CompositionLocalProvider(
                                LocalFavoriteSnackbarHandler provides snackbarHandler
                            ) {
                                // The favorite state is keyed by adId, tracking reports the
                                // real-estate vertical, and the start padding separates it from
                                // the share button.
                                FavoriteButton(
                                    modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
                                    id = adId,
                                    trackingData = FavoritesTrackingParams(
                                        vertical = PulseVertical(
                                            (PulseVerticalHelper.Vertical.realestate.value)
                                        )
                                    ),
                                    tint = WarpTheme.colors.icon.default
                                )
                            }
                        }
                    )
                }
            }
        )
    }
}

/**
 * A generic bar whose content lambda runs in RowScope, so callers can use weight and align on
 * their children.
 */
@Composable
internal fun ComposeToolbar(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // The caller's modifier is applied before the background, minimum height and full width, so
    // any padding the caller passes sits outside the background.
    Row(
        modifier
            .background(WarpTheme.colors.background.default)
            .heightIn(64.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            CompositionLocalProvider(
                LocalTextStyle provides WarpTheme.typography.title3
            ) {
                // Text inside content that sets no style of its own inherits title3 through
                // LocalTextStyle.
                content()
            }
        }
    )
}
