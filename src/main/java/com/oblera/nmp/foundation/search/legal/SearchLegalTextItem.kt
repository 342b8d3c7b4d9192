/*
 * Shows one legal section as its title in strong body style over its plain body text, both read
 * from string resources and spaced by the theme's space05 dimension.
 */
package com.oblera.nmp.foundation.search.legal

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** One section of a search's legal text in the design system: its title over its body. */
@Composable
fun SearchLegalTextItem(@StringRes title: Int, @StringRes body: Int, modifier: Modifier = Modifier) {
    // The caller's modifier goes on the column, so it sizes and places the whole section.
    Column(modifier, verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05)) {
        WarpText(text = stringResource(title), style = WarpTextStyle.BodyStrong)
        WarpText(text = stringResource(body))
    }
}
