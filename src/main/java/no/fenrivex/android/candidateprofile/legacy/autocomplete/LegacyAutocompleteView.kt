/*
 * Combines an inflated layout of an edit text, a suggestion list, a clear button and a focus
 * grabber into one autocomplete field. Typed text goes to onCurrentTextChangedListener, the caller
 * pushes suggestions back through setResult or setEmptyResult, and a picked suggestion sets
 * queryText and calls onAutoCompleteSelected. Losing focus or tapping clear reports the final text
 * to onSearchTextChangedListener. inputState mutes these callbacks while code, not the user,
 * changes the text.
 */
package no.fenrivex.android.candidateprofile.legacy.autocomplete

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.ui.text.afterTextChanged
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.hideKeyboard

@Deprecated("Use new Compose AutoCompleteTextField instead")
class LegacyAutocompleteView(context: Context,
                       attrs: AttributeSet? = null) : FrameLayout(context, attrs), AutoCompleteDropdownView {

    private val editText: EditText by ViewUtil.find(this, R.id.auto_comeplete_edittext)
    private val autoCompleteView: AutocompleteSuggestionsView by ViewUtil.find(this, R.id.auto_complete_dropdown)
    private val clearEditText: ImageButton by ViewUtil.find(this, R.id.edittext_clear)
    private val focusGrabber: View by ViewUtil.find(this, R.id.focusGrabber)
    private var existingSearchText = ""

    /**
     * While TRIGGERED_PROGRAMMATICALLY, the text watcher skips onCurrentTextChangedListener and
     * focus loss skips the search callback; every method that sets it resets it to USER_INPUT
     * before returning.
     */
    var inputState: InputState = InputState.USER_INPUT
    override var onAutoCompleteSelected: ((SearchItem, Int) -> Unit)? = null
    override var onCurrentTextChangedListener: ((String) -> Unit)? = null
    var onFocusChangeListener: ((Boolean) -> Unit)? = null
    var onSearchTextChangedListener: ((String) -> Unit)? = null

    var queryText = ""

    init {
        // Must run before any lookup below is first read, since the delegates find their views in
        // this inflated layout.
        inflate(context, R.layout.auto_complete_view, this)

        editText.setOnFocusChangeListener { view, gainedFocus ->
            if (!gainedFocus && view == editText) {
                hideKeyboard(this)
                autoCompleteView.empty()
                // autoComplete clears focus while the state is programmatic, so a chosen
                // suggestion does not also fire a search.
                if (inputState != InputState.TRIGGERED_PROGRAMMATICALLY) {
                    searchTextChanged(editText.text.toString())
                }
            }
            onFocusChangeListener?.invoke(gainedFocus)
        }

        editText.setOnKeyListener { _, keyCode, event ->
            when {
                // Only the key-up of Back is consumed, ending editing instead of letting the press
                // go further.
                event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK -> {
                    requestClearFocus()
                    hideKeyboard(this)
                    true
                }
                else -> false
            }
        }

        editText.setOnEditorActionListener { _, actionId, _ ->
            when  {
                actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE -> {
                    requestClearFocus()
                    hideKeyboard(this)
                    true
                }
                else -> false
            }
        }

        editText.afterTextChanged { searchText ->
            if (inputState == InputState.USER_INPUT) {
                onCurrentTextChangedListener?.invoke(searchText)
            }
            clearEditText.visibility = if (searchText.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }

        // Only queryText is updated here; the edit text changes only if the caller then calls
        // autoComplete.
        autoCompleteView.onItemSelected = { autoComplete, position ->
            queryText = autoComplete.label
            onAutoCompleteSelected?.invoke(autoComplete, position)
        }

        clearEditText.setOnClickListener {
            // With USER_INPUT, this fires the text watcher with an empty string before the search
            // callback also receives one.
            editText.setText(null)
            searchTextChanged("")
        }
    }

    /**
     * Moving focus to the grabber makes the edit text lose focus, which runs its focus listener
     * and hides the list.
     */
    private fun requestClearFocus() {
        autoCompleteView.empty()
        focusGrabber.requestFocus()
        editText.clearFocus()
    }

    private fun searchTextChanged(text: String) {
        onSearchTextChangedListener?.invoke(text)
    }

    var hint: CharSequence
        get() = editText.hint
        set(value) {
            editText.hint = value
        }

    override fun setEmptyResult() {
        autoCompleteView.empty()
    }

    override fun setResult(list: List<SearchItem>) {
        autoCompleteView.setSuggestions(list)
    }

    override fun autoComplete(text: String) {
        // Set first so both setText and the focus loss from requestClearFocus run with callbacks
        // muted.
        inputState = InputState.TRIGGERED_PROGRAMMATICALLY
        editText.setText(text)
        // Puts the cursor after the last character, e.g. at 4 for "Oslo".
        editText.setSelection(editText.length())
        requestClearFocus()
        hideKeyboard(this)
        inputState = InputState.USER_INPUT
    }

    fun setText(text: String) {
        inputState = InputState.TRIGGERED_PROGRAMMATICALLY
        editText.setText(text)
        existingSearchText = text
        editText.setSelection(editText.length())
        inputState = InputState.USER_INPUT
    }

    val text: String
        get() = editText.text.toString()

    fun clear() {
        // Unlike the clear button, no direct search callback; one comes only from focus loss if
        // the field had focus.
        editText.setText(null)
        requestClearFocus()
        hideKeyboard(this)
    }
}
