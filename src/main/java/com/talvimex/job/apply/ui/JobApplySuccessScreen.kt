/*
 * Shows the confirmation screen after a job application is sent, with an illustration, a headline,
 * a line naming the job and company, and any recommended job ads below. JobApplySuccessScreen
 * reads state from JobApplyViewModel and passes plain values to JobApplySuccessScreenContent, so
 * the previews can render that content without a view model. Everything sits in one LazyColumn
 * inside a layout with a bottom button, and that button calls the view model's back handler.
 */
package com.talvimex.job.apply.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.job.shared.data.model.JobRecommendationsData
import com.talvimex.job.apply.ui.components.JobLayoutWithButtonOnBottom
import com.oblera.nmp.job.shared.ui.JobAdItem
import com.talvimex.job.apply.viewmodel.JobApplyViewModel
import no.fenrivex.android.jobapply.R
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

@Composable
fun JobApplySuccessScreen(
    viewModel: JobApplyViewModel
) {
    // The delegated state is re-read on every emission from the view model, so the screen
    // recomposes when job title, company or recommendations change.
    val state by viewModel.collectAsState()

    // Only three state fields and the back callback cross into the content function, which keeps
    // it free of any view model dependency.
    JobApplySuccessScreenContent(
        jobTitle = state.jobTitle,
        companyName = state.companyName,
        recommendations = state.recommendations,
        onBackClick = viewModel::onBackClick
    )
}

@Suppress("LongMethod")
@Composable
internal fun JobApplySuccessScreenContent(
    jobTitle: String,
    companyName: String,
    recommendations: JobRecommendationsData?,
    onBackClick: () -> Unit
) {
    // The context is read here in composable scope because the card click lambdas run outside
    // composition and cannot read LocalContext themselves.
    val context = LocalContext.current

    // The bottom button's action is wired to onBackClick, so closing the screen and going back
    // share one handler; loading is fixed to false because this screen has nothing to wait for.
    JobLayoutWithButtonOnBottom(
        isLoading = false,
        isScrollable = false,
        buttonTitle = stringResource(R.string.job_button_success_close),
        content = {
            LazyColumn {
                // Image, headline and description form a single lazy item, so they scroll away
                // together ahead of the recommendation cards.
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = FinnTheme.dimensions.paddingXLarge, bottom = FinnTheme.dimensions.paddingMedium)
                            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A null content description leaves the illustration out of accessibility
                        // announcements.
                        Image(
                            painter = painterResource(id = R.drawable.job_apply_success),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(top = FinnTheme.dimensions.paddingMedium),
                        )
                        Text(
                            text = stringResource(R.string.job_success_main_text),
                            modifier = Modifier
                                .padding(top = FinnTheme.dimensions.paddingSmall),
                            color = FinnTheme.warpColors.text.default,
                            style = FinnTheme.typography.title1,
                        )
                        // The format arguments are job title then company; the previews pass
                        // "Apple" and "Lalaland" to fill them.
                        Text(
                            text = stringResource(R.string.job_success_description, jobTitle, companyName),
                            modifier = Modifier
                                .padding(vertical = FinnTheme.dimensions.paddingSmall),
                            color = FinnTheme.warpColors.text.default,
                            style = FinnTheme.typography.body,
                        )
                    }
                }
                // When recommendations or its jobs list is null no cards are added, and an empty
                // list adds none either; the header and trailing spacer still render.
                recommendations?.jobs?.let {
                    // Each recommendation becomes one lazy item, and its click passes the captured
                    // context and that card's model to recommendationClick.
                    items(it) { recommendationCardModel ->
                        JobAdItem(
                            modifier = Modifier
                                .padding(top = FinnTheme.dimensions.paddingMedium),
                            recommendationCardModel,
                            onClick = { recommendationClick(context, recommendationCardModel) },
                        )
                    }
                }
                // This last item adds bottom space after the final card, or after the header when
                // there are no cards.
                item {
                    Spacer(modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium))
                }
            }
        },
        onNextActionClicked = onBackClick,
    )
}

/**
 * This preview covers the header-only case, wrapped in FinnTheme.
 */
@Preview(
    device = "spec:width=411dp,height=891dp",
    name = "Job Apply Success Screen Preview No Recommendations",
    showBackground = true
)
@Composable
fun JobApplySuccessScreenPreviewNoRecommendations() = FinnTheme {
    JobApplySuccessScreenContent(
        jobTitle = "Apple",
        companyName = "Lalaland",
        recommendations = PreviewJobRecommendationsData.noRecommendations,
        onBackClick = {},
    )
}

@Preview(
    device = "spec:width=411dp,height=891dp",
    name = "Job Apply Success Screen Preview With Recommendations",
    showBackground = true
)
/**
 * This preview wraps the content in FavoritePreviewWithKoin rather than FinnTheme and passes
 * sample recommendations so the ad cards appear.
 */
@Composable
fun JobApplySuccessScreenPreviewWithRecommendations() = FavoritePreviewWithKoin {
    JobApplySuccessScreenContent(
        jobTitle = "Apple",
        companyName = "Lalaland",
        recommendations = PreviewJobRecommendationsData.someRecommendations,
        onBackClick = {},
    )
}
