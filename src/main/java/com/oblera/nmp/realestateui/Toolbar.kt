/*
 * Three Toolbar overloads build top bars for the real estate screens, each wrapping its row in
 * ComposeToolbar, which sets the themed background, a 64 dp minimum height, full width and a
 * title3 default text style. Every variant starts with a back button that calls goBack. The first
 * variant adds share, more and favorite buttons, the second adds a title and optional trailing
 * content, and the third adds an optional title only. The icons are shared private lambdas, so
 * every variant draws the same back arrow.
 */
package com.oblera.nmp.realestateui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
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

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler

/**
 * The back button sits at the start and the action group at the end because of SpaceBetween. The
 * whole action group, including firstAction and secondAction, is composed only when favoriteId is
 * non-null. With a null id only the back button shows, even if actions are passed.
 */
@Composable
fun Toolbar(
    modifier: Modifier = Modifier,
    favoriteId: Long? = null,
    goBack: () -> Unit,
    secondAction: (() -> Unit)? = null,
    firstAction: (() -> Unit)? = null
) {
    ComposeToolbar(modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space05),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            IconButton(
                onClick = goBack,
                content = backIcon
            )

            if (favoriteId != null) {
                // remember keeps one host state across recompositions, so the handler built from
                // it stays tied to the same instance.
                val snackbarHostState = remember {
                    FinnSnackbarHostState()
                }
                val favoriteSnackbarHandler = rememberFavoriteSnackbarHandler(
                    finnSnackbarHostState = snackbarHostState
                )

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The order within the group is fixed: firstAction with the share icon, then
                    // secondAction with the more icon, then the favorite button. A null action
                    // simply omits its button.
                    if (firstAction != null) {
                        IconButton(onClick = firstAction, content = firstActionIcon)
                    }

                    if (secondAction != null) {
                        IconButton(onClick = secondAction, content = secondActionIcon)
                    }

                    // FavoriteButton reads its snackbar handler from LocalFavoriteSnackbarHandler,
                    // so the handler built above is provided only inside this scope.
                    CompositionLocalProvider(
                        LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler
                    ) {
                        FavoriteButton(
                            modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
                            id = favoriteId,
                            trackingData = FavoritesTrackingParams(
                                vertical = PulseVertical(PulseVerticalHelper.Vertical.realestate.value)
                            ),
                            tint = WarpTheme.colors.icon.default,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The back button and title are grouped at the start, and content, when given, is pushed to the
 * end by SpaceBetween. Null content leaves only the start group.
 */
@Composable
fun Toolbar(
    goBack: () -> Unit,
    text: String,
    content: (@Composable () -> Unit)? = null
) {
    ComposeToolbar {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space05),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = goBack, content = backIcon)
                WarpText(
                    text = text,
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                    style = WarpTextStyle.Title3
                )
            }
            if (content != null) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * Everything is packed at the start, so a null text shows only the back button.
 */
@Composable
fun Toolbar(
    goBack: () -> Unit,
    text: String? = null
) {
    ComposeToolbar {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space05),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = goBack, content = backIcon)
            if (text != null) {
                WarpText(
                    text = text,
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                    style = WarpTextStyle.Title3
                )
            }
        }
    }
}

/**
 * This shell is shared by all overloads. The caller's modifier is extended, not replaced, so its
 * entries apply before the background and sizing. Content runs in RowScope with title3 as
 * LocalTextStyle, which Material text inside picks up unless it sets its own style.
 */
@Composable
private fun ComposeToolbar(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = modifier
            .background(color = WarpTheme.colors.background.default)
            .heightIn(min = 64.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CompositionLocalProvider(LocalTextStyle provides WarpTheme.typography.title3) {
            content()
        }
    }
}

/**
 * The auto-mirrored arrow flips to point right in right-to-left layouts.
 */
private val backIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
}

private val firstActionIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.Share, contentDescription = null)
}

private val secondActionIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
}
