/*
 * Shows an alert dialog for renaming a saved search. Its State holds the saved search, is marked
 * for Jackson serialization and can build the dialog again through createDialog. onSave writes the
 * current text back into that state. When Save is pressed with non-empty text, the new description
 * is handed to the container if it is a SavedSearchDialogController, and otherwise an error is
 * shown.
 */
package com.oblera.nmp.savedsearches

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.material.textfield.TextInputLayout
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.androidutils.ui.showKeyboard

class SavedSearchChangeNameDialog(
    context: Context,
    private val dialogContainer: DialogContainer,
    private val state: State
) : FinnAlertDialogBuilder(
    context,
    dialogContainer
) {

    private val textInputLayout: TextInputLayout

    init {
        // Only debug builds fail early here. In other builds a different container makes Save do
        // nothing, and the dialog stays open.
        if (AppEnvironment.isDebug() && dialogContainer !is SavedSearchDialogController) {
            throw NotImplementedError("SearchFlowDialogContainerController.openSaveNewSearch must be implemented")
        }
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.saved_search_rename_dialog, null)
        textInputLayout = view.findViewById(R.id.text_input_layout)
        textInputLayout.editText?.setText(state.savedSearch.description)
        // Puts the cursor at the end of the current name.
        textInputLayout.editText?.setSelection(state.savedSearch.description.length)
        setTitle(R.string.saved_search_change_name)
        setView(view)
        this.setPositiveButtonClickHandler(no.fenrivex.dna.R.string.save) {
            val text = textInputLayout.editText?.text.toString()
            // Only empty text is rejected, so whitespace such as "  " is accepted as a name.
            if (text.isNotEmpty()) {
                state.savedSearch = state.savedSearch.copyDescription(text)
                (dialogContainer as? SavedSearchDialogController)?.let { controller ->
                    controller.updateName(state)
                    // Dismissal sits inside the let, so it happens only when the container is a
                    // controller.
                    dismiss()
                }
            } else {
                setErrorMessage(R.string.saved_search_change_name_error)
            }
        }
        setNegativeButton(no.fenrivex.dna.R.string.cancel, null)
        setOnShowListener { textInputLayout.editText?.showKeyboard() }
    }

    private fun setErrorMessage(@StringRes stringResource: Int) {
        textInputLayout.isErrorEnabled = true
        // The message is formatted with the stored description, which is still the old name
        // because rejected text is never written.
        textInputLayout.error = context.getString(stringResource, state.savedSearch.description)
    }

    override fun onSave() {
        // Unlike the Save button, this stores the text even when it is empty.
        state.savedSearch = state.savedSearch.copyDescription(textInputLayout.editText?.text.toString())
    }

    class State(
        @JsonProperty var savedSearch: SavedSearch
    ) : DialogState() {

        override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder {
            return SavedSearchChangeNameDialog(context, dialogContainer, this)
        }
    }
}
