/*
 * Renders a legacy realtor contact card and the two styled pieces it uses: a callout bubble and a
 * small profile button. AgentLegacy shows an optional circular photo. When a profile URL is
 * present, it adds the profile button with a callout beside it. Below these come the name, title,
 * phone numbers and a send-message link. Every tap is passed back through the caller's callbacks
 * together with the tapped value, so this code keeps no state and navigates nowhere itself. The
 * callout and button carry their own fixed colours, while the agent text uses the colour the
 * caller supplies.
 */
package com.oblera.nmp.companyprofile.extendedProfile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.companyprofile.R
import com.oblera.nmp.companyprofile.RealtorProfileInfo
import com.oblera.nmp.companyprofile.model.ContactModel
import com.oblera.nmp.warp.components.CalloutSize
import com.oblera.nmp.warp.components.DefaultWarpCalloutColors
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.shapes.calloutShape
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

/**
 * Emits up to four sibling nodes (header row, name, title and contact flow row) straight into the
 * caller's layout, so the caller's container decides whether they stack; name and title are
 * skipped when null, while the header row and contact row are always emitted.
 */
@Composable
fun AgentLegacy(
    agent: ContactModel,
    info: RealtorProfileInfo?,
    color: Color,
    onPhoneClick: (String) -> Unit = {},
    onEmailClick: (String) -> Unit = {},
    onProfileClick: (String) -> Unit = {},
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null or empty image drops the whole box, its padding included, so the profile button
        // then starts at the row's leading edge.
        if (agent.image.isNotNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                val image = agent.image
                GlideImage(
                    imageModel = image,
                    modifier = Modifier
                        .size(72.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // The button and callout appear only when info is non-null and has a profile URL; the
        // captured url is exactly what onProfileClick receives.
        info?.profileUrl?.let { url ->
            ExtendedProfileButton(text = stringResource(R.string.companyprofile_realtor_profile)) {
                onProfileClick(url)
            }
            ExtendedProfileCalloutView(
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                text = stringResource(R.string.companyprofile_realtor_profile_callout),
                edge = Edge.Leading,
            )
        }
    }
    agent.name?.let {
        Text(
            text = it,
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingXSmall
            ),
            color = color,
            style = FinnTheme.typography.bodyStrong,
        )
    }
    agent.title?.let {
        Text(
            text = it,
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium
            ),
            color = color,
            style = FinnTheme.typography.detail,
        )
    }
    // FlowRow moves items onto a new line when the available width runs out, so several phone
    // numbers plus the message link may span multiple lines.
    FlowRow {
        // Each number is its own tappable text; because clickable comes after padding, the touch
        // area covers only the text and not its padding. An empty list leaves just the message
        // link in this row.
        agent.phone.forEach { phone ->
            Text(
                text = phone,
                modifier = Modifier
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingSmall,
                        end = FinnTheme.dimensions.paddingMedium,
                    )
                    .clickable { onPhoneClick(phone) },
                color = color,
                style = FinnTheme.typography.body,
            )
        }
        // Shown no matter how many phone numbers there are; tapping hands agent.email to
        // onEmailClick as it stands.
        Text(
            text = stringResource(no.fenrivex.dna.R.string.send_message),
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium,
                )
                .clickable { onEmailClick(agent.email) },
            color = color,
            style = FinnTheme.typography.body,
        )
    }
}

/**
 * Draws text inside a speech-bubble shape whose pointer side is set by edge; colors supplies the
 * border, background and text colours, and a null style falls back to Caption, the same as the
 * default.
 */
@Composable
fun ExtendedProfileCalloutView(
    modifier: Modifier,
    text: String,
    colors: DefaultWarpCalloutColors = DefaultWarpCalloutColors(
        Color(0xFF47474F),
        Color(0xFFCDFEE5),
        Color(0xFF2EE69F),
    ),
    edge: Edge,
    style: WarpTextStyle? = WarpTextStyle.Caption,
) {
    val dimensions = WarpTheme.dimensions
    val size: CalloutSize = CalloutSize.Default
    // Shadow is applied first because Modifier.shadow clips later drawing to its shape when
    // elevation is above zero, which keeps the plain rectangular background inside the callout
    // outline; the border reuses the same shape and size so outline and fill line up.
    Box(
        modifier = modifier
            .shadow(
                elevation = 0.5f.dp,
                shape = calloutShape(
                    edge = edge,
                    size = size,
                )
            )
            .border(
                width = dimensions.borderWidth2,
                color = colors.border,
                shape = calloutShape(
                    edge = edge,
                    size = size,
                )
            )
            .background(
                color = colors.background
            )
            .padding(
                start = dimensions.space25,
                top = dimensions.space1,
                end = dimensions.space2,
                bottom = dimensions.space1,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                dimensions.space05
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // softWrap lets long callout text break across lines inside the bubble instead of
            // running past its end.
            WarpText(
                text = text,
                color = colors.text,
                style = style ?: WarpTextStyle.Caption,
                softWrap = true,
            )
        }
    }
}

/**
 * A small button with a fixed blue background and white content, indented by the extra-small
 * padding; the click is forwarded unchanged to onClick.
 */
@Composable
fun ExtendedProfileButton(
    text: String,
    onClick: () -> Unit
) {
    FinnButton(
        modifier = Modifier.padding(start = FinnTheme.dimensions.paddingXSmall),
        text = text,
        onClick = onClick,
        style = ButtonStyle.Custom(
            size = ButtonSize.Small,
            backgroundColor = Color(0xFF0063FB),
            contentColor = Color.White,
        )
    )
}
