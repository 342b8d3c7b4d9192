package no.fenrivex.android.candidateprofile.jobcompass.employment

import androidx.compose.runtime.Composable
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.ViewType
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.WorkExperienceBottomSheetContent

/** The compass's sheet for a new employment: the CV's employment fields; the sheet closes by a swipe or on save. */
@Composable
fun JobCompassEmploymentEditBottomSheet(
    emp: LastEmployment,
    onSave: (LastEmployment) -> Unit,
    autocomplete: (ViewType, String) -> Unit,
    autocompleteItems: List<AutocompleteItem>,
) {
    WorkExperienceBottomSheetContent(
        employment = emp,
        getAutoComplete = autocomplete,
        onDismiss = null,
        onSave = onSave,
        onDelete = {},
    )
}
