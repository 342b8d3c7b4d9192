/*
 * Renders the skills step from the view model's Compose state and sends user actions back to it.
 * Typing updates a local query and calls search, and taps in either chip group call toggle. Next
 * sends a Submit event with the current selection. Navigation happens only through the view
 * model's navigationEvent flow, collected while this composable is in composition, so the step
 * moves on to preferences only after the save succeeds.
 */
package no.fenrivex.android.candidateprofile.jobcompass.skills

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassCloseAction
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.android.navigation.getNavigator

/**
 * The compass's skills step: the progress and header of [JobCompassSkillsViewSingletons], the
 * chosen skills, a field that searches skills and the suggestions to pick from. Next submits the
 * chosen skills and goes on to the preferences step once they are saved.
 */
@Composable
fun JobCompassSkillsView(viewModel: JobCompassSkillsViewModel) {
    val context = LocalContext.current
    // Held here rather than in the view model; plain remember keeps it across recompositions but
    // not across configuration changes.
    var query by remember { mutableStateOf("") }

    // Keyed on Unit, so collection starts once each time the view enters composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        // Only a true value navigates, and the view model emits true only after a successful save.
        viewModel.navigationEvent.collect { shouldNavigate ->
            if (shouldNavigate) getNavigator(context).set(context, JobScreens.JobCompassPreferences)
        }
    }

    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(id = R.string.job_compass_title),
                navigationIcon = {
                    IconButton(onClick = { getNavigator(context).goBack(context) }) {
                        // The back arrow goes through the shared navigator, as the forward step
                        // does.
                        WarpIcon(icon = WarpIconResources.arrowLeft)
                    }
                },
                actions = { JobCompassCloseAction(context) },
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                JobCompassSkillsViewSingletons.jobCompassProgressLambda()
                // weight(1f) gives the scrolling content all the height left after the progress
                // bar and the Next button, so the button stays at the bottom while the content
                // scrolls.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    verticalArrangement = Arrangement.Top,
                ) {
                    JobCompassSkillsViewSingletons.jobCompassSkillsHeaderLambda()
                    // Chosen skills use the selected background, and a tap on one removes it
                    // through toggle.
                    ChipGroup(
                        items = viewModel.selectedSkills,
                        color = WarpTheme.colors.background.selected,
                        onChipClick = viewModel::toggle,
                    )
                    // Every text change starts a search, and the view model first cancels the
                    // previous request, so an earlier query still in flight doesn't replace newer
                    // suggestions.
                    WarpTextField(
                        value = query,
                        onValueChange = {
                            query = it
                            viewModel.search(it)
                        },
                        label = stringResource(R.string.skills_autocomplete_hint),
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Suggestions already chosen are hidden by name, e.g. with Kotlin chosen, a
                    // Kotlin suggestion with a different id is still hidden; a tap adds the
                    // suggestion through toggle.
                    ChipGroup(
                        items = viewModel.suggestions.filterNot { suggestion -> viewModel.selectedSkills.any { it.name == suggestion.name } },
                        onChipClick = viewModel::toggle,
                    )
                    // Shown after a failed save and hidden again on the next toggle, which resets
                    // hasError.
                    if (viewModel.hasError) {
                        WarpText(text = stringResource(R.string.job_compass_activation_error), color = WarpTheme.colors.text.negative)
                    }
                }
                // Disabled while nothing is chosen, so Submit is never sent with an empty list
                // from here.
                NextButton(
                    R.string.job_compass_next_step,
                    enabled = viewModel.selectedSkills.isNotEmpty(),
                    onClick = { viewModel.onEvent(JobCompassSkillsEvent.Submit(viewModel.selectedSkills)) },
                )
            }
        },
    )
}
