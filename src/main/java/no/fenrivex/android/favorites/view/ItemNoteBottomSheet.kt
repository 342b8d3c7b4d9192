/*
 * Shows a bottom sheet with a text field prefilled with the note and a save button. Saving writes
 * the text as the favourite's comment, or deletes the comment when the text is blank, through a
 * FavoritesQueryHandler taken from Koin. It shows an error snackbar on failure and closes the
 * sheet either way.
 */
package no.fenrivex.android.favorites.view

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.compose.material3.SnackbarDuration
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.fenrivex.android.favorites.R
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.favorites.ui.FavoriteSnackbar
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import org.koin.core.context.GlobalContext

/** A note on a saved item: the text is saved as the favourite's comment. */
class ItemNoteBottomSheet(
    private val favoriteSnackbarHandler: FavoriteSnackbarHandler,
    context: Context,
    private val itemId: Long,
    private val itemType: String,
    note: String?,
) : BottomSheetDialog(context) {
    /**
     * A null note starts the field empty.
     */
    private val input = EditText(context).apply { setText(note.orEmpty()) }

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(Button(context).apply {
                setText(R.string.favorites_create_note)
                // The text is read at tap time, so edits up to the tap are saved.
                setOnClickListener { save(input.text.toString()) }
            })
        })
    }

    private fun save(note: String) {
        // Resolved from Koin's global context at save time.
        val queryHandler = GlobalContext.get().get<FavoritesQueryHandler>()
        CoroutineScope(Dispatchers.Main).launch {
            // A blank or whitespace-only note deletes the comment rather than saving it empty.
            val result = if (note.isBlank()) queryHandler.deleteComment(itemType, itemId) else queryHandler.createComment(itemType, itemId, note)
            if (result.isFailure) {
                favoriteSnackbarHandler.show(FavoriteSnackbar.Default(context.getString(R.string.favorites_unable_to_save_favourite), FinnSnackbarType.Error, SnackbarDuration.Long))
            }
            // Dismissed whether or not the save succeeded.
            dismiss()
        }
    }

    fun focusEditTextAndShowKeyboard() {
        // Focus comes first because the input method shows only for a focused view.
        input.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(input, 0)
    }
}
