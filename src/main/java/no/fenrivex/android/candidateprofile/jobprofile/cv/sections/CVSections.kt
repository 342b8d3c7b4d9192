/*
 * The CV page's sections. Each one reads part of Profile, or a given language list, and turns a
 * tap into a CVBottomSheetType for onEditClick. Most sections go through EntriesSection, which
 * draws a header and then either an empty card or one CVEntryItem per entry followed by an add
 * button. Tapping an entry passes it to onEdit, while adding passes null, which each section
 * replaces with a freshly constructed entry. Contact info and the CV file are laid out on their
 * own. A null profile shows every list section built from it as empty.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.sections

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.CourseOrCertification
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.LinkItem
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.ContactInfo
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.CVBottomSheetType
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.JobProfileCard
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.SectionHeader
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.CVEntryItem
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.EmptyStateCard
import no.fenrivex.android.track.PulseTrackerHelper

/** A period such as "2020-01 – 2022-06", or up to now for a current one. */
private fun period(context: Context, from: String?, to: String?, isCurrent: Boolean?) =
    listOfNotNull(from, if (isCurrent == true) context.getString(R.string.current_job_text) else to).joinToString(" – ")

/**
 * A section's entries, each opening its editor, with a button that adds one; with no entries, its
 * empty card.
 */
@Composable
private fun <T> EntriesSection(
    icon: WarpIconResource,
    @StringRes titleResId: Int,
    entries: List<T>,
    @DrawableRes emptyImageResId: Int,
    @StringRes emptyDescriptionResId: Int,
    entry: (T) -> Pair<String, List<String>>,
    onEdit: (T?) -> Unit,
) {
    // The header is drawn whether or not there are entries.
    SectionHeader(icon = icon, title = stringResource(titleResId))
    // Both the empty card and its button call onEdit(null), which means "add a new entry".
    if (entries.isEmpty()) {
        EmptyStateCard(
            imageResId = emptyImageResId,
            titleResId = R.string.empty_state_title,
            descriptionResId = emptyDescriptionResId,
            buttonTextResId = R.string.add_button,
            onClick = { onEdit(null) },
            onButtonClick = { onEdit(null) },
        )
    } else {
        // Entries keep list order. entry maps each one to a title and lines, and CVEntryItem drops
        // any blank lines.
        Column {
            entries.forEach { item ->
                val (title, lines) = entry(item)
                CVEntryItem(title = title, lines = lines, onEditClick = { onEdit(item) })
            }
            // The add button under a filled list also passes null.
            WarpButton(text = stringResource(R.string.add_button), onClick = { onEdit(null) }, style = WarpButtonStyle.Quiet, small = true)
        }
    }
}

@Composable
fun ContactInfoSection(profile: Profile?, jobProfilePulseTrackerHelper: PulseTrackerHelper, onEditClick: (CVBottomSheetType) -> Unit) {
    SectionHeader(icon = WarpIconResources.user, title = stringResource(R.string.cv_section_contact_info))
    // Missing profile fields become empty strings. Blank email or phone lines are dropped, but the
    // title is shown even when empty.
    val info = ContactInfo(profile?.name.orEmpty(), profile?.email.orEmpty(), profile?.phoneNumber.orEmpty())
    // The sheet starts from the same ContactInfo that the card displays.
    CVEntryItem(title = info.fullName, lines = listOf(info.email, info.phone), onEditClick = { onEditClick(CVBottomSheetType.PersonalInfo(info)) })
}

@Composable
fun SummarySection(profile: Profile?, jobProfilePulseTrackerHelper: PulseTrackerHelper, onEditClick: (CVBottomSheetType) -> Unit) {
    // A null profile or bio becomes "".
    val bio = profile?.bio.orEmpty()
    // The bio becomes a one-entry list, and a blank bio gives an empty list. For example, "  "
    // shows the empty card. onEdit ignores its argument and always opens Summary with the current
    // bio, so adding and editing open the same sheet.
    EntriesSection(
        icon = WarpIconResources.edit,
        titleResId = R.string.cv_section_summary,
        entries = listOf(bio).filter { it.isNotBlank() },
        emptyImageResId = R.drawable.preferred_skills,
        emptyDescriptionResId = R.string.summary_empty_description,
        entry = { it to emptyList() },
        onEdit = { onEditClick(CVBottomSheetType.Summary(bio)) },
    )
}

@Composable
fun EmploymentSection(profile: Profile?, context: Context, jobProfilePulseTrackerHelper: PulseTrackerHelper, onEditClick: (CVBottomSheetType) -> Unit) {
    // Lines are the company, skipped when null, and the period. For example, from "2020-01" with
    // isCurrent true reads "2020-01 – " followed by the current-job text. With from and to both
    // null, period is "", which CVEntryItem hides.
    EntriesSection(
        icon = WarpIconResources.paperclip,
        titleResId = R.string.cv_section_employment,
        entries = profile?.employments.orEmpty(),
        emptyImageResId = R.drawable.emptystate_work_experiece,
        emptyDescriptionResId = R.string.work_experience_empty_description,
        entry = { it.title.orEmpty() to listOfNotNull(it.company, period(context, it.from, it.to, it.isCurrent)) },
        onEdit = { onEditClick(CVBottomSheetType.Employment(it ?: LastEmployment())) },
    )
}

@Composable
fun EducationSection(profile: Profile?, context: Context, jobProfilePulseTrackerHelper: PulseTrackerHelper, onEditClick: (CVBottomSheetType) -> Unit) {
    // Lines are degree, level name and period. A null degree or level drops that line.
    EntriesSection(
        icon = WarpIconResources.info,
        titleResId = R.string.cv_section_education,
        entries = profile?.educations.orEmpty(),
        emptyImageResId = R.drawable.emptysate_education,
        emptyDescriptionResId = R.string.education_empty_description,
        entry = { it.school.orEmpty() to listOfNotNull(it.degree, it.level?.name, period(context, it.from, it.to, it.isCurrent)) },
        onEdit = { onEditClick(CVBottomSheetType.EducationData(it ?: Education())) },
    )
}

@Composable
fun CoursesAndCertificationsSection(profile: Profile?, onEditClick: (CVBottomSheetType) -> Unit) {
    // Lines are the issuer and the issued value, each left out when null.
    EntriesSection(
        icon = WarpIconResources.info,
        titleResId = R.string.courses_section_title,
        entries = profile?.coursesAndCertifications.orEmpty(),
        emptyImageResId = R.drawable.preferred_skills,
        emptyDescriptionResId = R.string.courses_section_description,
        entry = { it.name.orEmpty() to listOfNotNull(it.issuer, it.issued) },
        onEdit = { onEditClick(CVBottomSheetType.CourseCertification(it ?: CourseOrCertification())) },
    )
}

@Composable
fun LanguageSection(languages: List<LanguageItem>, jobProfilePulseTrackerHelper: PulseTrackerHelper, onEditClick: (CVBottomSheetType) -> Unit) {
    // Takes its list from the caller instead of from Profile. The single line is the level's
    // value.
    EntriesSection(
        icon = WarpIconResources.mail,
        titleResId = R.string.cv_section_language,
        entries = languages,
        emptyImageResId = R.drawable.emptystate_language,
        emptyDescriptionResId = R.string.language_empty_description,
        entry = { it.name.orEmpty() to listOfNotNull(it.level?.value) },
        onEdit = { onEditClick(CVBottomSheetType.Language(it ?: LanguageItem())) },
    )
}

@Composable
fun LinksSection(profile: Profile?, onEditClick: (CVBottomSheetType) -> Unit) {
    // Each link shows its title and, when present, its URL.
    EntriesSection(
        icon = WarpIconResources.link,
        titleResId = R.string.links_section_title,
        entries = profile?.links.orEmpty(),
        emptyImageResId = R.drawable.preferred_skills,
        emptyDescriptionResId = R.string.links_section_description,
        entry = { it.title.orEmpty() to listOfNotNull(it.url) },
        onEdit = { onEditClick(CVBottomSheetType.Link(it ?: LinkItem())) },
    )
}

/** The CV file: its name, which opens its options, or a button that uploads one. */
@Composable
fun CVUploadSection(initialFileName: String, onFileSelected: () -> Unit, onAddClick: () -> Unit) {
    // Header for the uploaded CV file.
    SectionHeader(icon = WarpIconResources.paperclip, title = stringResource(R.string.job_profile_cv))
    // A blank file name, including whitespace only, shows the upload button, which calls
    // onFileSelected.
    if (initialFileName.isBlank()) {
        WarpButton(
            text = stringResource(R.string.upload_cv),
            onClick = onFileSelected,
            style = WarpButtonStyle.Secondary,
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
        )
    } else {
        // Once a file name is set, both the card and the entry inside it call onAddClick. The
        // entry shows only the name.
        JobProfileCard(onClick = onAddClick) { CVEntryItem(title = initialFileName, lines = emptyList(), onEditClick = onAddClick) }
    }
}
