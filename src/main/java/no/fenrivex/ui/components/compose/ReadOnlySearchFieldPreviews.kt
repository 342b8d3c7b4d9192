/*
 * Four day and night previews for the read-only search field. Three of them call
 * ReadOnlySearchField with empty, short and long text and no-op callbacks. The fourth draws only
 * the clear icon.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

@PreviewsDay
@PreviewsNight
@Composable
private fun ReadOnlySearchFieldEmptyPreview() {
    // Empty text is passed together with a placeholder, so this preview covers the state with no
    // input.
    ReadOnlySearchField(
        text = "",
        placeholder = "Search in Recommerce",
        onTextChange = {},
        onClear = {},
    )
}

@PreviewsDay
@PreviewsNight
@Composable
private fun ReadOnlySearchFieldFilledPreview() {
    ReadOnlySearchField(
        text = "iPhone 15",
        placeholder = "Search in Recommerce",
        onTextChange = {},
        onClear = {},
    )
}

@PreviewsDay
@PreviewsNight
@Composable
private fun ReadOnlySearchFieldLongTextPreview() {
    // The long text shows how the field lays out text wider than its space.
    ReadOnlySearchField(
        text = "Very long search text that should be ellipsized at the end",
        placeholder = "Search",
        onTextChange = {},
        onClear = {},
    )
}

@PreviewsDay
@PreviewsNight
@Composable
private fun ReadOnlySearchFieldClearIconPreview() {
    // Draws the dismiss drawable alone, tinted with the theme's subtle icon color and described by
    // the clear-field string, without a surrounding field.
    Image(
        painter = painterResource(id = R.drawable.ic_dismiss_primary_24dp),
        contentDescription = stringResource(R.string.clear_field),
        colorFilter = ColorFilter.tint(WarpTheme.colors.icon.subtle)
    )
}
