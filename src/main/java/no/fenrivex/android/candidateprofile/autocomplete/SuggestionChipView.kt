/*
 * Lays out chips in a column: selected chips first, then a divider, then a caption and the
 * suggested chips. Each section is drawn only when its list has items. Both chip groups send
 * clicks to the same onChipSelected. The callback receives only the ChipItem, so the caller must
 * check its own lists to tell whether a selected or a suggested chip was tapped.
 */
package no.fenrivex.android.candidateprofile.autocomplete

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup

@Composable
fun SuggestionChipView(
    selectedChips: List<ChipItem>,
    suggestionChips: List<ChipItem>,
    onChipSelected: (ChipItem) -> Unit
) {
    // animateContentSize smooths height changes when a section appears or disappears, for example
    // when the last selected chip is removed and that row collapses.
    Column(
        modifier = Modifier.animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty selected list draws nothing here, so no blank padded row takes up space above
        // the suggestions.
        if (selectedChips.isNotEmpty()) {
            ChipGroup(
                modifier = Modifier.padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space1
                ),
                items = selectedChips,
                color = WarpTheme.colors.background.selected,
                onChipClick = onChipSelected
            )
        }
        // The divider needs both lists non-empty. With selected [Java] and no suggestions, nothing
        // follows the chips, so no stray line is drawn at the bottom.
        if (selectedChips.isNotEmpty() && suggestionChips.isNotEmpty()) {
            HorizontalDivider(
                modifier = Modifier.padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space1
                ),
                color = WarpTheme.colors.border.default
            )
        }
        // The caption and the suggestion group share this check, so the caption never appears
        // without chips under it. The caption's vertical padding is 0.dp, which keeps it tight
        // against the chips below.
        if (suggestionChips.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = 0.dp
                ),
                text = stringResource(R.string.suggestion_text),
                style = WarpTheme.typography.caption
            )
            // Differs from the selected group only in its colour.
            ChipGroup(
                modifier = Modifier.padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space1
                ),
                items = suggestionChips,
                onChipClick = onChipSelected
            )
        }
    }
}

@Preview
@Composable
fun SuggestionChipViewPreview() {
    // Runs the shared lambda with three chips in each list, so the selected row, the divider and
    // the suggestion section all render together.
    NMPTheme(content = ComposableSingletonsSuggestionChipView.lambda62649133)
}
