/*
 * Builds the alert dialog for renaming a favorites folder, prefilled from a State object that
 * keeps the typed name. Each edit compares the text length with a resource-defined maximum and
 * enables or disables the save button. Save writes the text back to the state and, if it is not
 * empty, calls the container's rename callback and sends a tracking event with the folder id. The
 * dialog container passed in must be a FavoritesRenameFolderDialogContainer, or construction fails
 * at the cast.
 */
package no.fenrivex.android.favorites.favoritefolder

import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import androidx.annotation.StringRes
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.favorites.FavoritesTracking
import no.fenrivex.android.favorites.R
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.trustcomponent.ui.onTextChanged
import no.fenrivex.androidutils.ui.showKeyboard
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextInputLayout
import org.koin.mp.KoinPlatformTools

class FavoritesRenameFolderDialog(
    context: Context,
    dialogContainer: DialogContainer,
    private val state: State
) : FinnAlertDialogBuilder(context, dialogContainer) {
    private val textInputLayout: FinnTextInputLayout
    private val editText: EditText
    /**
     * Longer names are not cut off; they only disable the save button through checkTextLength.
     */
    private val maxChars = context.resources.getInteger(R.integer.favorite_list_name_max_chars)

    init {
        // Falls back to the root scope when the context has no Koin scope
        val pulse: PulseTrackerHelper = getKoinScope(context)?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_favorites_folder_name,
            null
        )
        textInputLayout = view.findViewById(R.id.text_input_layout)
        editText = view.findViewById(R.id.input_field)
        editText.setText(state.folderName)
        // Puts the cursor after the prefilled name, so for "Trips" the selection index is 5.
        editText.setSelection(state.folderName.length)

        // Runs only when the text changes, so the prefilled name is not length-checked when the
        // dialog opens.
        editText.onTextChanged { checkTextLength() }

        setTitle(R.string.favorites_change_name_title)
        setView(view)

        // Throws ClassCastException if any other container type is passed, before any button is
        // set up.
        val container = dialogContainer as FavoritesRenameFolderDialogContainer
        setPositiveButtonClickHandler(R.string.favorites_change_name_save) {
            // The state is updated even when the text is empty, but an empty name never reaches
            // the rename callback.
            state.folderName = editText.text.toString()
            // A name made only of spaces is not empty, so it still passes this check.
            if (editText.text.isNotEmpty()) {
                container.renameFolderApi(editText.text.toString())
                pulse.track(
                    FavoritesTracking.trackRenameFavoriteList(
                        container.getFolderId().toString()
                    )
                )
            }
        }
        setNegativeButton(R.string.favorites_change_name_cancel, null)
        setOnShowListener {
            // The keyboard is requested only once the dialog is shown, because the field must be
            // on screen to take focus.
            editText.showKeyboard()
        }
    }

    fun setErrorMessage(@StringRes stringResource: Int) {
        textInputLayout.isErrorEnabled = true
        // Formats the resource with the last name stored in the state, not with the live text in
        // the field.
        textInputLayout.error = context.getString(stringResource, state.folderName)
    }

    override fun onSave() {
        state.folderName = editText.text.toString()
    }

    private fun checkTextLength() {
        // With a maximum of 30, a 31-character name disables save and a 30-character name enables
        // it.
        if (editText.text.length > maxChars) {
            disablePositiveButton()
        } else {
            enablePositiveButton()
        }
    }

    /**
     * JsonProperty makes Jackson serialize folderName, so the typed name is kept with the dialog
     * state.
     */
    class State(
        @field:JsonProperty
        var folderName: String = ""
    ) : DialogState() {
        override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder =
            FavoritesRenameFolderDialog(
                context = context,
                dialogContainer = dialogContainer,
                state = this
            )
    }
}
