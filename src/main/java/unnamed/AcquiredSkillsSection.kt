package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.CVBottomSheetType
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.JobProfileCard
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.SectionHeader
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.EmptyStateCard
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup

/**
 * Acquired skills section composable that displays either EmptyStateCard or JobProfileCard based on whether acquiredSkills are empty or not.
 * If acquiredSkills is null or empty, shows EmptyStateCard for adding new acquired skills.
 * If acquiredSkills exists, shows them as chips in JobProfileCard.
 *
 * @param profile The profile containing the acquired skills.
 * @param setActiveSheet Callback function to set the active bottom sheet type.
 * @param autoCompleteViewModel ViewModel for managing autocomplete state.
 */
@Composable
fun AcquiredSkillsSection(
    profile: Profile?,
    setActiveSheet: (CVBottomSheetType) -> Unit,
    autoCompleteViewModel: AutoCompleteViewModel,
) {
    SectionHeader(
        icon = WarpIconResources.productStarred,
        title = stringResource(R.string.competence_section_title)
    )

    // orEmpty makes a null profile and a null skill list both count as having no skills.
    val hasAcquiredSkills = profile?.acquiredSkills.orEmpty().isNotEmpty()

    if (hasAcquiredSkills) {
        // Show acquired skills as chips in card format
        val onAcquiredSkillsClick = remember(autoCompleteViewModel, profile, setActiveSheet) {
            {
                // Keyed on all three inputs, so a new profile rebuilds the lambda instead of
                // seeding from an older one.
                handleAcquiredSkillsClick(autoCompleteViewModel, profile, setActiveSheet)
            }
        }
        JobProfileCard(onClick = onAcquiredSkillsClick) {
            // Uses the same label and value mapping as handleAcquiredSkillsClick, so the chips
            // shown match the chips seeded into the sheet. Skills without an id all share value
            // 0L.
            val acquiredSkillChipItems = profile?.acquiredSkills?.map { acquiredSkill ->
                ChipItem(
                    name = acquiredSkill.name,
                    id = acquiredSkill.id ?: 0L
                )
            } ?: emptyList()

            // The clicked chip is ignored. Every chip opens the same editor as the card.
            ChipGroup(
                items = acquiredSkillChipItems,
                color = WarpTheme.colors.background.selected,
                spacing = 0.dp,
                onChipClick = remember(autoCompleteViewModel, profile, setActiveSheet) {
                    { _: ChipItem ->
                        handleAcquiredSkillsClick(
                            autoCompleteViewModel,
                            profile,
                            setActiveSheet
                        )
                    }
                }
            )
        }
    } else {
        // Show EmptyStateCard for adding new acquired skills
        val onEmptyCardClick = remember(autoCompleteViewModel, profile, setActiveSheet) {
            {
                handleAcquiredSkillsClick(autoCompleteViewModel, profile, setActiveSheet)
            }
        }
        // The button does the same thing as tapping the card.
        val onEmptyCardButtonClick = remember(autoCompleteViewModel, profile, setActiveSheet) {
            {
                handleAcquiredSkillsClick(autoCompleteViewModel, profile, setActiveSheet)
            }
        }
        EmptyStateCard(
            imageResId = R.drawable.preferred_skills,
            titleResId = R.string.empty_state_title,
            descriptionResId = R.string.competence_section_description,
            buttonTextResId = R.string.add_button,
            onClick = onEmptyCardClick,
            onButtonClick = onEmptyCardButtonClick
        )
    }
}

/**
 * Handles the click action for the acquired skills section.
 * Ensures the selected chips in the ViewModel are updated and sets the active bottom sheet type.
 */
fun handleAcquiredSkillsClick(
    autoCompleteViewModel: AutoCompleteViewModel,
    profile: Profile?,
    setActiveSheet: (CVBottomSheetType) -> Unit
) {
    // Seed the sheet's selection from the profile before opening it. A null profile or null skill
    // list gives an empty set, which clears any earlier selection. A null id becomes 0L, and toSet
    // keeps one of any equal items.
    autoCompleteViewModel.selectedChips.value =
        profile?.acquiredSkills?.map { acquiredSkill ->
            ChipItem(
                name = acquiredSkill.name,
                id = acquiredSkill.id ?: 0L
            )
        }?.toSet() ?: emptySet()
    // Runs after the selection is written, so the sheet opens with the profile's current skills
    // already selected.
    setActiveSheet(CVBottomSheetType.AcquiredSkills(emptyList()))
}
