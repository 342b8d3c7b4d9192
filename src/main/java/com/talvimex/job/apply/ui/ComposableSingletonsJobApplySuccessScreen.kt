/*
 * Supplies a lazy-list spacer item and previews of the application success screen. One preview has
 * no recommendations, one has a two-card JobRecommendationsData, and the last wraps the second in
 * FinnTheme. The spacer has a LazyItemScope receiver, so it can serve as item content in a lazy
 * list.
 */
package com.talvimex.job.apply.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.oblera.nmp.job.shared.data.model.JobRecommendationsData
import com.oblera.nmp.job.shared.data.model.RecommendationCardModel

import theme.FinnTheme

val successSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.padding(top = FinnTheme.dimensions.paddingMedium))
}

/**
 * Passes null recommendations, the case that the next preview fills with data.
 */
val successScreenPreview: @Composable () -> Unit = {
    val onBackClick = remember { { } }

    JobApplySuccessScreenContent(
        jobTitle = "Android Developer",
        companyName = "company.example",
        recommendations = null,
        onBackClick = onBackClick,
    )
}

/**
 * The two cards differ only in title. The final null is positional after named arguments, which
 * Kotlin accepts only when it sits in its own parameter position.
 */
val successScreenWithRecommendations: @Composable () -> Unit = {
    val data = JobRecommendationsData(
        jobs = listOf(
            RecommendationCardModel(1, "Android Developer", "company.example", "Oslo • 1 day ago", null),
            RecommendationCardModel(1, "Kotlin Developer", "company.example", "Oslo • 1 day ago", null),
        ),
        totalCount = 1,
        null,
    )
    val onBackClick = remember { { } }
    JobApplySuccessScreenContent(
        jobTitle = "Android Developer",
        companyName = "company.example",
        recommendations = data,
        onBackClick = onBackClick,
    )
}

/**
 * Invokes the previous preview lambda directly as FinnTheme's content, so the same layout renders
 * inside that theme.
 */
val successScreenWithRecommendationsTheme: @Composable () -> Unit = {
    FinnTheme {
        successScreenWithRecommendations()
    }
}
