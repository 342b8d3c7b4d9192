/*
 * Draws a marketing banner with back and search icon buttons, an optional job-profile title, and a
 * job count that counts up from zero. A coroutine keyed on jobCount steps an Animatable toward the
 * target, and each frame's value is formatted into string resources. Whether jobProfileName is
 * null decides which text carries the count: the large middle text when a name is given, or a
 * smaller description below a fixed title when it is not. Two previews render both variants.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import kotlin.ranges.random

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.icon.IconItem

import theme.FinnTheme

@Composable
fun JobMarketFrontMarketingBanner(
    modifier: Modifier = Modifier,
    jobProfileName: String?,
    jobCount: Int?,
    onClickBack: () -> Unit,
    onClickSearch: () -> Unit
) {
    // A null jobCount becomes 0, so the loop below never runs and the count stays at 0.
    val targetValue = jobCount ?: 0
    // The Animatable is remembered across recompositions. When jobCount changes, the effect
    // restarts its loop at 0 while the Animatable keeps its last value, so the first step animates
    // from that value.
    val animatedX = remember { Animatable(0f) }
    LaunchedEffect(jobCount) {
        var startValue = 0
        // Runs in roughly 9 to 12 steps for larger counts. For example, with 485 the step is drawn
        // from 40..53, so about ten 50 ms steps reach the target.
        while (startValue < targetValue) {
            // Step by at least one so small counts still reach the target
            val randomNum = (targetValue/12..targetValue/9).random().coerceAtLeast(1)
            // Clamping makes the last step land exactly on targetValue, which ends the loop and
            // avoids overshooting the displayed number.
            startValue = (startValue + randomNum).coerceAtMost(targetValue)
            // Animate Number update
            animatedX.animateTo(startValue.toFloat(), tween(50))
        }
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = FinnTheme.dimensions.paddingMedium)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // run makes the IconItem's icon, contentDescription and nullable onClick available as
            // receiver members, so the button calls the item's own click handler.
            IconItem.GoBack(onClick = onClickBack).run {
                IconButton(onClick = { onClick?.invoke() }) {
                    Image(
                        painter = painterResource(icon),
                        contentDescription = stringResource(contentDescription),
                        colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.invertedStatic)
                    )
                }
            }
            // The weighted spacer takes all free width, which pushes the search button to the far
            // end of the row.
            Spacer(modifier = Modifier.weight(1f))
            IconItem.Search(onClick = onClickSearch).run {
                IconButton(onClick = { onClick?.invoke() }) {
                    Image(
                        painter = painterResource(icon),
                        contentDescription = stringResource(contentDescription),
                        colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.invertedStatic)
                    )
                }
            }
        }
        // The profile title appears only when a name is known, and it is cut to one line with an
        // ellipsis.
        if (jobProfileName != null) {
            Text(
                text = stringResource(
                    id = R.string.marketfront_jobprofile_banner_title_label,
                    jobProfileName
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                color = FinnTheme.warpColors.text.invertedStatic,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FinnTheme.typography.title3Strong
            )
        }
        // With a name, this large text shows the animated count. Without one, it shows a fixed
        // title that has no count.
        Text(
            text = if (jobProfileName != null) stringResource(
                id = R.string.marketfront_jobprofile_banner_description_label,
                animatedX.value.toInt()
            ) else stringResource(id = R.string.marketfront_no_jobprofile_banner_title_label),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = FinnTheme.dimensions.paddingMediumLarge),
            color = FinnTheme.warpColors.text.invertedStatic,
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.title2Strong
        )
        // When no name is given, the animated count moves into this smaller description instead.
        if (jobProfileName == null) {
            Text(
                text = stringResource(
                    id = R.string.marketfront_no_jobprofile_banner_description_label,
                    animatedX.value.toInt()
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingMedium
                    ),
                color = FinnTheme.warpColors.text.invertedStatic,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.bodyStrong
            )
        }
    }
}

@Composable
@Preview
fun JobMarketFrontMarketingBannerWithoutNamePreview() {
    FinnTheme {
        // Previews the variant without a name, so the count appears in the bottom description.
        JobMarketFrontMarketingBanner(
            modifier = Modifier.fillMaxWidth(),
            jobProfileName = null,
            jobCount = 1545,
            onClickBack = {},
            onClickSearch = {}
        )
    }
}

@Composable
@Preview
fun JobMarketFrontMarketingBannerWithNamePreview() {
    FinnTheme {
        // Previews the variant with a name, where the count of 485 appears in the large middle
        // text.
        JobMarketFrontMarketingBanner(
            modifier = Modifier.fillMaxWidth(),
            jobProfileName = "Oppvekst og undervisning",
            jobCount = 485,
            onClickBack = {},
            onClickSearch = {}
        )
    }
}
