package no.fenrivex.trustcomponent.ui.summary

import androidx.annotation.StringRes
import no.fenrivex.trustcomponent.R

/** The words for a normalized score (0..1): each level starts at its lower bound. */
enum class ScoreLevel(val lowerBound: Float, @StringRes val resId: Int) {
    HIGHEST(0.95f, R.string.trust_score_highest),
    VERY_HIGH(0.85f, R.string.trust_score_very_high),
    HIGH(0.7f, R.string.trust_score_high),
    MEDIUM(0.5f, R.string.trust_score_medium),
    LOW(0f, R.string.trust_score_low);

    companion object {
        /** No score gives no level. */
        fun fromScore(normalizedScore: Float?): ScoreLevel? =
            normalizedScore?.let { score -> entries.firstOrNull { score >= it.lowerBound } }
    }
}
