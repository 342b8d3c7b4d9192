/*
 * Renders a Compose screen where the user picks a publishing package, switching on
 * PublishChoicesViewState between empty, error, loading and success layouts. On success the
 * choices appear as cards in a lazy list. STANDARD-type choices get a standalone rounded card.
 * Every other type is drawn as one visually joined group, whose corner shapes are precomputed by
 * groupItemShape. A saveable selection, seeded with the first recommended choice, drives both card
 * highlighting and the label of the closing confirm button, which hands the chosen PublishChoice
 * to onConfirm. A "read more" link opens a bottom-sheet modal, and a view-tracking event is sent
 * whenever a new Success state arrives.
 */
package no.fenrivex.recommerce.adinput.product.publish

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import com.oblera.nmp.foundation.adinput.product.model.PublishSupportType
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesKoinArgs
import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.product.publish.mock.PublishChoicesPreviewData

/**
 * Holds no data of its own beyond UI state: the caller supplies the view state and reacts to back,
 * retry and confirm through the callbacks. When pulseTrackerHelper is null, the safe call in the
 * tracking effect skips tracking, as the previews rely on.
 */
@Composable
fun RecommercePublishChoicesScreen(
    state: PublishChoicesViewState,
    pulseTrackerHelper: PulseTrackerHelper? = null,
    onNavigateBack: () -> Unit,
    onRetry: () -> Unit,
    onConfirm: (PublishChoice) -> Unit,
) {
    // The context is needed because the CTA label is built inside a remember block, where the
    // composable stringResource cannot be called.
    val context = LocalContext.current
    // Saveable so an open info sheet stays open across configuration changes and process
    // recreation.
    var showMoreInfo by rememberSaveable { mutableStateOf(false) }
    // Skipping the partially expanded state makes the sheet open straight to its full height.
    val sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Any non-success state yields an empty list, so the derived values below still compute: the
    // selection becomes null, the index becomes -1 and the group map is empty.
    val publishChoices = (state as? PublishChoicesViewState.Success)?.publishChoices ?: emptyList()

    // Selected choice state
    var selectedChoice by rememberSaveable(publishChoices) {
        // indexOfFirst returns -1 when no choice carries recommendedInfo, and takeIf maps that to
        // 0, so the first choice is the default. Example: recommendedInfo only at index 2 gives 2;
        // none gives 0; an empty list gives getOrNull(0) = null. Because rememberSaveable is keyed
        // on the list, a new, unequal list resets the selection this way.
        val recommendedIndex = publishChoices.indexOfFirst { it.recommendedInfo != null }.takeIf { it >= 0 } ?: 0
        mutableStateOf(publishChoices.getOrNull(recommendedIndex))
    }

    val selectedIndex =
        remember(publishChoices, selectedChoice) {
            // The lookup uses equals, so if two choices are equal only the first of them is
            // highlighted. A null or missing selection gives -1, which matches no item index, so
            // no card is highlighted.
            selectedChoice?.let { sc -> publishChoices.indexOf(sc).takeIf { it >= 0 } } ?: -1
        }

    // CTA text
    val hasSelection = selectedChoice != null
    val ctaText =
        remember(publishChoices, selectedChoice, hasSelection) {
            // Three labels are possible: a prompt when nothing is selected, a free label for price
            // 0, and otherwise the name with its formatted price (for example, a choice priced 49
            // shows its name and 49 formatted by formatBrandCurrency).
            when {
                // Reached when the list is empty, since a non-empty list always seeds a selection.
                !hasSelection -> context.getString(com.oblera.nmp.foundation.adinput.R.string.publish_choices_select_package)
                // Only a price of exactly 0 selects the free label here. Any other value,
                // including a negative one, is shown with its name and formatted price.
                selectedChoice?.price == 0 -> {
                    context.getString(R.string.recommerce_publish_choices_cta_free)
                }

                else -> {
                    context.getString(
                        R.string.recommerce_publish_choices_cta_name,
                        selectedChoice?.name ?: "",
                        selectedChoice?.let { formatBrandCurrency(it.price) } ?: "",
                    )
                }
            }
        }

    // Precompute per-index shapes for grouped cards
    val groupedShapes =
        remember(publishChoices) {
            // Collects the list positions of all non-STANDARD choices in order. Each one's shape
            // depends on its rank within this group, not on its list position. Example: types
            // [STANDARD, A, B, C] give groups [1, 2, 3], mapped to top-rounded, square and
            // bottom-rounded shapes. Non-STANDARD items are grouped this way even when a STANDARD
            // item sits between them.
            val groups =
                publishChoices
                    .withIndex()
                    .filter { it.value.typeEnum != PublishSupportType.STANDARD }
                    .map { it.index }
            groups.mapIndexed { i, idx ->
                idx to groupItemShape(i, groups.size, WarpDimensions.borderRadius3)
            }.toMap()
        }

    // track screen view
    LaunchedEffect(state) {
        // Keyed on state, so the event is sent once per distinct state value, not on every
        // recomposition. A retry that produces a new Success sends it again.
        if (state is PublishChoicesViewState.Success) {
            pulseTrackerHelper?.track(
                AdInputTracking.trackViewSelectProduct(
                    state.args.adId,
                    state.args.adType,
                    state.publishChoices,
                ),
            )
        }
    }

    // The top bar has an empty title and only a back arrow, which calls onNavigateBack.
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        WarpIcon(
                            modifier = Modifier,
                            icon = WarpIconResources.arrowLeft,
                        )
                    }
                },
            )
        },
    ) { paddingValues ->
        when (state) {
            is PublishChoicesViewState.Empty -> {
                // Empty shows a blank state with no title or description and, unlike the other
                // branches, without fillMaxSize.
                WarpState(
                    modifier =
                        Modifier
                            .background(WarpTheme.colors.background.default),
                    title = "",
                    description = "",
                )
            }

            is PublishChoicesViewState.Error -> {
                // The message comes from getErrorDescriptionWithCode applied to the throwable, and
                // the retry action is forwarded unchanged to onRetry.
                WarpState(
                    modifier =
                        Modifier
                            .background(WarpTheme.colors.background.default)
                            .fillMaxSize(),
                    type = WarpStateType.LoadFailed,
                    description = getErrorDescriptionWithCode(context, state.throwable),
                    onRetry = onRetry,
                )
            }

            // Matched by equality rather than a type check, since Loading is used as a single
            // value.
            PublishChoicesViewState.Loading -> {
                WarpState(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(WarpTheme.colors.background.default),
                    type = WarpStateType.Loading,
                )
            }

            is PublishChoicesViewState.Success -> {
                // Item order is header, one item per choice, then the CTA. The Scaffold padding is
                // extended with the display cutout so content avoids both the top bar and any
                // notch.
                LazyColumn(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(WarpTheme.colors.background.default)
                            .padding(paddingValues.withDisplayCutout()),
                    contentPadding = PaddingValues(WarpDimensions.space2),
                ) {
                    // Header
                    item {
                        WarpText(
                            text = stringResource(R.string.recommerce_publish_choices_screen_title),
                            style = WarpTextStyle.Title1,
                        )
                        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
                        WarpText(
                            text = stringResource(R.string.recommerce_publish_choices_screen_description),
                            style = WarpTextStyle.Preamble,
                        )
                        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
                        // The link only opens the sheet; closing it is handled by the modal's
                        // onDismiss.
                        WarpText(
                            text = stringResource(R.string.recommerce_publish_choices_cta_read_more),
                            color = WarpTheme.colors.text.link,
                            style = WarpTextStyle.Title4,
                            modifier =
                                Modifier.clickable(
                                    onClick = {
                                        if (!showMoreInfo) {
                                            // The guard makes repeated taps while the sheet is
                                            // open do nothing.
                                            showMoreInfo = true
                                        }
                                    },
                                ),
                        )
                        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
                    }

                    // Choices list
                    items(publishChoices.size) { index ->
                        val choice = publishChoices[index]
                        // STANDARD choices use their own card with a fixed shape and never consult
                        // groupedShapes.
                        when (choice.typeEnum) {
                            PublishSupportType.STANDARD -> {
                                StandardChoiceCard(
                                    choice = choice,
                                    selected = (index == selectedIndex),
                                    onClick = { selectedChoice = choice },
                                )
                            }

                            else -> {
                                // groupedShapes is built from the same list with the inverse
                                // filter, so the lookup normally hits and the square fallback only
                                // guards the nullable map access.
                                val shape = groupedShapes[index] ?: RoundedCornerShape(0.dp)
                                ChoiceCard(
                                    choice = choice,
                                    selected = (index == selectedIndex),
                                    shape = shape,
                                    onClick = { selectedChoice = choice },
                                )
                            }
                        }
                    }

                    // CTA at end of list
                    item {
                        // The button stays enabled even with no selection, showing the select
                        // prompt, and a tap then does nothing because selectedChoice is null.
                        WarpButton(
                            text = ctaText,
                            onClick = { selectedChoice?.let { onConfirm(it) } },
                            modifier = Modifier.fillMaxWidth().padding(WarpDimensions.space2),
                            style = WarpButtonStyle.Primary,
                        )
                    }
                }
                // The sheet is only composed inside the Success branch. If the state leaves
                // Success while showMoreInfo is true, the flag keeps its value and the sheet
                // reappears with the next Success.
                if (showMoreInfo) {
                    RecommercePackagesMoreInfoModal(
                        sheetState = sheetState,
                        modifier = Modifier,
                        onDismiss = { showMoreInfo = false },
                        choices = publishChoices,
                    )
                }
            }
        }
    }
}

/**
 * Enabled features show a check icon with selected icon tint and default text color; disabled ones
 * show a close icon with subtle icon and text colors.
 */
@Composable
private fun FeatureRow(
    enabled: Boolean,
    heading: String,
) {
    val icon = if (enabled) WarpIconResources.check else WarpIconResources.close
    val iconColor = if (enabled) WarpTheme.colors.icon.selected else WarpTheme.colors.icon.subtle
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        WarpIcon(
            modifier = Modifier,
            icon = icon,
            size = WarpIconDimensions.small,
            tint = iconColor,
        )
        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space1))
        val textColor = if (enabled) WarpTheme.colors.text.default else WarpTheme.colors.text.subtle
        WarpText(text = heading, color = textColor)
    }
}

/**
 * Card for grouped, non-STANDARD choices; the caller supplies the shape so adjacent cards can
 * share straight edges. Selection switches both border and background colors.
 */
@Composable
internal fun ChoiceCard(
    choice: PublishChoice,
    selected: Boolean,
    shape: Shape,
    onClick: () -> Unit,
) {
    val borderColor =
        if (selected) WarpTheme.colors.border.selected else WarpTheme.colors.border.default
    val border: BorderStroke = BorderStroke(WarpDimensions.borderWidth2, borderColor)
    val backgroundColor =
        if (selected) WarpTheme.colors.background.selected else WarpTheme.colors.background.default

    // Modifier order matters: clip before clickable keeps the ripple inside the shape, the
    // background fills the clipped area, the border is drawn with the same shape, and padding
    // applies only to the content.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .clickable(onClick = onClick)
                .background(backgroundColor)
                .border(border, shape)
                .padding(WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The name sits at the start and the optional recommendation badge at the end of the same
        // row; the badge appears only when recommendedInfo has non-null text.
        Box(modifier = Modifier.fillMaxWidth()) {
            WarpText(text = choice.name, style = WarpTextStyle.Title3, modifier = Modifier.align(Alignment.CenterStart))
            choice.recommendedInfo?.text?.let { text ->
                WarpBadge(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    style = WarpBadgeStyle.Sponsored,
                    text = text,
                )
            }
        }

        // Price is shown only for non-STANDARD types, so a STANDARD choice passed here would
        // render without a price.
        if (choice.typeEnum != PublishSupportType.STANDARD) {
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
            WarpText(
                text =
                    stringResource(
                        R.string.recommerce_publish_choices_price,
                        formatBrandCurrency(choice.price),
                    ),
                style = WarpTextStyle.Title4,
                color = WarpTheme.colors.text.default,
            )
        }

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        WarpText(text = choice.mainSellingPoint.text, style = WarpTextStyle.Preamble)
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))

        Column(
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            horizontalAlignment = Alignment.Start,
        ) {
            // One row per product entry, spaced by space1; an empty productsInfo leaves this
            // column empty.
            choice.productsInfo.forEach { info ->
                FeatureRow(enabled = info.enabled, heading = info.heading)
            }
        }
    }
}

/**
 * Shows a fixed title string rather than choice.name, and no selling point or feature rows.
 */
@Composable
internal fun StandardChoiceCard(
    choice: PublishChoice,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val price = choice.price
    val borderColor =
        if (selected) WarpTheme.colors.border.selected else WarpTheme.colors.border.default
    val border: BorderStroke = BorderStroke(WarpDimensions.borderWidth2, borderColor)
    val backgroundColor =
        if (selected) WarpTheme.colors.background.selected else WarpTheme.colors.background.default
    // All four corners are rounded, since the standard card never joins the group.
    val shape = RoundedCornerShape(WarpDimensions.borderRadius3)

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .clickable(onClick = onClick)
                .background(backgroundColor)
                .border(border, shape)
                .padding(WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(R.string.recommerce_publish_choices_standard_choice_title),
            style = WarpTextStyle.Title4,
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        // A positive price shows the formatted price with the paid description. Zero or a negative
        // value shows the free description, whereas the CTA above uses the free label only for
        // exactly 0.
        if (price > 0.0) {
            WarpText(
                text =
                    stringResource(
                        R.string.recommerce_publish_choices_price,
                        formatBrandCurrency(price),
                    ),
                style = WarpTextStyle.Title4,
                color = WarpTheme.colors.text.default,
            )
            WarpText(text = stringResource(R.string.recommerce_publish_choices_paid_standard_choice_description))
        } else {
            WarpText(
                text = stringResource(R.string.recommerce_publish_choices_free_standard_choice_description),
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
            )
        }
    }
}

/**
 * Returns the corner shape for a card at rank index in a group of count cards. A single card (or
 * an empty count) is fully rounded; otherwise the first card rounds only its top corners, the last
 * only its bottom corners, and middle cards are square. Example with count 3: 0 gives top-rounded,
 * 1 square, 2 bottom-rounded; with count 2, 0 gives top-rounded and 1 bottom-rounded.
 */
private fun groupItemShape(
    index: Int,
    count: Int,
    radius: Dp = WarpDimensions.borderRadius3,
): Shape {
    // Checked first because with count 1 index 0 is both first and last, and it needs all four
    // corners rounded.
    if (count <= 1) return RoundedCornerShape(radius)
    return when (index) {
        0 ->
            RoundedCornerShape(
                topStart = radius,
                topEnd = radius,
                bottomStart = 0.dp,
                bottomEnd = 0.dp,
            )

        count - 1 ->
            RoundedCornerShape(
                topStart = 0.dp,
                topEnd = 0.dp,
                bottomStart = radius,
                bottomEnd = radius,
            )

        else -> RoundedCornerShape(0.dp)
    }
}

/**
 * Renders a success state with the free preview data in light and dark mode; no tracker is passed,
 * so no tracking happens.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, locale = "en")
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, locale = "en")
@Composable
private fun Preview_PublishChoices_Success_Free_Basic() {
    val publishChoices = PublishChoicesPreviewData.publishChoicesFreeBasic()
    NMPTheme {
        RecommercePublishChoicesScreen(
            state =
                PublishChoicesViewState.Success(
                    publishChoices,
                    PublishChoicesKoinArgs(
                        123L,
                        AdInType.RECOMMERCE,
                        1L,
                    ),
                ),
            onNavigateBack = {},
            onRetry = {},
            onConfirm = { },
        )
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, locale = "en")
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, locale = "en")
@Composable
private fun Preview_PublishChoices_Success_Paid_Basic() {
    // Same as the free preview but with the paid preview data, which exercises the positive-price
    // branch of the standard card.
    val publishChoices = PublishChoicesPreviewData.publishChoicesPaidBasic()
    NMPTheme {
        RecommercePublishChoicesScreen(
            state =
                PublishChoicesViewState.Success(
                    publishChoices,
                    PublishChoicesKoinArgs(
                        123L,
                        AdInType.RECOMMERCE,
                        1L,
                    ),
                ),
            onNavigateBack = {},
            onRetry = {},
            onConfirm = { },
        )
    }
}

@Preview(showBackground = true, locale = "en")
@Composable
private fun Preview_PublishChoices_Loading() {
    NMPTheme {
        // Loading preview shows only the full-size loading state under the top bar.
        RecommercePublishChoicesScreen(
            state = PublishChoicesViewState.Loading,
            onNavigateBack = {},
            onRetry = {},
            onConfirm = { },
        )
    }
}

@Preview(showBackground = true, locale = "en")
@Composable
private fun Preview_PublishChoices_Error() {
    NMPTheme {
        // Error preview passes a plain Exception, so the description shown is whatever
        // getErrorDescriptionWithCode derives from it.
        RecommercePublishChoicesScreen(
            state = PublishChoicesViewState.Error(Exception("An error occurred")),
            onNavigateBack = {},
            onRetry = {},
            onConfirm = { },
        )
    }
}

@Preview(showBackground = true, locale = "en")
@Composable
private fun Preview_PublishChoices_Empty() {
    NMPTheme {
        // Empty preview shows the blank state with no title or description.
        RecommercePublishChoicesScreen(
            state = PublishChoicesViewState.Empty,
            onNavigateBack = {},
            onRetry = {},
            onConfirm = { },
        )
    }
}
