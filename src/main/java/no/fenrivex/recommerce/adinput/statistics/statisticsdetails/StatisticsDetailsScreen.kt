/*
 * Shows the full statistics screen for a listing. The entry composable collects the view model's
 * state, reports a view to tracking when a success state arrives, and passes the state and click
 * handler to the content composable. The content composable wraps the body in a Scaffold with a
 * back-arrow top bar and hands its inner padding to the state-switching overload. That overload
 * shows a loading indicator, an error with retry, or a scrollable column of sections, each shown
 * only when its data is present. Previews render the content composable with provider-supplied
 * states in light and dark mode and at larger font scales.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.AdDetailsSection
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.ListingHistogramSection
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.ListingNotificationSection
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.ListingStatisticsSection
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.ListingTipsSection
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.ListingViewersSection
import org.koin.androidx.compose.koinViewModel

@Composable
fun StatisticsDetailsScreen(
    navigateUp: () -> Unit,
    viewModel: StatisticsDetailsViewModel = koinViewModel(),
) {
    // Collection follows the lifecycle, so state updates are not collected while the screen is
    // below the started state.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The effect is keyed on the state value, so it restarts whenever a new, unequal state is
    // emitted, and again whenever this composable re-enters composition. Tracking can therefore
    // fire more than once, for example when a reload yields a new Success.
    LaunchedEffect(state) {
        if (state is State.Success) {
            viewModel.trackViewFullAdStatistics()
        }
    }

    // Passing method references keeps the content composable free of the view model, which is what
    // lets the previews call it with plain state.
    StatisticsDetailsScreenContent(
        navigateUp = navigateUp,
        state = state,
        onClickEvent = viewModel::onClickEvent,
    )
}

/**
 * The caller's modifier, which carries the Scaffold padding, is applied to the inner Column, while
 * the outer Box always fills the whole size.
 */
@Composable
fun StatisticsDetailsScreen(
    modifier: Modifier,
    state: State<StatisticsDetailsData>,
    onClickEvent: (FullAdStatisticsClickEvent) -> Unit = {},
) {
    // State subtypes other than Success, Error and Loading render nothing.
    when (state) {
        is State.Success -> {
            Box(modifier = Modifier.fillMaxSize()) {
                // Padding is applied after verticalScroll, so the bottom space scrolls with the
                // content instead of staying fixed.
                Column(
                    modifier = modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = WarpDimensions.space3)
                        .testTag("StatisticsDetailsScreen success")
                ) {
                    // The section properties below are read from the loaded content, and each one
                    // may be null.
                    with(state.data.content) {
                        // The upsale action is passed only when legacyAdActions is non-null and
                        // has an upsale. If either is missing, the action is null.
                        adSummary?.let {
                            AdDetailsSection(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = WarpDimensions.space2),
                                adSummaryResult = it,
                                onClick = onClickEvent,
                                action = legacyAdActions?.upsale
                            )
                        }

                        tips?.let {
                            // Each spacer sits inside its section's let block, so a missing
                            // section leaves no extra gap in the column.
                            Spacer(modifier = Modifier.height(WarpDimensions.space3))
                            ListingTipsSection(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = WarpDimensions.space2),
                                tips = it,
                                onClickEvent = onClickEvent,
                            )
                        }

                        stats?.let {
                            Spacer(modifier = Modifier.height(WarpDimensions.space3))
                            ListingStatisticsSection(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = WarpDimensions.space2),
                                stats = it,
                            )
                        }

                        notifications?.let {
                            // Notifications get the smaller space2 gap, whereas tips and stats get
                            // space3.
                            Spacer(modifier = Modifier.height(WarpDimensions.space2))
                            ListingNotificationSection(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = WarpDimensions.space2),
                                notifications = notifications
                            )
                        }

                        // The heading and the viewers section below are rendered for every Success
                        // state, even when stats is null.
                        Spacer(modifier = Modifier.height(WarpDimensions.space3))

                        // Marking the title as a heading lets accessibility services jump straight
                        // to this part of the page.
                        WarpText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = WarpDimensions.space2)
                                .semantics { heading() },
                            text = stringResource(R.string.recommerce_statistics_current_listing_period),
                            style = WarpTextStyle.Title3
                        )

                        // Visitors is null when stats is null or when stats has no visitors, so
                        // the viewers section must handle a null value.
                        val visitors = stats?.visitors
                        Spacer(modifier = Modifier.height(WarpDimensions.space2))

                        ListingViewersSection(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = WarpDimensions.space2),
                            visitorStats = visitors
                        )

                        // The histogram section and its spacer appear only when histogram data is
                        // present.
                        histogram?.let {
                            Spacer(modifier = Modifier.height(WarpDimensions.space2))
                            ListingHistogramSection(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = WarpDimensions.space2),
                                histogram = histogram
                            )
                        }
                    }
                }
            }
        }

        is State.Error -> {
            // The error text is built from the thrown exception through the networking helper.
            // Retry is forwarded as a Retry event, and with the default handler, as in previews,
            // it does nothing.
            WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.LoadFailed,
                description = getErrorDescriptionWithCode(LocalContext.current, state.throwable),
                onRetry = { onClickEvent(FullAdStatisticsClickEvent.Retry) },
            )
        }

        is State.Loading -> {
            // Loading shows only the full-size loading state, without any section content.
            WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.Loading,
            )
        }

        else -> Unit
    }
}

/**
 * The outer padding from the Scaffold is extended to include the display cutout before it is
 * passed to the body.
 */
@Composable
fun StatisticsDetailsScreenContent(
    navigateUp: () -> Unit,
    state: State<StatisticsDetailsData>,
    onClickEvent: (FullAdStatisticsClickEvent) -> Unit = {},
) {
    // The top bar has an empty title and shows only the back navigation icon, which calls
    // navigateUp.
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(
                        onClick = navigateUp
                    ) {
                        // The back icon's accessibility label comes from a string resource, so
                        // screen readers announce it.
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = stringResource(R.string.ad_editor_shipping_accessibility_back),
                        )
                    }
                }
            )
        },
        containerColor = WarpTheme.colors.background.default
    ) { paddingValues ->
        StatisticsDetailsScreen(
            modifier = Modifier
                .padding(paddingValues.withDisplayCutout())
                .fillMaxSize(),
            state = state,
            onClickEvent = onClickEvent,
        )
    }
}

/**
 * The four previews cover light and dark mode at normal size, plus 1.5x and 2x font scale on
 * taller canvases so long content still fits.
 */
@Preview(showBackground = true, heightDp = 1200, uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, heightDp = 1200, uiMode = UI_MODE_NIGHT_YES)
@Preview(showBackground = true, heightDp = 2000, fontScale = 1.5f, uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, heightDp = 2000, fontScale = 2f, uiMode = UI_MODE_NIGHT_NO)
@Composable
fun ChallengeDetailsScreenPreview(
    @PreviewParameter(ChallengeDetailsScreenPreviewStateProvider::class) state: State<StatisticsDetailsData>,
) {
    // NMPTheme supplies the theme values that the Warp components and WarpTheme.colors read.
    NMPTheme {
        // No click handler is passed, so taps and retry in the preview fall back to the no-op
        // default.
        StatisticsDetailsScreenContent(
            navigateUp = {},
            state = state,
        )
    }
}
