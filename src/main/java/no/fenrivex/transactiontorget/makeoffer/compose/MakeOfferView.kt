/*
 * Builds the make-offer flow screen in Jetpack Compose. It has a scaffold with a top bar
 * (broadcast banner, optional back button, close button), a bottom bar (optional progress bar,
 * price estimate and next button) and an animated body that swaps in the current step.
 * MakeOfferAnimatedContent reads viewModel.currentScreenState and picks the step composable from
 * its screenState, sliding left or right by its navigation type. MakeOfferScreen wraps that body
 * and drops the bottom bar when currentStep is 6. HorizontalProgressBar draws its own fill
 * fraction and reports it to accessibility services.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.auth.Auth
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.compose.states.NavigationType
import no.fenrivex.transactiontorget.makeoffer.compose.states.ScreenState
import no.fenrivex.transactiontorget.makeoffer.data.TextData

import org.koin.mp.KoinPlatformTools

/**
 * Takes the full available width, then lets the content be narrower than that and centres it
 * horizontally, so a narrower layout sits in the middle of a wide screen.
 */
internal fun Modifier.supportWideScreen() = this.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally)

@Preview(showBackground = true, backgroundColor = 0x0FFFFFFFL)
@Composable
fun MakeOfferScreenPreview() {
    // The theme wraps no content, so the preview shows only the theme's background.
    NMPTheme {
    }
}

/**
 * Chooses both the transition and the content from the same state value. When currentScreenState
 * changes, the outgoing step and the incoming step are composed at the same time while they slide.
 */
@Suppress("LongMethod")
@Composable
internal fun MakeOfferAnimatedContent(
    viewModel: MakeOfferScreenViewModel,
    paddingValues: PaddingValues,
    onClosePressed: () -> Unit,
    totalPriceClicked: () -> Unit,
) {
    // One padded modifier is shared by every step, so each step stays inside the scaffold's top
    // and bottom bar insets.
    val modifier = Modifier.padding(paddingValues)
    val context = LocalContext.current
    AnimatedContent(
        modifier = Modifier.fillMaxWidth(),
        targetState = viewModel.currentScreenState,
        transitionSpec = {
            when (targetState.screenState.navType) {
                // Forward navigation brings the new step in from the right (offset equals its full
                // width) while the old one leaves to the left, both over 500 ms.
                NavigationType.PUSH -> {
                    slideInHorizontally(animationSpec = tween(500)) { it } togetherWith
                        slideOutHorizontally(animationSpec = tween(500)) { -it }
                }
                // Back navigation mirrors PUSH: the new step enters from the left and the old one
                // exits to the right.
                NavigationType.POP -> {
                    slideInHorizontally(animationSpec = tween(500)) { -it } togetherWith
                        slideOutHorizontally(animationSpec = tween(500)) { it }
                }
                // Zero-duration tweens make the swap instant, so the slide offsets here have no
                // visible effect.
                NavigationType.NONE -> {
                    slideInHorizontally(animationSpec = tween(0)) { it } togetherWith
                        slideOutHorizontally(animationSpec = tween(0)) { -it }
                }
            }
        },
        label = "Animated Content",
    ) { targetState ->
        when (targetState.screenState) {
            is ScreenState.BidView -> {
                BidViewContent(viewModel, modifier, totalPriceClicked, onClosePressed)
            }

            is ScreenState.BuyerDetailsView -> {
                BuyerDetailsViewContent(viewModel, modifier, onClosePressed)
            }

            is ScreenState.BuyerAddressView -> {
                BuyerAddressViewContent(viewModel, modifier, onClosePressed)
            }

            is ScreenState.InsuranceView -> {
                InsuranceContent(viewModel, modifier, onClosePressed)
            }

            is ScreenState.ShippingProviderView -> {
                // This call and SummaryViewContent take the modifier before the viewModel, unlike
                // the other steps.
                ShippingProviderViewContent(modifier, viewModel, onClosePressed)
            }

            is ScreenState.SummaryView -> {
                // Keyed on context, so the same lambda instance is reused across recompositions
                // until the context changes.
                val onLinkClick = remember(context) {
                    { link: String ->
                        val koinAppScope = getKoinScope(context)
                        // Looks up Auth in the Koin scope tied to the context first. If that scope
                        // is null or yields null, it falls back to the root scope of the default
                        // Koin context.
                        val auth: Auth = koinAppScope?.get()
                            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
                        auth.openExternalLink(context, link)
                        // The explicit Unit fixes the lambda's type as (String) -> Unit, whatever
                        // openExternalLink returns.
                        Unit
                    }
                }
                SummaryViewContent(modifier, viewModel, onLinkClick, onClosePressed)
            }
        }
    }
}

/**
 * Shares its name with the Material3 TopAppBar. The inner call with title, navigationIcon and
 * actions resolves to the Material3 version, because only that signature has those parameters.
 */
@Composable
fun TopAppBar(
    onBackPressed: () -> Unit,
    onClosePressed: () -> Unit,
    hideBackButton: Boolean,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The broadcast banner sits above the app bar and is scoped to the make-offer flow.
        BroadcastView(
            broadcastScope = BroadcastScope.TJT_MAKE_OFFER,
        )
        TopAppBar(
            title = {},
            navigationIcon = {
                if (!hideBackButton) {
                    // When hideBackButton is true, the navigation slot is left empty instead of
                    // disabled, so no space is reserved for the button.
                    IconButton(
                        onClick = { onBackPressed() },
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                            contentDescription = null,
                        )
                    }
                }
            },
            actions = {
                IconButton(
                    onClick = { onClosePressed() },
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Close,
                        contentDescription = null,
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = WarpTheme.colors.background.default,
                titleContentColor = WarpTheme.colors.text.default,
            ),
        )
    }
}

/**
 * Stacks three independently optional parts from top to bottom: the progress bar, the price
 * estimate and the next button. If all three are hidden or absent, the column is empty.
 */
@Composable
fun BottomAppBar(
    onNextPressed: () -> Unit,
    totalPriceClicked: () -> Unit,
    currentStep: Int,
    totalSteps: Int,
    resetProgress: Boolean,
    nextButtonTitle: String,
    hideNextButton: Boolean,
    hideProgressBar: Boolean,
    totalPriceView: TextData? = null,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (!hideProgressBar) {
            HorizontalProgressBar(
                currentStep = if (resetProgress) {
                    0
                } else {
                    currentStep
                },
                totalSteps = totalSteps,
            )
        }
        // Shown only when estimate data is supplied. It has no bottom padding because the next
        // button's space2 padding follows it.
        totalPriceView?.let {
            TotalPriceEstimate(
                priceEstimateData = it,
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                ),
                totalPriceClicked = totalPriceClicked,
            )
        }
        // The next button is the only way onNextPressed is reached from this bar.
        if (!hideNextButton) {
            WarpButton(
                text = nextButtonTitle,
                onClick = { onNextPressed() },
                modifier = Modifier
                    .padding(all = WarpTheme.dimensions.space2)
                    .fillMaxWidth(),
                style = WarpButtonStyle.Primary,
            )
        }
    }
}

/**
 * totalSteps defaults to 6, and callers pass the remaining layout flags straight through to the
 * two bars.
 */
@Suppress("LongParameterList")
@Composable
internal fun MakeOfferScreen(
    onClosePressed: () -> Unit,
    onBackPressed: () -> Unit,
    onNextPressed: () -> Unit,
    totalPriceClicked: () -> Unit,
    currentStep: Int,
    totalSteps: Int = 6,
    resetProgress: Boolean,
    nextButtonTitle: String,
    hideBackButton: Boolean,
    hideNextButton: Boolean = false,
    hideProgressBar: Boolean = false,
    totalPriceView: TextData? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The surface uses supportWideScreen, so on wide displays the whole scaffold is centred
    // instead of stretched.
    Surface(
        modifier = Modifier.supportWideScreen(),
    ) {
        // The bottom bar is omitted whenever currentStep equals the literal 6. This check does not
        // use totalSteps, so with a different totalSteps the bar still disappears only at step 6.
        Scaffold(
            topBar = {
                TopAppBar(
                    onBackPressed = onBackPressed,
                    onClosePressed = onClosePressed,
                    hideBackButton = hideBackButton,
                )
            },
            bottomBar = {
                if (currentStep != 6) {
                    BottomAppBar(
                        onNextPressed = onNextPressed,
                        totalPriceClicked = totalPriceClicked,
                        currentStep = currentStep,
                        totalSteps = totalSteps,
                        resetProgress = resetProgress,
                        nextButtonTitle = nextButtonTitle,
                        hideNextButton = hideNextButton,
                        hideProgressBar = hideProgressBar,
                        totalPriceView = totalPriceView,
                    )
                }
            },
            containerColor = WarpTheme.colors.background.default,
            content = content,
        )
    }
}

/**
 * Turns a step count into a 0..1 fill fraction. For example, step 2 of 6 gives 0.333, step 8 of 6
 * is clamped to 6 and gives 1.0, and step -1 gives 0. totalSteps must be positive: with 0 the
 * division is 0f/0f (NaN), and a negative value makes coerceIn throw.
 */
@Composable
fun HorizontalProgressBar(currentStep: Int, totalSteps: Int) {
    val progress = remember(currentStep, totalSteps) {
        currentStep.coerceIn(0, totalSteps) / totalSteps.toFloat()
    }
    // Animates from the previous fraction to the new one with the Material progress spec, so the
    // fill glides instead of jumping when the step changes.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
        label = "progressAnimation",
    )

    val primaryIconColor = WarpTheme.colors.icon.primary
    // The unfilled track uses the same colour as the fill at 12% alpha.
    val trackColor = primaryIconColor.copy(alpha = 0.12f)
    // The spoken description uses currentStep as passed, not clamped. An out-of-range step is read
    // out as its raw number even though the bar is clamped.
    val progressBarDescription = stringResource(R.string.step_of_total, currentStep, totalSteps)
    Box(
        modifier = Modifier
            .semantics {
                // Accessibility services get the animated fraction on a fixed 0..1 range, matching
                // what is drawn.
                progressBarRangeInfo = ProgressBarRangeInfo(
                    current = animatedProgress,
                    range = 0f..1f,
                )
                contentDescription = progressBarDescription
            }
            .focusable()
            .fillMaxWidth()
            .height(4.dp)
            .clip(RoundedCornerShape(0.dp))
            .background(trackColor)
            .drawBehind {
                // The fill is a rectangle drawn from the left edge over the track background,
                // because the modifier order paints the background first. For example, a bar 360
                // px wide at 0.5 progress gets a fill 180 px wide.
                val width = size.width * animatedProgress
                drawRect(
                    color = primaryIconColor,
                    size = Size(
                        width = width,
                        height = size.height,
                    ),
                )
            },
    )
}
