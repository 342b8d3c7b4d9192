/*
 * Edits one education entry in an expanded bottom-sheet dialog that is pre-filled from an optional
 * EducationInfoState. The school and specialisation autocompletes, the level chip view and the
 * from/to date view each re-check whether the update button may be enabled, using the same
 * three-part rule. Tapping update checks the inputs and builds a new EducationInfoState, parsing
 * dates with the Koin-injected formatter. It then passes that state to the listener and dismisses
 * the dialog. The init block must set the content view before anything looks up the sheet's
 * parent.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Calendar
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.GenericAutocompleteView
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.legacy.education.EducationLevelChipView
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A null educationInfoState gives an empty form with today's dates and no saved id. A null
 * listener means update only dismisses.
 */
class EditEducationInfoBottomSheet(
    context: Context,
    private val educationInfoState: EducationInfoState?,
    private val updateEducationInfoListener: ((EducationInfoState) -> Unit)?
) : BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog),
    KoinComponent {

    /**
     * Inflated without a parent; the dialog's container supplies the layout params once
     * setContentView runs.
     */
    private val sheetView: View =
        LayoutInflater.from(context).inflate(R.layout.edit_education_info_bottomsheet, null)
    val update: Button = sheetView.findViewById(R.id.update)
    val chipView: EducationLevelChipView = sheetView.findViewById(R.id.chipView)
    private val educationLevelTitle: TextView = sheetView.findViewById(R.id.education_level_title)
    private val specialisationTitle: TextView = sheetView.findViewById(R.id.specialisation_title)
    private val fromToDateView: FromToDateView = sheetView.findViewById(R.id.from_to_date_view)

    private val schoolAutocomplete: GenericAutocompleteView = sheetView.findViewById(R.id.school_autocomplete_view)
    private val specialisationAutocomplete: GenericAutocompleteView = sheetView.findViewById(R.id.specialisation_autocomplete_view)

    /**
     * Resolved lazily from Koin, so it is first looked up when update is tapped with valid input.
     */
    private val dateFormatter: NmpDateFormatter by inject()

    init {
        setContentView(sheetView)

        // The parent exists only after the setContentView call above.
        val bottomSheet = sheetView.parent as View
        with(BottomSheetBehavior.from(bottomSheet)) {
            peekHeight =
                context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height).toInt()
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        initListeners()
        setupAutocomplete()

        setupUpdateAction()
    }

    private fun initListeners() {
        schoolAutocomplete.initListeners(ViewType.SCHOOL)
        specialisationAutocomplete.initListeners(ViewType.SPECIALISATION)
        sheetView.findViewById<Button>(R.id.cancel).setOnClickListener {
            dismiss()
        }

        chipView.setOnChipSelectionChanged {
            // Enabled only when the school text is not empty, the specialisation text is not blank
            // and a chip value is selected.
            update.isEnabled = schoolAutocomplete.autocompleteView.text.isNotEmpty()
                && !specialisationAutocomplete.autocompleteView.text.isBlank()
                && chipView.getSelectedChipValue().isNotNullOrEmpty()
        }
        chipView.setOnEducationLevelResultSet {
            // The saved level is applied only when the chip view reports its result set, and only
            // if the state has a level.
            educationInfoState?.educationLevel?.let {
                chipView.setChipSelection(it.toInt())
            }
        }
        with(fromToDateView) {
            currentSwitch.text = sheetView.resources.getText(R.string.current_education_text)
            // When parseIsoDate yields null, for example with no saved state, the picker starts at
            // the current date.
            startDate.time = DateUtils.parseIsoDate(educationInfoState?.from) ?: Calendar.getInstance().time
            endDate.time = DateUtils.parseIsoDate(educationInfoState?.to) ?: Calendar.getInstance().time
            currentSwitch.isChecked = educationInfoState?.isCurrent ?: false
            // A current education has no end date, so the end field is hidden from the start.
            if (educationInfoState?.isCurrent == true) {
                endDateView.visibility = View.GONE
            }
            handleStartDateError()
            handleEndDateError()
        }
    }

    private fun setupUpdateAction() {
        update.setOnClickListener {
            val schoolText = schoolAutocomplete.autocompleteView.text
            val specialisationText = specialisationAutocomplete.autocompleteView.text
            val from = fromToDateView.startDateView.editText?.text.toString()
            val to = fromToDateView.endDateView.editText?.text.toString()

            val isCurrent =  fromToDateView.currentSwitch.isChecked

            // The school, the specialisation and the start date are all required in every case.
            val fromNotValid = schoolText.isBlank() || specialisationText.isBlank() || from.isBlank()
            // A blank end date is allowed only for a current entry. Example: to = "" with
            // isCurrent true gives toNotValid = false, so the update goes through.
            val toNotValid = to.isBlank() && !isCurrent

            // With invalid input nothing happens and the sheet stays open.
            if (!fromNotValid && !toNotValid) {
                it.hideKeyboard()
                // The listener is called only when the chip view has data with an id; that id
                // becomes educationLevel.
                chipView.getChipData()?.id?.let {
                    updateEducationInfoListener?.invoke(
                        EducationInfoState(
                            educationInfoState?.id,
                            educationLevel = it,
                            school = schoolText,
                            specialisation = specialisationText,
                            from = dateFormatter.parseMonthAndYearShort(from),
                            to = dateFormatter.parseMonthAndYearShort(to),
                            isCurrent = isCurrent
                        )
                    )
                }
                // Runs after any valid tap, whether or not the listener was called.
                dismiss()
            }
        }
    }

    private fun setupAutocomplete() {
        with(specialisationAutocomplete) {
            // While the specialisation field has focus, the level chips and their title are
            // hidden. requestLayout makes the sheet re-measure for the changed content height.
            setOnFocusChangeListener {
                if (it) {
                    chipView.visibility = View.GONE
                    educationLevelTitle.visibility = View.GONE
                } else {
                    chipView.visibility = View.VISIBLE
                    educationLevelTitle.visibility = View.VISIBLE
                }
                sheetView.requestLayout()
            }
            // Same rule as the chip callback, so whichever input changes last decides the button
            // state.
            setOnCurrentTextChangedListener { text ->
                update.isEnabled = text.isNotBlank()
                        && schoolAutocomplete.autocompleteView.text.isNotBlank()
                        && chipView.getSelectedChipValue().isNotNullOrEmpty()
            }
            with(autocompleteView) {
                // Pre-fills the saved specialisation.
                educationInfoState?.specialisation?.let { setText(it) }
                hint = resources.getString(R.string.specialization_hint_text)
            }
        }

        with(schoolAutocomplete) {
            // The specialisation field is hidden while school results are shown. It returns after
            // a selection or when the query gets short again.
            setOnAutoCompleteResult {
                specialisationAutocomplete.visibility = View.GONE
                specialisationTitle.visibility = View.GONE
            }
            setOnAutoCompleteSelected {
                specialisationAutocomplete.visibility = View.VISIBLE
                specialisationTitle.visibility = View.VISIBLE
            }
            setOnCurrentTextChangedListener { text ->
                update.isEnabled = text.isNotBlank()
                        && specialisationAutocomplete.autocompleteView.text.isNotBlank()
                        && chipView.getSelectedChipValue().isNotNullOrEmpty()
                // Short queries show the specialisation field again
                if (text.isEmpty() || text.length <= 2) {
                    // Example: a 2-character query shows the field again, while a 3-character one
                    // leaves visibility to the result and selection callbacks.
                    specialisationAutocomplete.visibility = View.VISIBLE
                    specialisationTitle.visibility = View.VISIBLE
                }
            }
            with(autocompleteView) {
                // Pre-fills the saved school name.
                educationInfoState?.school?.let { setText(it) }
                hint = resources.getString(R.string.school_hint_text)
            }
        }
    }
}
