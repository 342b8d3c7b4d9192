/*
 * Lays out the job ad screen inside a padded box with a toolbar scaffold, a bottom apply bar, an
 * AI fab and two bottom sheets. JobDetailItemsBuilder fills the scaffold's lazy list. Two
 * MutableState<Boolean> flags are shared between the builder and the sheet blocks here. The
 * builder sets a flag to true on a brand profile or contact click, and the sheet blocks read it
 * and set it back to false on dismiss or completion.
 */
package com.oblera.nmp.job.itempage.newitempage.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.job.itempage.newitempage.NewJobItemPageViewModel
import com.oblera.nmp.job.itempage.data.response.AdContact
import com.oblera.nmp.job.itempage.data.response.BrandProducts
import com.oblera.nmp.job.itempage.data.response.JobAd
import com.oblera.nmp.job.itempage.data.response.MetaJobAd
import com.oblera.nmp.job.itempage.newitempage.ui.sections.ApplyBar
import com.oblera.nmp.job.itempage.newitempage.ui.sections.HeaderSpec
import com.oblera.nmp.job.itempage.newitempage.ui.sections.PreloadMapImage
import com.oblera.nmp.job.itempage.newitempage.ui.sections.TitleAwareToolbarScaffold
import com.oblera.nmp.job.itempage.newitempage.ui.sections.brandprofile.EmployerBrandBottomSheet
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.AdUi
import com.oblera.nmp.job.itempage.newitempage.ui.sections.contact.ContactFormBottomSheet
import com.oblera.nmp.job.shared.data.model.JobRecommendationsData
import no.fenrivex.jobapply.data.model.SendMessageByEmailModel

// Scaffold content of the job ad screen: toolbar with the ad details, apply bar, AI fab and bottom sheets.
class JobAdScreenContent(
    private val ad: JobAd,
    private val adId: Long,
    private val adUi: AdUi,
    private val onBack: () -> Unit,
    private val actions: JobAdActions,
    private val listState: LazyListState,
    private val meta: MetaJobAd?,
    private val brandProducts: BrandProducts?,
    private val recommendations: JobRecommendationsData?,
    private val viewModel: NewJobItemPageViewModel,
    private val brandSheetState: SheetState,
    private val contactPerson: AdContact?,
    private val contactSheetState: SheetState,
    private val showBrandSheetState: MutableState<Boolean>,
    private val showContactSheetState: MutableState<Boolean>,
    private val showFabState: State<Boolean>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The padding from the enclosing scaffold goes on the root Box, so every child aligned in
        // the box stays inside it.
        Box(modifier = Modifier.padding(padding)) {
            PreloadMapImage(ad.location)
            // Remembered so the same no-op lambda goes to the toolbar scaffold on every
            // recomposition.
            val emptyAction = remember { {} }
            // Rebuilt only when one of these six keys changes. The sheet flags need no key because
            // the builder holds the MutableState objects themselves and writes their value at
            // click time.
            val listContent = remember(ad, meta, brandProducts, recommendations, adUi, actions) {
                JobDetailItemsBuilder(
                    ad,
                    meta,
                    brandProducts,
                    recommendations,
                    adUi,
                    actions,
                    showBrandSheetState,
                    showContactSheetState,
                )
            }
            // The logo URL is passed on its own and again inside the header spec with the banner
            // URL. onShare and the remembered no-op follow onBack.
            TitleAwareToolbarScaffold(
                adId,
                adUi.title,
                adUi.company,
                true,
                adUi.logoUrl,
                true,
                onBack,
                actions.onShare,
                emptyAction,
                HeaderSpec.IdentityWithBanner(adUi.bannerUrl, adUi.logoUrl),
                listState,
                listContent,
            )
            // A null application URL is passed on as an empty string, so onApplyClick always gets
            // a non-null String.
            val onApplyClick = remember(actions, adUi) {
                { actions.onApplyClick(adUi.applicationUrl ?: "") }
            }
            ApplyBar(
                Modifier.align(Alignment.BottomCenter),
                adUi.title,
                adUi.deadline,
                onApplyClick = onApplyClick,
                easyApply = adUi.easyApply,
            )
            // Reading showFabState.value here makes this content recompose when the fab flag
            // changes. The fab sits at the bottom end, 75 dp above the bottom edge.
            HandleAIFab(
                adId,
                viewModel,
                showFabState.value,
                Modifier.align(Alignment.BottomEnd).padding(bottom = 75.dp),
                actions.onApplyClick,
            )
            // Both conditions are needed: if the flag is true but brandProducts is null, no sheet
            // is shown and the flag stays true.
            if (showBrandSheetState.value && brandProducts != null) {
                val onDismiss = remember { { showBrandSheetState.value = false } }
                // The sheet's callbacks take a URL and a Boolean. Only the URL is forwarded.
                val onCtaClick = remember(actions) {
                    { url: String, _: Boolean -> actions.onCTAClick(url) }
                }
                val onHomePageClick = remember(actions) {
                    { url: String, _: Boolean -> actions.onHomePageClick(url) }
                }
                // Clears the flag before calling openMoreAds, so the sheet is gone on the next
                // composition.
                val onMoreAdsClick = remember(actions) {
                    {
                        showBrandSheetState.value = false
                        actions.openMoreAds()
                    }
                }
                EmployerBrandBottomSheet(
                    brandProducts,
                    adUi.company,
                    adUi.logoUrl,
                    onDismiss,
                    brandSheetState,
                    onCtaClick,
                    onHomePageClick,
                    onMoreAdsClick,
                )
            }
            if (showContactSheetState.value) {
                // Closes the contact sheet first, then forwards the message model to
                // onSendMessageClick.
                val onSendMessage = remember(actions) {
                    { sendMessageData: SendMessageByEmailModel ->
                        showContactSheetState.value = false
                        actions.onSendMessageClick(sendMessageData)
                    }
                }
                val onDismiss = remember { { showContactSheetState.value = false } }
                ContactFormBottomSheet(adId, contactPerson, onSendMessage, onDismiss, contactSheetState)
            }
        }
    }
}

/**
 * Plain class, so it compares by identity, and the remember in JobAdScreenContent decides when a
 * new instance replaces the list content.
 */
class JobDetailItemsBuilder(
    val ad: JobAd,
    val meta: MetaJobAd?,
    val brandProducts: BrandProducts?,
    val recommendations: JobRecommendationsData?,
    val adUi: AdUi,
    val actions: JobAdActions,
    val showBrandSheetState: MutableState<Boolean>,
    val showContactSheetState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.jobDetailItems(
            ad,
            meta,
            brandProducts,
            recommendations,
            adUi,
            {
                // Reports the brand profile click first, then sets the flag that shows the
                // employer brand sheet.
                actions.onBrandProfileClick()
                showBrandSheetState.value = true
            },
            { showContactSheetState.value = true },
            actions,
        )
    }
}
