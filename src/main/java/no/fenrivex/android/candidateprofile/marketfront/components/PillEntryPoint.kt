package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** The job market front's pills: the list shown below them (recommendations) and where the others lead. */
enum class PillEntryPointType { RECOMMENDATIONS, JOB_PROFILE, YOUR_CV, SALARY, JOB_COMPASS, SMART_SEARCH }

/** One pill: what it is, its icon and label, and whether it is the one selected. */
data class PillEntryPoint(
    val id: PillEntryPointType,
    @DrawableRes val iconRes: Int,
    @StringRes val labelRes: Int,
    val isSelected: Boolean,
)

/** Where the pills lead on the job market front without a job profile, grouped so one value can be handed on. */
internal data class NoProfilePillActions(
    val onGoToJobCompass: () -> Unit,
    val onGoToJobProfile: () -> Unit,
    val onGoToCv: () -> Unit,
    val onGoToSalary: () -> Unit,
    val onGoToSmartSearch: () -> Unit,
)
