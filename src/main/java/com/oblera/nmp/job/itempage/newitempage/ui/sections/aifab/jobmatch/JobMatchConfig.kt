/*
 * Holds the shared constants for the job match sheet and maps a match percentage to the header
 * color and texts. getScoreConfig checks its branches from the highest threshold down, so each
 * percentage gets exactly one config.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.aifab.jobmatch

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.warp.theme.WarpTheme

const val SCORE_UNKNOWN = 0

const val SCORE_GOOD_THRESHOLD = 50

const val SCORE_QUALIFIED_THRESHOLD = 80
const val FAV_VERTICAL = "job"

/**
 * Used by the bottom sheet for both its fade-in and fade-out between states.
 */
const val ANIM_DURATION_FAST = 300
const val ANIM_DURATION_MEDIUM = 400
const val ANIM_DURATION_SLOW = 1000
const val ANIM_DURATION_VERY_SLOW = 1500
const val ANIM_DURATION_ULTRA_SLOW = 2000
/**
 * Works out to 2000 * 2 = 4000 ms.
 */
const val ANIM_DURATION_ROTATION = ANIM_DURATION_ULTRA_SLOW * 2

const val SCALE_MIN = 0.8f
const val SCALE_MAX = 1.3f
const val ALPHA_MIN = 0.1f
const val ALPHA_MAX = 0.6f

// Loading text delay
const val LOADING_TEXT_DELAY = 2000L

@Composable
fun getScoreConfig(percentage: Int): ScoreConfig = when {
    // For example, 85 gives the high config and 60 gives the mid config.
    percentage >= SCORE_QUALIFIED_THRESHOLD -> ScoreConfig(
        color = WarpTheme.colors.background.positive,
        title = stringResource(R.string.job_match_header_high_title),
        subtitle =stringResource(R.string.job_match_header_high_subtitle)
    )
    percentage >= SCORE_GOOD_THRESHOLD -> ScoreConfig(
        color = WarpTheme.colors.background.primary,
        title = stringResource(R.string.job_match_header_mid_title),
        subtitle = stringResource(R.string.job_match_header_mid_subtitle)
    )
    // Only an exact 0 reaches this branch, and it gives empty title and subtitle. Any other value
    // below 50, such as 30 or a negative number, falls to the low config.
    percentage == SCORE_UNKNOWN -> ScoreConfig(
        color = WarpTheme.colors.background.warning,
        title = "",
        subtitle = ""
    )
    else -> ScoreConfig(
        color = WarpTheme.colors.background.negativeHover,
        title = stringResource(R.string.job_match_header_low_title),
        subtitle = stringResource(R.string.job_match_header_low_subtitle)
    )
}
