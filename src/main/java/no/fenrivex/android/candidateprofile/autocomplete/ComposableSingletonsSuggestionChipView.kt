/*
 * Holds one fixed composable lambda that feeds SuggestionChipView three selected and three
 * suggested chips with a no-op click handler. That way every section of the view shows at once.
 */
package no.fenrivex.android.candidateprofile.autocomplete

import androidx.compose.runtime.Composable
import no.fenrivex.android.candidateprofile.data.ChipItem

/**
 * Keeping the lambda as a field means the preview gets the same instance each time.
 */
object ComposableSingletonsSuggestionChipView {
    /** Preview */
    internal val lambda62649133: @Composable () -> Unit = {
        val selectedChips = listOf(ChipItem(name = "Java", id = 1), ChipItem(name = "Kotlin", id = 2), ChipItem(name = "Swift", id = 3))
        val suggestionChips = listOf(ChipItem(name = "Python", id = 4), ChipItem(name = "JavaScript", id = 5), ChipItem(name = "C++", id = 6))
        SuggestionChipView(
            selectedChips = selectedChips,
            suggestionChips = suggestionChips,
            onChipSelected = { }
        )
    }
}
