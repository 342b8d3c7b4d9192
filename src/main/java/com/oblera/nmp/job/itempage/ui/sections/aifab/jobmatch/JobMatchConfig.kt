/*
 * Collects the timing, alpha, scale and score constants for the job match screens, and maps a
 * match score to its header color and texts. getScoreConfig checks the score bands from high to
 * low, so the first matching band wins.
 */
package com.oblera.nmp.job.itempage.ui.sections.aifab.jobmatch

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.warp.theme.WarpTheme

// Animation duration constants
const val ANIM_DURATION_FAST = 300
const val ANIM_DURATION_MEDIUM = 400
const val ANIM_DURATION_SLOW = 1000
const val ANIM_DURATION_VERY_SLOW = 1500
const val ANIM_DURATION_ROTATION = 4000
const val ANIM_DURATION_ULTRA_SLOW = 2000

// Delay constants
const val LOADING_TEXT_DELAY = 2000L
const val SCORE_UNKNOWN = 0

// Alpha constants
const val ALPHA_MIN = 0.1f
const val ALPHA_MAX = 0.6f

// Scale constants
const val SCALE_MIN = 0.8f
const val SCALE_MAX = 1.3f

// Qualification status constants
const val SCORE_QUALIFIED_THRESHOLD = 80
const val SCORE_GOOD_THRESHOLD = 50

// Favorite tracking constants
const val FAV_VERTICAL = "job"

/**
 * Returns the background color and header texts for a match score.
 */
@Composable
fun getScoreConfig(score: Int): ScoreConfig {
  // Scores of 80 and up are qualified and 50 to 79 are good. Exactly 0 is unknown, and anything
  // else (1 to 49, or negative) is low. For example, 65 fails the first check and takes the
  // primary color.
  return when {
    score >= SCORE_QUALIFIED_THRESHOLD -> ScoreConfig(
      backgroundColor = WarpTheme.colors.background.positive,
      titleText = stringResource(R.string.job_match_header_high_title),
      subtitleText = stringResource(R.string.job_match_header_high_subtitle)
    )

    score >= SCORE_GOOD_THRESHOLD -> ScoreConfig(
      backgroundColor = WarpTheme.colors.background.primary,
      titleText = stringResource(R.string.job_match_header_mid_title),
      subtitleText = stringResource(R.string.job_match_header_mid_subtitle)
    )

    // This branch sits after both thresholds and before else, so 0 lands here instead of the low
    // band. It shows only the warning color, with empty header texts.
    score == SCORE_UNKNOWN -> ScoreConfig(
      backgroundColor = WarpTheme.colors.background.warning,
      titleText = "",
      subtitleText = ""
    )

    else -> ScoreConfig(
      backgroundColor = WarpTheme.colors.background.negativeHover,
      titleText = stringResource(R.string.job_match_header_low_title),
      subtitleText = stringResource(R.string.job_match_header_low_subtitle)
    )
  }
}
