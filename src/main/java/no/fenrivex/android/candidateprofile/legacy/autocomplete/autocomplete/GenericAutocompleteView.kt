/*
 * Custom LinearLayout that inflates an autocomplete field and wires it to its own
 * GenericAutocompletePresenter. initListeners must be called with a ViewType: it starts the
 * presenter pipeline and forwards focus, text and selection events to the optional callback
 * properties. Text longer than two characters becomes a query, and the presenter later returns
 * suggestions through setResult, which fills the dropdown. Detaching from the window cancels
 * pending requests.
 */
package no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.legacy.autocomplete.AutoCompleteDropdownView
import no.fenrivex.android.candidateprofile.legacy.autocomplete.LegacyAutocompleteView
import no.fenrivex.android.candidateprofile.legacy.autocomplete.SearchItem
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType.PREFERRED_LOCATIONS
import no.fenrivex.android.candidateprofile.legacy.autocomplete.autocomplete.ViewType.PREFERRED_SKILLS
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ui.ViewUtil
import org.koin.core.context.GlobalContext

class GenericAutocompleteView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    // Fired only when a non-empty suggestion list arrives.
    var onAutoCompleteResult: (() -> Unit)? = null

    var onCurrentTextChangedListener: ((String) -> Unit)? = null

    var onFocusChangeListener: ((Boolean) -> Unit)? = null

    var onAutoCompleteSelected: ((SearchItem) -> Unit)? = null

    // Created with this view so its results come back through setResult.
    val presenter = GenericAutocompletePresenter(context, this)

    internal val autocompleteView: LegacyAutocompleteView by ViewUtil.find(this, R.id.autoComplete)
    private val rootScope = GlobalContext.get().scopeRegistry.rootScope

    // Resolved from the Koin root scope on the first tracked selection.
    val pulseTrackerHelper: PulseTrackerHelper by lazy {
        rootScope.get()
    }

    init {
        View.inflate(context, R.layout.generic_auto_complete_view, this)
    }

    // Assigned after inflation so the lazy view lookup finds the inflated child
    private var autoCompleteDropdownView: AutoCompleteDropdownView = autocompleteView

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter.cancelRequests()
    }

    // A null list is ignored; an empty one still reaches the dropdown but does not fire
    // onAutoCompleteResult.
    fun setResult(list: List<SearchItem>?) {
        list?.let {
            if (list.isNotEmpty()) {
                onAutoCompleteResult?.invoke()
            }
            autoCompleteDropdownView.setResult(list)
        }
    }

    internal fun initListeners(viewType: ViewType) {
        presenter.initViewType(viewType)

        autocompleteView.setOnFocusChangeListener { isFocused ->
            onFocusChangeListener?.invoke(isFocused)
        }

        autocompleteView.setOnCurrentTextChangedListener { currentText ->
            onCurrentTextChangedListener?.invoke(currentText.trim())

            // The listener gets trimmed text, but the query is sent untrimmed: " ab" has length 3
            // and is not blank, so it is queried, while "ab" only clears the dropdown.
            if (currentText.isNotBlank() && currentText.length > 2) {
                presenter.updateAutocompleteQuery(currentText)
            } else {
                autoCompleteDropdownView.setEmptyResult()
            }
        }

        autocompleteView.setOnAutoCompleteSelected { item, _ ->
            onAutoCompleteSelected?.invoke(item)

            // For preferred skills and locations the field is cleared after a pick; other types
            // keep the chosen label as the field text.
            if (viewType != PREFERRED_SKILLS && viewType != PREFERRED_LOCATIONS) {
                autocompleteView.autoComplete(item.label)
            } else {
                autocompleteView.clear()
            }

            pulseTrackerHelper.track(
                JobProfileTracking.trackAutoCompleteSuggestionClick(item.label)
            )
        }
    }
}
