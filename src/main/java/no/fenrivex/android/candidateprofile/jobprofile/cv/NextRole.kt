/*
 * Shows the next role tab from the profile passed in and the view model's location suggestions.
 * Only places can be changed here: a tap on a suggestion sends the current wanted places plus the
 * tapped one to saveLocations. A null profile shows every section empty.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.SectionHeader
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup

/**
 * The next role tab: the roles, role types, places and skills the user wants next. A suggested place
 * that is tapped is added to the wanted places.
 */
@Composable
fun NextRole(profile: Profile?, viewModel: JobProfileComponentsViewModel) {
    // Keyed on Unit, so the page view is tracked once each time the tab enters composition.
    LaunchedEffect(Unit) { viewModel.trackNextRolePageView() }
    // Places become name-only chips, and this one list feeds the chosen group, the filter on
    // suggestions and the save.
    val locations = profile?.preferredLocations.orEmpty().map { ChipItem(name = it.name) }
    Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(horizontal = WarpTheme.dimensions.space2)) {
        WarpText(text = stringResource(R.string.next_role_description_text), color = WarpTheme.colors.text.subtle)
        SectionHeader(icon = WarpIconResources.paperclip, title = stringResource(R.string.next_role_employment_question))
        // Roles and role types share one group, roles first; a role type without a type gives a
        // chip with a null name.
        ChipGroup(items = profile?.preferredRoles.orEmpty().map { ChipItem(name = it.title) } +
            profile?.preferredRoleTypes.orEmpty().map { ChipItem(name = it.type?.value) })
        SectionHeader(icon = WarpIconResources.info, title = stringResource(R.string.next_role_location_question))
        ChipGroup(items = locations, color = WarpTheme.colors.background.selected)
        // Suggestions whose name matches a wanted place are hidden, so they aren't offered twice.
        ChipGroup(
            items = viewModel.locationSuggestions.filter { s -> locations.none { it.name == s.name } },
            onChipClick = { viewModel.saveLocations(locations + it) },
        )
        SectionHeader(icon = WarpIconResources.productStarred, title = stringResource(R.string.competence_section_title))
        // Preferred skills are already chips and are shown without taps.
        ChipGroup(items = profile?.preferredSkills.orEmpty())
    }
}
