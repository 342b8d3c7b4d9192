/*
 * Renders the aspirations step of the job compass flow: a progress indicator, a step header, one
 * selectable card per entry in aspirationOptionsUi, an optional error line and a next button.
 * Selection state, the error flag and navigation events all come from
 * JobCompassAspirationsViewModel. The view only reads that state and forwards taps to
 * toggleSelection and getExistingUserProfileData. Moving on to the location step is not done by
 * the button itself. It happens when the view model emits true on navigationEvent, which the view
 * collects while it is in composition.
 */
package no.fenrivex.android.candidateprofile.jobcompass.aspirations

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassAnimatedItem
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassAspirationOptionUi
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassCloseAction
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassProgress
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStep
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStepHeader
import no.fenrivex.android.candidateprofile.jobcompass.common.aspirationOptionsUi
import no.fenrivex.android.candidateprofile.jobcompass.common.rememberJobCompassEntryVisible
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.dna.R as DnaR

/**
 * Builds the whole screen from the view model's current state. Recomposition re-reads
 * selectedAspirations and hasError, so the cards, error text and button state follow the view
 * model without any local copies.
 */
@Composable
fun JobCompassAspirationsView(viewModel: JobCompassAspirationsViewModel) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    val showContent = rememberJobCompassEntryVisible()

    // Keyed on Unit, the collection starts once when the view enters composition and is cancelled
    // when it leaves; recompositions do not restart it. A false emission is ignored, so only true
    // navigates to JobScreens.JobCompassLocation.
    LaunchedEffect(Unit) {
        viewModel.navigationEvent.collect {
            if (it) {
                getNavigator(context).set(context, JobScreens.JobCompassLocation)
            }
        }
    }

    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.job_compass_title),
                navigationIcon = {
                    IconButton(onClick = { goBack(context) }) {
                        ComposableSingletons.lambda()
                    }
                },
                actions = {
                    JobCompassCloseAction(context = context)
                }
            )
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                JobCompassProgress(currentStep = JobCompassStep.ASPIRATIONS)
                // weight(1f) gives this scrolling column all the height left after the progress
                // bar, error text and button. Those therefore stay fixed while only the header and
                // option cards scroll.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .verticalScroll(scrollState)
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    JobCompassStepHeader(
                        iconRes = R.drawable.wishfromjob,
                        titleRes = R.string.job_compass_aspirations_title,
                        descriptionRes = R.string.job_compass_aspirations_description,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )

                    Spacer(modifier = Modifier.size(WarpTheme.dimensions.space2))

                    Column(
                        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Each option passes index + 1 to JobCompassAnimatedItem, so the first
                        // card gets 1, not 0. All cards share the same showContent value from
                        // rememberJobCompassEntryVisible.
                        aspirationOptionsUi.forEachIndexed { index, option ->
                            JobCompassAnimatedItem(showContent, index + 1, false, true) {
                                // isSelected is derived from viewModel.selectedAspirations by
                                // option.value on every recomposition, so the card keeps no
                                // selection state of its own and toggling is entirely the view
                                // model's job.
                                AspirationOptionCard(
                                    option = option,
                                    isSelected = viewModel.selectedAspirations.contains(option.value),
                                    onClick = { viewModel.toggleSelection(option.value) }
                                )
                            }
                        }
                    }
                }

                // The error text sits outside the scrolling column, so it stays visible directly
                // above the button whatever the scroll position.
                if (viewModel.hasError) {
                    WarpText(
                        text = stringResource(DnaR.string.generic_error),
                        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
                        color = WarpTheme.colors.text.negative,
                        style = WarpTextStyle.Detail,
                    )
                }

                // The button is enabled only when at least one aspiration is selected. With an
                // empty set it cannot be pressed, so this screen never calls
                // getExistingUserProfileData with nothing chosen.
                NextButton(
                    buttonText = R.string.job_compass_next_step,
                    enabled = viewModel.selectedAspirations.isNotEmpty(),
                    onClick = { viewModel.getExistingUserProfileData() }
                )
            }
        }
    )
}

/**
 * Stateless option card. isSelected switches the container between the infoSubtle and default
 * backgrounds and the border between the focus and default colours. Tapping the card or the
 * checkbox calls the same onClick.
 */
@Composable
private fun AspirationOptionCard(
    option: JobCompassAspirationOptionUi,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = WarpTheme.dimensions.space2),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) {
                WarpTheme.colors.background.infoSubtle
            } else {
                WarpTheme.colors.background.default
            }
        ),
        border = BorderStroke(
            width = 0.5.dp,
            color = if (isSelected) {
                WarpTheme.colors.border.focus
            } else {
                WarpTheme.colors.border.default
            }
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)
        ) {
            WarpCheckbox(
                modifier = Modifier.size(26.dp),
                checked = isSelected,
                label = stringResource(option.labelRes),
                onCheckedChange = { onClick() }
            )
            // Shows the option's label followed by a space and its emoji, for example a label
            // "Growth" with emoji "🌱" renders as "Growth 🌱".
            WarpText(
                text = "${stringResource(option.labelRes)} ${option.emoji}",
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong
            )
        }
    }
}

/**
 * Handler for the top bar's navigation icon; it asks the navigator obtained for this context to go
 * back.
 */
private fun goBack(context: Context) {
    getNavigator(context).goBack(context)
}
