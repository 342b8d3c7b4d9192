package no.fenrivex.android.candidateprofile.jobcompass.education

import androidx.compose.runtime.Composable
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.data.ViewType
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.EducationBottomSheetContent

/** The compass's sheet for a new education: the CV's education fields; the sheet closes by a swipe or on save. */
@Composable
fun JobCompassEducationEditBottomSheet(
    educations: Education,
    educationLevels: List<EducationLevels>,
    onSaveClick: (Education) -> Unit,
    searchText: (ViewType, String) -> Unit,
    autoCompleteList: List<AutocompleteItem>,
) {
    EducationBottomSheetContent(
        educationData = educations,
        educationLevels = educationLevels,
        getAutoComplete = searchText,
        onDismiss = null,
        onSubmit = onSaveClick,
        onDelete = {},
    )
}
