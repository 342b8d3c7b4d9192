/*
 * Compose UI for a bordered, clickable row holding a caption-style edit label followed by a small
 * right chevron. The animated entry point wraps the plain row in AnimatedVisibility and hands it
 * the same visible flag, modifier and click handler. The plain row composes nothing while visible
 * is false.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The duration is given in milliseconds as a Long and converted to Int for both tweens, so the
 * fade and the slide share one length, 300 ms by default.
 */
@Composable
fun SmartSearchEditJobProfileViewAnimated(
    modifier: Modifier = Modifier,
    visible: Boolean,
    animationDurationMs: Long = 300,
    onClick: () -> Unit,
) {
        // Only an enter transition is set, so hiding uses AnimatedVisibility's default exit. On
        // entry the row slides up from half its height below its final position, for example 20 px
        // when the row is 40 px tall, while fading in.
        AnimatedVisibility(
            visible = visible,
            enter =
                fadeIn(animationSpec = tween(durationMillis = animationDurationMs.toInt())) +
                    slideInVertically(animationSpec = tween(durationMillis = animationDurationMs.toInt())) { fullHeight ->
                        fullHeight / 2
                    },
        ) {
            SmartSearchEditJobProfileView(
                modifier = modifier,
                visible = visible,
                onClick = onClick,
            )
        }
}

@Composable
fun SmartSearchEditJobProfileView(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onClick: () -> Unit,
) {
    // When visible is false nothing is composed, so the row takes up no layout space.
    if (visible) {
        // Modifier order matters here: clickable comes first, so the touch area covers the border
        // and the padded content, and the padding sits inside the border.
        Row(
            modifier =
                modifier
                    .clickable(onClick = onClick)
                    .border(
                        width = WarpTheme.dimensions.borderWidth1,
                        color = WarpTheme.colors.border.default,
                        shape = WarpTheme.shapes.roundedMedium,
                    ).padding(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space1,
                    ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The end padding keeps a gap between the label and the chevron.
            WarpText(
                text = stringResource(R.string.smart_search_job_profile_edit),
                modifier = Modifier.Companion.padding(end = WarpTheme.dimensions.space1),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.CaptionStrong,
            )
            WarpIcon(
                modifier = Modifier.Companion.size(size = WarpTheme.dimensions.icon.small),
                icon = WarpIconResources.chevronRight,
                tint = WarpTheme.colors.icon.default,
            )
        }
    }
}
