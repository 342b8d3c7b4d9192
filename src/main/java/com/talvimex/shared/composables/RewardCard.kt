/*
 * Shows a full-width Material 3 card on the theme's default background, with an elevation the
 * caller sets. The card holds a row of the icon and the caller's column content.
 */
package com.talvimex.shared.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpTheme

/** A clickable card with a tinted icon beside the reward's texts and action. */
@Composable
fun RewardCard(
    iconResource: WarpIconResource,
    iconColor: Color,
    elevation: Dp,
    content: @Composable ColumnScope.() -> Unit,
    onClick: () -> Unit,
) {
    // clickable sits on the card's own modifier, so a tap anywhere on the card, icon included,
    // calls onClick.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
        colors = CardDefaults.cardColors(containerColor = WarpTheme.colors.background.default),
    ) {
        // Padding of space2 on every side.
        Row(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
            WarpIcon(icon = iconResource, tint = iconColor)
            // The start padding keeps the content off the icon. Content runs in ColumnScope, so
            // the caller's texts and action stack vertically.
            Column(modifier = Modifier.padding(start = WarpTheme.dimensions.space2), content = content)
        }
    }
}
