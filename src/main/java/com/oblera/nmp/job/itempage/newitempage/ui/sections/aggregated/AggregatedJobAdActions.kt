package com.oblera.nmp.job.itempage.newitempage.ui.sections.aggregated

import androidx.compose.runtime.Immutable
import com.oblera.nmp.job.shared.data.model.RecommendationCardModel

/**
 * Callbacks for the user actions on an aggregated job ad page.
 */
@Immutable
data class AggregatedJobAdActions(
    val onBack: () -> Unit,
    val onShare: () -> Unit,
    val onFavoriteClick: () -> Unit,
    val onApplyClick: (String) -> Unit,
    val onReportClick: () -> Unit,
    val onSourceClick: (String) -> Unit,
    val onRecommendationClick: (Int, RecommendationCardModel) -> Unit,
    val onMapClick: (Boolean) -> Unit,
    val onExpandJobDescriptionClick: (pageName: String, isExpand: Boolean) -> Unit,
    val onExpandAboutEmployerClick: (pageName: String, isExpand: Boolean) -> Unit,
)
