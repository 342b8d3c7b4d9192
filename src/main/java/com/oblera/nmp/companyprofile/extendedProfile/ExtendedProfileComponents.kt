/*
 * Renders one realtor's contact block in Compose: an optional round photo beside a profile button
 * and callout, then the name, the title, tappable phone numbers and a send-message link. Agent
 * builds the layout and passes every tap back to the caller's lambdas as a string (phone number,
 * email or profile URL), so it never navigates itself. The two private helpers, the button and the
 * callout, appear only when a profile URL exists. Agent emits its Row, texts and FlowRow as
 * siblings, so how they stack depends on the layout the caller places it in.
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
import androidx.compose.material.Text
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
import com.oblera.nmp.warp.components.DefaultWarpCalloutColors
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.shapes.CalloutShape
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme
import no.fenrivex.dna.R as DnaR

/**
 * Draws one agent. When info is null, or has no profileUrl, neither the button nor the callout
 * appears. Each callback defaults to an empty lambda, so a caller that omits one gets a tap that
 * does nothing.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
internal fun Agent(
    agent: ContactModel,
    info: RealtorProfileInfo?,
    textColor: Color,
    phoneNumberClicked: (String) -> Unit = {},
    sendMessageClicked: (String) -> Unit = {},
    profileClicked: (String) -> Unit = {}
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When this check fails, the whole padded Box is skipped, so the button then sits at the
        // Row's start with only its own small start padding.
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
                // The image fills a 72dp square with Crop before being clipped to a circle, so the
                // circle has no empty bands whatever the photo's aspect ratio.
                GlideImage(
                    imageModel = agent.image,
                    modifier = Modifier
                        .size(72.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // profileUrl is captured here and read again when the button is tapped. The callout
        // follows the button in the same Row, so both show together or not at all.
        info?.profileUrl?.let { profileUrl ->
            ExtendedProfileButton(
                text = stringResource(R.string.companyprofile_realtor_profile),
                onClick = { profileClicked(profileUrl) }
            )

            ExtendedProfileCalloutView(
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                text = stringResource(R.string.companyprofile_realtor_profile_callout),
                edge = Edge.Leading,
            )
        }
    }

    // A null name emits nothing and reserves no space, so the title moves up. Only the name has
    // bottom padding, which separates it from the title.
    agent.name?.let { name ->
        Text(
            text = name,
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingXSmall
            ),
            color = textColor,
            style = FinnTheme.typography.bodyStrong
        )
    }

    agent.title?.let { title ->
        Text(
            text = title,
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium
            ),
            color = textColor,
            style = FinnTheme.typography.detail
        )
    }

    // FlowRow wraps the phone numbers and the message link onto further lines when the width runs
    // out. An empty phone list leaves only the send-message link.
    FlowRow {
        agent.phone.forEach { phoneNumber ->
            Text(
                text = phoneNumber,
                modifier = Modifier
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingSmall,
                        end = FinnTheme.dimensions.paddingMedium
                    )
                    .clickable { phoneNumberClicked(phoneNumber) },
                color = textColor,
                style = FinnTheme.typography.body
            )
        }

        // The bottom padding here ends the whole block. The email is read when the link is tapped,
        // not when it is composed.
        Text(
            text = stringResource(id = DnaR.string.send_message),
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
                .clickable { sendMessageClicked(agent.email) },
            color = textColor,
            style = FinnTheme.typography.body
        )
    }
}

/**
 * The default colours are passed positionally, so their order must match the parameter order of
 * DefaultWarpCalloutColors. The same CalloutShape is built for the shadow, the border and the
 * background so that all three outline the same edges. clip = false keeps the shadow from clipping
 * the content. The start padding is wider than the end padding.
 */
@Composable
private fun ExtendedProfileCalloutView(
    modifier: Modifier,
    text: String,
    colors: DefaultWarpCalloutColors = DefaultWarpCalloutColors(
        Color(0xFF47474F),
        Color(0xFFCDFEE5),
        Color(0xFF2EE69F)
    ),
    edge: Edge,
    style: WarpTextStyle = WarpTextStyle.Caption
) {
    Box(
        modifier = modifier
            .shadow(
                elevation = 0.5.dp,
                shape = CalloutShape(edge = edge),
                clip = false
            )
            .border(
                width = WarpTheme.dimensions.borderWidth2,
                color = colors.border,
                shape = CalloutShape(edge = edge)
            )
            .background(color = colors.background, shape = CalloutShape(edge = edge))
            .padding(
                start = WarpTheme.dimensions.space25,
                end = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space1,
                bottom = WarpTheme.dimensions.space1
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The Row holds a single WarpText, so the spacedBy gap has no effect until another child
        // is added. softWrap lets long callout text wrap within the width it is given.
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                WarpTheme.dimensions.space05
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            WarpText(
                text = text,
                style = style,
                color = colors.text,
                softWrap = true
            )
        }
    }
}

/**
 * The button is small, with a fixed background and text colour set in code rather than taken from
 * the theme. Its small start padding is the only gap from the photo, or from the Row's edge when
 * there is no photo.
 */
@Composable
private fun ExtendedProfileButton(
    text: String,
    onClick: () -> Unit
) {
    FinnButton(
        modifier = Modifier.padding(start = FinnTheme.dimensions.paddingXSmall),
        text = text,
        style = ButtonStyle.Custom(
            size = ButtonSize.Small,
            backgroundColor = Color(0xFF0063FB),
            textColor = Color(0xFFFFFFFF)
        ),
        onClick = onClick
    )
}
