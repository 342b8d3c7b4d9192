/*
 * Shows a paged onboarding flow built from a list of items, hosted either in a Material 3 modal
 * bottom sheet or in a dialog that fades in. Each host owns a pager state and a coroutine scope
 * and passes close, back and next callbacks into one shared layout. That layout draws a close
 * icon, one pager page per item with image, title and body, a row of page dots and a pair of
 * buttons. The layout only reads the pager state to pick labels and which callback fires, while
 * the hosts do the scrolling and dismissal. The sheet host sets a fixed height from the measured
 * longest title and body, so its height does not change with the page shown.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.util.compose.rememberTextHeight
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch

/**
 * Hosts the shared layout in a modal bottom sheet whose height is computed once from the measured
 * text. Close, swipe-down and outside taps all end in the caller's onClose, and back and next
 * animate the pager by one page.
 */
@OptIn(ExperimentalPagerApi::class, ExperimentalMaterial3Api::class)
@Composable
fun OnboardingBottomSheet(
    onClose: () -> Unit,
    onboardingItems: List<OnboardingItem>,
) {
    // Passing true skips the partially expanded state, so the sheet opens straight to full height.
    val sheetState = rememberModalBottomSheetState(true)
    val pagerState = rememberPagerState(0)
    val coroutineScope = rememberCoroutineScope()

    // Only one title is measured: the longest title text among the items. With an
    // empty list this is null.
    val titleString = onboardingItems.map { stringResource(id = it.title) }.maxByOrNull { it.length }
    // The longest string is chosen by character count, not by rendered height. For example, bodies
    // of 40 and 120 characters measure only the 120-character one, which may not be the tallest
    // once wrapped.
    val bodyString = onboardingItems.map { stringResource(id = it.body) }.maxByOrNull { it.length }

    // When the list is empty the title is null, and toString turns it into the four-letter text
    // "null", which is what gets measured.
    val titleStringHeight = rememberTextHeight(
        text = titleString.toString(),
        style = WarpTheme.typography.title3,
        lineHeight = WarpTheme.dimensions.space2,
    )
    // The body is measured with the smaller space05 line height, while the title above uses
    // space2, matching the spacing the pages render with.
    val bodyStringHeight = rememberTextHeight(
        text = bodyString.toString(),
        style = WarpTheme.typography.body,
        lineHeight = WarpTheme.dimensions.space05,
    )
    // Fixed sheet height: image area plus room for the measured title and body text
    val contentHeight = WarpTheme.dimensions.space16 + 220.dp + titleStringHeight + bodyStringHeight + WarpTheme.dimensions.space10

    // With no drag handle, the header holds only the close icon; onDismissRequest goes straight to
    // the caller's onClose without hiding the sheet first.
    ModalBottomSheet(
        modifier = Modifier,
        onDismissRequest = onClose,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = WarpTheme.dimensions.borderRadius4,
            topEnd = WarpTheme.dimensions.borderRadius4,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        containerColor = WarpTheme.colors.background.default,
        contentColor =  contentColorFor(WarpTheme.colors.background.default),
        dragHandle = null
    ) {
        // The weight modifier is built in the sheet's column scope but applied to the buttons in
        // the layout's button row, where each gets weight 1 and the buttons split the row width.
        // On the last page only one button remains and it takes the full width.
        OnboardingSheetLayout(
            modifier = Modifier
                .height(contentHeight)
                .fillMaxWidth()
                .background(
                    color = WarpTheme.colors.background.default,
                    shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4)
                ),
            contentModifier = Modifier.weight(1f),
            pagerState = pagerState,
            onboardingItems = onboardingItems,
            onClose = {
                coroutineScope.launch {
                    // The hide animation is only launched here; onClose runs right after, without
                    // waiting for the sheet to finish sliding away.
                    sheetState.hide()
                }
                onClose()
            },
            onBack = {
                coroutineScope.launch {
                    // The layout calls onBack only when currentPage is above 0, so the target page
                    // index never goes below 0.
                    pagerState.animateScrollToPage(pagerState.currentPage - 1)
                }
            },
            onNext = {
                coroutineScope.launch {
                    // The layout calls onNext only when the pager is not on its last page, so the
                    // target stays within the page count.
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
        )
    }
}

/**
 * Stateless layout shared by both hosts. It reads currentPage and the last-page test to choose
 * labels and which callback to fire, and never changes the pager itself.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingSheetLayout(
    modifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier,
    onboardingItems: List<OnboardingItem>,
    pagerState: PagerState,
    onClose: () -> Unit,
    onBack: () -> Unit,
    onNext: () -> Unit
) {
    // Vertical scrolling lets the content move when it is taller than the height the host gives,
    // such as the fixed sheet height.
    Column(
        modifier = modifier
            .padding(WarpTheme.dimensions.space2)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center
    ) {

        IconButton(
            onClick = onClose,
            modifier = Modifier.align(Alignment.End),
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
            )
        }

        // One page per item; index comes from the pager and is used directly to look up the item's
        // image and strings.
        HorizontalPager(
            count = onboardingItems.size,
            state = pagerState,
            verticalAlignment = Alignment.Top,
        ) { index ->
            Column(
                modifier = Modifier
                    .padding(horizontal = WarpTheme.dimensions.space3)
                    .padding(bottom = WarpTheme.dimensions.space3),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {

                Image(
                    modifier = Modifier
                        .fillMaxWidth(),
                    painter = painterResource(id = onboardingItems[index].image),
                    contentDescription = stringResource(id = onboardingItems[index].imageDescription),
                    contentScale = ContentScale.FillWidth
                )

                WarpText(
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space2)
                        .semantics {
                            // Marks the title as a heading, so accessibility services can jump
                            // between page titles.
                            heading()
                        },
                    text = stringResource(id = onboardingItems[index].title),
                    style = WarpTextStyle.Title3,
                    textAlign = TextAlign.Center,
                )

                WarpText(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                    text = stringResource(id = onboardingItems[index].body),
                    textAlign = TextAlign.Center,
                )
            }
        }

        Spacer(Modifier.weight(1f))

        // The gradient runs from 10% alpha to the opaque background colour behind the dots.
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            WarpTheme.colors.background.default.copy(alpha = 0.1f),
                            WarpTheme.colors.background.default.copy(alpha = 0.8f),
                            WarpTheme.colors.background.default.copy(alpha = 0.9f),
                            WarpTheme.colors.background.default,
                        )
                    )
                )
                .padding(bottom = WarpTheme.dimensions.space15),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            repeat(onboardingItems.size) {
                // Exactly one dot matches the current page and takes the primary border colour;
                // every other dot uses the default border colour.
                val color = if (pagerState.currentPage == it) WarpTheme.colors.border.primary else WarpTheme.colors.border.default
                Box(
                    modifier = Modifier
                        .padding(WarpTheme.dimensions.space025)
                        .clip(CircleShape)
                        .background(color = color)
                        .size(WarpTheme.dimensions.space1)
                )
            }
        }

        // On page 0 the left button reads skip and closes the flow. On later pages it reads back
        // and goes one page back. For example, with 3 items, page 1 shows back and continue.
        val backButtonTextResource = if (pagerState.currentPage == 0) R.string.onboarding_skip_button else no.fenrivex.dna.R.string.back
        // Only the final page says done; all earlier pages say continue.
        val doneButtonTextResource = if (pagerState.isLast()) R.string.onboarding_done_button else R.string.onboarding_continue_button
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // On the last page the left button is not composed at all, so done is the only button
            // shown.
            if (!pagerState.isLast()) {
                WarpButton(
                    modifier = contentModifier
                        .padding(start = WarpTheme.dimensions.space2)
                        .padding(bottom = WarpTheme.dimensions.space2),
                    text = stringResource(id = backButtonTextResource),
                    onClick = {
                        if (pagerState.currentPage == 0) {
                            // Skip on the first page ends the flow through the same close path as
                            // the close icon.
                            onClose()
                        } else {
                            onBack()
                        }
                    },
                    style = WarpButtonStyle.Secondary
                )
            }
            // Labelled by the same last-page test, so done closes the flow and continue advances
            // one page.
            WarpButton(
                modifier = contentModifier
                    .padding(horizontal = WarpTheme.dimensions.space2)
                    .padding(bottom = WarpTheme.dimensions.space2),
                text = stringResource(id = doneButtonTextResource),
                onClick = {
                    if (pagerState.isLast()) onClose() else onNext()
                }
            )
        }
    }
}

/**
 * Hosts the shared layout in a dialog sized to its content, which fades in over 200 ms. Back
 * press, outside taps and the in-layout close all end in onClose.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnboardingDialog(
    onClose: () -> Unit,
    onboardingItems: List<OnboardingItem>,
) {

    val pagerState = rememberPagerState(0)
    val coroutineScope = rememberCoroutineScope()
    // The state starts false and its target is set to true during composition, so
    // AnimatedVisibility runs the fade-in on first display instead of appearing already visible.
    val visibleState = remember { MutableTransitionState(false) }
    visibleState.targetState = true

    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        )
    ) {
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn(animationSpec = tween(200)),
            exit = fadeOut(animationSpec = tween(200)),
        ) {
            OnboardingSheetLayout(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .background(
                        color = WarpTheme.colors.background.default,
                        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4)
                    ),
                pagerState = pagerState,
                onboardingItems = onboardingItems,
                onClose = {
                    coroutineScope.launch {
                        // Setting the target to false starts the 200 ms fade-out, but onClose is
                        // called right after in the same coroutine, without waiting for the fade
                        // to finish.
                        visibleState.targetState = false
                        onClose()
                    }
                },
                onBack = {
                    coroutineScope.launch {
                        // Reached only from pages above 0, as the layout decides between skip and
                        // back.
                        pagerState.animateScrollToPage(pagerState.currentPage - 1)
                    }
                },
                onNext = {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                }
            )
        }

    }
}

/**
 * True when the current page is the final index. For example, 3 items give pages 0 to 2 and 2 is
 * last. With zero items, pageCount minus one is -1, so this is never true.
 */
@OptIn(ExperimentalPagerApi::class)
private fun PagerState.isLast() = currentPage == pageCount - 1
