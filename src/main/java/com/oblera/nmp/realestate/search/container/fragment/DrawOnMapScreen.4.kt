package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.composemodifier.thenIfComposable

@Composable
private fun MapActionButtons(
    modifier: Modifier = Modifier,
    showDelete: Boolean,
    label: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    val theme = WarpTheme

    Row(
        modifier = modifier.padding(theme.dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Acts as Delete when showDelete is true and as Cancel otherwise. It takes weight only in
        // delete mode, so when shown alone it keeps its own width instead of filling the row.
        WarpButton(
            text = stringResource(
                if (showDelete) R.string.realestate_draw_map_delete else R.string.realestate_draw_map_cancel
            ),
            onClick = onDismiss,
            modifier = Modifier
                .thenIfComposable(showDelete) { Modifier.weight(1f) }
                .padding(end = theme.dimensions.space1)
                .shadow(theme.dimensions.shadowSmall, RoundedCornerShape(32.dp))
                .background(theme.colors.background.default),
            style = WarpButtonStyle.NegativeQuiet,
            leadingIcon = {
                if (showDelete) {
                    // The bin icon appears only in delete mode; otherwise the leading-icon slot
                    // renders nothing.
                    WarpIcon(
                        modifier = Modifier.padding(end = theme.dimensions.space1),
                        resource = WarpIconResources.bin,
                        size = theme.dimensions.icon.default,
                        tint = theme.colors.icon.negative
                    )
                }
            }
        )

        // The confirm button exists only in delete mode. Both buttons then take weight 1f, so they
        // split the row equally. The end and start paddings give the gap between them.
        if (showDelete) {
            WarpButton(
                text = label,
                onClick = onConfirm,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = theme.dimensions.space1)
                    .shadow(theme.dimensions.shadowSmall, RoundedCornerShape(32.dp)),
                style = WarpButtonStyle.Primary
            )
        }
    }
}

@Composable
fun MapActionMenu(
    modifier: Modifier = Modifier,
    gpsActive: Boolean,
    isDrawing: Boolean,
    onStartDrawing: () -> Unit,
    onSelectMapType: () -> Unit,
    onLocationClicked: () -> Unit,
    onExtra: (() -> Unit)? = null,
    isDrawLocked: Boolean
) {
    val theme = WarpTheme
    // Order matters: the nav-bar inset and bottom gap come before the shadow and background, so
    // they stay outside the pill. The shadow precedes the background with the same shape, so it
    // follows the rounded corners. The last padding sits inside the pill.
    Row(
        modifier = modifier
            .navigationBarsPadding()
            .padding(bottom = theme.dimensions.space25)
            .shadow(theme.dimensions.shadowSmall, RoundedCornerShape(theme.dimensions.space6))
            .background(
                color = theme.colors.background.default,
                shape = RoundedCornerShape(theme.dimensions.space6)
            )
            .padding(horizontal = theme.dimensions.space2, vertical = theme.dimensions.space05),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        MenuButton(onClick = onSelectMapType) {
            Text("M")
        }
        Spacer(Modifier.width(theme.dimensions.space1))
        MenuButton(onClick = onLocationClicked) {
            // The filled icon and primary tint show that GPS is active.
            Icon(
                painter = painterResource(
                    if (gpsActive) R.drawable.ic_gps_filled else R.drawable.ic_gps
                ),
                contentDescription = null,
                modifier = Modifier.size(theme.dimensions.icon.default),
                tint = if (gpsActive) theme.colors.icon.primary else theme.colors.icon.default
            )
        }

        Spacer(Modifier.width(theme.dimensions.space1))

        // The extra button brings its own trailing spacer, so the gap before the draw button is
        // the same whether or not it is shown.
        if (onExtra != null) {
            MenuButton(onClick = onExtra) {
                Text("SL")
            }
            Spacer(Modifier.width(theme.dimensions.space1))
        }

        // The animated draw button is only shown while not drawing and not locked
        if (isDrawing || isDrawLocked) {
            DrawButton(modifier = Modifier, onClick = onStartDrawing)
        } else {
            DrawButtonWithAnimation(modifier = Modifier, onClick = onStartDrawing)
        }
    }
}
