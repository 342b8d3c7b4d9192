package com.oblera.nmp.job.itempage.newitempage.ui

import androidx.compose.runtime.Immutable
import com.oblera.nmp.job.shared.data.model.RecommendationCardModel
import no.fenrivex.jobapply.data.model.SendMessageByEmailModel

@Immutable
data class JobAdActions(
    val onBack: () -> Unit,
    val onShare: () -> Unit,
    val onApplyClick: (String?) -> Unit,
    val onOpenContactBottomSheet: (Int, String?) -> Unit,
    val onSendMessageClick: (SendMessageByEmailModel) -> Unit,
    val onHomePageClick: (String) -> Unit,
    val onCTAClick: (String) -> Unit,
    val openMoreAds: () -> Unit,
    val onReportClick: () -> Unit,
    val onMapClick: (Boolean) -> Unit,
    val onRecommendationClick: (Int, RecommendationCardModel) -> Unit,
    val onBrandProfileClick: () -> Unit,
    val onImageGalleryFullscreenOpen: () -> Unit,
    val onImageGalleryInteraction: () -> Unit,
    val onPlayVideoClick: () -> Unit,
    val onExpandJobDescriptionClick: (adId: String, expand: Boolean) -> Unit,
    val onExpandAboutEmployerClick: (adId: String, expand: Boolean) -> Unit,
)
