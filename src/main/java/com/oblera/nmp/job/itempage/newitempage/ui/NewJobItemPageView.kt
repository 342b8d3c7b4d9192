/*
 * Renders the job ad item page in Compose and routes its events. NewJobItemPageView starts loading
 * for the given adId and collects the view model's navigation and UI-event flows only while the
 * lifecycle is at least STARTED. It also restores and saves the list scroll position per adId
 * through the view model, then chooses a screen from uiState: loading, full content, aggregated,
 * or error with retry. JobAdScreen owns the sheet states and a scroll-direction flag for the
 * full-content screen, and jobDetailItems fixes the order of that screen's lazy-list sections.
 * HandleAIFab keeps the job-match sheet's visibility in its own state.
 */
package com.oblera.nmp.job.itempage.newitempage.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.job.itempage.newitempage.JobItemUiState
import com.oblera.nmp.job.itempage.newitempage.NewJobItemPageViewModel
import com.oblera.nmp.job.itempage.newitempage.data.NavigationEvent
import com.oblera.nmp.job.itempage.newitempage.data.UIEvent
import com.oblera.nmp.job.itempage.data.response.AdContact
import com.oblera.nmp.job.itempage.data.response.BrandProducts
import com.oblera.nmp.job.itempage.data.response.JobAd
import com.oblera.nmp.job.itempage.data.response.MetaJobAd
import com.oblera.nmp.job.itempage.newitempage.ui.sections.EmployerInfoSection
import com.oblera.nmp.job.itempage.newitempage.ui.sections.CompanyInfoCard
import com.oblera.nmp.job.itempage.newitempage.ui.sections.Gallery
import com.oblera.nmp.job.itempage.newitempage.ui.sections.JobDescription
import com.oblera.nmp.job.itempage.newitempage.ui.sections.KeyInfoChips
import com.oblera.nmp.job.itempage.newitempage.ui.sections.MapComponent
import com.oblera.nmp.job.itempage.newitempage.ui.sections.MetaFooter
import com.oblera.nmp.job.itempage.newitempage.ui.sections.addRecommendations
import com.oblera.nmp.job.itempage.newitempage.ui.sections.SkillsSection
import com.oblera.nmp.job.itempage.newitempage.ui.sections.aggregated.AggregatedJobAdScreen
import com.oblera.nmp.job.itempage.newitempage.ui.sections.aggregated.createAggregatedJobAdActions
import com.oblera.nmp.job.itempage.newitempage.ui.sections.aifab.AiAction
import com.oblera.nmp.job.itempage.newitempage.ui.sections.aifab.AiFab
import com.oblera.nmp.job.itempage.newitempage.ui.sections.aifab.jobmatch.JobMatchBottomSheet
import com.oblera.nmp.job.itempage.newitempage.ui.sections.brandprofile.brandProfileItem
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.AdUi
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.toAdUi
import com.oblera.nmp.job.itempage.newitempage.ui.sections.contact.ContactsHorizontalList
import com.oblera.nmp.job.itempage.newitempage.utils.openExternalUrl
import com.oblera.nmp.job.itempage.newitempage.utils.openNativeFom
import com.oblera.nmp.job.itempage.newitempage.utils.openReportAd
import com.oblera.nmp.job.itempage.newitempage.utils.rememberHapticFeedback
import com.oblera.nmp.job.shared.data.model.JobRecommendationsData
import com.oblera.nmp.warp.R as WarpR
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.LoadingStateView
import kotlinx.coroutines.flow.collectLatest
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator

/**
 * Shows the AI floating button when showAiFab is true, and the job-match bottom sheet after the
 * button's single action is tapped. The sheet flag uses remember rather than rememberSaveable, so
 * an open sheet is closed again after activity recreation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HandleAIFab(
    adId: Long,
    viewModel: NewJobItemPageViewModel,
    showAiFab: Boolean,
    modifier: Modifier,
    onApplyClick: (String) -> Unit
) {
    // The job-match result is passed to the sheet as it is. Dismissing the sheet both hides it and
    // calls resetJobMatchState on the view model.
    val jobMatchState by viewModel.jobMatchState.collectAsStateWithLifecycle()
    var showJobMatchSheet by remember { mutableStateOf(false) }

    val hapticFeedback = rememberHapticFeedback()

    // uiState is read here only to find the application URL when apply is tapped. If the state is
    // not Content, or applicationUrl is null, the apply tap does nothing.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val context = LocalContext.current

    // Handle Job Match BottomSheet
    if (showJobMatchSheet) {
        // Composed only while showJobMatchSheet is true. Choosing update CV navigates to the job
        // profile screen and leaves the sheet flag unchanged.
        JobMatchBottomSheet(
            adId = adId,
            state = jobMatchState,
            onDismiss = {
                showJobMatchSheet = false
                viewModel.resetJobMatchState()
            },
            onHapticFeedback = {
                hapticFeedback.performMicroTick()
            },
            onApplyClick = { 
                val jobAd = (uiState as? JobItemUiState.Content)?.ad
                jobAd?.applicationUrl?.let { applicationUrl ->
                    onApplyClick(applicationUrl)
                }
            },
            onUpdateCVClick = {
                getNavigator(context).set(context, GlobalScreens.JobProfile)
            }
        )
    }

    // Only the button depends on showAiFab. The sheet block above does not, so an open sheet stays
    // on screen even if showAiFab turns false.
    if (showAiFab) {
        // The action runs in this order: a pulse haptic, then the match check with adId as a
        // string, then opening the sheet. The sheet therefore opens at once with whatever
        // jobMatchState holds at that moment.
        val jobAdActions = listOf(
            AiAction(
                label = stringResource(id = R.string.ai_fab_job_match_entry),
                iconRes = WarpR.drawable.warp_checklist,
                onClick = {
                    hapticFeedback.performPulsePattern()
                    viewModel.checkJobMatch(adId.toString())
                    showJobMatchSheet = true
                }
            ),
        )
        AiFab(
            actions = jobAdActions,
            modifier = modifier
        )
    }
}

/**
 * Wraps the full job ad in a WarpScaffold and owns the state shared with the content: two
 * bottom-sheet states, their visibility flags, and the isScrollingUp flag. Both sheets skip the
 * partially expanded stop, so they are either fully open or hidden.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun JobAdScreen(
    adId: Long,
    adUi: AdUi,
    viewModel: NewJobItemPageViewModel,
    ad: JobAd,
    meta: MetaJobAd?,
    products: BrandProducts?,
    recommendations: JobRecommendationsData?,
    contact: AdContact?,
    actions: JobAdActions,
    listState: LazyListState
) {
    val context = LocalContext.current
    // Built once per composition and handed to the content as its back action.
    val onBack = { getNavigator(context).goBack(context = context) }
    val brandProfileSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The visibility flags are passed down as MutableState objects rather than plain values, so
    // the content can both read and change them.
    val showBrandProfileBottomSheet = remember { mutableStateOf(false) }

    val contactSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val showContactBottomSheet = remember { mutableStateOf(false) }

    // Kept with rememberSaveable so direction checks after recreation compare against the last
    // saved position rather than zero.
    var previousScrollIndex by rememberSaveable { mutableStateOf(0) }
    var previousScrollOffset by rememberSaveable { mutableStateOf(0) }

    // Starts as true and is not saveable, so it reads as scrolling up again after recreation until
    // the next scroll event.
    val isScrollingUp = remember { mutableStateOf(true) }
    // snapshotFlow emits a new index and offset pair each time either value changes, and each
    // emission updates the direction flag.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect { (currentScrollIndex, currentScrollOffset) ->
                // At the very top of the list, count as scrolling up
                if (currentScrollIndex == 0 && currentScrollOffset < 100) {
                    // Inside the top zone (item 0 and an offset under 100 pixels) the previous
                    // values are still updated. Leaving the zone then compares against the real
                    // last position; for example, 0/90 followed by 0/130 counts as down.
                    previousScrollIndex = currentScrollIndex
                    previousScrollOffset = currentScrollOffset
                    isScrollingUp.value = true
                    return@collect
                }

                // Determine scroll direction
                val isDown = if (currentScrollIndex == previousScrollIndex) {
                    // Within the same item, direction comes from the pixel offset alone; for
                    // example, 3/40 followed by 3/120 is down.
                    currentScrollOffset > previousScrollOffset
                } else {
                    // When the first visible item changes, the index alone decides; for example,
                    // 3/500 followed by 4/10 is down even though the offset shrank.
                    currentScrollIndex > previousScrollIndex
                }

                previousScrollIndex = currentScrollIndex
                previousScrollOffset = currentScrollOffset

                isScrollingUp.value = !isDown
            }
    }

    // The JobAdScreenContent call returns a function, which is invoked with the scaffold's content
    // parameter. Its arguments are positional, so their order must match that function's parameter
    // order.
    WarpScaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(color = WarpTheme.colors.background.default),
        content = {
            JobAdScreenContent(
                ad, adId, adUi, onBack, actions, listState, meta, products, recommendations, viewModel,
                brandProfileSheetState, contact, contactSheetState, showBrandProfileBottomSheet,
                showContactBottomSheet, isScrollingUp,
            )(it)
        }
    )
}

/**
 * Entry composable for the page: it starts loading, wires event handling and scroll caching, and
 * picks a screen for the current JobItemUiState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewJobItemPageView(adId: Long, viewModel: NewJobItemPageViewModel) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on adId, so the load runs again when adId changes but not on each recomposition.
    LaunchedEffect(adId) {
        viewModel.getInitialData(adId)
    }

    // The Unit key starts the collector once per entry into composition. flowWithLifecycle pauses
    // collection below STARTED, so events are not handled while the page is in the background.
    LaunchedEffect(key1 = Unit) {
        viewModel.navigation.flowWithLifecycle(lifecycleOwner.lifecycle).collectLatest { event ->
            handleNavigationEvent(context, event)
        }
    }
    LaunchedEffect(key1 = Unit) {
        viewModel.uiEvent.flowWithLifecycle(lifecycleOwner.lifecycle).collectLatest { event ->
            handleUIEvent(context, event)
        }
    }

    // The first value of the pair is the item index and the second is the pixel offset. They are
    // read on every recomposition, but rememberLazyListState uses them only when it first creates
    // the state.
    val cachedListScroll = viewModel.getListScroll(adId)
    val listState = rememberLazyListState(
        cachedListScroll.first,
        cachedListScroll.second
    )
    // Every change in scroll position is written back under adId. The same listState serves both
    // the Content and Aggregated screens, so either one restores from the same cached position.
    LaunchedEffect(listState, adId) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect { (index, offset) ->
                viewModel.setListScroll(adId, index, offset)
            }
    }

    // Error retry calls getInitialData directly with the same adId as the initial load.
    when (val state = uiState) {
        is JobItemUiState.Loading -> {
            // Loading state
            LoadingStateView()
        }

        is JobItemUiState.Content -> {
            // The full-content mapping uses both meta and brandProducts.
            val adUi = state.ad.toAdUi(
                state.meta,
                state.brandProducts
            )
            // Null when meta or its organization is missing, and passed on as organizationId.
            val companyId = state.meta?.organization?.id
            // createJobAdActions is not remembered, so a new actions object is built on every
            // recomposition of this branch.
            JobAdScreen(
                adId = adId,
                adUi = adUi,
                viewModel = viewModel,
                ad = state.ad,
                meta = state.meta,
                products = state.brandProducts,
                recommendations = state.recommendations,
                contact = state.contactPerson,
                actions = createJobAdActions(
                    context = context,
                    adId = adId,
                    viewModel = viewModel,
                    trackingHelper = viewModel.trackerHelper,
                    organizationId = companyId,
                    searchKey = state.ad.getSearchKey
                ),
                listState = listState
            )
        }

        is JobItemUiState.Aggregated -> {
            // The aggregated mapping uses only meta, because no brand products, contact person or
            // AI button reach this screen.
            AggregatedJobAdScreen(
                adId = adId,
                adUi = state.ad.toAdUi(state.meta),
                ad = state.ad,
                meta = state.meta,
                recommendations = state.recommendations,
                actions = createAggregatedJobAdActions(
                    context = context,
                    adId = adId,
                    viewModel = viewModel,
                    trackingHelper = viewModel.trackerHelper
                ),
                listState = listState
            )
        }

        is JobItemUiState.Error -> {
            // Error state
            ErrorStateView(onRetry = { viewModel.getInitialData(adId) })
        }
    }
}

/**
 * Maps each navigation event to its opener, passing the ad id, or the URL together with its auth
 * value.
 */
internal fun handleNavigationEvent(context: Context, event: NavigationEvent) {
    when (event) {
        is NavigationEvent.OpenNativeFom -> openNativeFom(context, event.adId)
        is NavigationEvent.OpenReportAd -> openReportAd(context, event.adId)
        is NavigationEvent.OpenExternalUrl -> openExternalUrl(context, event.url, event.auth)
    }
}

/**
 * Each message event shows a Toast with its own string resource and the duration carried by the
 * event.
 */
internal fun handleUIEvent(context: Context, event: UIEvent) {
    when (event) {
        is UIEvent.ShowToastMessageSent -> {
            Toast.makeText(
                context,
                context.getString(R.string.job_toast_sending_message),
                event.toastDuration
            ).show()
        }

        is UIEvent.ShowToastMessageSuccessfullySent -> {
            Toast.makeText(
                context,
                context.getString(R.string.job_toast_sending_message_success),
                event.toastDuration
            ).show()
        }

        is UIEvent.ShowToastMessageFailed -> {
            Toast.makeText(
                context,
                context.getString(R.string.job_toast_sending_message_fail),
                event.toastDuration
            ).show()
        }
    }
}

/**
 * Adds the job-detail sections in a fixed order: chips, brand profile, description, skills,
 * gallery, employer info, contacts, company card, map, meta footer, then recommendations. Only the
 * brand profile is conditional. Every other section is always added as its own item, even when its
 * data is null or empty.
 */
internal fun LazyListScope.jobDetailItems(
    ad: JobAd,
    meta: MetaJobAd?,
    brandProducts: BrandProducts?,
    recommendations: JobRecommendationsData?,
    adUi: AdUi,
    onShowBrandSheet: () -> Unit,
    onShowContactSheet: () -> Unit,
    actions: JobAdActions
) {
    // An empty image list is turned into null, so Gallery sees the same value when the list is
    // absent or empty.
    val galleryImages = ad.additionalImages?.takeIf { it.isNotEmpty() }
    val logoUrl = adUi.logoUrl
    // Despite its name, this holds a company name: the ad's company name first, then the meta
    // organization name, or null when both are missing.
    val companyBrandId = ad.company?.name ?: meta?.organization?.name

    item { KeyInfoChips(adUi.keyInfo) }
    // The null check also smart-casts brandProducts to non-null for the call below.
    if (brandProducts?.extendedProfile != null) {
        brandProfileItem(
            brandProducts = brandProducts,
            companyName = companyBrandId,
            onClick = onShowBrandSheet
        )
    }

    item {
        // A null heading or description is shown as an empty string.
        JobDescription(
            heading = ad.heading.orEmpty(),
            description = ad.description.orEmpty(),
            onDescriptionViewMoreClick = {
                actions.onExpandJobDescriptionClick(adUi.title, adUi.hasExtendedProfile)
            }
        )
    }
    item {
        SkillsSection(skills = ad.skills)
    }
    item {
        Gallery(
            imageUrls = galleryImages,
            video = ad.video,
            onTapImage = actions.onImageGalleryFullscreenOpen,
            onDrag = actions.onImageGalleryInteraction,
            onPlayVideo = actions.onPlayVideoClick
        )
    }
    item {
        EmployerInfoSection(
            aboutEmployerText = ad.company?.description,
            onExpandAboutEmployer = {
                actions.onExpandAboutEmployerClick(adUi.title, adUi.hasExtendedProfile)
            }
        )
    }

    item {
        // A contact tap first reports the index and name through the actions object, then opens
        // the contact sheet.
        ContactsHorizontalList(
            contacts = ad.contact.orEmpty(),
            onOpenContactBottomSheetClick = { index, name ->
                actions.onOpenContactBottomSheet(index, name)
                onShowContactSheet()
            }
        )
    }
    item {
        CompanyInfoCard(
            companyName = adUi.company,
            logoUrl = logoUrl,
            aboutLink = brandProducts?.extendedProfile?.namedLinks?.companyProfile?.url,
            homePageLink = ad.company?.url,
            onHomePageClick = actions.onHomePageClick,
            onMoreAdsClick = actions.openMoreAds
        )
    }

    item {
        // The trailing lambda forwards to actions.onMapClick with hasExtendedProfile.
        MapComponent(
            title = ad.jobTitle,
            location = ad.location
        ) {
            actions.onMapClick(adUi.hasExtendedProfile)
        }
    }
    item {
        // The ad id shown here comes from meta, so it is null when meta is missing, even though
        // the page itself has an adId.
        MetaFooter(
            adId = meta?.adId,
            editedDisplay = adUi.metaEditedDisplay,
            onReportAd = actions.onReportClick
        )
    }
    // Appended after the footer. recommendations is passed through unchanged, even when it is
    // null.
    addRecommendations(
        recommendations = recommendations,
        onRecommendationTap = actions.onRecommendationClick
    )
}
