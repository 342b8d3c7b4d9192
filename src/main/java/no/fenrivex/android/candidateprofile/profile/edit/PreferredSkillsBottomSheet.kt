/*
 * Shows a bottom sheet where the user picks preferred skills as chips, from loaded suggestions or
 * from an autocomplete field, and hands the chosen chips back through the constructor's callback.
 * Field initializers inflate the layout and look up its views before the init block runs, so init
 * can attach the layout, expand the sheet and wire listeners. Here the state's selected skills
 * reach the chip view only from the suggestions callback, not beforehand. Update reports the
 * current selection and Cancel only dismisses.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import no.fenrivex.android.candidateprofile.common.chips.LegacySuggestionChipView
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.GenericAutocompleteView
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.dna.R

class PreferredSkillsBottomSheet(
    context: Context,
    private val preferredSkillsState: PreferredSkillsState,
    private val updateSkillsListener: (chips: List<ChipItem>) -> Unit
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    private val sheetView: View =
        LayoutInflater.from(context)
            .inflate(no.fenrivex.android.candidateprofile.R.layout.preferred_skills_bottomsheet, null)

    private val chipView = sheetView.findViewById<LegacySuggestionChipView>(no.fenrivex.android.candidateprofile.R.id.chipView)

    val update: Button = sheetView.findViewById(no.fenrivex.android.candidateprofile.R.id.update)

    init {
        setContentView(sheetView)
        // This must come after setContentView, because only then does sheetView have the dialog's
        // container as parent; before that the parent is null and the cast throws.
        val layoutParams = sheetView.parent as View
        val behaviour = BottomSheetBehavior.from(layoutParams)
        behaviour.peekHeight = context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height).toInt()
        // Opens fully expanded instead of stopping at the peek height set above.
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED

        val autoCompleteUrl = ViewType.PREFERRED_SKILLS
        // A null query is sent as an empty string.
        chipView.getSuggestions(autoCompleteUrl, preferredSkillsState.query.orEmpty())
        // Apply the current selection once the suggestions have been loaded
        chipView.setOnSuggestionsResult {
            chipView.setSelectedChipValue(preferredSkillsState.selectedSkills)
        }
        val skillsAutocompleteView =
            sheetView.findViewById<GenericAutocompleteView>(no.fenrivex.android.candidateprofile.R.id.skills_autocomplete_view)
        skillsAutocompleteView.initListeners(autoCompleteUrl)
        skillsAutocompleteView.autocompleteView.hint =
            skillsAutocompleteView.resources.getString(no.fenrivex.android.candidateprofile.R.string.skills_autocomplete_hint)
        // Each autocomplete pick becomes a ChipItem of its label and id and is passed to the chip
        // view.
        skillsAutocompleteView.setOnAutoCompleteSelected {
            chipView.handleSelectedChipViewCreation(
                ChipItem(
                    it.label,
                    it.id
                )
            )
        }
        initListeners(chipView)
    }

    private fun initListeners(chipView: LegacySuggestionChipView) {
        // Hides the keyboard first, then passes the chip view's selected values to the listener;
        // this click does not call dismiss.
        update.setOnClickListener { view ->
            view.hideKeyboard()
            updateSkillsListener.invoke(chipView.selectedChipValues)
        }

        // Closes without calling the listener, so no selection is reported.
        sheetView.findViewById<Button>(no.fenrivex.android.candidateprofile.R.id.cancel).setOnClickListener {
            dismiss()
        }
    }
}
