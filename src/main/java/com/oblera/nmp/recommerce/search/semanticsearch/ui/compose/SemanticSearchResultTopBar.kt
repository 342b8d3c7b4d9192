/*
 * Renders the animated header above the semantic-search results. It is made of a close/info app
 * bar, a title with a badge, the search field, a hit count with filter and image pills, and a
 * further-information row. Both public entry points take an AnimatedTopBarState (FULL, HALF or
 * MINIMAL) and pass it to private sections, and each section decides for itself, through
 * AnimatedVisibility, whether it is shown. The portrait entry stacks the app bar and title and
 * animates the background colour; the landscape entry overlays them in a Box and switches the
 * gradient at once. The caller's showFurtherInformation MutableState is shared: the info controls
 * here only ever set it to true. User actions and tracking events leave only through the onAction,
 * trackingHandler and onClick callbacks.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.recommerce.search.semanticsearch.ui.ClearImage
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SearchMode
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.closeSemanticSearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.AnimatedTopBarState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.ui.components.compose.util.pluralResource

/**
 * Enter transition shared by every collapsible section. It fades in over 400 ms with
 * FastOutSlowInEasing while the height expands on a spring. The `+` runs both at once. A damping
 * ratio of 1 is critical damping, so the height settles without bouncing; stiffness 200 sets how
 * fast it gets there.
 */
private val topBarSectionEnterAnimation: EnterTransition =
    fadeIn(animationSpec = tween(durationMillis = 400, easing = FastOutSlowInEasing)) +
        expandVertically(animationSpec = spring(dampingRatio = 1f, stiffness = 200f))

/**
 * Matching exit transition: a 300 ms fade and a 350 ms height shrink that start together. The
 * content is fully transparent 50 ms before its height finishes collapsing.
 */
private val topBarSectionExitAnimation: ExitTransition =
    fadeOut(animationSpec = tween(durationMillis = 300)) +
        shrinkVertically(animationSpec = tween(durationMillis = 350))

/**
 * Search row. FULL shows the labelled SearchFieldWithLabel, and HALF and MINIMAL both show
 * SearchFieldCompact. Both get identical arguments, so a change to one call usually belongs in the
 * other too. onClick reaches the field as its camera-click callback.
 */
@Composable
private fun SearchAndFilter(
    query: String?,
    hideQueryInSearchField: Boolean,
    animatedTopBarState: AnimatedTopBarState,
    placeholder: String?,
    mode: SearchMode? = SearchMode.TEXT,
    onAction: (SemanticSearchAction) -> Unit,
    trackingHandler: (SemanticSearchTrackingEvent) -> Unit,
    onClick: () -> Unit = {},
) {
    // The top padding depends on the state. AnimatedTopBar is hidden in MINIMAL, and the title
    // section shows only in FULL, so in MINIMAL this row becomes the topmost content. It then adds
    // the status-bar inset plus space1 itself. In FULL and HALF, the sections above already sit
    // under the status bar, so space2 is enough.
    Row(
        modifier = Modifier
            .testTag("searchAndFilterSection")
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = WarpTheme.dimensions.space2,
                top = if (animatedTopBarState == AnimatedTopBarState.MINIMAL) {
                    WindowInsets.statusBars.asPaddingValues().calculateTopPadding() +
                        WarpTheme.dimensions.space1
                } else {
                    WarpTheme.dimensions.space2
                },
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space2,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Only FULL gets the large field. Switching between the branches replaces one composable
        // with the other instead of animating between them.
        if (animatedTopBarState == AnimatedTopBarState.FULL) {
            // The search term is blank whenever hideQueryInSearchField is true, whatever the query
            // holds. A null query or placeholder becomes an empty string, so the fields never
            // receive null.
            SearchFieldWithLabel(
                modifier = Modifier.weight(1f),
                searchTerm = if (hideQueryInSearchField) "" else query.orEmpty(),
                placeholderText = placeholder.orEmpty(),
                showFilter = true,
                mode = mode,
                onClickAction = onAction,
                sendTracking = trackingHandler,
                onCameraClick = onClick,
            )
        } else {
            SearchFieldCompact(
                modifier = Modifier.weight(1f),
                searchTerm = if (hideQueryInSearchField) "" else query.orEmpty(),
                placeholderText = placeholder.orEmpty(),
                showFilter = true,
                mode = mode,
                onClickAction = onAction,
                sendTracking = trackingHandler,
                onCameraClick = onClick,
            )
        }
    }
}

/**
 * Landscape header with the same sections as SemanticSearchResultTopBar. The app bar and title are
 * drawn overlapping in a Box, not stacked, which saves vertical space on short screens. Because
 * the title then starts at the very top, it is told to add the status-bar inset itself
 * (applyThePadding = true).
 */
@Composable
fun SemanticSearchResultTopBarLandscape(
    showFurtherInformation: MutableState<Boolean>,
    animatedTopBarState: AnimatedTopBarState,
    query: String? = "",
    hideQueryInSearchField: Boolean,
    appliedFilterData: List<AppliedFilterData>,
    placeholder: String? = "",
    hotsCount: Int = 0,
    mode: SearchMode? = SearchMode.TEXT,
    imageBytes: ByteArray? = null,
    onAction: (SemanticSearchAction) -> Unit = {},
    trackingHandler: (SemanticSearchTrackingEvent) -> Unit = { _ -> },
    onClick: () -> Unit = {},
) {
    // The background is chosen by state with no animation. FULL gets a gradient from infoSubtle to
    // default. Every other state gets a two-stop gradient of default to default, which draws as a
    // flat default colour. The change happens in a single frame, unlike the spring-driven colour
    // in the portrait version.
    val mainBackgroundBrush: Brush = if (animatedTopBarState == AnimatedTopBarState.FULL) {
        Brush.verticalGradient(
            colors = listOf(
                WarpTheme.colors.background.infoSubtle,
                WarpTheme.colors.background.default,
            ),
        )
    } else {
        Brush.verticalGradient(
            colors = listOf(
                WarpTheme.colors.background.default,
                WarpTheme.colors.background.default,
            ),
        )
    }

    // Only the horizontal safe-drawing insets are applied here; the helper returns zero top and
    // bottom. The top inset is left to whichever child is topmost in the current state: the app
    // bar, the title with applyThePadding, or the MINIMAL search row.
    Column(
        modifier = Modifier
            .background(mainBackgroundBrush)
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(
                getAnimatedTopBarContainerPaddingValues(
                    windowInsets = WindowInsets.safeDrawing,
                ),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both children align to TopStart and so occupy the same area. The title section is
        // emitted second and is drawn above the app bar while both are visible in FULL.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            AnimatedTopBar(
                animatedTopBarState = animatedTopBarState,
                showFurtherInformation = showFurtherInformation,
            )
            AnimatedTitleSection(
                animatedTopBarState = animatedTopBarState,
                applyThePadding = true,
            )
        }

        // TopBarContent has no layout of its own, so its three sections stack directly in this
        // Column, below the Box.
        TopBarContent(
            query = query,
            hideQueryInSearchField = hideQueryInSearchField,
            appliedFilterData = appliedFilterData,
            onAction = onAction,
            trackingHandler = trackingHandler,
            animatedTopBarState = animatedTopBarState,
            hotsCount = hotsCount,
            placeholder = placeholder,
            showFurtherInformation = showFurtherInformation,
            mode = mode,
            imageBytes = imageBytes,
            onClick = onClick,
        )
    }
}

/**
 * App bar shown in FULL and HALF and hidden in MINIMAL. Its navigation icon closes the semantic
 * search. In HALF only, it also shows a compact link that opens the further-information content.
 * The bar's title is an empty string; the visible title comes from AnimatedTitleSection.
 */
@Composable
private fun AnimatedTopBar(
    animatedTopBarState: AnimatedTopBarState,
    showFurtherInformation: MutableState<Boolean>,
) {
    // The context is read during composition and captured by the click lambda. Composition locals
    // like LocalContext cannot be read from inside an event callback.
    val context = LocalContext.current
    AnimatedVisibility(
        visible = (
            animatedTopBarState == AnimatedTopBarState.FULL ||
                animatedTopBarState == AnimatedTopBarState.HALF
            ),
        enter = topBarSectionEnterAnimation,
        exit = topBarSectionExitAnimation,
    ) {
        // A transparent container lets the parent Column's gradient or flat background show
        // through the bar. The icon and title colours are set explicitly from the theme.
        val topBarColors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            navigationIconContentColor = WarpTheme.colors.icon.default,
            titleContentColor = WarpTheme.colors.text.default,
            actionIconContentColor = WarpTheme.colors.icon.default,
        )

        WarpTopAppBar(
            title = "",
            modifier = Modifier.testTag("topNavigationBar"),
            navigationIcon = {
                IconButton(
                    onClick = {
                        context.closeSemanticSearch()
                    },
                ) {
                    WarpIcon(
                        icon = WarpIconResources.close,
                    )
                }
            },
            actions = {
                AnimatedVisibility(
                    visible = animatedTopBarState == AnimatedTopBarState.HALF,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    // This link exists only in HALF. In that state
                    // AnimatedFurtherInformationSection, which is FULL-only, is hidden, so this
                    // keeps a way to open the information. The end padding sits before clickable
                    // in the chain, so it lies outside the tappable area.
                    // minimumInteractiveComponentSize still enlarges the touch target to the
                    // platform minimum.
                    Row(
                        modifier = Modifier
                            .testTag("topBarInfoButton")
                            .minimumInteractiveComponentSize()
                            .padding(end = WarpTheme.dimensions.space2)
                            .clickable { showFurtherInformation.value = true },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // maxLines = 1 keeps the short label on one line inside the app bar's
                        // action slot, even at large font scales.
                        WarpText(
                            text = stringResource(
                                R.string.recommerce_semantic_search_results_further_info_short,
                            ),
                            modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                            color = WarpTheme.colors.text.link,
                            style = WarpTextStyle.Caption,
                            maxLines = 1,
                        )
                        // The icon uses the link text colour, so text and icon read as one link.
                        WarpIcon(
                            icon = WarpIconResources.info,
                            size = WarpTheme.dimensions.icon.small,
                            tint = WarpTheme.colors.text.link,
                        )
                    }
                }
            },
            colors = topBarColors,
        )
    }
}

/**
 * Turns the given insets into start and end padding only, with top and bottom left at zero. It has
 * to be a composable because it reads LocalDensity to convert the insets to dp and
 * LocalLayoutDirection to map them. In LTR, start takes the left inset and end the right; in RTL
 * they swap. For example, a left-side display cutout in landscape becomes start padding in LTR and
 * end padding in RTL.
 */
@Composable
private fun getAnimatedTopBarContainerPaddingValues(windowInsets: WindowInsets): PaddingValues {
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current

    // The insets are converted to padding values once per side, and each result is resolved for
    // the current layout direction before building the final PaddingValues.
    return PaddingValues(
        start = windowInsets
            .asPaddingValues(density)
            .calculateStartPadding(layoutDirection),
        end = windowInsets
            .asPaddingValues(density)
            .calculateEndPadding(layoutDirection),
    )
}

/**
 * One size drives both halves of the pill. The thumbnail is ImagePillSize tall with aspect ratio
 * 1, and the clear button is ImagePillSize square. The pill content is therefore 64 dp wide by 32
 * dp tall before the outer padding.
 */
private val ImagePillSize = 32.dp

/**
 * Pill showing the search image next to a clear button. It does not decide what clearing means;
 * the caller passes onClick, which AnimatedHitsAndSelectedFilters turns into onAction(ClearImage).
 */
@Composable
private fun ImagePill(
    modifier: Modifier = Modifier,
    imageBytes: ByteArray?,
    onClick: () -> Unit,
) {
    // The description is resolved during composition because stringResource is composable. The
    // plain string is then used inside the semantics lambda, which is not composable.
    val clearImageDescription = stringResource(
        id = R.string.recommerce_semantic_search_image_clear_description,
    )
    // Padding is applied before clip and background, so the spacing stays outside the coloured
    // ellipse. The ellipse covers only the thumbnail and the button.
    Row(
        modifier = modifier
            .wrapContentSize()
            .padding(
                top = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space05,
                bottom = WarpTheme.dimensions.space1,
            )
            .clip(WarpTheme.shapes.ellipse)
            .background(WarpTheme.colors.components.pill.suggestionBackground),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Glide loads the image straight from the in-memory byte array. ContentScale.Crop fills
        // the square thumbnail and trims whatever does not fit the 1:1 ratio.
        GlideImage(
            imageModel = imageBytes,
            modifier = Modifier
                .height(ImagePillSize)
                .aspectRatio(1f),
            contentScale = ContentScale.Crop,
        )

        // size(ImagePillSize) forces the button to 32 dp. The explicit contentDescription gives
        // the icon-only button an accessible label, and the test tag lets UI tests find it.
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .testTag("imageClearButton")
                .size(ImagePillSize)
                .semantics { contentDescription = clearImageDescription },
        ) {
            WarpIcon(
                icon = WarpIconResources.close,
                size = WarpTheme.dimensions.icon.small,
            )
        }
    }
}

/**
 * Portrait header. The app bar, title section and TopBarContent stack vertically in one Column.
 * The background colour animates between states instead of jumping.
 */
@Composable
fun SemanticSearchResultTopBar(
    showFurtherInformation: MutableState<Boolean>,
    animatedTopBarState: AnimatedTopBarState,
    query: String? = "",
    hideQueryInSearchField: Boolean,
    appliedFilterData: List<AppliedFilterData>,
    placeholder: String? = "",
    hotsCount: Int = 0,
    mode: SearchMode? = SearchMode.TEXT,
    imageBytes: ByteArray? = null,
    onAction: (SemanticSearchAction) -> Unit = {},
    trackingHandler: (SemanticSearchTrackingEvent) -> Unit = { _ -> },
    onClick: () -> Unit = {},
) {
    // Maps each state to a progress target for the background: FULL is 0, and both HALF and
    // MINIMAL are 1. The `when` covers every enum value with no else branch, so adding a state to
    // AnimatedTopBarState will not compile until it gets a target here.
    val targetProgress = when (animatedTopBarState) {
        AnimatedTopBarState.FULL -> 0f
        AnimatedTopBarState.HALF -> 1f
        AnimatedTopBarState.MINIMAL -> 1f
    }

    // Animates toward the target with the same critically damped spring (ratio 1, stiffness 200)
    // that expands the sections. The colour shift therefore moves at the same pace as the height
    // changes. The label names the animation in Compose tooling.
    val scrollProgress by animateFloatAsState(
        targetValue = targetProgress,
        animationSpec = spring(
            dampingRatio = 1f,
            stiffness = 200f,
        ),
        label = "topBarScrollProgress",
    )
    // Mixes the two theme colours by the animated progress. At 0 it is infoSubtle, at 1 it is
    // default, and at 0.5 it is halfway between them in each channel.
    val mainScreenBackgroundColor = androidx.compose.ui.graphics.lerp(
        WarpTheme.colors.background.infoSubtle,
        WarpTheme.colors.background.default,
        scrollProgress,
    )
    // The gradient runs from the mixed colour down to default. Once progress reaches 1, both stops
    // are default and the background is flat, the same look the landscape version gives outside
    // FULL.
    val mainBackgroundBrush = Brush.verticalGradient(
        colors = listOf(
            mainScreenBackgroundColor,
            WarpTheme.colors.background.default,
        ),
    )

    // Horizontal safe-drawing insets only, as in the landscape version. The top inset comes from
    // the topmost child, or from the search row in MINIMAL.
    Column(
        modifier = Modifier
            .background(mainBackgroundBrush)
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(
                getAnimatedTopBarContainerPaddingValues(
                    windowInsets = WindowInsets.safeDrawing,
                ),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AnimatedTopBar(
            animatedTopBarState = animatedTopBarState,
            showFurtherInformation = showFurtherInformation,
        )
        // No status-bar padding here, because in portrait the title sits below the app bar, which
        // already occupies the top of the screen in FULL.
        AnimatedTitleSection(
            animatedTopBarState = animatedTopBarState,
            applyThePadding = false,
        )

        TopBarContent(
            query = query,
            hideQueryInSearchField = hideQueryInSearchField,
            appliedFilterData = appliedFilterData,
            onAction = onAction,
            trackingHandler = trackingHandler,
            animatedTopBarState = animatedTopBarState,
            hotsCount = hotsCount,
            placeholder = placeholder,
            showFurtherInformation = showFurtherInformation,
            mode = mode,
            imageBytes = imageBytes,
            onClick = onClick,
        )
    }
}

/**
 * Shown only in FULL and only when hotsCount is above zero. A FULL header with no hits hides the
 * whole section, including its information link. Only SearchMode.IMAGE selects the image-results
 * title; TEXT or a null mode gets the standard info title. Inside, the hit count and the link row
 * split the width by weights 1 and 2, about one third and two thirds.
 */
@Composable
private fun AnimatedFurtherInformationSection(
    showFurtherInformation: MutableState<Boolean>,
    animatedTopBarState: AnimatedTopBarState,
    hotsCount: Int,
    mode: SearchMode? = SearchMode.TEXT,
) {
    // Examples: FULL with 42 hits shows the section; FULL with 0 hits hides it; HALF with 42 hits
    // hides it, and there the app bar's short info link stands in for it.
    AnimatedVisibility(
        visible = ((animatedTopBarState == AnimatedTopBarState.FULL) && hotsCount > 0),
        enter = topBarSectionEnterAnimation,
        exit = topBarSectionExitAnimation,
    ) {
        Row(
            modifier = Modifier.testTag("furtherInformationSection").padding(
                horizontal = WarpTheme.dimensions.space2,
            ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(
                    text = if (mode == SearchMode.IMAGE) {
                        stringResource(R.string.recommerce_semantic_search_image_results_title)
                    } else {
                        stringResource(R.string.recommerce_semantic_search_results_info_title)
                    },
                    style = WarpTextStyle.Title4,
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The hit text gets weight 1 plus end spacing. Long translated text wraps
                    // within its third of the row instead of pushing the link aside.
                    WarpText(
                        text = getHitsText(hotsCount),
                        modifier = Modifier
                            .padding(
                                end = WarpTheme.dimensions.space1,
                            )
                            .weight(1f),
                        style = WarpTextStyle.Detail,
                    )

                    // clickable comes before the vertical padding, so the space2 padding above and
                    // below counts as part of the tappable area. This gives a taller touch target
                    // without moving the visible text. Tapping sets the shared
                    // showFurtherInformation state to true.
                    Row(
                        modifier = Modifier
                            .weight(2f)
                            .clickable(onClick = { showFurtherInformation.value = true })
                            .padding(vertical = WarpTheme.dimensions.space2),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // The link text fills the remaining width of its row and is right-aligned,
                        // so it ends up flush against the info icon at the far end.
                        WarpText(
                            text = stringResource(
                                R.string.recommerce_semantic_search_results_further_info,
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .padding(
                                    end = WarpTheme.dimensions.space1,
                                ),
                            color = WarpTheme.colors.text.link,
                            style = WarpTextStyle.Detail,
                            textAlign = TextAlign.Right,
                        )
                        WarpIcon(
                            icon = WarpIconResources.info,
                            size = WarpTheme.dimensions.icon.small,
                            tint = WarpTheme.colors.text.link,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Returns a fixed "over 100" string for 100 or more hits, with no number in it. Below that, the
 * count picks the plural form and is also the format argument. For example, 150 gives the fixed
 * string, while 42 selects the plural category for 42 and fills in 42. Zero also goes through the
 * plural branch, which matters in HALF, where the hit text shows even with no hits.
 */
@Composable
private fun getHitsText(hotsCount: Int): String {
    return if (hotsCount >= 100) {
        stringResource(
            id = R.string.recommerce_semantic_search_results_hits_over_100,
        )
    } else {
        pluralResource(
            id = R.plurals.recommerce_semantic_search_results_hits,
            quantity = hotsCount,
            hotsCount,
        )
    }
}

/**
 * Row with the hit count, applied filter pills and the image pill, visible in FULL and HALF. HALF
 * adds the hit count and an optional divider in front. FULL can add the image pill. The filter
 * list is present in both states.
 */
@Composable
private fun AnimatedHitsAndSelectedFilters(
    animatedTopBarState: AnimatedTopBarState,
    hotsCount: Int,
    appliedFilterData: List<AppliedFilterData>,
    onAction: (SemanticSearchAction) -> Unit,
    mode: SearchMode? = SearchMode.TEXT,
    imageBytes: ByteArray? = null,
) {
    // The list state is remembered outside AnimatedVisibility. Its content leaves composition once
    // hidden, and this keeps the filter list's scroll position when the section disappears in
    // MINIMAL and comes back.
    val selectedFiltersListState = rememberLazyListState()
    AnimatedVisibility(
        visible = animatedTopBarState == AnimatedTopBarState.FULL ||
            animatedTopBarState == AnimatedTopBarState.HALF,
        enter = topBarSectionEnterAnimation,
        exit = topBarSectionExitAnimation,
    ) {
        // True when there are no filters and no image pill would be drawn. The image pill needs
        // IMAGE mode and non-null bytes. For example, TEXT mode with no filters gives true, while
        // IMAGE mode with bytes gives false even with no filters.
        val isEmpty = appliedFilterData.isEmpty() && (mode != SearchMode.IMAGE || imageBytes == null)
        // In FULL with nothing to show, the row collapses to no height, so its bottom padding is
        // dropped to avoid an empty space2 gap. In HALF the hit text is always present, so the
        // bottom padding is always kept there.
        val margin =
            if (animatedTopBarState == AnimatedTopBarState.FULL && isEmpty) {
                Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                )
            } else {
                Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = WarpTheme.dimensions.space2,
                )
            }

        Row(
            modifier = Modifier
                .testTag("hitsAndFiltersSection")
                .fillMaxWidth()
                .then(margin),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The hit count appears here only in HALF. In FULL it is shown by
            // AnimatedFurtherInformationSection, so it never shows twice.
            if (animatedTopBarState == AnimatedTopBarState.HALF) {
                WarpText(
                    text = getHitsText(hotsCount),
                    modifier = Modifier.testTag("hitsText"),
                    style = WarpTextStyle.Detail,
                )

                // The divider appears only when filter pills follow it. The image pill is
                // FULL-only, so it never needs this divider.
                if (appliedFilterData.isNotEmpty()) {
                    VerticalDivider(
                        modifier = Modifier
                            .testTag("hitsFiltersDivider")
                            .height(WarpTheme.dimensions.space3)
                            .padding(horizontal = WarpTheme.dimensions.space1)
                            .width(WarpTheme.dimensions.borderWidth1),
                        color = WarpTheme.colors.border.default,
                    )
                }
            }

            // The image pill needs IMAGE mode, image bytes and the FULL state all at once. When
            // any of these stops holding, the pill fades out while shrinking toward the start
            // edge, and the filter pills move into its place.
            AnimatedVisibility(
                visible = mode == SearchMode.IMAGE &&
                    imageBytes != null &&
                    animatedTopBarState == AnimatedTopBarState.FULL,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + shrinkHorizontally(shrinkTowards = Alignment.Start),
            ) {
                // The pill renders only while bytes are present. If imageBytes becomes null while
                // the exit animation is still running, this draws nothing instead of passing null
                // to the pill.
                imageBytes?.let {
                    ImagePill(
                        imageBytes = it,
                        onClick = { onAction(ClearImage) },
                    )
                }
            }

            // Applied filter pills. openOnPillClick is true, and every pill interaction goes out
            // through the same onAction as the rest of the header.
            SelectedFilters(
                appliedFilterData = appliedFilterData,
                listState = selectedFiltersListState,
                openOnPillClick = true,
                onClickAction = onAction,
            )
        }
    }
}

/**
 * Title and tagline, shown only in FULL. applyThePadding adds the status-bar inset on top. The
 * landscape entry passes true because this section overlays the app bar from the very top; the
 * portrait entry passes false because the title sits below the bar.
 */
@Composable
private fun AnimatedTitleSection(
    animatedTopBarState: AnimatedTopBarState,
    applyThePadding: Boolean,
) {
    AnimatedVisibility(
        visible = animatedTopBarState == AnimatedTopBarState.FULL,
        enter = topBarSectionEnterAnimation,
        exit = topBarSectionExitAnimation,
    ) {
        Column(
            modifier = Modifier
                .testTag("titleSection")
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = if (applyThePadding) {
                        WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
                    } else {
                        0.dp
                    },
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space1,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title row carries the badge label beside the main title at Title2 style,
            // spanning the section's full width.
            TitleRowWithBadge(
                modifier = Modifier.fillMaxWidth(),
                style = WarpTextStyle.Title2,
                title = stringResource(R.string.recommerce_semantic_search_title),
                badgeLabel = stringResource(R.string.recommerce_semantic_search_badge_beta),
            )

            // This string comes from the no.fenrivex.dna resources, not this module's R.
            WarpText(
                text = stringResource(id = no.fenrivex.dna.R.string.branded_recommerce_semantic_search_find_deal),
                modifier = Modifier
                    .padding(
                        top = WarpTheme.dimensions.space15,
                    ),
                style = WarpTextStyle.Preamble,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Emits the search row, the hits-and-filters row and the further-information section, in that
 * order, with no wrapping layout. They stack inside the caller's Column. Each section reads
 * animatedTopBarState itself, so this function only passes the arguments along.
 */
@Composable
private fun TopBarContent(
    query: String?,
    hideQueryInSearchField: Boolean,
    appliedFilterData: List<AppliedFilterData>,
    onAction: (SemanticSearchAction) -> Unit,
    trackingHandler: (SemanticSearchTrackingEvent) -> Unit,
    animatedTopBarState: AnimatedTopBarState,
    hotsCount: Int,
    placeholder: String?,
    showFurtherInformation: MutableState<Boolean>,
    mode: SearchMode? = SearchMode.TEXT,
    imageBytes: ByteArray? = null,
    onClick: () -> Unit = {},
) {
    SearchAndFilter(
        query = query,
        hideQueryInSearchField = hideQueryInSearchField,
        animatedTopBarState = animatedTopBarState,
        onAction = onAction,
        trackingHandler = trackingHandler,
        placeholder = placeholder,
        mode = mode,
        onClick = onClick,
    )

    AnimatedHitsAndSelectedFilters(
        animatedTopBarState = animatedTopBarState,
        hotsCount = hotsCount,
        appliedFilterData = appliedFilterData,
        onAction = onAction,
        mode = mode,
        imageBytes = imageBytes,
    )

    AnimatedFurtherInformationSection(
        showFurtherInformation = showFurtherInformation,
        animatedTopBarState = animatedTopBarState,
        hotsCount = hotsCount,
        mode = mode,
    )
}

/**
 * The previews render each header state in light and dark mode at font scales 1, 1.5 and 2. The
 * previews create mutableStateOf without remember, and the matching lint check is suppressed. This
 * one shows the portrait FULL state with the query "Sofa", 42 hits and no filters.
 */
@SuppressLint("UnrememberedMutableState")
@Preview(fontScale = 1.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.0f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewSemanticSearchResultToolbarFull() {
    NMPTheme {
        SemanticSearchResultTopBar(
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.FULL,
            query = "Sofa",
            hideQueryInSearchField = false,
            appliedFilterData = emptyList(),
            hotsCount = 42,
        )
    }
}

/**
 * Portrait FULL preview with the filter list empty, called with the same arguments as
 * PreviewSemanticSearchResultToolbarFull.
 */
@SuppressLint("UnrememberedMutableState")
@Preview(fontScale = 1.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.0f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewSemanticSearchResultNoFiltersToolbarFull() {
    NMPTheme {
        SemanticSearchResultTopBar(
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.FULL,
            query = "Sofa",
            hideQueryInSearchField = false,
            appliedFilterData = emptyList(),
            hotsCount = 42,
        )
    }
}

/**
 * Portrait HALF preview: the app bar with its short info link, the compact search field, and the
 * hit count without a divider because no filters are applied.
 */
@SuppressLint("UnrememberedMutableState")
@Preview(fontScale = 1.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.0f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewSemanticSearchResultToolbarScrollUp() {
    NMPTheme {
        SemanticSearchResultTopBar(
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.HALF,
            query = "Sofa",
            hideQueryInSearchField = false,
            appliedFilterData = emptyList(),
            hotsCount = 42,
        )
    }
}

/**
 * Portrait MINIMAL preview: only the compact search row remains, padded below the status bar, on a
 * flat default background.
 */
@SuppressLint("UnrememberedMutableState")
@Preview(fontScale = 1.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.0f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewSemanticSearchResultToolbarScrollDown() {
    NMPTheme {
        SemanticSearchResultTopBar(
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.MINIMAL,
            query = "Sofa",
            hideQueryInSearchField = false,
            appliedFilterData = emptyList(),
            hotsCount = 42,
        )
    }
}

/**
 * The landscape previews use a 640 dp width. This one shows FULL, with the title overlaying the
 * app bar in the Box.
 */
@SuppressLint("UnrememberedMutableState")
@Preview(fontScale = 1.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 640)
@Preview(fontScale = 1.0f, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 640)
@Preview(fontScale = 1.5f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 640)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 640)
@Preview(fontScale = 2.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 640)
@Preview(fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 640)
@Composable
fun PreviewSemanticSearchResultToolbarFullLandscape() {
    NMPTheme {
        SemanticSearchResultTopBarLandscape(
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.FULL,
            query = "Sofa",
            hideQueryInSearchField = false,
            appliedFilterData = emptyList(),
            hotsCount = 42,
        )
    }
}

/**
 * Landscape FULL preview with no filters, called with the same arguments as
 * PreviewSemanticSearchResultToolbarFullLandscape.
 */
@SuppressLint("UnrememberedMutableState")
@Preview(fontScale = 1.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 640)
@Preview(fontScale = 1.0f, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 640)
@Preview(fontScale = 1.5f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 640)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 640)
@Preview(fontScale = 2.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 640)
@Preview(fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 640)
@Composable
fun PreviewSemanticSearchResultNoFiltersToolbarFullLandscape() {
    NMPTheme {
        SemanticSearchResultTopBarLandscape(
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.FULL,
            query = "Sofa",
            hideQueryInSearchField = false,
            appliedFilterData = emptyList(),
            hotsCount = 42,
        )
    }
}

/**
 * Landscape HALF preview: the app bar with its info link over a flat background, with no title
 * section.
 */
@SuppressLint("UnrememberedMutableState")
@Preview(fontScale = 1.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 640)
@Preview(fontScale = 1.0f, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 640)
@Preview(fontScale = 1.5f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 640)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 640)
@Preview(fontScale = 2.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 640)
@Preview(fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 640)
@Composable
fun PreviewSemanticSearchResultToolbarScrollUpLandscape() {
    NMPTheme {
        SemanticSearchResultTopBarLandscape(
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.HALF,
            query = "Sofa",
            hideQueryInSearchField = false,
            appliedFilterData = emptyList(),
            hotsCount = 42,
        )
    }
}

/**
 * Landscape MINIMAL preview: only the compact search row, which adds the status-bar inset itself
 * because the app bar and title are hidden.
 */
@SuppressLint("UnrememberedMutableState")
@Preview(fontScale = 1.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 640)
@Preview(fontScale = 1.0f, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 640)
@Preview(fontScale = 1.5f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 640)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 640)
@Preview(fontScale = 2.0f, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 640)
@Preview(fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 640)
@Composable
fun PreviewSemanticSearchResultToolbarScrollDownLandscape() {
    NMPTheme {
        SemanticSearchResultTopBarLandscape(
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.MINIMAL,
            query = "Sofa",
            hideQueryInSearchField = false,
            appliedFilterData = emptyList(),
            hotsCount = 42,
        )
    }
}
