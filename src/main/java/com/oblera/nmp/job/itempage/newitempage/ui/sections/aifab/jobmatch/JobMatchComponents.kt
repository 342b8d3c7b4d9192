/*
 * Composable building blocks for a job-match bottom sheet: a header, colored bullet lists, an
 * animated score card and a list of tips. The public composables take their content from the
 * caller and read spacing, colors and typography from WarpTheme. BulletSection and TipsSection
 * each draw a title and then one private row per list entry, through BulletPoint and TipItem
 * respectively. ScoreCard is the only one that holds state, an animated progress value, and it
 * takes all its accent colors from the passed ScoreConfig.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.aifab.jobmatch

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.job.itempage.data.response.Tip
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.Pill
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.PillKind
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.PillSpec
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Draws a centered row with the title text followed by a subtle beta pill. A plain Divider goes
 * below that row only when showDivider is true. The background color is set on the Row, so the
 * divider sits outside the themed background.
 */
@Composable
fun BottomSheetHeader(
    showDivider: Boolean,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default)
                .padding(
                    start = WarpTheme.dimensions.space3,
                    end = WarpTheme.dimensions.space3,
                    bottom = WarpTheme.dimensions.space1
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.job_match_header_title),
                modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
                color = WarpTheme.colors.text.default,
                style = WarpTheme.typography.title2,
            )
            Pill(
                spec = PillSpec(
                    text = stringResource(R.string.job_item_beta),
                    kind = PillKind.Subtle
                ),
                style = WarpTheme.typography.detail
            )
        }
        if (showDivider) {
            Divider()
        }
    }
}

/**
 * The title and every bullet dot use the passed color, while the item text keeps the default text
 * color. With an empty items list, only the title is drawn.
 */
@Composable
fun BulletSection(
    title: String,
    items: List<String>,
    color: Color,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
            color = color,
            style = WarpTheme.typography.title4
        )
        // Each string gets its own BulletPoint in list order, and duplicate strings are drawn once
        // each.
        items.forEach { item ->
            BulletPoint(text = item, color = color)
        }
    }
}

@Composable
private fun BulletPoint(
    text: String,
    color: Color,
) {
    // The Row aligns its children to Top, but the dot overrides this with CenterVertically. As a
    // result, the dot is centered against the whole block of wrapped text, not against its first
    // line.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space15),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .size(WarpTheme.dimensions.space1)
                .background(color, CircleShape)
                .align(Alignment.CenterVertically)
        )
        // weight(1f) gives the text all the width left after the fixed-size dot and the gap, so
        // long items wrap instead of pushing the dot away.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = WarpTheme.colors.text.default,
            style = WarpTheme.typography.body,
        )
    }
}

@Composable
fun ScoreCard(
    score: Int,
    scoreConfig: ScoreConfig,
) {
    // The score is read as a percentage, so for example 73 becomes a progress of 0.73. The value
    // is not clamped here. animateFloatAsState starts at the first target, and it tweens over 1000
    // ms only when the score changes later.
    val progress by animateFloatAsState(
        targetValue = score / 100f,
        animationSpec = tween(durationMillis = 1000),
        label = "progress"
    )

    // A score of 0 is shown as "?" instead of a formatted percentage, while the bar still animates
    // to empty.
    val scoreText = if (score == 0) "?" else stringResource(R.string.job_match_score_percentage, score)

    // The card background is the config color at 10% alpha, and the progress track uses the same
    // color at 20%.
    Column(
        modifier = Modifier
            .background(
                color = scoreConfig.color.copy(alpha = 0.1f),
                shape = WarpTheme.shapes.roundedMedium
            )
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.job_match_score_label),
                color = WarpTheme.colors.text.default,
                style = WarpTheme.typography.bodyStrong
            )

            Text(
                text = scoreText,
                color = scoreConfig.color,
                style = WarpTheme.typography.title2
            )
        }


        // Passing progress as a lambda means the animated value is read when the indicator uses
        // it.
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp),
            color = scoreConfig.color,
            trackColor = scoreConfig.color.copy(alpha = 0.2f),
            strokeCap = StrokeCap.Round
        )
    }
}

/**
 * Shows an optional emoji and the title on one row, with an optional description below them. A
 * null title is drawn as an empty string, not skipped.
 */
@Composable
private fun TipItem(tip: Tip) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null or blank emoji is left out, so the title then starts at the row's leading
            // edge.
            if (!tip.emoji.isNullOrBlank()) {
                Text(
                    text = tip.emoji,
                    style = WarpTheme.typography.title4,
                )
            }
            Text(
                text = tip.title ?: "",
                color = WarpTheme.colors.text.default,
                style = WarpTheme.typography.title4,
            )
        }
        if (!tip.description.isNullOrBlank()) {
            // The 28.dp indent is fixed and does not depend on the emoji's width, so it also
            // applies when no emoji is shown.
            Text(
                text = tip.description,
                modifier = Modifier.padding(start = 28.dp),
                color = WarpTheme.colors.text.subtle,
                style = WarpTheme.typography.body,
            )
        }
    }
}

/**
 * Unlike BulletSection, the title here uses the default text color, and there is no accent color
 * parameter. Tips are drawn in list order, and an empty list leaves only the title.
 */
@Composable
fun TipsSection(
    title: String,
    tips: List<Tip>,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.default,
            style = WarpTheme.typography.title4
        )
        tips.forEach { tip ->
            TipItem(tip = tip)
        }
    }
}
