/*
 * Compose contents for the CV editor's bottom sheets: contact details, employment, education,
 * skills, language, link, course or certification, and the CV file's options. Every sheet except
 * the file options is drawn through SheetFrame. Each entry sheet copies its input into remembered
 * state and replaces it with a modified copy on each keystroke. It hands that copy to its save
 * callback only when save is tapped, so cancelling drops the edits. The autocomplete callbacks
 * fire on every keystroke, and only the skills sheet shows results, which arrive back through its
 * autoComplete parameter.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.CourseOrCertification
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LanguageLevel
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.LinkItem
import no.fenrivex.android.candidateprofile.data.ViewType
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import theme.FinnTheme

/** The contact details the contact sheet edits. */
data class ContactInfo(val fullName: String, val email: String, val phone: String)

/** A sheet's frame: its title, its fields, then save, delete (for an entry that exists) and cancel. */
@Composable
private fun SheetFrame(
    title: String,
    onSave: () -> Unit,
    onDismiss: (() -> Unit)?,
    onDelete: (() -> Unit)?,
    fields: @Composable ColumnScope.() -> Unit,
) {
    /**
     * Full-width column padded by space2, with space1 between the title, each field and the button
     * row.
     */
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        WarpText(text = title, style = WarpTextStyle.Title3)
        // The caller's fields run in this ColumnScope, so they stack between the title and the
        // buttons with the same spacing.
        fields()
        // Buttons appear in the order save, delete, cancel. A null callback leaves its button out,
        // so a sheet can show only save.
        Row(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
            WarpButton(text = stringResource(R.string.save_button_text), onClick = onSave)
            // Callers pass onDelete through takeIf on the entry's id, so delete is hidden for an
            // entry that has not been stored yet.
            onDelete?.let { WarpButton(text = stringResource(no.fenrivex.dna.R.string.delete), onClick = it, style = WarpButtonStyle.Negative) }
            // Employment and education accept a null onDismiss, and then the frame offers no
            // cancel button.
            onDismiss?.let { WarpButton(text = stringResource(no.fenrivex.dna.R.string.cancel), onClick = it, style = WarpButtonStyle.Quiet) }
        }
    }
}

/**
 * Full-width text field that is single-line unless singleLine is false, which only the course
 * description passes.
 */
@Composable
private fun Field(label: String, value: String, onValueChange: (String) -> Unit, singleLine: Boolean = true) =
    WarpTextField(value = value, onValueChange = onValueChange, label = label, singleLine = singleLine, modifier = Modifier.fillMaxWidth())

/**
 * Contact details sheet, which never offers delete because it passes null for onDelete.
 */
@Composable
fun JobProfileContactInfoBottomSheetContent(name: ContactInfo, onDismiss: () -> Unit, onSubmit: (ContactInfo) -> Unit) {
    // remember has no key, so `name` seeds the state only on first composition. A different
    // ContactInfo passed while the sheet stays shown does not reset the fields.
    var info by remember { mutableStateOf(name) }
    // Save submits the latest ContactInfo held in state, with all three edits applied.
    SheetFrame(stringResource(R.string.contact_info_title_text), { onSubmit(info) }, onDismiss, null) {
        // Each field copies only its own property, so the other two keep their edited values.
        Field(stringResource(R.string.cpo_contact_info_full_name_hint), info.fullName, { info = info.copy(fullName = it) })
        Field(stringResource(no.fenrivex.dna.R.string.email), info.email, { info = info.copy(email = it) })
        Field(stringResource(R.string.cpo_contact_info_phone_hint), info.phone, { info = info.copy(phone = it) })
    }
}

/** An employment: title (completed as the user types), employer, and its months (or up to now). */
@Composable
fun WorkExperienceBottomSheetContent(
    employment: LastEmployment,
    getAutoComplete: (ViewType, String) -> Unit,
    onDismiss: (() -> Unit)?,
    onSave: (LastEmployment) -> Unit,
    onDelete: () -> Unit,
) {
    // Seeded once from employment; later edits live only here until save.
    var edited by remember { mutableStateOf(employment) }
    // The id check reads the employment passed in, not the edited copy, so editing cannot show or
    // hide the delete button.
    SheetFrame(
        stringResource(R.string.employment_toolbar_title),
        { onSave(edited) },
        onDismiss,
        onDelete.takeIf { employment.id != null },
    ) {
        // A null title is shown as an empty field. Each keystroke stores the text and requests
        // JOB_TITLE completions for the whole text typed so far.
        Field(stringResource(R.string.edit_job_title_text), edited.title.orEmpty(), {
            edited = edited.copy(title = it)
            getAutoComplete(ViewType.JOB_TITLE, it)
        })
        // Same as the title field, but it stores company and asks for COMPANY completions.
        Field(stringResource(R.string.edit_employer_name_text), edited.company.orEmpty(), {
            edited = edited.copy(company = it)
            getAutoComplete(ViewType.COMPANY, it)
        })
        // The month/year row is rendered inside FinnTheme.
        FinnTheme {
            // Checking "current" also clears the end date: to "2022-06" becomes isCurrent true, to
            // null. Unchecking copies edited.to, which is already null, so the end date stays
            // empty until a new one is picked. A null isCurrent shows the box unchecked.
            CustomMonthYearPickerRow(
                fromDate = edited.from.orEmpty(),
                toDate = edited.to.orEmpty(),
                currentJobChecked = edited.isCurrent == true,
                onCurrentJobChanged = { edited = edited.copy(isCurrent = it, to = if (it) null else edited.to) },
                onFromDateSelected = { edited = edited.copy(from = it) },
                onToDateSelected = { edited = edited.copy(to = it) },
            )
        }
    }
}

/** An education: school and study (completed as the user types), its level, and its months. */
@Composable
fun EducationBottomSheetContent(
    educationData: Education,
    educationLevels: List<EducationLevels>,
    getAutoComplete: (ViewType, String) -> Unit,
    onDismiss: (() -> Unit)?,
    onSubmit: (Education) -> Unit,
    onDelete: () -> Unit,
) {
    // Seeded once from educationData, with the same unkeyed remember as the other sheets.
    var edited by remember { mutableStateOf(educationData) }
    // Delete appears only when the education passed in has an id.
    SheetFrame(
        stringResource(R.string.education_info_title_text),
        { onSubmit(edited) },
        onDismiss,
        onDelete.takeIf { educationData.id != null },
    ) {
        // School field. Each keystroke stores the text and requests SCHOOL completions.
        Field(stringResource(R.string.education_title_text), edited.school.orEmpty(), {
            edited = edited.copy(school = it)
            getAutoComplete(ViewType.SCHOOL, it)
        })
        // This field stores degree under the level label and requests SPECIALISATION completions.
        Field(stringResource(R.string.education_level_text), edited.degree.orEmpty(), {
            edited = edited.copy(degree = it)
            getAutoComplete(ViewType.SPECIALISATION, it)
        })
        // Chips list every level, with the id converted by toLong. A tap looks the level up by
        // name, so with duplicate names the first one wins. A name with no match sets level to
        // null. No chip is marked as selected here.
        ChipGroup(
            items = educationLevels.map { ChipItem(name = it.name, id = it.id?.toLong()) },
            onChipClick = { chip -> edited = edited.copy(level = educationLevels.firstOrNull { it.name == chip.name }) },
        )
        FinnTheme {
            // Same period handling as the employment sheet: checking "current" clears `to`, and
            // unchecking leaves it empty.
            CustomMonthYearPickerRow(
                fromDate = edited.from.orEmpty(),
                toDate = edited.to.orEmpty(),
                currentJobChecked = edited.isCurrent == true,
                onCurrentJobChanged = { edited = edited.copy(isCurrent = it, to = if (it) null else edited.to) },
                onFromDateSelected = { edited = edited.copy(from = it) },
                onToDateSelected = { edited = edited.copy(to = it) },
            )
        }
    }
}

/** The CV file's options: download it or delete it. */
@Composable
fun FileOptionsBottomSheet(onDownload: () -> Unit, onDelete: () -> Unit) {
    // Only download and delete are offered; closing the sheet is left to the caller.
    Column(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
        WarpButton(text = stringResource(R.string.file_download_text), onClick = onDownload, style = WarpButtonStyle.Quiet)
        WarpButton(text = stringResource(no.fenrivex.dna.R.string.delete), onClick = onDelete, style = WarpButtonStyle.NegativeQuiet)
    }
}

/** The skills the user has: those picked, suggestions and completions to pick from. */
@Composable
fun SkillsBottomSheetContent(
    acquiredSelected: List<ChipItem>,
    suggestions: List<ChipItem>,
    autoComplete: List<AutocompleteItem>,
    onPreferredAutoCompleteQueryChange: (String) -> Unit,
    onSuggestionsClicked: (ChipItem) -> Unit,
    onDismiss: () -> Unit,
    onSave: (List<ChipItem>) -> Unit,
) {
    // The query lives only in this sheet. The completions it triggers come back through
    // autoComplete.
    var query by remember { mutableStateOf("") }
    // Save submits acquiredSelected as the caller passed it. The sheet keeps no copy of the
    // selection, so the selection changes only when the caller recomposes with a new list.
    SheetFrame(stringResource(R.string.competence_section_title), { onSave(acquiredSelected) }, onDismiss, null) {
        // Tapping a selected chip calls the same callback as tapping a suggestion, so the caller
        // decides whether a tap adds or removes.
        ChipGroup(items = acquiredSelected, color = WarpTheme.colors.background.selected, onChipClick = onSuggestionsClicked)
        // The query field reuses the section title as its label. Every change is forwarded for
        // completion.
        Field(stringResource(R.string.competence_section_title), query, {
            query = it
            onPreferredAutoCompleteQueryChange(it)
        })
        // Completions come first, built with only a name, followed by the suggestions. A skill in
        // both lists shows up twice.
        ChipGroup(items = autoComplete.map { ChipItem(name = it.name) } + suggestions, onChipClick = onSuggestionsClicked)
    }
}

/**
 * Language sheet: a name field and a level picked from chips.
 */
@Composable
fun JobProfileLanguageBottomSheetContent(
    language: LanguageItem,
    onDismiss: () -> Unit,
    onSubmit: (LanguageItem) -> Unit,
    onDelete: (LanguageItem) -> Unit,
) {
    var edited by remember { mutableStateOf(language) }
    // Delete passes the language as it was given, not the edited copy, so the caller receives the
    // stored entry even after the name was changed.
    SheetFrame(
        stringResource(R.string.language_item_title_text),
        { onSubmit(edited) },
        onDismiss,
        { onDelete(language) }.takeIf { language.id != null },
    ) {
        Field(stringResource(R.string.language_item_title_text), edited.name.orEmpty(), { edited = edited.copy(name = it) })
        WarpText(text = stringResource(R.string.language_level_text))
        // One chip for each LanguageLevel except UNKNOWN, labelled by its value. A tap maps the
        // chip's name back through LanguageLevel.from, with a null name passed as an empty string.
        ChipGroup(
            items = LanguageLevel.entries.filter { it != LanguageLevel.UNKNOWN }.map { ChipItem(name = it.value) },
            onChipClick = { chip -> edited = edited.copy(level = LanguageLevel.from(chip.name.orEmpty())) },
        )
    }
}

/**
 * Link sheet: a title and a URL, with delete for a link that has an id.
 */
@Composable
fun LinkBottomSheetContent(link: LinkItem, onDismiss: () -> Unit, onSubmit: (LinkItem) -> Unit, onDelete: (LinkItem) -> Unit) {
    // Seeded once from link.
    var edited by remember { mutableStateOf(link) }
    // Delete hands over the original link, not the edited one.
    SheetFrame(
        stringResource(R.string.link_title),
        { onSubmit(edited) },
        onDismiss,
        { onDelete(link) }.takeIf { link.id != null },
    ) {
        Field(stringResource(R.string.link_title_label), edited.title.orEmpty(), { edited = edited.copy(title = it) })
        Field(stringResource(R.string.link_url_label), edited.url.orEmpty(), { edited = edited.copy(url = it) })
    }
}

/**
 * Course or certification sheet: name, issuer and a multi-line description.
 */
@Composable
fun CourseCertificationBottomSheetContent(
    courseOrCertification: CourseOrCertification,
    onDismiss: () -> Unit,
    onSubmit: (CourseOrCertification) -> Unit,
    onDelete: (CourseOrCertification) -> Unit,
) {
    var edited by remember { mutableStateOf(courseOrCertification) }
    // Delete is offered only for a stored entry and receives the original, unedited value.
    SheetFrame(
        stringResource(R.string.course_certification_title),
        { onSubmit(edited) },
        onDismiss,
        { onDelete(courseOrCertification) }.takeIf { courseOrCertification.id != null },
    ) {
        Field(stringResource(R.string.course_name_label), edited.name.orEmpty(), { edited = edited.copy(name = it) })
        Field(stringResource(R.string.course_issuer_label), edited.issuer.orEmpty(), { edited = edited.copy(issuer = it) })
        // The only multi-line field in these sheets.
        Field(stringResource(R.string.course_description_label), edited.description.orEmpty(), { edited = edited.copy(description = it) }, singleLine = false)
    }
}
