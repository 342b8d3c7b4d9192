/*
 * Composables for a welcome section. It shows a greeting title when a user name is present, then a
 * row of tappable cards: the job profile card always, and a salary card with a "new" badge only
 * when the salary comparison feature is supported. JobMarketFrontWelcome lays out the section and
 * passes its two click callbacks unchanged into JobMarketFrontItem cards. Each card draws NewBadge
 * only when asked to. The preview renders the section inside FinnTheme with a sample name and
 * no-op callbacks.
 */
package no.fenrivex.android.candidateprofile.marketfront

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.Feature
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

/**
 * Both callbacks go straight to the matching card's onClick, so a tap anywhere on a card calls
 * them directly with no extra handling.
 */
@Composable
fun JobMarketFrontWelcome(
    userName: String?,
    onClickGotoJobProfile: () -> Unit,
    onClickGotoSalary: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier
                    .wrapContentSize(Alignment.CenterStart)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null or empty name drops the title completely. The `?: ""` below only
                // satisfies the nullable type, because this check already rules out null.
                if (userName.isNotNullOrEmpty()) {
                    Text(
                        modifier = Modifier.padding(
                            vertical = FinnTheme.dimensions.paddingMedium
                        ),
                        text = stringResource(
                            R.string.job_profile_landing_page_welcome_title_jobprofile,
                            userName ?: ""
                        ),
                        style = FinnTheme.typography.title3Strong,
                    )
                }

                // The row takes the height of its tallest child. Each card uses fillMaxHeight, so
                // both cards end up the same height even when one description wraps to more lines.
                val height = Modifier.height(IntrinsicSize.Max)
                // takeIf gives null when a name is present, and the elvis then falls back to the
                // bare height modifier. For example, with "Mona" only IntrinsicSize.Max is
                // applied, while with null or "" the top padding is added as well.
                Row(
                    // Without a welcome title, the cards get top padding instead
                    modifier = height
                        .takeIf { userName.isNullOrEmpty() }
                        ?.padding(top = FinnTheme.dimensions.paddingMedium)
                        ?: height,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    JobMarketFrontItem(
                        modifier = Modifier.weight(1f),
                        title = stringResource(R.string.job_profile_text),
                        desc = stringResource(R.string.job_profile_card_desc_text),
                        icon = R.drawable.jobprofile_icon_24dp,
                        onClick = onClickGotoJobProfile
                    )
                    // When the feature is unsupported, the job profile card is the only weighted
                    // child and spans the full row width, with no spacer.
                    if (Feature.JOBS_SALARY_COMPARISON_TOOL.isSupported()) {
                        Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingMedium))
                        JobMarketFrontItem(
                            modifier = Modifier.weight(1f),
                            title = stringResource(R.string.salary_card_title),
                            desc = stringResource(R.string.salary_card_desc_text),
                            icon = R.drawable.salary_icon_24dp,
                            showNewBadge = true,
                            onClick = onClickGotoSalary
                        )
                    }
                }
            }
        }
    }
}

/**
 * Only the top-end and bottom-start corners are rounded, and the other two stay square. The
 * padding is applied twice, outside and inside, so the text is inset by two paddingXSmall steps
 * horizontally and by one vertically.
 */
@Composable
fun NewBadge(modifier: Modifier, badgeText: String) {
    Box(
        modifier
            .background(
                color = FinnTheme.warpColors.components.callout.background,
                shape = RoundedCornerShape(
                    topEnd = FinnTheme.dimensions.cornerSmall,
                    bottomStart = FinnTheme.dimensions.cornerXSmall,
                ),
            )
            .padding(horizontal = FinnTheme.dimensions.paddingXSmall)
    ) {
        Text(
            modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
            text = badgeText,
            style = FinnTheme.typography.detail
        )
    }
}

/**
 * The caller must supply the modifier, which carries the weight used for the row split. icon is a
 * drawable resource id passed to painterResource.
 */
@Composable
fun JobMarketFrontItem(
    modifier: Modifier,
    title: String,
    desc: String,
    icon: Int,
    showNewBadge: Boolean = false,
    onClick: () -> Unit,
) {
    // Because fillMaxHeight comes before clickable, the tap target covers the card's full
    // stretched height, not just its content.
    Card(
        modifier = modifier
            .shadow(
                elevation = FinnTheme.dimensions.elevationSmall,
                shape = RoundedCornerShape(FinnTheme.dimensions.paddingMedium)
            )
            .background(color = FinnTheme.warpColors.surface.elevated200)
            .fillMaxHeight()
            .clickable(onClick = onClick)
    ) {
        // Only start and bottom padding are set here. The header row children add their own top
        // padding, and the description and chevron add their own end padding, which leaves the
        // top-end corner free for the badge.
        Column(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The row is split by weight. Without a badge, the icon gets 1/6 of the width and
                // the title 5/6. With a badge, the split is icon 1/9, title 5/9 and badge 3/9.
                Image(
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = FinnTheme.dimensions.paddingMedium),
                    painter = painterResource(id = icon),
                    contentDescription = null
                )
                Text(
                    modifier = Modifier
                        .padding(start = FinnTheme.dimensions.paddingSmall)
                        .weight(5f)
                        .padding(top = FinnTheme.dimensions.paddingMedium),
                    text = title,
                    style = FinnTheme.typography.bodyStrong
                )
                if (showNewBadge) {
                    // Aligning to the top and wrapping the content to the end of its slot
                    // overrides the row's vertical centering. This places the badge flush in the
                    // card's top-end corner, where the column adds no padding.
                    NewBadge(
                        Modifier
                            .weight(3f)
                            .align(Alignment.Top)
                            .wrapContentSize(Alignment.CenterEnd),
                        stringResource(R.string.salary_card_new_badge_text)
                    )
                }
            }
            Text(
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingMedium
                ),
                text = desc,
                style = FinnTheme.typography.body
            )

            // The chevron is decorative, like the icon above, so a null contentDescription keeps
            // screen readers from announcing either image.
            Image(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = FinnTheme.dimensions.paddingMedium),
                painter = painterResource(id = no.fenrivex.dna.R.drawable.finn_chevron_right),
                contentDescription = null
            )
        }
    }
}

/**
 * The preview wraps the section in FinnTheme because every dimension, color and text style here is
 * read from it.
 */
@Preview
@Composable
fun JobMarketFrontPreview() {
    FinnTheme {
        JobMarketFrontWelcome(
            "Mona",
            onClickGotoJobProfile = {},
            onClickGotoSalary = {},
        )
    }
}
