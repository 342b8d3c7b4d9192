/*
 * Shows a bottom-sheet dialog for editing one employment entry. It prefills its fields from an
 * optional LastEmployment and hands a newly built LastEmployment to a callback when Update is
 * pressed. The init block inflates the layout and expands the sheet. It then wires listeners,
 * fills the autocomplete fields, attaches the update action and loads skill suggestions, and all
 * of these work on views looked up as fields. Text listeners on the job title and employer fields
 * enable Update only while both are non-blank, and picking a job title reloads the skill
 * suggestions. On a valid submit the keyboard is hidden, the callback runs and the dialog closes.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button

import androidx.core.view.isVisible

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Calendar

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.chips.LegacySuggestionChipView
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.GenericAutocompleteView
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.legacytext.text.FinnTextInputLayout

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A null jobDetailsState starts every field empty and both dates at the current time, and the
 * submitted entry then has a null id.
 */
class EditJobInfoBottomSheet(
    context: Context,
    private val jobDetailsState: LastEmployment?,
    private val updateJobInfoListener: ((LastEmployment) -> Unit)?
) : BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog), KoinComponent {

    /**
     * Inflated with a null parent, so its layout parameters come from setContentView in init.
     */
    private val sheetView: View =
        LayoutInflater.from(context).inflate(R.layout.edit_job_details_bottomsheet, null)
    private val fromToDateView: FromToDateView = sheetView.findViewById(R.id.from_to_date_view)
    private val update: Button = sheetView.findViewById(R.id.update)

    private val jobTileAutocomplete: GenericAutocompleteView =
        sheetView.findViewById(R.id.job_title_autocomplete_view)
    private val employerAutocomplete: GenericAutocompleteView =
        sheetView.findViewById(R.id.employer_autocomplete_view)
    private val locationAutocomplete: GenericAutocompleteView =
        sheetView.findViewById(R.id.location_autocomplete_view)
    private val jobType: FinnTextInputLayout =
        sheetView.findViewById(R.id.job_type_dropdown)
    private val jobDescription: FinnTextInputLayout =
        sheetView.findViewById(R.id.employment_description)
    private val chipView: LegacySuggestionChipView = sheetView.findViewById(R.id.chipView)
    private val skillsAutocomplete: GenericAutocompleteView =
        sheetView.findViewById(R.id.skills_autocomplete_view)
    /**
     * Resolved lazily through Koin and used only at submit, to parse the dates shown in the date
     * fields.
     */
    private val dateFormatter: NmpDateFormatter by inject()

    init {
        setContentView(sheetView)
        // The sheet's parent exists only after setContentView, which is why the content is set
        // first; the Material behavior is taken from that parent.
        val bottomSheetBehavior = BottomSheetBehavior.from<View?>(sheetView.parent as View)

        bottomSheetBehavior.peekHeight =
            context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height).toInt()
        // The sheet opens fully expanded, and peekHeight takes effect only when it is dragged down
        // to its collapsed state.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        initListeners()
        setupAutocomplete()
        setupUpdateAction()
        setupSkillsSuggestions()
    }

    private fun setupSkillsSuggestions() {
        // Suggestions are requested for the saved title, or for an empty string when there is
        // none. The saved skills are marked selected only in the result callback, once suggestions
        // have arrived.
        chipView.getSuggestions(ViewType.PREFERRED_SKILLS, jobDetailsState?.title.orEmpty())
        chipView.setOnSuggestionsResult {
            chipView.setSelectedChipValue(
                jobDetailsState?.skills
            )
        }

        skillsAutocomplete.initListeners(ViewType.PREFERRED_SKILLS)
        skillsAutocomplete.autocompleteView.hint =
            skillsAutocomplete.resources.getString(R.string.skills_autocomplete_hint)
        // Each picked skill becomes a chip whose label is the suggestion label and whose value is
        // its id.
        skillsAutocomplete.setOnAutoCompleteSelected {
            val chipItem = ChipItem(title = it.label, value = it.id)
            chipView.handleSelectedChipViewCreation(
                data = chipItem
            )
        }
    }

    private fun initListeners() {
        jobTileAutocomplete.initListeners(ViewType.JOB_TITLE)
        employerAutocomplete.initListeners(ViewType.COMPANY)
        locationAutocomplete.initListeners(ViewType.EMPLOYMENT_LOCATION)

        val adapter = ArrayAdapter(
            context,
            R.layout.dropdown_item,
            EmploymentType.values().map { it.value }
        )
        (jobType.editText as AutoCompleteTextView).apply {
            // TYPE_NULL blocks typing, so the field works as a dropdown of EmploymentType values.
            // Passing false to setText shows the saved type without opening the list.
            inputType = InputType.TYPE_NULL
            setAdapter(adapter)
            setText(jobDetailsState?.type?.value, false)
        }
        jobDescription.editText?.setText(jobDetailsState?.description)

        sheetView.findViewById<Button>(R.id.cancel).setOnClickListener { dismiss() }
        // The enabled state of Update is recomputed from both fields here and again in the job
        // title listener, because either field may be the last one edited.
        employerAutocomplete.setOnCurrentTextChangedListener { inputText ->
            update.isEnabled = inputText.isNotBlank() &&
                jobTileAutocomplete.autocompleteView.text.isNotBlank()
        }
        fromToDateView.currentSwitch.setText(
            sheetView.resources.getText(
                R.string.current_job_text
            )
        )

        // A missing or unparseable ISO date falls back to the current time.
        fromToDateView.startDate.time =
            DateUtils.parseIsoDate(jobDetailsState?.from) ?: Calendar.getInstance().time
        fromToDateView.endDate.time =
            DateUtils.parseIsoDate(jobDetailsState?.to) ?: Calendar.getInstance().time
        fromToDateView.currentSwitch.isChecked = jobDetailsState?.isCurrent ?: false
        // A current job has no end date, so the end date field starts hidden.
        if (jobDetailsState?.isCurrent == true) {
            fromToDateView.endDateView.isVisible = false
        }

        // Runs after the dates are set, so the error handling sees the prefilled values.
        fromToDateView.handleStartDateError()
        fromToDateView.handleEndDateError()
    }

    private fun setupAutocomplete() {
        employerAutocomplete.autocompleteView.apply {
            // Text is set only when a value exists, so an empty field keeps showing its hint.
            jobDetailsState?.company?.let {
                setText(it)
            }
            hint = resources.getString(R.string.employer_name_hint)
        }
        locationAutocomplete.autocompleteView.apply {
            jobDetailsState?.location?.let {
                setText(it)
            }
            hint = resources.getString(R.string.location_name_hint)
        }
        jobTileAutocomplete.autocompleteView.apply {
            jobDetailsState?.title?.let {
                setText(it)
            }
            hint = resources.getString(R.string.previous_job_position_hint)
        }

        // Hide the employer field while job title suggestions are shown
        jobTileAutocomplete.setOnAutoCompleteResult {
            employerAutocomplete.isVisible = false
        }

        // Choosing a title reloads the skill suggestions for that title and shows the employer
        // field again.
        jobTileAutocomplete.setOnAutoCompleteSelected {
            chipView.getSuggestions(
                ViewType.PREFERRED_SKILLS,
                jobTileAutocomplete.autocompleteView.text
            )
            employerAutocomplete.isVisible = true
        }

        jobTileAutocomplete.setOnCurrentTextChangedListener { currentInput ->
            update.isEnabled =
                currentInput.isNotBlank() && employerAutocomplete.autocompleteView.text.isNotBlank()
            // With two or fewer characters typed the employer field is shown again. For example,
            // clearing a title while its suggestion list had hidden the employer field brings that
            // field back.
            if (currentInput.isEmpty() || currentInput.length <= 2) {
                employerAutocomplete.isVisible = true
            }
        }
    }

    private fun setupUpdateAction() {
        update.setOnClickListener { view ->
            val jobTitle = jobTileAutocomplete.autocompleteView.text
            val employer = employerAutocomplete.autocompleteView.text
            val location = locationAutocomplete.autocompleteView.text

            // Both dates are read as the text shown in the date fields and only become stored
            // values through dateFormatter at submit.
            val from = fromToDateView.startDateView.editText?.text.toString()
            val to = fromToDateView.endDateView.editText?.text.toString()

            val currentJobIsChecked = fromToDateView.currentSwitch.isChecked
            val jobTypeValue =
                EmploymentType.from((jobType.editText as AutoCompleteTextView).text.toString())
            val jobDescriptionValue = jobDescription.editText?.text.toString()

            // Job title, employer and start date are required, and the end date is required unless
            // the current switch is on. For example, with the switch on and an empty end date,
            // errorDate is false and the submit goes through. If either check fails, nothing
            // happens and the sheet stays open.
            val error = jobTitle.isBlank() || employer.isBlank() || from.isBlank()
            val errorDate = to.isBlank() && !currentJobIsChecked

            val selectedValue = chipView.selectedChipValues

            if (!error && !errorDate) {
                hideKeyboard(view)
                // The id is copied from the edited entry, or null for a new one. If no listener
                // was given, the dialog still closes.
                updateJobInfoListener?.invoke(
                    LastEmployment(
                        title = jobTitle,
                        company = employer,
                        type = jobTypeValue,
                        description = jobDescriptionValue,
                        location = location,
                        id = jobDetailsState?.id,
                        from = dateFormatter.parseMonthAndYearShort(from),
                        to = dateFormatter.parseMonthAndYearShort(to),
                        isCurrent = currentJobIsChecked,
                        skills = selectedValue
                    )
                )
                // Dismissed only after the callback has received the entry.
                dismiss()
            }
        }
    }
}
