/*
 * Lays out one section of the "how it works" sheet as a spaced column of texts, each read from a
 * string resource id in a SemanticSearchFurtherInfoViewState. The caller supplies two callbacks:
 * sendAction, which reaches the view model, and onCloseBottomSheet. The example line's tap uses
 * both, sending the search before it asks for the sheet to close.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SetSearchText
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchFurtherInfoViewState
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * One section of the "how it works" sheet (written from SemanticSearchResultViewMapper, which calls it): its title,
 * text and tip, and the example search, whose tap searches for it and closes the sheet.
 */
@Composable
fun SemanticSearchFurtherInfoItem(
    viewState: SemanticSearchFurtherInfoViewState,
    onCloseBottomSheet: () -> Unit,
    sendAction: (SemanticSearchAction) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        WarpText(text = stringResource(viewState.titleStringId), style = WarpTextStyle.Title4)
        WarpText(text = stringResource(viewState.descriptionStringId))
        WarpText(text = stringResource(viewState.tipHeaderStringId), style = WarpTextStyle.BodyStrong)
        WarpText(text = stringResource(viewState.tipStringId))
        // feedbackTipStringId supplies the example. It is resolved once here, so the text shown
        // and the text searched for are the same localized string.
        val example = stringResource(viewState.feedbackTipStringId)
        WarpText(
            text = example,
            modifier = Modifier.clickable {
                // The action goes out before the close request, so the search is started whatever
                // the close callback does.
                sendAction(SetSearchText(example))
                onCloseBottomSheet()
            },
            color = WarpTheme.colors.text.link,
        )
    }
}
