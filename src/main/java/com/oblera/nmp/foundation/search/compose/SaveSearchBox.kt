/*
 * Draws a dismissible banner that asks the user to save the current search. The banner has a
 * centred message, a small secondary button that saves, and a small close icon button in its
 * top-right corner. Each button hands its tap straight to the matching callback, and the
 * composable keeps no state of its own. Everything is drawn inside NMPTheme, so the WarpTheme
 * colours, dimensions and text styles it reads come from that theme.
 */
package com.oblera.nmp.foundation.search.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun SaveSearchBox(
    modifier: Modifier = Modifier,
    onSaveSearchClicked: () -> Unit,
    onCloseClicked: () -> Unit,
) {
    NMPTheme {
        // The box stacks its children. The centred column fills the full width, and the close
        // button is placed over its top-right corner instead of taking a row of its own.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.surface.sunken),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = WarpTheme.dimensions.space3,
                        bottom = WarpTheme.dimensions.space2
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The horizontal padding keeps long message text from running to the edges and
                // under the close button.
                WarpText(
                    text = stringResource(R.string.foundation_save_search_message),
                    style = WarpTextStyle.CaptionStrong,
                    modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space3),
                    color = WarpTheme.colors.text.default,
                    textAlign = TextAlign.Center
                )

                WarpButton(
                    text = stringResource(R.string.foundation_save_search_action),
                    onClick = onSaveSearchClicked,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space15),
                    style = WarpButtonStyle.Secondary,
                    small = true
                )
            }

            // This button passes no text and its content is only the close icon. Because it is
            // declared after the column, it is drawn on top of it.
            WarpButton(
                onClick = onCloseClicked,
                modifier = Modifier.align(Alignment.TopEnd),
                style = WarpButtonStyle.Quiet,
                small = true
            ) {
                WarpIcon(
                    icon = WarpIconResources.close,
                    size = WarpTheme.dimensions.icon.small,
                    tint = WarpTheme.colors.icon.subtle
                )
            }
        }
    }
}
