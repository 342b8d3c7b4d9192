/*
 * Holds two fixed composable lambdas. One draws AutoCompleteTextField with three sample items, a
 * query, a placeholder and an error text, with custom options turned off and every callback doing
 * nothing. The other draws the clear icon from the drawable resources.
 */
package no.fenrivex.android.candidateprofile.autocomplete

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import no.fenrivex.charcoal.R

/**
 * Each lambda is created once as a field and reused, so callers get the same instance on every
 * recomposition.
 */
object ComposableSingletonsAutocompleteView {
    /** Preview */
    internal val lambda32296469: @Composable () -> Unit = {
        val results = listOf(AutocompleteItem("Item 1"), AutocompleteItem("Item 2"), AutocompleteItem("Item 3"))
        AutoCompleteTextField(
            results = results,
            query = "Initial text",
            placeholder = "Placeholder",
            errorText = "Error text",
            allowCustomOption = false,
            onSearch = { },
            onCustomOptionClick = { },
            onItemSelected = { }
        )
    }

    /** Clear icon */
    internal val lambda1652173135: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_clear_24dp),
            contentDescription = ""
        )
    }
}
