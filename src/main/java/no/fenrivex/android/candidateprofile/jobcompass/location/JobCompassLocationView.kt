/*
 * Lets the user build a list of preferred work places from three sources: the profile's saved
 * ones, typed text and view-model suggestions. The chosen list is local Compose state seeded from
 * the profile in model.state. Each chip tap toggles a place in or out of it and clears the query.
 * Next is enabled only with at least one place; it saves the list through saveLocations and then
 * navigates to the education step.
 */
package no.fenrivex.android.candidateprofile.jobcompass.location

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
import androidx.compose.runtime.collectAsState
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
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassCloseAction
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsViewModel
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.ui.components.compose.result.State

/**
 * The compass's location step: the places the profile wants to work in, the typed place and the
 * suggested ones to add, and Next, which saves the places and goes on to the education step.
 */
@Composable
fun JobCompassLocationView(model: JobProfileComponentsViewModel) {
    val context = LocalContext.current
    // state is read through delegation, so each new emission of the model's state recomposes this
    // view.
    val state by model.state.collectAsState()
    // Anything but a Success holding a Profile, such as loading or an error, gives an empty list
    // rather than failing.
    val saved = ((state as? State.Success)?.data as? Profile)?.preferredLocations.orEmpty()
    // Keyed on saved, so when the profile's saved places change, the user's unsaved picks are
    // dropped and rebuilt from them. Places without a name are skipped.
    var chosen by remember(saved) { mutableStateOf(saved.mapNotNull { it.name }.map { ChipItem(name = it) }) }
    var query by remember { mutableStateOf("") }
    // Places are matched by name, not identity. Tapping a chip whose name is already chosen
    // removes every chip of that name; otherwise the place is appended. The query is cleared
    // either way, so picking a suggestion empties the field.
    val toggle = { place: ChipItem ->
        chosen = if (chosen.any { it.name == place.name }) chosen.filterNot { it.name == place.name } else chosen + place
        query = ""
    }
    // The trimmed query, when not blank, is offered as a place of its own so the user can add one
    // not among the suggestions. For example, the query "  Bergen " becomes a chip named "Bergen".
    val typed = listOfNotNull(query.trim().takeIf { it.isNotEmpty() }?.let { ChipItem(name = it) })
    // The typed chip comes first, then the suggestions whose name contains the trimmed query,
    // ignoring case; an empty query keeps all suggestions. distinctBy keeps the first of equal
    // names, so typing a suggestion's exact name shows one chip. Places already chosen are left
    // out. For example, "ber" with suggestions Bergen and Tromsø offers "ber" and Bergen.
    val offered = (typed + model.locationSuggestions.filter { it.name.orEmpty().contains(query.trim(), ignoreCase = true) })
        .distinctBy { it.name }
        .filterNot { place -> chosen.any { it.name == place.name } }

    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(id = R.string.job_compass_title),
                navigationIcon = {
                    IconButton(onClick = { getNavigator(context).goBack(context) }) {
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
                `ComposableSingletons$JobCompassLocationFragmentKt`.`lambda$2080198694`()
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    verticalArrangement = Arrangement.Top,
                ) {
                    `ComposableSingletons$JobCompassLocationFragmentKt`.`lambda$-1428417945`()
                    // Chosen places use the selected background, and tapping one removes it
                    // through toggle.
                    ChipGroup(items = chosen, color = WarpTheme.colors.background.selected, onChipClick = toggle)
                    // Each keystroke updates query, which re-filters the offered chips on the next
                    // recomposition.
                    WarpTextField(
                        value = query,
                        onValueChange = { query = it },
                        label = stringResource(R.string.locations_autocomplete_hint),
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Offered chips share toggle, so a tapped one is added and then shows in the
                    // chosen group instead.
                    ChipGroup(items = offered, onChipClick = toggle)
                }
                // Navigation follows the save call directly; this view reads no result of the
                // save.
                NextButton(
                    R.string.job_compass_next_step,
                    enabled = chosen.isNotEmpty(),
                    onClick = {
                        model.saveLocations(chosen)
                        getNavigator(context).set(context, JobScreens.JobCompassEducation)
                    },
                )
            }
        },
    )
}
