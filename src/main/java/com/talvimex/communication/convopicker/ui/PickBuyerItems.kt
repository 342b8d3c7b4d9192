/*
 * Holds the pieces the pick-buyer list is built from: an intro line, a header, one clickable row
 * per user, a link-styled row for when the buyer is not listed, and the bottom sheet for that
 * case. Every clickable piece takes its handler from the caller, so what a pick does is decided
 * elsewhere. Spacing, colours and text styles come from WarpTheme.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import com.talvimex.communication.convopicker.R
import com.talvimex.communication.convopicker.domain.UserItem

/** The picker's opening line: what picking a buyer leads to. */
@Composable
internal fun PickBuyerFirstItem() {
    WarpText(
        stringResource(R.string.pickbuyer_leave_review),
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        style = WarpTextStyle.Body,
    )
}

/**
 * Shows the caller's text as a Title4 heading, padded like the user rows so its text lines up with
 * theirs.
 */
@Composable
internal fun PickBuyerHeader(message: String) {
    WarpText(
        message,
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
        style = WarpTextStyle.Title4,
    )
}

/** A user who wrote about the ad: the picture, or the initials, and the name. */
@Composable
internal fun PickBuyerItem(conversation: UserItem, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is part of the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // A circle of size space5 with a subtle background, holding the picture or the initials
        // centred.
        Box(
            modifier = Modifier.size(WarpTheme.dimensions.space5).background(WarpTheme.colors.background.primarySubtle, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // A missing picture URL means the initials are shown. GetConversationsForAd always
            // leaves imageUrl null, and empty initials leave a plain circle.
            if (conversation.imageUrl == null) {
                WarpText(conversation.imageInitials, style = WarpTextStyle.CaptionStrong)
            } else {
                GlideImage(imageModel = conversation.imageUrl, modifier = Modifier.size(WarpTheme.dimensions.space5))
            }
        }
        WarpText(conversation.displayName, style = WarpTextStyle.BodyStrong)
    }
}

/**
 * A full-width, link-coloured row for when the buyer is not among the users; the whole padded row
 * responds to onClick.
 */
@Composable
internal fun PickBuyerNoneItem(onClick: () -> Unit) {
    WarpText(
        stringResource(R.string.pickbuyer_none_of_these),
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(WarpTheme.dimensions.space2),
        style = WarpTextStyle.Body,
        color = WarpTheme.colors.text.link,
    )
}

/** Asked when the buyer is none of those listed: the seller can invite the buyer later. */
@Composable
internal fun NoneOfTheseBottomSheet(onDismissed: () -> Unit, onClick: () -> Unit) {
    // onDismissed runs on a swipe down or a tap outside. The sheet stays shown until the caller
    // stops composing it.
    ModalBottomSheet(onDismissRequest = onDismissed, containerColor = WarpTheme.colors.background.default) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            // Title, explanation and the invite-later button, spaced by space2.
            WarpText(stringResource(R.string.pickbuyer_none_of_these_title), style = WarpTextStyle.Title4)
            WarpText(stringResource(R.string.pickbuyer_none_of_these_explanation), style = WarpTextStyle.Body)
            WarpButton(text = stringResource(R.string.pickbuyer_invite_later), onClick = onClick)
        }
    }
}
