/*
 * Draws a tappable semantic search bar in two layouts, a compact one-line bar and a labelled field
 * with a helper tip, and neither is edited in place: tapping either calls openSemanticSearchInput
 * with the current context. Both show the current term or a placeholder, and both offer a clear
 * control that sends SetSearchText("") and then opens the input again. Each layout places an
 * animated camera button and an animated filter button. User choices leave as SemanticSearchAction
 * values through onClickAction, and camera taps also emit a tracking event through sendTracking. A
 * remembered helper picks the longest suggestion string.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.ImageSearchClickTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.recommerce.search.semanticsearch.ui.OpenFilters
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SearchMode
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SetSearchText
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openSemanticSearchInput
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.Feature

/**
 * Compact bar: the whole bordered outer Row is clickable, so a tap anywhere except the clear
 * button opens the search input.
 */
@Composable
fun SearchFieldCompact(
    modifier: Modifier = Modifier,
    searchTerm: String,
    placeholderText: String,
    showFilter: Boolean,
    mode: SearchMode? = SearchMode.TEXT,
    onClickAction: (SemanticSearchAction) -> Unit,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit,
    onCameraClick: () -> Unit = {},
) {
    // Read here because the click lambdas below run outside composition and cannot read
    // LocalContext themselves.
    val context = LocalContext.current
    // The IntrinsicSize.Max height makes the row as tall as its tallest child, so the border wraps
    // the inner row, which is at least the minimum interactive size.
    Row(
        modifier =
            modifier
                .height(IntrinsicSize.Max)
                .background(WarpTheme.colors.background.default)
                .border(
                    width = WarpTheme.dimensions.borderWidth1,
                    color = WarpTheme.colors.border.default,
                    shape = WarpTheme.shapes.roundedMedium,
                ).clickable {
                    openSemanticSearchInput(context)
                },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The inner row takes all leftover width through weight(1f). It reserves space15 of end
        // padding only while the term is empty, and drops that padding to 0.dp once a term is
        // shown, because the clear button then occupies that end.
        Row(
            modifier =
                Modifier
                    .weight(1f)
                    .minimumInteractiveComponentSize()
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        end = if (searchTerm.isEmpty()) WarpTheme.dimensions.space15 else 0.dp,
                    ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpIcon(icon = WarpIconResources.search, size = WarpTheme.dimensions.icon.small)
            // The fallback chain runs as follows: a non-empty searchTerm wins, otherwise
            // placeholderText is shown, otherwise the built-in placeholder resource. For example,
            // searchTerm "" and placeholderText "" show the resource text in the disabled colour.
            WarpText(
                text = searchTerm.ifEmpty { placeholderText.ifEmpty { stringResource(R.string.recommerce_semantic_search_placeholder) } },
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(start = WarpTheme.dimensions.space1),
                color = if (searchTerm.isEmpty()) WarpTheme.colors.text.disabled else WarpTheme.colors.text.default,
                style = WarpTextStyle.Body,
                maxLines = 1,
            )
            // The clear button exists only while there is text. It sends SetSearchText("") before
            // calling openSemanticSearchInput.
            if (searchTerm.isNotEmpty()) {
                IconButton(
                    modifier = Modifier.testTag("clearSearchButton"),
                    onClick = {
                        onClickAction(SetSearchText(""))
                        openSemanticSearchInput(context)
                    },
                ) {
                    WarpIcon(icon = WarpIconResources.close, size = WarpTheme.dimensions.icon.small)
                }
            }
        }
    }
    // The camera button is only offered for text and image search when image search is enabled
    CameraButton(Feature.RECOMMERCE_IMAGE_SEARCH.isSupported() && (mode == SearchMode.IMAGE || mode == SearchMode.TEXT), onCameraClick, sendTracking)
    // The filter button follows showFilter alone, independent of mode or any feature check.
    FilterButton(showFilter, onClickAction)
}

/**
 * Labelled layout: a bold label sits on top, then a row holding a weighted column with the field
 * and helper tip, followed by the camera and filter buttons on the right.
 */
@Composable
fun SearchFieldWithLabel(
    modifier: Modifier = Modifier,
    searchTerm: String,
    placeholderText: String,
    showFilter: Boolean,
    mode: SearchMode? = SearchMode.TEXT,
    onClickAction: (SemanticSearchAction) -> Unit,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit,
    onCameraClick: () -> Unit = {},
) {
    val context = LocalContext.current
    Column(
        modifier = modifier,
    ) {
        WarpText(
            text = stringResource(R.string.recommerce_semantic_search_label),
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.BodyStrong,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives this column all width left after the two buttons, so the field
            // narrows as they animate in and widens as they leave.
            Column(Modifier.weight(1f)) {
                // The field is passed enabled = false and made clickable, so a tap goes to
                // openSemanticSearchInput instead of editing text here.
                SemanticSearchTextArea(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clickable {
                                openSemanticSearchInput(context)
                            },
                    value = searchTerm,
                    placeholder = placeholderText.ifEmpty { stringResource(R.string.recommerce_semantic_search_placeholder) },
                    leadingIcon = {
                        WarpIcon(icon = WarpIconResources.search, size = WarpTheme.dimensions.icon.small)
                    },
                    trailingIcon = {
                        if (searchTerm.isNotEmpty()) {
                            // A clickable Box sized to the small icon serves as the clear control.
                            // Its order matches the compact bar: clear the term first, then open
                            // the input.
                            Box(
                                modifier =
                                    Modifier
                                        .size(WarpTheme.dimensions.icon.small)
                                        .testTag("clearSearchButton")
                                        .clickable {
                                            onClickAction(SetSearchText(""))
                                            openSemanticSearchInput(context)
                                        },
                            ) {
                                WarpIcon(
                                    icon = WarpIconResources.close,
                                    size = WarpTheme.dimensions.icon.small,
                                )
                            }
                        }
                    },
                    enabled = false,
                )
                SearchHelperText(
                    modifier =
                        Modifier.padding(top = WarpTheme.dimensions.space05),
                )
            }
            // Worked case: with the feature supported, mode TEXT or IMAGE shows the camera, while
            // any other mode or a null mode hides it, since null equals neither value.
            CameraButton(Feature.RECOMMERCE_IMAGE_SEARCH.isSupported() && (mode == SearchMode.IMAGE || mode == SearchMode.TEXT), onCameraClick, sendTracking)
            FilterButton(showFilter, onClickAction)
        }
    }
}

/**
 * This is an icon-only secondary button with empty text. It fades and expands horizontally when
 * shown, and fades and shrinks when hidden. On click, the ImageSearchClickTracking event is sent
 * before onCameraClick runs.
 */
@Composable
private fun CameraButton(
    visible: Boolean,
    onCameraClick: () -> Unit,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit,
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + expandHorizontally(),
        exit = fadeOut() + shrinkHorizontally(),
    ) {
        WarpButton(
            modifier =
                Modifier
                    .testTag("cameraButton")
                    .padding(start = WarpTheme.dimensions.space1)
                    .size(WarpTheme.dimensions.space6),
            text = "",
            onClick = {
                sendTracking(ImageSearchClickTracking)
                onCameraClick()
            },
            style = WarpButtonStyle.Secondary,
            leadingIcon = {
                WarpIcon(icon = WarpIconResources.camera, size = WarpTheme.dimensions.icon.small)
            },
        )
    }
}

/**
 * This is the same animated, icon-only secondary button as the camera. A click sends OpenFilters
 * through onClickAction and sends no tracking event.
 */
@Composable
private fun FilterButton(
    visible: Boolean,
    onClickAction: (SemanticSearchAction) -> Unit,
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + expandHorizontally(),
        exit = fadeOut() + shrinkHorizontally(),
    ) {
        WarpButton(
            modifier =
                Modifier
                    .testTag("filterButton")
                    .padding(start = WarpTheme.dimensions.space1)
                    .size(WarpTheme.dimensions.space6),
            text = "",
            onClick = {
                onClickAction(OpenFilters)
            },
            style = WarpButtonStyle.Secondary,
            leadingIcon = {
                WarpIcon(
                    icon = WarpIconResources.filter,
                    size = WarpTheme.dimensions.icon.small,
                )
            },
        )
    }
}

/**
 * Builds one annotated string from two resources: the tip in bold, a single space, then the
 * description in regular weight. For example, a tip "Tip:" and a description "Describe it" render
 * as bold "Tip:" followed by plain " Describe it".
 */
@Composable
fun SearchHelperText(modifier: Modifier = Modifier) {
    val boldPart = stringResource(R.string.recommerce_semantic_search_helper_text_tip)
    val restPart = stringResource(R.string.recommerce_semantic_search_helper_text_description)

    val annotatedString =
        buildAnnotatedString {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(boldPart)
            }
            append(" ")
            append(restPart)
        }

    WarpText(
        text = annotatedString,
        color = WarpTheme.colors.text.subtle,
        modifier = modifier,
        style = WarpTextStyle.Detail,
    )
}

/**
 * Returns the longest suggestion, recomputed only when the suggestions key changes by equality. On
 * a tie the first longest entry wins, so ["ab", "cd", "a"] gives "ab", and an empty list gives ""
 * through the elvis fallback.
 */
@Composable
fun rememberLongestSuggestion(suggestions: List<String>): String =
    remember(suggestions) {
        suggestions.maxByOrNull { suggestion ->
            suggestion.length
        } ?: ""
    }
