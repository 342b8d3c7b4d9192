/*
 * Renders the page for one job ad in Compose, switching among loading, error, full-content and
 * aggregated layouts according to the view model's UI state. For each ad id it records a screen
 * view and asks the view model for the initial data. Navigation and UI events from the view model
 * are collected only while the lifecycle is at least STARTED, and they are passed to handlers that
 * open URLs or forms or show toasts. The list scroll position is read from the view model and
 * written back to it, keyed by ad id. The full-content layout stacks a toolbar scaffold over a
 * lazy list of sections, plus an apply bar, an AI button and two bottom sheets controlled by local
 * flags.
 */
package com.oblera.nmp.job.itempage.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import com.oblera.nmp.job.itempage.JobItemPageViewModel
import com.oblera.nmp.job.itempage.JobItemUiState
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.job.itempage.data.NavigationEvent
import com.oblera.nmp.job.itempage.data.UIEvent
import com.oblera.nmp.job.itempage.data.response.AdContact
import com.oblera.nmp.job.itempage.data.response.BrandProducts
import com.oblera.nmp.job.itempage.data.response.JobAd
import com.oblera.nmp.job.itempage.data.response.MetaJobAd
import com.oblera.nmp.job.itempage.ui.sections.ApplyBar
import com.oblera.nmp.job.itempage.ui.sections.CompanyInfoCard
import com.oblera.nmp.job.itempage.ui.sections.EmployerInfoSection
import com.oblera.nmp.job.itempage.ui.sections.Gallery
import com.oblera.nmp.job.itempage.ui.sections.HeaderSpec
import com.oblera.nmp.job.itempage.ui.sections.JobDescription
import com.oblera.nmp.job.itempage.ui.sections.KeyInfoChips
import com.oblera.nmp.job.itempage.ui.sections.MapComponent
import com.oblera.nmp.job.itempage.ui.sections.MetaFooter
import com.oblera.nmp.job.itempage.ui.sections.PreloadMapImage
import com.oblera.nmp.job.itempage.ui.sections.SkillsSection
import com.oblera.nmp.job.itempage.ui.sections.TitleAwareToolbarScaffold
import com.oblera.nmp.job.itempage.ui.sections.addRecommendations
import com.oblera.nmp.job.itempage.ui.sections.aggregated.AggregatedJobAdScreen
import com.oblera.nmp.job.itempage.ui.sections.aggregated.createAggregatedJobAdActions
import com.oblera.nmp.job.itempage.ui.sections.aifab.HandleAIFab
import com.oblera.nmp.job.itempage.ui.sections.brandprofile.EmployerBrandBottomSheet
import com.oblera.nmp.job.itempage.ui.sections.brandprofile.brandProfileItem
import com.oblera.nmp.job.itempage.ui.sections.common.AdUi
import com.oblera.nmp.job.itempage.ui.sections.common.toAdUi
import com.oblera.nmp.job.itempage.ui.sections.contact.ContactFormBottomSheet
import com.oblera.nmp.job.itempage.ui.sections.contact.ContactsHorizontalList
import com.oblera.nmp.job.itempage.ui.sections.jobprofilenudge.HandleNudge
import com.oblera.nmp.job.itempage.ui.sections.jobprofilenudge.JobProfileNudgeCard
import com.oblera.nmp.job.itempage.ui.sections.jobprofilenudge.JobProfileNudgeState
import com.oblera.nmp.job.itempage.utils.openExternalUrl
import com.oblera.nmp.job.itempage.utils.openNativeFom
import com.oblera.nmp.job.itempage.utils.openReportAd
import com.oblera.nmp.job.shared.data.model.JobRecommendationsData
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.collectLatest
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.track.RefinerHelper
import org.koin.core.context.GlobalContext

/**
 * Entry composable for one ad. adId keys both the data load and the saved scroll position, so a
 * new adId reloads the data and restarts scroll saving under the new id.
 */
@Composable
fun JobItemPageView(
    adId: Long,
    viewModel: JobItemPageViewModel
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The overload without an initial value needs a StateFlow. Collection pauses below STARTED and
    // resumes with the latest value, so the screen shows current state on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The helper is resolved from Koin's root scope once and kept by remember, so recompositions
    // reuse the same instance instead of looking it up again.
    val refinerHelper =
        remember { GlobalContext.get().scopeRegistry.rootScope.get<RefinerHelper>() }

    // Runs on first composition and again only when adId changes, never on a plain recomposition.
    // The screen view is tracked before the load starts.
    LaunchedEffect(adId) {
        refinerHelper.trackScreen("job_classifiedAd")
        viewModel.getInitialData(adId)
    }

    // Keyed on Unit, so one collector is started for the life of this composable.
    // flowWithLifecycle stops collecting below STARTED and restarts it when the lifecycle returns.
    // collectLatest would cancel an unfinished handler when a newer event arrives.
    LaunchedEffect(Unit) {
        viewModel.navigation
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .collectLatest { event -> handleNavigationEvent(context, event) }
    }

    // Same collection pattern as navigation, for the events that only show toasts.
    LaunchedEffect(Unit) {
        viewModel.uiEvent
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .collectLatest { event -> handleUIEvent(context, event) }
    }

    // Read during composition, but rememberLazyListState uses these values only when its state is
    // first created, so later changes to the stored position don't move the list.
    val (initialIndex, initialOffset) = viewModel.getListScroll(adId)
    val listState = rememberLazyListState(initialIndex, initialOffset)

    // snapshotFlow emits a new pair only when the index or offset it reads changes, and each
    // emission stores it for this adId. For example, scrolling to item 3 with a 120px offset saves
    // (3, 120). The saved value is an item index, so the conditional items in jobDetailItems
    // decide which section a restored index points to.
    LaunchedEffect(listState, adId) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect { (index, offset) ->
                viewModel.saveListScroll(adId, index, offset)
            }
    }

    // Copying the delegated state into a local val lets each branch smart-cast it to the matching
    // subtype.
    when (val state = uiState) {
        is JobItemUiState.Loading -> {
            WarpState(modifier = Modifier.fillMaxSize(), type = WarpStateType.Loading)
        }

        is JobItemUiState.Error -> {
            WarpState(
                Modifier.fillMaxSize(),
                type = WarpStateType.LoadFailed,
                onRetry = { viewModel.getInitialData(adId) },
            )
        }

        is JobItemUiState.Content -> {
            // The content path builds AdUi from the ad, meta and brand products. The aggregated
            // path at 153 passes only meta. organizationId below is null when meta or its
            // organization is missing.
            val adUi = state.ad.toAdUi(state.meta, state.brandProducts)
            // The raw ad, meta and brand products go in next to the derived AdUi because the list
            // sections read fields that AdUi does not carry.
            JobAdScreen(
                adId = adId,
                ui = adUi,
                model = viewModel,
                ad = state.ad,
                meta = state.meta,
                brandProducts = state.brandProducts,
                recommendations = state.recommendations,
                contactPerson = state.contactPerson,
                actions = createJobAdActions(
                    context = context,
                    adId = adId,
                    viewModel = viewModel,
                    trackerHelper = viewModel.trackerHelper,
                    organizationId = state.meta?.organization?.id,
                    searchKey = state.ad.getSearchKey
                ),
                listState = listState,
            )
        }

        is JobItemUiState.Aggregated -> {
            val adUi = state.ad.toAdUi(state.meta)
            AggregatedJobAdScreen(
                adId = adId,
                ui = adUi,
                ad = state.ad,
                meta = state.meta,
                recommendations = state.recommendations,
                actions = createAggregatedJobAdActions(
                    context = context,
                    adId = adId,
                    viewModel = viewModel,
                    trackerHelper = viewModel.trackerHelper
                ),
                listState = listState
            )
        }
    }
}

/**
 * Lays out a full job ad. A scaffold box stacks the scrolling sections, the bottom-aligned apply
 * bar, the AI button and the two sheets, with later children drawn on top of earlier ones.
 */
@Composable
private fun JobAdScreen(
    adId: Long,
    ui: AdUi,
    model: JobItemPageViewModel,
    ad: JobAd,
    meta: MetaJobAd?,
    brandProducts: BrandProducts?,
    recommendations: JobRecommendationsData?,
    contactPerson: AdContact?,
    actions: JobAdActions,
    listState: LazyListState
) {
    val context = LocalContext.current
    // Remembered per context so the same lambda instance is passed to the toolbar on every
    // recomposition.
    val onBackClick: () -> Unit = remember(context) { { context.navigator.goBack(context) } }

    // Brand profile bottom sheet
    val brandSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The sheet flags live only in this composition and are not saved. A sheet is composed only
    // while its flag is true, and each dismiss or submit path sets the flag back to false.
    var showBrandSheet by remember { mutableStateOf(false) }

    // Contact form bottom sheet
    val contactSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var showContactForm by remember { mutableStateOf(false) }

    // Job profile nudge state
    val nudgeState by model.jobProfileNudgeState.collectAsStateWithLifecycle()

    // Window insets are zeroed, so no system-bar insets are applied through this parameter. The
    // padding the lambda receives is still applied to the box.
    WarpScaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.default),
        windowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        Box(Modifier.padding(padding)) {
            // Preload map snapshot
            PreloadMapImage(
                location = ad.location,
            )

            // The header, the toolbar title and the lazy list share listState, the same state that
            // is persisted per ad.
            TitleAwareToolbarScaffold(
                adId = adId,
                title = ui.title,
                company = ui.company,
                isDeduced = true,
                logoUrl = ui.logoUrl,
                easyApply = ui.easyApply,
                onBackClick = onBackClick,
                onShareClick = actions.onShare,
                onSaveClick = {},
                headerSpec = HeaderSpec.IdentityWithBanner(
                    bannerUrl = ui.bannerUrl,
                    logoUrl = ui.logoUrl,
                ),
                listState = listState,
                content = {
                    jobDetailItems(
                        ad = ad,
                        meta = meta,
                        brandProducts = brandProducts,
                        recommendations = recommendations,
                        adUi = ui,
                        onShowBrandSheet = {
                            actions.onBrandProfileClick()
                            showBrandSheet = true
                        },
                        onShowContactSheet = { showContactForm = true },
                        actions = actions,
                        nudgeState = nudgeState,
                        onSaveJobToProfile = { title, location ->
                            model.saveJobToProfile(title, location)
                        },
                        onNavigateToJobProfile = {
                            model.trackerHelper.trackGoToJobProfileFromNextRoleCard()
                        }
                    )
                }
            )

            // Aligned to the bottom of the box, over the list. A null application URL is passed on
            // to onApplyClick as an empty string.
            ApplyBar(
                modifier = Modifier.align(Alignment.BottomCenter),
                adTitle = ui.title,
                deadlineText = ui.deadline,
                easyApply = ui.easyApply,
                onApplyClick = {
                    actions.onApplyClick(ui.applicationUrl ?: "")
                },
            )

            // The button's tracking callback reuses actions.onApplyClick. The button is aligned
            // bottom-end and lifted 75dp from that edge.
            HandleAIFab(
                adId = adId,
                model = model,
                modifier = Modifier.align(Alignment.BottomEnd).padding(bottom = 75.dp),
                onFABTracking = actions.onApplyClick,
            )

            // Needs both the flag and non-null brand products. Choosing "more ads" hides the sheet
            // before navigating, so the sheet is not left open behind the new screen.
            if (showBrandSheet && brandProducts != null) {
                EmployerBrandBottomSheet(
                    brand = brandProducts,
                    companyFallbackName = ui.company,
                    companyFallbackLogoUrl = ui.logoUrl,
                    onDismiss = { showBrandSheet = false },
                    sheetState = brandSheetState,
                    onCtaClick = { url, _ -> actions.onCTAClick(url) },
                    onHomepageClick = { url, _ -> actions.onHomePageClick(url) },
                    onOpenMoreAds = {
                        showBrandSheet = false
                        actions.openMoreAds()
                    },
                )
            }

            // Sending a message closes the sheet first, then hands the message model to actions,
            // which keeps the sheet from staying open while the message is sent.
            if (showContactForm) {
                ContactFormBottomSheet(
                    adId = adId,
                    contactPerson = contactPerson,
                    onSendMessage = { sendMessageByEmailModel ->
                        showContactForm = false
                        actions.onSendMessageClick(sendMessageByEmailModel)
                    },
                    onDismiss = { showContactForm = false },
                    sheetState = contactSheetState,
                )
            }

            // Job profile nudge handler
            HandleNudge(
                nudgeState = nudgeState,
                model = model,
                ad = ad,
                adId = adId,
            )
        }
    }
}

/**
 * Adds the detail sections to the lazy list in a fixed order. The brand profile and the nudge card
 * are added only under conditions, so whether they appear shifts the index of every later item.
 */
private fun LazyListScope.jobDetailItems(
    ad: JobAd,
    meta: MetaJobAd?,
    brandProducts: BrandProducts?,
    recommendations: JobRecommendationsData?,
    adUi: AdUi,
    onShowBrandSheet: () -> Unit,
    onShowContactSheet: () -> Unit,
    actions: JobAdActions,
    nudgeState: JobProfileNudgeState,
    onSaveJobToProfile: (String, String) -> Unit,
    onNavigateToJobProfile: () -> Unit,
) {
    // An empty image list is turned into null, so Gallery gets null both when images are missing
    // and when the list is empty.
    val images = ad.additionalImages?.takeIf { it.isNotEmpty() }
    val mainImageUrl = adUi.logoUrl
    // Uses the ad's company name and falls back to the organization name from meta. It is null
    // when neither is present.
    val companyName = ad.company?.name ?: meta?.organization?.name
    item {
        KeyInfoChips(keyInfo = adUi.keyInfo)
    }
    // The brand profile item is added only when an extended profile exists. This is the only path
    // in the list that can set showBrandSheet.
    if (brandProducts?.extendedProfile != null) {
        brandProfileItem(brandProducts, companyName, onShowBrandSheet)
    }
    // The card is added only when the state is Visible and showCard is true. In every other nudge
    // state no item is added at all.
    if (nudgeState is JobProfileNudgeState.Visible && nudgeState.showCard) {
        item {
            // The context is read inside the item because the LazyListScope builder itself is not
            // composable.
            val context = LocalContext.current
            JobProfileNudgeCard(
                Modifier.clickable {
                    // The tracking callback runs before navigation to the job profile screen.
                    onNavigateToJobProfile()
                    // Navigate to job profile screen when card is clicked
                    context.navigator.set(context, GlobalScreens.JobProfile)
                },
                nudgeState.jobTitle,
                nudgeState.location,
                false,
                onSaveJobToProfile
            )
        }
    }
    // A missing heading or description is passed to JobDescription as an empty string.
    item {
        JobDescription(
            heading = ad.heading.orEmpty(),
            description = ad.description.orEmpty(),
            onExpand = { actions.onExpandJobDescriptionClick(adUi.title, adUi.hasExtendedProfile) },
        )
    }
    item {
        SkillsSection(
            skills = ad.skills,
        )
    }
    // The gallery gets the normalized image list and the ad's video. Its three callbacks come
    // straight from actions.
    item {
        Gallery(
            images = images,
            video = ad.video,
            onImageShown = actions.onImageGalleryFullscreenOpen,
            onImageGalleryInteracted = actions.onImageGalleryInteraction,
            onVideoClicked = actions.onPlayVideoClick,
        )
    }
    item {
        EmployerInfoSection(
            aboutEmployer = ad.company?.description,
            onExpand = { actions.onExpandAboutEmployerClick(adUi.title, adUi.hasExtendedProfile) }
        )
    }
    item {
        // A null contact list becomes an empty list. Opening a contact reports its index and name
        // to actions before the shared contact sheet is shown.
        ContactsHorizontalList(
            contacts = ad.contact ?: emptyList(),
            onOpenContactBottomSheet = { index, name ->
                actions.onOpenContactBottomSheet(index, name)
                onShowContactSheet()
            },
        )
    }
    item {
        // Two separate links: the website comes from the brand's extended-profile company link,
        // and the homepage comes from the ad's company URL. Either one may be null.
        CompanyInfoCard(
            companyName = adUi.company,
            companyLogoUrl = mainImageUrl,
            companyWebsiteUrl = brandProducts?.extendedProfile?.namedLinks?.companyProfile?.url,
            companyHomePage = ad.company?.url,
            onHomePageClick = { href -> actions.onHomePageClick(href) },
            openMoreAds = { actions.openMoreAds() }
        )
    }
    item {
        // A map tap reports whether the ad has an extended profile, the same flag the expand
        // callbacks above send.
        MapComponent(
            location = ad.location,
            title = ad.jobTitle,
            onLocationClick = {
                actions.onMapClick(adUi.hasExtendedProfile)
            }
        )
    }
    // The ad id shown in the footer comes from meta, so it is null when meta is missing.
    item {
        MetaFooter(
            adId = meta?.adId,
            timeAgo = adUi.metaEditedDisplay,
            onReportClick = actions.onReportClick
        )
    }

    // Recommendations are added last, after the footer, and each click is sent to
    // actions.onRecommendationClick.
    addRecommendations(recommendations, actions.onRecommendationClick)
}

/**
 * Handles navigation events from the ViewModel
 */
private fun handleNavigationEvent(context: Context, event: NavigationEvent) {
    // Each navigation event type is sent to one helper, and the event's fields are passed through
    // unchanged.
    when (event) {
        is NavigationEvent.OpenExternalUrl -> openExternalUrl(context, event.url, event.auth)
        is NavigationEvent.OpenReportAd -> openReportAd(context, event.adId)
        is NavigationEvent.OpenNativeFom -> openNativeFom(context, event.adId)
    }
}

/**
 * Handles UI events from the ViewModel
 */
private fun handleUIEvent(context: Context, event: UIEvent) {
    // All three toast events work the same way: each picks its own string resource and uses the
    // duration carried by the event.
    when (event) {
        is UIEvent.ShowToastMessageSent -> {
            Toast
                .makeText(
                    context,
                    context.getString(R.string.job_toast_sending_message),
                    event.toastDuration
                )
                .show()
        }

        is UIEvent.ShowToastMessageSuccessfullySent -> {
            Toast
                .makeText(
                    context,
                    context.getString(R.string.job_toast_sending_message_success),
                    event.toastDuration
                )
                .show()
        }

        is UIEvent.ShowToastMessageFailed -> {
            Toast
                .makeText(
                    context,
                    context.getString(R.string.job_toast_sending_message_fail),
                    event.toastDuration
                )
                .show()
        }
    }
}
