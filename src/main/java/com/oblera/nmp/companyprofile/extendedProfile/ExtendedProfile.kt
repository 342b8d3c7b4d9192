/*
 * Renders a company profile card as two variants that share one private view. ExtendedProfileTop
 * passes compact true, which gives a short logo and a card that starts collapsed behind a chevron
 * toggle. ExtendedProfileBottom passes compact false, which gives a taller logo and a card that
 * starts expanded with no toggle. ExtendedProfileView draws the logo, divider and slogan row and
 * wraps ExtendedProfileContent in AnimatedVisibility. The content lists agents, links and an
 * action button, and forwards every click to a callback in ExtendedProfileActionsUI. The compact
 * variant shows only the first agent and omits the address, organisation number and DSA text.
 */
package com.oblera.nmp.companyprofile.extendedProfile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.companyprofile.util.getColor
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.dna.R
import theme.FinnTheme

/**
 * The top of an extended profile content.
 *
 * @param modifier Modifiers for the top of extended profile content.
 * @param model The specified data.
 */
@Composable
fun ExtendedProfileTop(
    modifier: Modifier = Modifier,
    model: ExtendedProfileContentUI,
    actions: ExtendedProfileActionsUI,
) {
    // Passing true makes this variant start collapsed, with a 40.dp logo, a chevron that toggles
    // the content and at most one agent.
    ExtendedProfileView(modifier, model, true, actions)
}

/**
 * The bottom of an extended profile content.
 *
 * @param modifier Modifiers for the bottom of extended profile content.
 * @param model The specified data.
 */
@Composable
fun ExtendedProfileBottom(
    modifier: Modifier = Modifier,
    model: ExtendedProfileContentUI,
    actions: ExtendedProfileActionsUI,
) {
    // Passing false starts the card expanded with a 76.dp logo. No toggle is drawn in this mode,
    // so nothing here ever collapses it.
    ExtendedProfileView(modifier, model, false, actions)
}

/**
 * The extended profile content.
 *
 * @param modifier Modifiers for the extended profile content.
 * @param model The specified data.
 */
@Composable
private fun ExtendedProfileView(
    modifier: Modifier,
    model: ExtendedProfileContentUI,
    compact: Boolean,
    actions: ExtendedProfileActionsUI,
) {
    // The initial value is the inverse of compact. remember has no key, so the state survives
    // recompositions, and a later change of compact at the same call site does not reset it.
    val expandedState = remember { mutableStateOf(!compact) }
    // Resolved once and reused for the divider, slogan, chevron tint and link texts, so they all
    // share one colour.
    val color = model.textColor.getColor(FinnTheme.warpColors.text.default)
    // Animates the chevron between 0 and 180 degrees, so it points up while the content is
    // expanded.
    val rotation by animateFloatAsState(
        targetValue = if (expandedState.value) 180f else 0f
    )
    // The compact variant uses a logo strip about half as tall as the full one.
    val height = if (compact) {
        40.dp
    } else {
        76.dp
    }

    Card(
        modifier = modifier.wrapContentSize(),
        shape = FinnTheme.shapes.roundedCornerSmall,
        backgroundColor = model.backgroundColor.getColor(FinnTheme.warpColors.background.default),
        border = BorderStroke(1.dp, FinnTheme.warpColors.border.default)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .background(
                        color = model.logoBackgroundColor.getColor(
                            FinnTheme.warpColors.background.default
                        )
                    )
                    .wrapContentSize()
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMedium,
                        vertical = FinnTheme.dimensions.paddingSmall
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // fillMaxWidth with a fixed height and ContentScale.Fit scales the logo to fit
                // inside that box while keeping its aspect ratio.
                GlideImage(
                    imageModel = model.logoUrl,
                    modifier = Modifier
                        .height(height)
                        .fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )
            }

            Divider(
                color = color,
                thickness = 1.dp
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(FinnTheme.dimensions.paddingMedium),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Prefers the slogan, falls back to the agency name, and shows an empty line if
                // both are null. weight(1f) takes the remaining width, so a long text ellipsizes
                // instead of pushing the chevron off the row.
                Text(
                    text = model.slogan ?: model.agency ?: "",
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    color = color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FinnTheme.typography.bodyStrong
                )
                // Only the compact variant gets a toggle.
                if (compact) {
                    IconButton(
                        modifier = Modifier
                            .size(FinnTheme.dimensions.iconSizeMedium)
                            .align(Alignment.CenterVertically),
                        onClick = {
                            if (!expandedState.value) {
                                // The state is checked before it is flipped, so onExpand fires
                                // only on a collapsed-to-expanded change and never when the user
                                // collapses the card.
                                actions.onExpand()
                            }
                            expandedState.value = !expandedState.value
                        }
                    ) {
                        Icon(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .rotate(rotation),
                            painter = painterResource(id = R.drawable.ic_chevron_down_24dp),
                            contentDescription = "Åpne selskap profilen",
                            tint = color
                        )
                    }
                }
            }
            // When the state turns false, the content animates out and is then removed from
            // composition, so its clickable items exist only while the card is expanded.
            AnimatedVisibility(expandedState.value) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // compact is passed down so that the content applies the same reductions as
                    // the header.
                    ExtendedProfileContent(model, compact, color, actions)
                }
            }
        }
    }
}

/**
 * The extended profile content.
 *
 * @param model The specified data.
 */
@Composable
private fun ExtendedProfileContent(
    model: ExtendedProfileContentUI,
    compact: Boolean,
    color: Color,
    actions: ExtendedProfileActionsUI,
) {
    // The address is shown only in the full variant and is limited to two ellipsized lines.
    if (!compact) {
        model.address?.let {
            Text(
                text = it,
                modifier = Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall
                ),
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = FinnTheme.typography.detail
            )
        }
    }
    // Index 0 always passes the filter, and every index passes when the card is not compact. For
    // example, three agents give one row when compact and three rows otherwise, and an empty list
    // gives none. The message callback reports the agent's position in the full list through an
    // agent-to-index map. With equal agents, toMap keeps the last index: for [a, b, a], both a
    // rows report 2. The lookup falls back to 0 if the agent is not found.
    model.agents.filterIndexed { index, _ -> index == 0 || !compact }
        .forEach { agent ->
            Agent(
                agent,
                agent.realtorProfile,
                color,
                actions.onPhoneNumber,
                { onMessage ->
                    actions.onSendMessage(
                        model.agents.mapIndexed { index, agent ->
                            agent to index
                        }.toMap()[agent] ?: 0
                    )
                },
                actions.onRealtorProfile
            )
        }
    // With no size of its own, the spacer's height is just its top padding, which leaves a small
    // gap between the agents and the links below.
    Spacer(
        modifier = Modifier
            .padding(
                top = FinnTheme.dimensions.paddingSmall
            )
    )
    // The homepage row appears only when a URL is present, and the click passes that non-null URL
    // captured by let.
    model.homepageUrl?.let { homepageUrl ->
        Text(
            text = stringResource(id = com.oblera.nmp.companyprofile.R.string.companyprofile_homepage),
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
                .clickable {
                    actions.onHomePage(homepageUrl)
                },
            color = color,
            style = FinnTheme.typography.body
        )
    }

    // Same pattern as the homepage row: the row is shown only when the URL is non-null, and that
    // captured URL is passed to onMoreAds.
    model.moreAdsUrl?.let { moreAdsUrl ->
        Text(
            text = stringResource(id = com.oblera.nmp.companyprofile.R.string.companyprofile_more_ads),
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
                .clickable {
                    actions.onMoreAds(moreAdsUrl)
                },
            color = color,
            style = FinnTheme.typography.body
        )
    }

    // Each extra link becomes one clickable text that reports its own url. An empty list adds
    // nothing.
    model.links.forEach { link ->
        Text(
            text = link.text,
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
                .clickable {
                    actions.onLink(link.url)
                },
            color = color,
            style = FinnTheme.typography.body
        )
    }

    // The organisation number and DSA text are nested inside this check, so they are not shown
    // when there is no button link, even in the full variant.
    if (model.button.link != null) {
        FinnButton(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            ),
            text = model.button.link.text,
            onClick = {
                actions.onActionButton(model.button.link.url)
            },
            style = ButtonStyle.Custom(
                contentColor = model.button.textColor.getColor(FinnTheme.warpColors.text.default),
                backgroundColor = model.button.backgroundColor.getColor(
                    FinnTheme.warpColors.background.primary
                ),
            )
        )

        // The registration details appear only in the full variant.
        if (!compact) {
            // The number is inserted as the format argument of the string resource. A null number
            // skips the row.
            model.companyRegistrationNumber?.let { orgNumber ->
                Text(
                    text = stringResource(
                        id = com.oblera.nmp.companyprofile.R.string.companyprofile_org_number,
                        orgNumber
                    ),
                    modifier = Modifier.padding(
                        horizontal = FinnTheme.dimensions.paddingMedium,
                        vertical = FinnTheme.dimensions.paddingSmall
                    ),
                    color = FinnTheme.warpColors.text.default,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = FinnTheme.typography.detailStrong
                )
            }
            // The DSA notice is a plain flag-driven text with extra bottom padding, since it is
            // the last item on the card.
            if (model.dsaAccepted) {
                Text(
                    text = stringResource(id = com.oblera.nmp.companyprofile.R.string.dsa_accepted),
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .padding(
                            top = FinnTheme.dimensions.paddingSmall,
                            bottom = FinnTheme.dimensions.paddingMedium
                        ),
                    color = FinnTheme.warpColors.text.default,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = FinnTheme.typography.detail
                )
            }
        }
    }
}
