/*
 * Two composables show SaveSearchBox only while the search hint state is VISIBLE, and render
 * nothing for NOT_IN_USE, SAVED or GONE. The first collects the presenter's state stream itself
 * and sends save and close to the presenter. The second takes the state and both callbacks from
 * its caller.
 */
package com.oblera.nmp.foundation.search.actions.hint

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava2.subscribeAsState
import com.oblera.nmp.foundation.search.compose.SaveSearchBox
import no.fenrivex.searchdata.SearchHintState

@Composable
fun SearchHintComposable(presenter: SearchHintPresenter) {
    // Starts as GONE, so nothing shows until the stream emits.
    val searchHintState by presenter.searchHintState.subscribeAsState(SearchHintState.GONE)
    when (searchHintState) {
        SearchHintState.VISIBLE -> {
            SaveSearchBox(
                onSaveSearchClicked = presenter::onSearchHintSave,
                onCloseClicked = presenter::onSearchHintClose
            )
        }
        SearchHintState.NOT_IN_USE,
        SearchHintState.SAVED,
        SearchHintState.GONE -> Unit
    }
}

@Composable
fun SearchHintComposable(
    state: SearchHintState,
    onSearchHintSave: () -> Unit,
    onSearchHintClose: () -> Unit
) {
    // Same mapping as above, driven by the caller's state instead of a stream.
    when (state) {
        SearchHintState.VISIBLE -> {
            SaveSearchBox(
                onSaveSearchClicked = onSearchHintSave,
                onCloseClicked = onSearchHintClose
            )
        }
        SearchHintState.NOT_IN_USE,
        SearchHintState.SAVED,
        SearchHintState.GONE -> Unit
    }
}
