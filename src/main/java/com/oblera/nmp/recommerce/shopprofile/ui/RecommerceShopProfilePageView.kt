/*
 * Renders a seller's shop profile page in Jetpack Compose and connects it to its view model.
 * RecommerceShopProfilePageScreen collects the view model's page state and shows a load-failed
 * state with retry, a loading state, or, on success, passes collected flows and view model methods
 * into RecommerceShopProfilePageView. That view draws a scaffold with a top bar, a go-to-top
 * button, and one staggered grid. The grid holds a full-width header, a tab row, and then either
 * the listing items, the profile details or the contact page, depending on the selected tab. A
 * layout modifier lets full-width sections reach past the grid's side padding, and preview
 * builders supply sample data for day and night previews.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.offset
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopListingFilter
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopListingModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopOpeningHoursDayModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopOpeningHoursModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileBusinessVerificationModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopUspModel
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfilePageViewModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpTab
import com.oblera.nmp.warp.components.WarpTabRow
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.successOrNull
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.ralrizo.search.quest.Sort
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.launch

/**
 * Stateless apart from two pieces of local UI state, the selected tab and the list/grid display
 * option. Data comes in as parameters, and every user action is reported through a callback. The
 * wrapper defaults to a logger taken from the Koin root scope. The lookup sits inside remember, so
 * it runs only on first composition, and previews pass null instead.
 */
@Composable
fun RecommerceShopProfilePageView(
    model: RecommerceShopProfilePageModel,
    gridScrollState: LazyStaggeredGridState,
    sellersItems: State<RecommerceShopListingModel>,
    sortOptions: State<List<Sort>>,
    selectedSortOption: String?,
    isLoadingMoreData: Boolean,
    onLoadMoreItems: () -> Unit,
    clickPhoneNumber: (String, String, RecommerceShopProfilePageTracking.ObjectPosition, Context) -> Unit,
    clickLocation: (
        Pair<Double, Double>?,
        String,
        String,
        RecommerceShopProfilePageTracking.ObjectPosition,
        Context
    ) -> Unit,
    sortOptionSelected: (String, Context) -> Unit,
    clickGoToSellersSite: (String, String, RecommerceShopProfilePageTracking.ObjectPosition, Context) -> Unit,
    onCompanyRegistrationClick: (() -> Unit)?,
    clickShare: (String, String, Context) -> Unit,
    trackTabChanged: (String, ShopProfileTab) -> Unit,
    trackClickSeeAllUSPs: (String) -> Unit,
    onBackPressed: (Context) -> Unit,
    wrapper: NmpLogWrapper? = GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        remember { rootScope.get<NmpLogWrapper>() }
    },
    searchQueryTerms: List<String>,
    onAddQueryTerm: (String) -> Unit,
    onRemoveQueryTerm: (String) -> Unit,
    appliedFilters: List<RecommerceShopListingFilter>,
    onRemoveFilter: (String) -> Unit,
    openFilters: () -> Unit
) {
    // The current Context is captured here and handed to callbacks that need one, such as sort
    // selection, from inside click lambdas.
    val context = LocalContext.current

    // Plain remember, not rememberSaveable, so after activity recreation the page returns to the
    // ITEMS tab even though the display option below is restored.
    var selectedTab by remember { mutableStateOf(ShopProfileTab.ITEMS) }
    // Survives configuration changes and process recreation through saved instance state. The page
    // starts in list mode.
    var displayOption by rememberSaveable { mutableStateOf(DisplayOption.List) }
    // Grid mode gives two fixed columns and list mode gives one. Toggling the option rebuilds the
    // grid with the new column count.
    val gridColumns = if (displayOption == DisplayOption.Grid) 2 else 1

    // Scope tied to this composition and used to run the suspend scrollToItem call from the
    // button's click handler.
    val coroutineScope = rememberCoroutineScope()

    // derivedStateOf reads the scroll index and the tab state, so the button's visibility
    // recomposes only when the boolean result flips, not on every scroll frame.
    val showGoToTopButton by remember {
        derivedStateOf {
            // Index 0 is the header and index 1 is the tab row, so the button appears once the
            // first visible item is at index 2 or later. For example, index 1 hides it and index 2
            // shows it. It also shows only on the ITEMS tab.
            gridScrollState.firstVisibleItemIndex > 1 && selectedTab == ShopProfileTab.ITEMS
        }
    }

    // The string is resolved in composable scope because the semantics block below is not
    // composable and cannot call stringResource.
    val goToTopCd = stringResource(R.string.shop_profile_cd_go_to_top_of_items)

    // The bottom bar height is added both to the button's padding and to the grid's bottom
    // padding, so neither is covered by the app's bottom navigation bar.
    val bottomNavBarHeight = dimensionResource(id = no.fenrivex.dna.R.dimen.bottom_bar_height)

    WarpScaffold(
        topBar = {
            ShopTopAppBar(model.profilePageDeeplinkUrl, model.shopName, clickShare, onBackPressed)
        },
        floatingActionButton = {
            if (showGoToTopButton) {
                // Lifts the floating button above the bottom navigation bar by that bar's height.
                Box(modifier = Modifier.padding(bottom = bottomNavBarHeight)) {
                    // Small round button with the default background colour, shown at the start
                    // side because of the FabPosition.Start setting below.
                    FloatingActionButton(
                        onClick = {
                            coroutineScope.launch {
                                // Item 0 is the full-width header
                                gridScrollState.scrollToItem(0)
                            }
                        },
                        modifier = Modifier
                            .size(WarpTheme.dimensions.components.smallButtonHeight)
                            .semantics {
                                // The accessible label is set through semantics because the icon
                                // inside has a null contentDescription.
                                contentDescription = goToTopCd
                            },
                        backgroundColor = WarpTheme.colors.background.default,
                        elevation = FloatingActionButtonDefaults.elevation(
                            defaultElevation = WarpTheme.dimensions.shadowSmall
                        )
                    ) {
                        // Decorative only. The label comes from the button's semantics.
                        Icon(
                            WarpIconResources.chevronUp.vector,
                            contentDescription = null,
                            tint = WarpTheme.colors.icon.primary,
                        )
                    }
                }
            }
        },
        floatingActionButtonPosition = FabPosition.Start
    ) { innerPadding ->
        val endPadding = WarpTheme.dimensions.space2
        // The start and end padding use the same space2 value, which is also the vertical spacing
        // between grid items.
        val contentPadding = endPadding
        // The gap between the two columns in grid mode, which is smaller than the outer padding.
        val horizontalSpacerSize = WarpTheme.dimensions.space1

        //*********************Lazy grid*********************

        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(gridColumns),
            modifier = Modifier
                .background(WarpTheme.colors.background.default)
                .fillMaxWidth()
                .padding(
                    start = endPadding,
                    top = innerPadding.calculateTopPadding(),
                    end = contentPadding,
                    bottom = innerPadding.calculateBottomPadding() + bottomNavBarHeight

                ),
            state = gridScrollState,
            verticalItemSpacing = endPadding,
            horizontalArrangement = Arrangement.spacedBy(horizontalSpacerSize)
        )
        {
            //*********************Header*********************
            item(span = StaggeredGridItemSpan.FullLine) {
                // Full-width section that uses the no-padding modifier to stretch past the grid's
                // space2 side padding. If building that modifier fails, the header keeps the
                // padding instead of crashing.
                RecommerceShopProfilePageHeaderView(
                    Modifier.calculateNoPaddingModifier(
                        horizontalPadding = WarpTheme.dimensions.space2,
                        wrapper = wrapper
                    ),
                    model,
                    clickPhoneNumber,
                    clickGoToSellersSite,
                    clickLocation
                )
            }

            //*********************Tabs*********************
            item(span = StaggeredGridItemSpan.FullLine) {
                // The tab row selects by enum ordinal. entries is in ordinal order, so
                // forEachIndexed's index matches each tab's ordinal.
                WarpTabRow(selectedTab.ordinal, Modifier, true) {
                    // A tab click sets the local selectedTab, which makes the when block below
                    // swap the grid content, and then reports the shop name and the new tab for
                    // tracking.
                    ShopProfileTab.entries.forEachIndexed { index, tabMenuItem ->
                        WarpTab(
                            selected = selectedTab.ordinal == index,
                            onClick = {
                                selectedTab = tabMenuItem
                                trackTabChanged(model.shopName, tabMenuItem)
                            },
                            text = stringResource(id = tabMenuItem.titleStringRes),
                        )
                    }
                }
            }

            //***************Item/Details/Contact***************

            when (selectedTab) {

                // Emits the sort row and the listing cells through the sellersItems grid-scope
                // builder. When sort options are not in a success state, an empty list is passed.
                // The display toggle flips between List and Grid, which in turn changes
                // gridColumns.
                ShopProfileTab.ITEMS -> {
                    //*********************Sort row/Grid*********************
                    sellersItems(
                        sortOptions = sortOptions.successOrNull ?: listOf(),
                        selectedDisplayOption = displayOption,
                        selectedSortOption = selectedSortOption,
                        sortOptionSelected = { sortOptionSelected(it, context) },
                        displayOptionChanged = {
                            displayOption = if (displayOption == DisplayOption.List)
                                DisplayOption.Grid
                            else DisplayOption.List
                        },
                        sellersItems = sellersItems,
                        isLoadingMoreItems = isLoadingMoreData,
                        onLoadMoreItems = onLoadMoreItems,
                        searchQueryTerms = searchQueryTerms,
                        onAddQueryTerm = onAddQueryTerm,
                        onRemoveQueryTerm = onRemoveQueryTerm,
                        appliedFilters = appliedFilters,
                        onRemoveFilter = onRemoveFilter,
                        openFilters = openFilters
                    )

                }

                // The profile and contact tabs each add one full-line item, so the grid holds
                // three items on these tabs.
                ShopProfileTab.PROFILE -> {
                    item(span = StaggeredGridItemSpan.FullLine) {
                        // Receives the nullable company registration callback unchanged. That
                        // callback is null when the page model has no registration URL.
                        RecommerceShopDetailsTabPage(
                            Modifier.calculateNoPaddingModifier(
                                horizontalPadding = WarpTheme.dimensions.space2,
                                wrapper = wrapper
                            ),
                            model = model,
                            onCompanyRegistrationClick,
                            trackClickSeeAllUSPs
                        )
                    }
                }

                ShopProfileTab.CONTACT -> {
                    item(span = StaggeredGridItemSpan.FullLine) {
                        // Uses the same phone, website and location callbacks as the header, so
                        // contact actions are handled the same way from both places.
                        RecommerceShopContactTabPage(
                            Modifier.calculateNoPaddingModifier(
                                horizontalPadding = WarpTheme.dimensions.space2,
                                wrapper = wrapper
                            ),
                            model = model,
                            clickPhoneNumber,
                            clickGoToSellersSite,
                            clickLocation
                        )
                    }
                }
            }
        }
    }
}

/**
 * Top bar with an empty title and a back button. A share action appears only when a deeplink URL
 * exists, and it passes that URL and the shop name to clickShare.
 */
@Composable
fun ShopTopAppBar(
    profilePageDeeplinkUrl: String?,
    shopName: String,
    clickShare: (String, String, Context) -> Unit,
    onBackPressed: (Context) -> Unit,
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    WarpTopAppBar(
        title = "",
        navigationIcon = {
            IconButton(onClick = { onBackPressed(context) }) {
                Icon(
                    imageVector = WarpIconResources.chevronLeft.vector,
                    tint = WarpTheme.colors.icon.primary,
                    contentDescription = null,
                )
            }
        },
        actions = {
            if (profilePageDeeplinkUrl != null) {
                // The smart cast on profilePageDeeplinkUrl holds inside the lambda because the
                // parameter is a val.
                IconButton(onClick = { clickShare(profilePageDeeplinkUrl, shopName, context) }) {
                    Icon(
                        imageVector = WarpIconResources.share.vector,
                        tint = WarpTheme.colors.icon.primary,
                        contentDescription = null,
                    )
                }
            }
        })
}

/**
 * Entry composable that maps the view model's page State to UI. The more specific listing, sort,
 * filter and query flows are collected only in the Success branch.
 */
@Composable
fun RecommerceShopProfilePageScreen(viewModel: RecommerceShopProfilePageViewModel) {
    val state = viewModel.state.collectAsState()
    when (val modelState = state.value) {
        is State.Error -> {
            // Shows an error description, with a code, derived from the throwable, and offers a
            // retry that calls retryPageLoad on the view model.
            WarpState(
                type = WarpStateType.LoadFailed,
                modifier = Modifier.fillMaxSize(),
                description = getErrorDescriptionWithCode(
                    context = LocalContext.current,
                    throwable = modelState.throwable
                ),
                onRetry = viewModel::retryPageLoad
            )
        }

        is State.Loading -> {
            WarpState(type = WarpStateType.Loading, modifier = Modifier.fillMaxSize())
        }

        is State.Success -> {
            // Captured here for the company registration callback built below, which runs outside
            // composition.
            val context = LocalContext.current
            // The scroll state is stored on the view model after the first successful composition
            // and reused after that. The grid position therefore outlives this composable for as
            // long as the view model does, rather than only as long as a remembered value would.
            val gridScrollState = viewModel.scrollState ?: rememberLazyStaggeredGridState().also {
                viewModel.scrollState = it
            }

            val model = modelState.data
            val sellersItemsState = viewModel.sellerItemsState.collectAsState()
            val sortOptions = viewModel.sortOptions.collectAsState()
            // Read as a plain property rather than collected, so a change to it alone does not
            // trigger recomposition.
            val selectedSortOption = viewModel.selectedSortOption
            val isLoadingMoreData = viewModel.isLoadingMoreData.collectAsState()
            val searchQueryTerms = viewModel.searchQueryTerms.collectAsState()
            val appliedFilters = viewModel.appliedFilters.collectAsState()
            // Method references pass clicks and tracking events straight to the view model. Only
            // the sort and company registration callbacks are wrapped in lambdas.
            RecommerceShopProfilePageView(
                model = model,
                gridScrollState = gridScrollState,
                sellersItems = sellersItemsState.value,
                sortOptions = sortOptions.value,
                selectedSortOption = selectedSortOption,
                isLoadingMoreData = isLoadingMoreData.value,
                onLoadMoreItems = viewModel::onScrolledToBottom,
                clickPhoneNumber = viewModel::clickPhoneNumber,
                clickLocation = viewModel::clickLocation,
                sortOptionSelected = { sortOption, context ->
                    viewModel.onSortChanged(sortOption, context)
                },
                clickGoToSellersSite = viewModel::clickGoToSellersSite,
                onCompanyRegistrationClick = model.verificationModel?.companyRegistrationNumberUrl?.let {
                    {
                        // Built only when the verification model carries a registration URL.
                        // Otherwise the parameter is null, which the details tab receives as-is.
                        viewModel.clickGoToCompanyRegistrationUrl(
                            it,
                            context
                        )
                    }
                },
                clickShare = viewModel::clickShareShop,
                trackTabChanged = viewModel::trackTabChanged,
                trackClickSeeAllUSPs = viewModel::trackClickSeeAllUSPs,
                onBackPressed = viewModel::onBackPressed,
                searchQueryTerms = searchQueryTerms.value,
                onAddQueryTerm = viewModel::addQueryTerm,
                onRemoveQueryTerm = viewModel::removeQueryTerm,
                appliedFilters = appliedFilters.value,
                onRemoveFilter = viewModel::removeFilter,
                openFilters = viewModel::openFilters
            )

            // Keyed on Unit, so pageLoaded runs once each time the Success branch enters
            // composition and not on recompositions within it.
            LaunchedEffect(Unit) {
                viewModel.pageLoaded()
            }
        }

        else -> {}
    }
}

/**
 * Two previews of the full page, in day and night UI modes.
 */
@Preview(name = "Day", uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Night", uiMode = UI_MODE_NIGHT_YES)
@Composable
fun PreviewShopProfilePageView() {
    NMPTheme {
        // Every callback is a no-op and wrapper is null, so in previews a failure of the padding
        // modifier falls back silently without logging.
        RecommerceShopProfilePageView(
            model = previewRecommerceShopProfilePageModel(),
            gridScrollState = rememberLazyStaggeredGridState(),
            sellersItems = State.Success(previewSellersItems()),
            sortOptions = State.Success(listOf()),
            selectedSortOption = "latest",
            isLoadingMoreData = false,
            onLoadMoreItems = { },
            clickPhoneNumber = { _, _, _, _ -> },
            sortOptionSelected = { _, _ -> },
            clickGoToSellersSite = { _, _, _, _ -> },
            clickLocation = { _, _, _, _, _ -> },
            onCompanyRegistrationClick = {},
            clickShare = { _, _, _ -> },
            trackTabChanged = { _, _ -> },
            trackClickSeeAllUSPs = {},
            wrapper = null,
            onBackPressed = {},
            searchQueryTerms = listOf(),
            onAddQueryTerm = {},
            onRemoveQueryTerm = {},
            appliedFilters = listOf(),
            onRemoveFilter = {},
            openFilters = {}
        )
    }
}

/**
 * Builds a sample page model with defaults that can be overridden per preview. profileImageUrl
 * becomes the logo URL, openMapDto is null, and the verification model carries a registration URL,
 * so the registration callback path is present.
 */
fun previewRecommerceShopProfilePageModel(
    coverImageUrl: String? = "empty",
    profileImageUrl: String? = "empty",
    shopName: String = "Test Shop",
    description: String = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nam porttitor ex at lacus ullamcorper dapibus. Phasellus blandit tellus nisi, dapibus vehicula arcu sagittis ac. Sed ut leo ullamcorper, suscipit arcu ac, consequat justo. Aenean at nibh nibh. Duis sit amet leo consectetur, iaculis mauris ut, luctus mauris. Phasellus fermentum arcu fringilla, rhoncus magna non, hendrerit libero. Suspendisse suscipit orci bibendum nisi tempor, ac tristique neque tempus. Nullam vel nibh est. Aenean ex dolor, suscipit eget lobortis euismod, dapibus a ante. Suspendisse potenti. Donec sit amet sapien non dui lobortis ultrices. Vestibulum lacus nunc, ultrices tincidunt vehicula quis, tincidunt a mauris.",
    openingHours: RecommerceShopOpeningHoursModel? = sampleRecommerceShopOpeningHoursModel(),
    phoneNumber: String? = "22 33 44 55",
    address: String? = "Testgade 1, 8000 Aarhus",
) = RecommerceShopProfilePageModel(
    logoUrl = profileImageUrl,
    shopName = shopName,
    description = description,
    profilePageDeeplinkUrl = "someUrl",
    shopUrl = "someShopUrl",
    openingHours = openingHours,
    phoneNumber = phoneNumber,
    address = address,
    openMapDto = null,
    verificationModel = RecommerceShopProfileBusinessVerificationModel(
        companyRegistrationNumber = "12345678", companyRegistrationNumberUrl = "someUrl", isVerified = false
    ),
    uniqueSellingPoints = listOf(
        RecommerceShopUspModel(
            iconId = R.drawable.ic_usp_counselling,
            "Support",
            "someDescription"
        ), RecommerceShopUspModel(
            iconId = R.drawable.ic_usp_mobilepay,
            "MobilePay",
            "someDescription"
        ), RecommerceShopUspModel(
            iconId = R.drawable.ic_usp_warranty,
            "Extended warranty",
            "someDescription"
        )
    )
)

/**
 * Sample opening hours: Monday to Friday have 09:00-18:00 with true as the second argument, and
 * Saturday and Sunday have false with null hours.
 */
private fun sampleRecommerceShopOpeningHoursModel() = RecommerceShopOpeningHoursModel(
    openingStatusColor = no.fenrivex.dna.R.color.fabric_green_600,
    currentOpenStatus = R.string.shop_profile_open,
    openStatusChangePrefix = R.string.shop_profile_closes,
    openStatusChangeSuffix = "18:00",
    weekDays = listOf(
        RecommerceShopOpeningHoursDayModel("Monday", true, "09:00-18:00", false),
        RecommerceShopOpeningHoursDayModel("Tuesday", true, "09:00-18:00", false),
        RecommerceShopOpeningHoursDayModel("Wednesday", true, "09:00-18:00", false),
        RecommerceShopOpeningHoursDayModel("Thursday", true, "09:00-18:00", false),
        RecommerceShopOpeningHoursDayModel("Friday", true, "09:00-18:00", false),
        RecommerceShopOpeningHoursDayModel("Saturday", false, null, false),
        RecommerceShopOpeningHoursDayModel("Sunday", false, null, false)
    )
)

/**
 * Three sample listing items with ids 1 to 3 and ascending price strings. Each item's trailing
 * click lambda ignores its argument.
 */
fun previewSellersItems() = RecommerceShopListingModel(
    listOf(
        RecommerceShopItemModel(
            "Item 1",
            "Location 1",
            "100 USD",
            null,
            1L,
            PulseVertical("Recommerce")
        ) { _ ->
        },
        RecommerceShopItemModel(
            "Item 2",
            "Location 2",
            "200 USD",
            null,
            2L,
            PulseVertical("Recommerce")
        ) { _ ->
        },
        RecommerceShopItemModel(
            "Item 3",
            "Location 3",
            "300 USD",
            null,
            3L,
            PulseVertical("Recommerce")
        ) { _ ->
        }
    )
)

/**
 * Every call site in this file passes space2, which is why the same-value warning is suppressed.
 */
@Suppress("SameParameterValue")
@Composable
private fun Modifier.calculateNoPaddingModifier(
    horizontalPadding: Dp, wrapper: NmpLogWrapper?
) = then(
    runCatching {
        // The layout measures the child with its horizontal constraints widened by twice the
        // padding and reports that wider size. The extra width on each side lets the child cover
        // the grid's side padding.
        Modifier
            .layout { measurable, constraints ->
                val additionalWidth = horizontalPadding.roundToPx() * 2
                // For example, a space2 of 16dp at density 2 gives 32px per side, so a 300px-wide
                // slot measures the child at up to 364px.
                val placeable =
                    measurable.measure(constraints.offset(horizontal = additionalWidth))
                // The reported size can exceed the incoming constraints. Compose then positions
                // the oversize layout within the slot the parent allotted, rather than at the left
                // edge.
                layout(width = placeable.width, height = placeable.height) {
                    placeable.place(
                        x = 0, y = 0
                    )
                }
            }
            .fillMaxWidth()
    }.getOrElse {
        // Logs through the optional wrapper under this file's tag, and does nothing when the
        // wrapper is null.
        wrapper?.e(
            "RecommerceShopProfilePageView",
            message = IllegalStateException(
                "Removing side padding for full width component Caused exception, falling back to margins, avoiding crash with: ${it.message}"
            ),
        )
        // Fallback: returning a plain Modifier leaves the component inside the grid's normal
        // padding instead of full width.
        Modifier
    }
)
