/*
 * Renders a challenge as a Compose card, picking a locked or an unlocked layout by whether the
 * challenge carries locked text. Both layouts share one shape: a left column with an icon inside a
 * dotted circular ring, a vertical divider, and a right column with the title, an optional time
 * row and extra content. The unlocked card fills the ring from `challenge.progress` and makes both
 * the whole row and a details link tappable. Every tap goes through `navigateToChallengeDetails`,
 * which opens the in-app details screen when the link's `templateType` query parameter is
 * recognised by `SupportChallengeType`. Otherwise it passes the link to the caller's URL callback.
 */
package com.oblera.nmp.growth.customviews

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.ActionsRewardCenter
import com.oblera.nmp.growth.data.Challenge
import com.oblera.nmp.growth.data.ChallengeProgress
import com.oblera.nmp.growth.data.ProgressType
import com.oblera.nmp.growth.data.SupportChallengeType
import com.oblera.nmp.growth.navigation.GrowthScreens
import com.oblera.nmp.growth.util.compose.DottedBorderConfig
import com.oblera.nmp.growth.util.compose.dottedCircleBorderWithSteps
import com.oblera.nmp.growth.util.compose.dottedRectangleBorder
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import java.util.Locale
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Decides between in-app navigation and the external URL callback. For example,
 * "…/challenge/1?templateType=X" navigates only if `SupportChallengeType.fromId("X")` is non-null,
 * while the preview's link has no query, so `getQueryParameter` gives null and the link goes to
 * `onOpenUrl`.
 */
private fun navigateToChallengeDetails(
    link: String,
    context: Context,
    onOpenUrl: (String) -> Unit,
) {
    val templateType = Uri.parse(link).getQueryParameter("templateType")
    // Both checks are needed: a missing parameter and an unrecognised value both fall back to the
    // external callback.
    if (templateType != null && (SupportChallengeType.fromId(templateType) != null)) {
        // The whole link string is passed as `challengeId`, not an id cut out of it.
        context
            .getNavigator()
            .set(context, GrowthScreens.ChallengeDetails(challengeId = link))
    } else {
        onOpenUrl(link)
    }
}

/**
 * The locked branch receives no callback, so `onExternalUrl` is only reachable from unlocked
 * cards.
 */
@Composable
fun ChallengeCard(
    modifier: Modifier,
    challenge: Challenge,
    onExternalUrl: (String) -> Unit,
) {
    /* If backend does not provide a "locked" text, do not show the locked view. */
    if (challenge.lockedText != null) {
        LockedChallengeCard(modifier = modifier, challenge = challenge)
    } else {
        UnlockedChallengeCard(
            modifier = modifier,
            challenge = challenge,
            onOpenUrl = onExternalUrl,
        )
    }
}

/**
 * Not clickable and takes no callback. It uses a dotted rectangle border instead of the unlocked
 * card's shadow, and a question icon in place of the challenge icon.
 */
@Composable
fun LockedChallengeCard(
    modifier: Modifier,
    challenge: Challenge,
) {
    // `height(IntrinsicSize.Min)` gives the row a bounded height equal to its tallest child, so
    // the `VerticalDivider` inside stretches to the content height. The bottom padding comes
    // before the border, so the gap lies outside the dashed outline.
    Box(
        modifier =
            modifier
                .padding(bottom = WarpTheme.dimensions.space2)
                .height(IntrinsicSize.Min)
                .dottedRectangleBorder(
                    strokeWidth = WarpTheme.dimensions.borderWidth1,
                    color = WarpTheme.colors.border.default,
                    dashWidth = WarpTheme.dimensions.space05,
                    gapWidth = WarpTheme.dimensions.space05,
                    cornerRadius = WarpTheme.dimensions.borderRadius3,
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The background sits on the inner row, so it fills the area inside the dotted border,
        // including the `space3` padding.
        Row(
            modifier =
                Modifier
                    .background(color = WarpTheme.colors.background.default)
                    .padding(all = WarpTheme.dimensions.space3),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // `align(CenterVertically)` overrides the row's `Alignment.Top` for the icon column
            // only. The text column stays top-aligned.
            Column(
                modifier = Modifier.align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // One total step and zero completed steps with no stroke gap draws the ring in its
                // empty state. This is the same config the unlocked card gets when `progress` is
                // null.
                WarpIcon(
                    modifier =
                        Modifier
                            .dottedCircleBorderWithSteps(
                                config =
                                    DottedBorderConfig(
                                        strokeWidth = WarpTheme.dimensions.borderWidth3.sizeWithFontAdjustment(8.dp),
                                        strokeGap = 0.dp,
                                        totalSteps = 1,
                                        completedSteps = 0,
                                        progressColor = WarpTheme.colors.components.navBar.iconSelected,
                                        dotColor = WarpTheme.colors.border.default,
                                    ),
                            ).padding(
                                all = WarpTheme.dimensions.space15.sizeWithFontAdjustment(WarpTheme.dimensions.space3),
                            ),
                    icon = WarpIconResources.question,
                    size = 48.dp.sizeWithFontAdjustment(96.dp),
                    tint = WarpTheme.colors.icon.subtle,
                )
            }

            Spacer(
                modifier =
                    Modifier.width(WarpTheme.dimensions.space2),
            )

            // Takes its height from the row's intrinsic minimum set on the outer Box.
            VerticalDivider(
                thickness = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
            )

            Spacer(
                modifier =
                    Modifier.width(WarpTheme.dimensions.space2),
            )

            // `fillMaxWidth` here takes whatever width remains after the icon column, spacers and
            // divider.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TextWithHtmlTags(text = challenge.title, style = WarpTextStyle.Title4)

                // The time row appears only when `time` is non-null: the caption first, then a
                // clock icon after a small spacer.
                if (challenge.time != null) {
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TextWithHtmlTags(text = challenge.time, style = WarpTextStyle.Caption)

                        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space025))

                        WarpIcon(
                            icon = WarpIconResources.clock,
                            size = WarpTheme.dimensions.icon.small.sizeWithFontAdjustment(WarpTheme.dimensions.icon.large),
                        )
                    }
                }

                // The function is public and can be called without going through `ChallengeCard`,
                // so this guard keeps the lock row out when `lockedText` is null.
                if (challenge.lockedText != null) {
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The lock icon is built from a local drawable with a string-resource
                        // content description, so accessibility services can announce it.
                        WarpIcon(
                            icon =
                                WarpIconResource(
                                    vector = ImageVector.vectorResource(R.drawable.ic_lock),
                                    contentDescription = stringResource(R.string.lock_icon_desc),
                                ),
                            size = 14.dp.sizeWithFontAdjustment(28.dp),
                            tint = WarpTheme.colors.text.subtle,
                        )

                        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space1))

                        TextWithHtmlTags(
                            text = challenge.lockedText,
                            style = WarpTextStyle.CaptionStrong,
                            color = WarpTheme.colors.text.subtle,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Tapping anywhere on the row, or on the details link, leads to the same `details.link` through
 * `navigateToChallengeDetails`.
 */
@Composable
fun UnlockedChallengeCard(
    modifier: Modifier,
    challenge: Challenge,
    onOpenUrl: (String) -> Unit,
) {
    // Read during composition because the `clickable` lambdas run later, outside composition,
    // where `LocalContext.current` cannot be read.
    val context = LocalContext.current
    // Padding comes before the shadow, so the bottom gap sits outside the shadowed `roundedMedium`
    // shape.
    Box(
        modifier =
            modifier
                .padding(bottom = WarpTheme.dimensions.space2)
                .shadow(
                    elevation = WarpTheme.dimensions.shadowSmall,
                    shape = WarpTheme.shapes.roundedMedium,
                ).height(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier =
                Modifier
                    .background(color = WarpTheme.colors.surface.elevated200)
                    .fillMaxWidth()
                    .clickable {
                        // A null `actions`, `details` or `link` makes the tap do nothing.
                        // `clickable` comes before `padding`, so the padded area is part of the
                        // touch target.
                        challenge.actions?.details?.link?.let { link ->
                            navigateToChallengeDetails(link, context, onOpenUrl)
                        }
                    }.padding(all = WarpTheme.dimensions.space3),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Lowercasing with `Locale.ROOT` keeps the lookup key independent of the device
                // locale; for example, "babyOnesie" becomes "babyonesie". `awardMedal` is used
                // whenever the chain yields null, which includes a null `challenge.icon`.
                val iconResource =
                    challenge.icon?.lowercase(Locale.ROOT)?.let { iconName ->
                        WarpIconResources.getIconByName(iconName)
                    } ?: WarpIconResources.awardMedal
                // `STEP` progress puts a `space1` gap between ring segments, while other types
                // draw a continuous stroke. A null `progress` falls back to 1 total and 0
                // completed, an empty ring.
                WarpIcon(
                    modifier =
                        Modifier
                            .dottedCircleBorderWithSteps(
                                config =
                                    DottedBorderConfig(
                                        strokeWidth = WarpTheme.dimensions.borderWidth3.sizeWithFontAdjustment(8.dp),
                                        strokeGap = if (challenge.progress?.progressType == ProgressType.STEP) WarpTheme.dimensions.space1 else 0.dp,
                                        totalSteps = challenge.progress?.totalSteps ?: 1,
                                        completedSteps = challenge.progress?.completedSteps ?: 0,
                                        progressColor = WarpTheme.colors.components.navBar.iconSelected,
                                        dotColor = WarpTheme.colors.border.default,
                                    ),
                            ).padding(
                                all = WarpTheme.dimensions.space15.sizeWithFontAdjustment(WarpTheme.dimensions.space3),
                            ),
                    icon = iconResource,
                    size = 48.dp.sizeWithFontAdjustment(96.dp),
                    tint = WarpTheme.colors.icon.subtle,
                )

                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))

                // The empty-string fallback means the spacer and text are always composed, even
                // without progress.
                WarpText(
                    text = challenge.progress?.label ?: "",
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.CaptionStrong,
                )
            }

            Spacer(
                modifier =
                    Modifier.width(WarpTheme.dimensions.space2),
            )

            VerticalDivider(
                thickness = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
            )

            Spacer(
                modifier =
                    Modifier.width(WarpTheme.dimensions.space2),
            )
            // Unlike the locked card, this column shows body text and a details link. Its time row
            // also uses wider spacing: `space2` above and `space05` before the clock, against
            // `space05` and `space025`.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TextWithHtmlTags(text = challenge.title, style = WarpTextStyle.Title4)

                // The body text sits directly under the title with no spacer.
                if (challenge.text != null) {
                    TextWithHtmlTags(text = challenge.text, style = WarpTextStyle.Caption)
                }

                if (challenge.time != null) {
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TextWithHtmlTags(text = challenge.time, style = WarpTextStyle.Caption)

                        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space05))

                        WarpIcon(
                            icon = WarpIconResources.clock,
                            size = WarpTheme.dimensions.icon.small.sizeWithFontAdjustment(WarpTheme.dimensions.icon.large),
                        )
                    }
                }

                // The details link is shown only when actions carries a details entry.
                val details = challenge.actions?.details
                // The link text is shown even when `details.link` is null; in that case tapping it
                // does nothing.
                if (details != null) {
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))

                    TextWithHtmlTags(
                        text = details.text,
                        color = WarpTheme.colors.text.link,
                        style = WarpTextStyle.Title4,
                        modifier =
                            Modifier.clickable {
                                // This inner `clickable` consumes taps on the link, so the row's
                                // handler does not also fire. Both handlers resolve to the same
                                // link. `Role.Button` makes accessibility services announce the
                                // text as a button.
                                details.link?.let { link ->
                                    navigateToChallengeDetails(link, context, onOpenUrl)
                                }
                            }.semantics { role = Role.Button },
                    )
                }
            }
        }
    }
}

/**
 * Renders in four configurations (light, dark, and font scales 1.5 and 2.0) to check how the
 * `sizeWithFontAdjustment` sizes behave. The data has a null `lockedText`, so the unlocked card is
 * shown, with a `STEP` progress of 3 completed out of 1 total.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, showBackground = true)
@Preview(fontScale = 2.0f, showBackground = true)
@Composable
fun ChallengeCardPreview() {
    // preview for unlocked challenge card
    val challenge =
        Challenge(
            id = "",
            title = "Get free visibility for your next listing",
            text =
                "Add 1 new listing with Fix Ferdig in either <b>'Electronics and " +
                    "home appliances'</b> or <b>'Sports and outdoors'</b> categories.",
            icon = "babyOnesie",
            lockedText = null,
            time = "Expires in 5 days",
            progress =
                ChallengeProgress(
                    completedSteps = 3,
                    totalSteps = 1,
                    progressType = ProgressType.STEP,
                    label = "3/1",
                ),
            type = "",
            actions =
                ActionsRewardCenter(
                    details =
                        Action(
                            text = "See details",
                            url = null,
                            link = "https://dev.marketplace.example/recommerce/rewards/challenge/933941230",
                        ),
                ),
        )

    // `WarpTheme` values are read inside `NMPTheme`, so the modifier is built within the theme's
    // content.
    NMPTheme {
        val modifier =
            Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default)

        // The preview link has no `templateType`, so a tap would reach this no-op callback.
        ChallengeCard(modifier = modifier, challenge = challenge, onExternalUrl = {})
    }
}
