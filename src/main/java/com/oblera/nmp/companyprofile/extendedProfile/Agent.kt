/*
 * Renders one agent's contact card: an optional round photo beside an optional realtor-profile
 * button with a callout, then the name, the title, and a wrapping row of tappable phone numbers
 * and a send-message link. Each tap hands the matching string (profile URL, phone number or email)
 * to the caller's callback rather than acting on it here, so navigation, dialing and messaging
 * stay with the caller. Missing pieces are left out instead of shown blank.
 */
package com.oblera.nmp.companyprofile.extendedProfile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.companyprofile.R
import com.oblera.nmp.warp.components.utils.Edge
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

/**
 * Emits several sibling nodes without a wrapping layout, so the caller's layout decides how the
 * row, texts and flow row are stacked.
 */
@Composable
fun Agent(
    agent: ContactModelUI,
    realtorProfile: RealtorProfileInfoUI?,
    textColor: Color,
    phoneNumberClicked: (String) -> Unit,
    sendMessageClicked: (String) -> Unit,
    realtorProfileClicked: (String) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // With no photo (null or empty), the row starts directly with the profile button, if one
        // is shown.
        if (agent.image.isNotNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                GlideImage(
                    imageModel = agent.image,
                    modifier = Modifier
                        .size(72.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // The button and its callout appear only when both the profile info and its URL are
        // non-null; the captured URL is what the click reports.
        realtorProfile?.profileUrl?.let { profileUrl ->
            ExtendedProfileButton(
                stringResource(R.string.companyprofile_realtor_profile)
            ) { realtorProfileClicked(profileUrl) }
            ExtendedProfileCalloutView(
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                text = stringResource(id = R.string.companyprofile_realtor_profile_callout),
                edge = Edge.Leading
            )
        }
    }

    // A null name or title is skipped entirely, so no empty line or padding is left behind.
    agent.name?.let {
        Text(
            text = it,
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingXSmall
            ),
            color = textColor,
            style = FinnTheme.typography.bodyStrong
        )
    }

    agent.title?.let {
        Text(
            text = it,
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium
            ),
            color = textColor,
            style = FinnTheme.typography.detail
        )
    }
    // FlowRow moves items onto a new line when the width runs out, so several numbers plus the
    // message link can wrap.
    FlowRow {
        // Each number becomes its own tappable text; an empty list shows none.
        agent.phone.forEach { phone ->
            val textModifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium
            )
            Text(
                text = phone,
                modifier = textModifier.clickable { phoneNumberClicked(phone) },
                color = textColor,
                style = FinnTheme.typography.body
            )
        }
        // Only this link carries bottom padding, so when there is no email the block ends without
        // it.
        if (agent.email.isNotNullOrEmpty()) {
            val textModifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            )
            Text(
                text = stringResource(id = no.fenrivex.dna.R.string.send_message),
                modifier = textModifier.clickable { sendMessageClicked(agent.email) },
                color = textColor,
                style = FinnTheme.typography.body
            )
        }
    }
}
