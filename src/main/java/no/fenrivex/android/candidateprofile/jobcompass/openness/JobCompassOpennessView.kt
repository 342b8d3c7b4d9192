/*
 * Renders the openness step as a column of answer cards, one per JobCompassOpenness value, under
 * the progress bar and a step header. A tap goes to the view model's updateSelection, and the card
 * equal to selectedOpenness is highlighted. Navigation is driven by the view model: a collector on
 * its navigationEvent flow moves to the aspirations step whenever it emits true, so the view
 * itself never decides when to leave.
 */
package no.fenrivex.android.candidateprofile.jobcompass.openness

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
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
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassAnimatedItem
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassCloseAction
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassProgress
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStep
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStepHeader
import no.fenrivex.android.candidateprofile.jobcompass.common.rememberJobCompassEntryVisible
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassOpenness
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator

/** The openness step: one tap on an answer saves it and moves on to the aspirations step. */
@Composable
fun JobCompassOpennessView(viewModel: JobCompassOpennessViewModel) {
    val context = LocalContext.current
    // Becomes true once the view is shown and is kept across recreation, so the cards animate in
    // on first display only.
    val showContent = rememberJobCompassEntryVisible()

    // Keyed on Unit, so the collector starts once when the view enters composition and is
    // cancelled when it leaves. Emissions of false are ignored.
    LaunchedEffect(Unit) {
        viewModel.navigationEvent.collect {
            if (it) getNavigator(context).set(context, JobScreens.JobCompassAspirations)
        }
    }

    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.job_compass_title),
                navigationIcon = {
                    IconButton(onClick = { getNavigator(context).goBack(context) }) {
                        ComposableSingletonsJobCompassOpennessViewKt.`lambda$1610479769`()
                    }
                },
                actions = { JobCompassCloseAction(context) },
            )
        },
        content = { innerPadding ->
            Column(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
                // OPENNESS is the first of seven steps, so the bar animates toward 1/7. It starts
                // from the fraction of the step shown before, or from 0 after a reset.
                JobCompassProgress(currentStep = JobCompassStep.OPENNESS)
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = WarpTheme.dimensions.space2),
                ) {
                    // iconTint paints the picture in the primary icon colour, replacing the
                    // drawable's own colours.
                    JobCompassStepHeader(
                        iconRes = R.drawable.job_compass,
                        titleRes = R.string.job_compass_openness_title,
                        descriptionRes = R.string.job_compass_openness_description,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        iconTint = WarpTheme.colors.icon.primary,
                    )
                    // Cards follow the enum's declaration order, and indexes start at 1 so the
                    // stagger applies from the first card. With five answers, the delays are 80,
                    // 160, 240, 320 and 400 ms.
                    JobCompassOpenness.entries.forEachIndexed { index, option ->
                        JobCompassAnimatedItem(showContent, index + 1, staggerDelay = true) {
                            // The highlight follows selectedOpenness, not the tap itself, so a
                            // card is highlighted only once the view model has recorded the
                            // choice.
                            OpennessOptionCard(
                                option = option,
                                isSelected = viewModel.selectedOpenness == option,
                                onClick = { viewModel.updateSelection(option) },
                            )
                        }
                    }
                }
            }
        },
    )
}

/**
 * One answer as a rounded card that acts as a radio button; all of its colours depend only on
 * isSelected.
 */
@Composable
private fun OpennessOptionCard(option: JobCompassOpenness, isSelected: Boolean, onClick: () -> Unit) {
    // selectable with Role.RadioButton tells accessibility services that the cards form a
    // single-choice group and reports each card's selected state. The selected card gets the
    // info-subtle background and focus border; the others get the default ones.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = WarpTheme.dimensions.space2)
            .selectable(selected = isSelected, role = Role.RadioButton, onClick = onClick),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) WarpTheme.colors.background.infoSubtle else WarpTheme.colors.background.default,
        ),
        border = BorderStroke(
            width = 0.5.dp,
            color = if (isSelected) WarpTheme.colors.border.focus else WarpTheme.colors.border.default,
        ),
    ) {
        // The label comes from the enum's labelRes, so a new openness value needs only its string
        // to show here.
        WarpText(
            text = stringResource(option.labelRes),
            style = WarpTextStyle.BodyStrong,
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
        )
    }
}
