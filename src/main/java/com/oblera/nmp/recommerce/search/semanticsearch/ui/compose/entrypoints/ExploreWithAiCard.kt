package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.entrypoints

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The AI search's card at the top of a recommerce result list (written from its caller, the list's action helper):
 * the explore button's label over [bodyText]; a tap on the card opens the AI search.
 */
@Composable
fun ExploreWithAiCard(bodyText: String, onCardClick: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)
            .background(WarpTheme.colors.background.infoSubtle, WarpTheme.shapes.roundedMedium)
            .clickable(onClick = onCardClick).padding(WarpTheme.dimensions.space2),
    ) {
        WarpText(stringResource(R.string.recommerce_explore_entry_button_text), style = WarpTextStyle.Title4)
        WarpText(bodyText)
    }
}
