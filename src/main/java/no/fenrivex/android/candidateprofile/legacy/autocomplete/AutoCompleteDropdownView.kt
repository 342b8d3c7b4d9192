package no.fenrivex.android.candidateprofile.legacy.autocomplete

/**
 * This interface is used for handling autocomplete list functionality
 */
interface AutoCompleteDropdownView {
    /**
     * Both callbacks are nullable, so implementations must cope with no listener being set.
     */
    var onAutoCompleteSelected: ((SearchItem, position: Int) -> Unit)?

    fun autoComplete(text: String)

    fun setResult(list: List<SearchItem>)

    fun setEmptyResult()

    var onCurrentTextChangedListener: ((String) -> Unit)?
}
