/*
 * Renders the conversation partner's name in two header layouts: a one-line Title3 version for the
 * collapsed header and a centred version of up to three lines for the expanded one. Both show an
 * empty string when the partner has no name. Neither keeps state, so the caller passes the
 * modifier and picks which one to show.
 */
package no.fenrivex.nmpmessaging.conversation.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.nmpmessaging.conversation.canNavigateToProfile
import no.fenrivex.nmpmessaging.data.Partner

/**
 * The name is cut with an ellipsis after one line, so a long name never wraps in the compact bar.
 */
@Composable
fun CollapsedConversationHeaderTitle(
    modifier: Modifier = Modifier,
    partner: Partner
) {
    WarpText(
        text = partner.name ?: "",
        style = WarpTextStyle.Title3,
        modifier = modifier,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
fun ExpandedConversationHeaderTitle(
    modifier: Modifier = Modifier,
    partner: Partner
) {
    // The row fills the width and centres the name, with space2 padding on each side.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        WarpText(
            text = partner.name ?: "",
            color = if (partner.canNavigateToProfile) WarpTheme.colors.text.link
            else WarpTheme.colors.text.default,
            style = WarpTextStyle.BodyStrong,
            textAlign = TextAlign.Center,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis
        )
    }
}
