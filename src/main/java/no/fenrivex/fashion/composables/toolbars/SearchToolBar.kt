/*
 * Builds a search toolbar that switches between an editable search field and a compact toolbar
 * once a search has run. SearchToolBar keeps the typed text in its own saveable state, seeded from
 * the current query, and passes it down to SearchBarContent. The text only reaches the caller
 * through onSearchClicked when the user submits. The branch shown is chosen by
 * searchState.hasQueried. SearchBarContent requests focus when it enters composition, so the same
 * focusRequester must be attached to its field.
 */
package no.fenrivex.fashion.composables.toolbars

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R
import no.fenrivex.fashion.model.GlobalSearch
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.SearchBar
import theme.FinnTheme

@Composable
fun SharedTransitionScope.SearchToolBar(
    modifier: Modifier = Modifier,
    searchBarState: SharedTransitionScope.SharedContentState,
    animatedVisibilityScope: AnimatedVisibilityScope,
    focusRequester: FocusRequester,
    onClose: () -> Unit,
    searchState: GlobalSearch,
    onSearchClicked: (String, Boolean) -> Unit,
    onOpenFilterSheet: () -> Unit
) {
    // The initial value is read only the first time, so later changes to the query in searchState
    // do not overwrite what the user typed. The text is kept across configuration changes.
    val searchText = rememberSaveable { mutableStateOf(searchState.searchResult.search.query.value) }
    // Reading searchText.value here means the titles pair recomposes with every keystroke, even
    // though it is only used in the hasQueried branch.
    val navigationIcon = stringResource(R.string.back) to searchText.value

    FashionToolbar {
        FinnTheme {
            // When hasQueried flips, this animates from one branch to the other instead of
            // swapping them instantly, and each branch is composed fresh on entry.
            AnimatedContent(
                targetState = searchState.hasQueried,
                label = "search_bar_animation"
            ) { hasQuered ->
                if (hasQuered) {
                    // Tapping the search area here calls onSearchClicked with an empty string and
                    // false. The submit path calls it with the typed text and true.
                    ToolbarContent(
                        searchBarState = searchBarState,
                        animatedVisibilityScope = animatedVisibilityScope,
                        titles = navigationIcon,
                        onBack = onClose,
                        onOpenFilterSheet = onOpenFilterSheet,
                        onOpenSearch = { onSearchClicked("", false) },
                        showFilter = true
                    )
                } else {
                    // The caller's modifier is applied only to the search field in this branch. It
                    // is not applied to ToolbarContent.
                    SearchBarContent(
                        modifier = modifier,
                        focusRequester = focusRequester,
                        placeholder = searchState.baseSearch.placeholder,
                        query = searchText.value,
                        onClose = onClose,
                        onSearch = {
                            onSearchClicked(searchText.value, true)
                        },
                        onQueryChange = { searchText.value = it }
                    )
                }
            }
        }
    }
}

@Composable
private fun SearchBarContent(
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester,
    placeholder: String?,
    query: String,
    onClose: () -> Unit,
    onSearch: () -> Unit,
    onQueryChange: (String) -> Unit
) {
    // Focus the search field as soon as the bar is shown
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once per entry into composition, after the focusRequester
        // modifier below has been attached. Returning to this branch from the hasQueried toolbar
        // therefore focuses the field again.
        focusRequester.requestFocus()
    }

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2)
    ) {
        FinnTheme {
            // weight(1f) gives the field all width left after the spacer and the cancel button.
            // When placeholder is null, the label falls back to the module's own
            // search_placeholder string.
            SearchBar(
                text = query,
                label = placeholder
                    ?: stringResource(no.fenrivex.bapfashion.R.string.search_placeholder),
                modifier = modifier
                    .focusRequester(focusRequester)
                    .weight(1f),
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4),
                stroke = BorderStroke(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default),
                placeholderColor = WarpTheme.colors.text.placeholder,
                backgroundColor = WarpTheme.colors.surface.sunken,
                leadingIcon = IconItem.Search(),
                trailingIcon = IconItem.ClearText(),
                onSearch = onSearch,
                onValueChange = onQueryChange
            )
            Spacer(modifier = Modifier.width(WarpTheme.dimensions.space1))
            // Cancel calls the same onClose as the toolbar's back action, so both dismiss paths
            // behave alike. Nothing here clears searchText.
            TextButton(
                onClick = onClose,
                contentPadding = PaddingValues(WarpTheme.dimensions.space1),
                interactionSource = remember { MutableInteractionSource() }
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    color = WarpTheme.colors.text.link
                )
            }
        }
    }
}
