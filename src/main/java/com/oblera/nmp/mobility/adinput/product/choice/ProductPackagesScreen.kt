/*
 * Shows a choice of product packages as a horizontally snapping row of cards, with loading, error
 * and empty states handled by the same screen. The selected index lives in saveable state. It is
 * reset from the view state whenever the packages or the incoming selection change, and it is then
 * moved by scrolling: whichever card sits nearest the viewport centre becomes selected. Every card
 * shares one minimum height, which only grows as cards report their measured size, so the cards
 * line up. Confirming a card turns the domain package into navigation arguments and hands them to
 * the caller.
 */
package com.oblera.nmp.mobility.adinput.product.choice

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.adinput.R as FoundationR
import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackage
import com.oblera.nmp.mobility.adinput.product.presentation.ProductPackageArgs
import com.oblera.nmp.mobility.adinput.product.presentation.UpsellOptionArgs
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpDivider
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.corexp.appbar.AppBar

import kotlin.math.abs
import kotlinx.coroutines.flow.distinctUntilChanged

import no.fenrivex.formatting.currency.formatBrandCurrency

/**
 * Picks the body from the view state. Only a Success state carries packages. Loading shows a
 * spinner state. Error and Empty both show a load-failed state whose retry calls onRetry.
 */
@Composable
@Suppress("LongMethod")
internal fun ProductPackagesScreen(
    state: ProductPackagesViewState,
    onNavigateBack: () -> Unit,
    onSelectProduct: (ProductPackageArgs) -> Unit,
    onRetry: () -> Unit,
) {
    // This is null for every state except Success, so the saveable key and its initial value below
    // fall back cleanly.
    val success = (state as? ProductPackagesViewState.Success)
    // Keyed on the list and the incoming index, so a new list or a new server-chosen selection
    // throws away the user's scrolled selection. Outside Success it starts at 0.
    val selectedIndex =
        rememberSaveable(success?.productPackages, success?.selectedIndex) {
            mutableIntStateOf(success?.selectedIndex ?: 0)
        }
    WarpScaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            AppBar(
                modifier =
                    Modifier.shadow(WarpDimensions.shadowSmall).testTag(
                        "ProductPackagesTopAppBar",
                    ),
                title = stringResource(FoundationR.string.publish_choices_screen_title),
                navigationIcon = {
                    IconButton(
                        onClick = onNavigateBack,
                        modifier = Modifier.testTag("ProductPackagesBackButton"),
                    ) {
                        WarpIcon(
                            icon = WarpIconResources.arrowLeft,
                            size = WarpDimensions.icon.default,
                            tint = WarpTheme.colors.icon.inverted,
                        )
                    }
                },
            )
        },
        content = { padding ->
            Column(
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .padding(padding.withDisplayCutout()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                when (state) {
                    ProductPackagesViewState.Loading ->
                        WarpState(
                            modifier = Modifier.fillMaxSize().testTag("ProductPackagesLoadingState"),
                            type = WarpStateType.Loading,
                        )

                    is ProductPackagesViewState.Success -> {
                        // The initial index is only read when the state is first created. Later
                        // changes to state.selectedIndex reach the list through the LaunchedEffect
                        // below.
                        val listState =
                            rememberLazyListState(state.selectedIndex)
                        Column(
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .padding(top = WarpDimensions.space15)
                                    .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The column is already inset by the display cutout, so only the remainder is added here.
                            val cutoutStartPadding =
                                WindowInsets.displayCutout
                                    .asPaddingValues()
                                    .calculateStartPadding(LocalLayoutDirection.current)
                            // Modifier.padding rejects negative values, so a cutout wider than
                            // space8 clamps to 0 instead of crashing. For example, with space8 at
                            // 32dp, a 12dp cutout leaves 20dp and a 40dp cutout leaves 0dp.
                            val subtitlePadding = maxOf(WarpDimensions.space8 - cutoutStartPadding, 0.dp)
                            WarpText(
                                text = stringResource(FoundationR.string.publish_choices_screen_subtitle),
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(start = subtitlePadding, end = subtitlePadding)
                                        .semantics { heading() }
                                        .testTag("ProductPackagesSubtitle"),
                                style = WarpTextStyle.Title4,
                            )
                            // Scrolling only updates the local selected index. The caller is told
                            // nothing until a card's confirm button is pressed, and then it gets
                            // the converted arguments.
                            ProductPackages(
                                list = state.productPackages,
                                selectedIndex = selectedIndex.intValue,
                                listState = listState,
                                onSelectedIndexChanged = { newIndex ->
                                    selectedIndex.intValue = newIndex
                                },
                                onSelectProduct = { pp ->
                                    onSelectProduct(pp.toProductPackageArgs())
                                },
                            )
                        }
                        // Runs again whenever new data arrives. It writes the index first so the
                        // highlight is right, then suspends in scrollToItem. The scroll listener
                        // in ProductPackages then reports the same centred index back.
                        LaunchedEffect(state.productPackages, state.selectedIndex) {
                            selectedIndex.intValue = state.selectedIndex
                            listState.scrollToItem(state.selectedIndex)
                        }
                    }

                    // Both outcomes share one retryable view. The vertical scroll keeps the retry
                    // action reachable when large font scales make the content taller than the
                    // screen.
                    ProductPackagesViewState.Error, ProductPackagesViewState.Empty ->
                        WarpState(
                            modifier =
                                Modifier
                                    .fillMaxSize()
                                    .verticalScroll(rememberScrollState())
                                    .testTag("ProductPackagesErrorState"),
                            type = WarpStateType.LoadFailed,
                            onRetry = onRetry,
                        )
                }
            }
        },
    )
}

/**
 * Lays out the cards in a LazyRow sized from the display metrics. The centred card is reported as
 * the selection, flings snap to a card at a capped speed, and measured card heights are collected
 * into one shared minimum height.
 */
@Composable
internal fun ProductPackages(
    list: List<ProductPackage>,
    selectedIndex: Int,
    listState: LazyListState,
    onSelectedIndexChanged: (Int) -> Unit,
    onSelectProduct: (ProductPackage) -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Both sizes come from the whole display in pixels converted to dp, not from the space this
    // composable is actually given.
    val screenHeight = with(density) { context.resources.displayMetrics.heightPixels.toDp() }
    // For example, an 800dp tall display gives each card a 480dp minimum height.
    val minCardHeight = screenHeight * 0.6f
    // This is not keyed, so a later change in minCardHeight does not reset it. From here it only
    // ever grows through onCardHeightMeasured.
    val height = remember { mutableStateOf(minCardHeight) }
    val screenWidth = with(density) { context.resources.displayMetrics.widthPixels.toDp() }
    val cardWidth = screenWidth * 0.85f
    // For example, a 400dp wide display gives 340dp cards and 30dp of side padding. That padding
    // lets the first and last cards reach the centre, where the selection logic looks for them.
    val horizontalPadding = (screenWidth - cardWidth) / 2
    // The collector below runs for as long as listState lives. Reading through this holder means
    // it always calls the newest callback without restarting the flow.
    val currentOnSelectedIndexChanged = rememberUpdatedState(onSelectedIndexChanged)

    LaunchedEffect(listState) {
        // The flow is recomputed each time the layout changes during a scroll. When nothing is
        // visible, the closest item is null and it falls back to the first visible index.
        // distinctUntilChanged means a callback fires only when the centred card changes, not on
        // every scroll frame.
        snapshotFlow { listState.layoutInfo.closestItemToCenter()?.index ?: listState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { currentOnSelectedIndexChanged.value(it) }
    }

    val snapFlingBehavior = rememberSnapFlingBehavior(lazyListState = listState)
    val snapBehaviorWrapper =
        remember(snapFlingBehavior) {
            // Clamps the fling velocity to ±4500 before handing it to the snapping behaviour, so a
            // hard swipe moves about as far as a moderate one. For example, -9000 becomes -4500.
            // The returned value is whatever velocity the snapping behaviour leaves unconsumed.
            object : FlingBehavior {
                override suspend fun ScrollScope.performFling(initialVelocity: Float): Float =
                    with(snapFlingBehavior) { performFling(initialVelocity.coerceIn(-4500f, 4500f)) }
            }
        }
    LazyRow(
        modifier = Modifier.padding(top = WarpDimensions.space2),
        state = listState,
        contentPadding = PaddingValues(horizontal = horizontalPadding),
        flingBehavior = snapBehaviorWrapper,
    ) {
        // Items are keyed by specificationUrn. LazyRow requires keys to be unique, so two packages
        // with the same URN in one list would fail at layout.
        items(
            count = list.size,
            key = { list[it].specificationUrn },
        ) { idx ->
            val pp = list[idx]
            ProductPackageItem(
                item = pp,
                isSelected = idx == selectedIndex,
                onSelectProduct = { onSelectProduct(pp) },
                minHeight = height.value,
                onCardHeightMeasured = { height.value = maxOf(height.value, with(density) { it.toDp() }) },
                modifier = Modifier.width(cardWidth),
            )
        }
    }
}

/**
 * One column in the row: an optional recommendation badge above a bordered card, followed by a
 * confirm button. Selection changes the border, the header colours and the button style.
 */
@Composable
fun ProductPackageItem(
    item: ProductPackage,
    isSelected: Boolean,
    onSelectProduct: () -> Unit,
    minHeight: Dp,
    onCardHeightMeasured: (Int) -> Unit,
    modifier: Modifier,
) {
    // The column scrolls on its own, so a card that is taller than the screen still lets the user
    // reach its confirm button.
    Column(
        modifier =
            modifier
                .verticalScroll(rememberScrollState())
                .padding(bottom = WarpDimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val theme = WarpTheme
        // When recommendedInfo is null, an empty text is still laid out with the same padding on
        // the default background. Cards without a badge therefore keep the badge's slot and stay
        // level with the others.
        WarpText(
            text = item.recommendedInfo ?: "",
            modifier =
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .clip(
                        RoundedCornerShape(
                            topStart = theme.dimensions.borderRadius2,
                            topEnd = theme.dimensions.borderRadius2,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp,
                        ),
                    ).background(
                        item.recommendedInfo?.let { theme.colors.background.primarySubtle }
                            ?: theme.colors.background.default,
                    ).padding(horizontal = WarpDimensions.space2, vertical = WarpDimensions.space05)
                    .testTag("Recommended:${item.name}"),
            style = WarpTextStyle.BodyStrong,
            textAlign = TextAlign.Center,
        )
        // The card's measured height is reported back through onCardHeightMeasured after heightIn
        // applies the shared minimum. Because of that, a card can report the minimum itself, but
        // never less than it.
        Card(
            modifier =
                Modifier
                    .padding(horizontal = WarpDimensions.space1)
                    .heightIn(min = minHeight)
                    .onSizeChanged { onCardHeightMeasured(it.height) },
            shape = RoundedCornerShape(theme.dimensions.borderRadius3),
            border =
                if (isSelected) {
                    // The border width is the same in both branches, so changing the selection
                    // only changes colour and never shifts the layout.
                    BorderStroke(WarpDimensions.space025, theme.colors.border.primary)
                } else {
                    BorderStroke(WarpDimensions.space025, theme.colors.background.primarySubtle)
                },
            colors =
                CardDefaults.cardColors(
                    containerColor = theme.colors.surface.elevated300,
                ),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ProductPackageItemHeader(item, isSelected)
                ProductPackageItemContent(item)
            }
        }
        // The confirm text is formatted with the package name. Only the selected card uses the
        // primary style and background, and up to two lines are allowed for long names.
        WarpButton(
            text = stringResource(FoundationR.string.publish_choices_confirm_package, item.name),
            onClick = onSelectProduct,
            modifier =
                Modifier
                    .padding(
                        horizontal = WarpDimensions.space1,
                        vertical = WarpDimensions.space2,
                    ).background(
                        if (isSelected) theme.colors.background.primary else theme.colors.background.primarySubtle,
                        RoundedCornerShape(theme.dimensions.borderRadius3),
                    ).fillMaxWidth()
                    .testTag("ConfirmPackageButton:${item.name}"),
            style = if (isSelected) WarpButtonStyle.Primary else WarpButtonStyle.UtilityQuiet,
            maxLines = 2,
        )
    }
}

/**
 * Shows the package summary and a button that opens or closes a bottom sheet with the package
 * sections. The open flag is saveable, so an open sheet survives recreation.
 */
@Composable
fun ProductPackageItemContent(item: ProductPackage) {
    val showMoreInfo = rememberSaveable { mutableStateOf(false) }
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-open step.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val sections = item.sections
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = WarpDimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ProductPackageItemInfo(item)
        WarpButton(
            text = stringResource(R.string.mobility_product_packages_read_more),
            onClick = { showMoreInfo.value = showMoreInfo.value.not() },
            modifier =
                Modifier
                    .padding(
                        start = WarpDimensions.space4,
                        top = WarpDimensions.space2,
                        end = WarpDimensions.space4,
                        bottom = WarpDimensions.space1,
                    ).testTag("ShowMoreInfoButton:${item.name}"),
            style = WarpButtonStyle.Secondary,
            small = true,
        )
    }
    // The modal is composed outside the column, so it does not take part in the card's layout. It
    // only exists while the flag is true.
    if (showMoreInfo.value) {
        ProductPackageMoreInfoModal(
            modifier = Modifier,
            sheetState = sheetState,
            onDismiss = { showMoreInfo.value = false },
            title = item.name,
            sections = sections,
        )
    }
}

/**
 * A full-width title band whose background and text colours invert when the card is selected.
 */
@Composable
fun ProductPackageItemHeader(
    item: ProductPackage,
    isSelected: Boolean,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(
                    if (isSelected) WarpTheme.colors.background.primary else WarpTheme.colors.background.primarySubtle,
                ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        WarpText(
            text = item.name,
            modifier =
                Modifier
                    .semantics {
                        // Accessibility services hear the name as a heading along with whether
                        // this package is the selected one.
                        heading()
                        selected = isSelected
                    }.padding(vertical = WarpDimensions.space15),
            color = if (isSelected) WarpTheme.colors.text.inverted else WarpTheme.colors.text.default,
            style = WarpTextStyle.Title3,
        )
    }
}

/**
 * Shows the formatted price, the main selling point, a divider, and then one row per section. Each
 * row is marked as included or excluded according to section.enabled.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
fun ProductPackageItemInfo(
    item: ProductPackage,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(
                    start = WarpDimensions.space4,
                    top = WarpDimensions.space3,
                    end = WarpDimensions.space4,
                ),
        verticalArrangement = Arrangement.spacedBy(WarpDimensions.space05),
        horizontalAlignment = Alignment.Start,
    ) {
        // The price is turned into a Double before it is formatted as currency.
        WarpText(
            modifier =
                Modifier
                    .semantics { heading() }
                    .padding(end = WarpDimensions.space4)
                    .testTag("ProductPackagePrice"),
            text = item.price.toDouble().formatBrandCurrency(),
            style = WarpTextStyle.Title2,
        )
        WarpText(
            modifier =
                Modifier.padding(
                    top = WarpDimensions.space1,
                    end = WarpDimensions.space4,
                    bottom = WarpDimensions.space1,
                ),
            text = item.mainSellingPoint,
            style = WarpTextStyle.Title4,
        )
        WarpDivider(
            modifier =
                Modifier.padding(
                    top = WarpDimensions.space1,
                    end = WarpDimensions.space4,
                    bottom = WarpDimensions.space1,
                ),
        )
        // Sections keep their list order. Enabled ones get a check icon with a generic "included"
        // description, and disabled ones get a close icon and muted text.
        for (section in item.sections) {
            if (section.enabled) {
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = WarpDimensions.space05),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1, Alignment.Start),
                ) {
                    // Resolved here because stringResource can only be called from composable
                    // code, and the semantics lambda is not composable.
                    val includedDescription =
                        stringResource(FoundationR.string.publish_choices_accessibility_package_content)
                    WarpIcon(
                        modifier =
                            Modifier
                                .testTag("IncludedItemIcon")
                                .semantics {
                                    contentDescription = includedDescription
                                },
                        icon = WarpIconResources.check,
                        size = WarpTheme.dimensions.icon.default,
                        tint = WarpTheme.colors.icon.primary,
                    )
                    WarpText(
                        text = section.heading,
                        style = WarpTextStyle.Body,
                        modifier = Modifier.weight(5f),
                    )
                }
            } else {
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = WarpDimensions.space05),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1, Alignment.Start),
                ) {
                    // Excluded rows use the section's supportText as the icon description. It
                    // becomes empty when supportText is null.
                    WarpIcon(
                        modifier =
                            Modifier
                                .testTag("ExcludedItemIcon")
                                .semantics { contentDescription = section.supportText ?: "" },
                        icon = WarpIconResources.close,
                        size = WarpTheme.dimensions.icon.default,
                        tint = WarpTheme.colors.icon.subtle,
                    )
                    WarpText(
                        text = section.heading,
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Body,
                        modifier = Modifier.weight(5f),
                    )
                }
            }
        }
    }
}

// Picks the visible item whose centre lies nearest to the centre of the viewport.
private fun LazyListLayoutInfo.closestItemToCenter(): LazyListItemInfo? =
    visibleItemsInfo.minByOrNull {
        // Measures each item's centre against the viewport midpoint, using integer division. For
        // example, with a viewport from 0 to 1000 (midpoint 500), an item at offset 30 with size
        // 340 centres at 200 and is 300 away, while one at offset 370 centres at 540 and is 40
        // away, so the second wins. An empty visible list gives null.
        abs(it.offset + it.size / 2 - (viewportStartOffset + viewportEndOffset) / 2)
    }

/**
 * Copies the domain package field by field into navigation arguments. Upsell options are mapped
 * one to one in list order.
 */
private fun ProductPackage.toProductPackageArgs(): ProductPackageArgs {
    return ProductPackageArgs(
        name = name,
        mainSellingPoint = mainSellingPoint,
        specificationUrn = specificationUrn,
        specificationUrnType = specificationUrnType,
        supportType = supportType,
        price = price,
        upsellOptions =
            upsellOptions.map {
                // The arguments are passed by position, so reordering UpsellOptionArgs'
                // constructor parameters would silently swap these values.
                UpsellOptionArgs(
                    it.title,
                    it.description,
                    it.specificationUrn,
                    it.price,
                )
            },
    )
}

/**
 * Three preview configurations cover font scales 1, 2 and 3. The last one uses night mode without
 * a background.
 */
@Composable
@Preview(
    name = "Font size 1, bright mode",
    showBackground = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 2, bright mode",
    showBackground = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 3, dark mode",
    showBackground = false,
    fontScale = 3f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
fun PublishChoicesScreenPreview() {
    NMPTheme {
    }
}

/**
 * A single light-mode preview at normal font scale.
 */
@Composable
@Preview(
    name = "Font size 1, bright mode",
    showBackground = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
fun ProductPackageErrorScreenPreview() {
    NMPTheme {
    }
}

/**
 * A single light-mode preview at normal font scale.
 */
@Composable
@Preview(
    name = "Font size 1, bright mode",
    showBackground = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
fun PublishChoicesLoadingScreenPreview() {
    NMPTheme {
    }
}

/**
 * A single light-mode preview at normal font scale.
 */
@Composable
@Preview(
    name = "Font size 1, bright mode",
    showBackground = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
fun ProductPackageEmptyScreenPreview() {
    NMPTheme {
    }
}
